/*
 * Checks buying with three AI players. An AI that lands on a free square buys it at its price. An
 * auction between AIs ends with one owner who paid something. Buying both squares 1 and 3 logs the
 * completed group by its number.
 */
package telvoza;

import static org.junit.Assert.*;
import static telvoza.Outils.*;

import Vue.FenetreEnchere;

import org.junit.BeforeClass;
import org.junit.Test;

/** Buying squares, with AI players only. */
public class AchatTest {

    @BeforeClass
    public static void partie() {
        Outils.partie(true, true, true);
    }

    @Test
    public void uneIAAchèteLaCaseOuElleArrive() {
        courant(1);
        placer(6);
        int avant = joueur(1).getPortefeuille();
        achetable(6).action();
        assertSame(joueur(1), achetable(6).getPossede());
        assertEquals(avant - achetable(6).getMontant(), joueur(1).getPortefeuille());
        assertEquals(1, lignes("J2 achète \"Anglais\""));
    }

    @Test
    public void uneEnchereEntreIAEstReglee() {
        courant(2);
        placer(8);
        int total = joueur(0).getPortefeuille() + joueur(1).getPortefeuille() + joueur(2).getPortefeuille();
        new FenetreEnchere(achetable(8));
        assertNotNull(achetable(8).getPossede());
        // The drop in the three wallets together is what the auction cost, whoever won it, so it
        // must be positive.
        int paye = total - (joueur(0).getPortefeuille() + joueur(1).getPortefeuille() + joueur(2).getPortefeuille());
        assertTrue(paye > 0);
        assertTrue(achetable(8).getPossede().getAchetable().contains(achetable(8)));
    }

    @Test
    public void completerUnGroupeDonneSonNumero() throws Exception {
        jeu().acheterCase(0, achetable(1), 60);
        jeu().acheterCase(0, achetable(3), 80);
        assertEquals(1, lignes("regroupement de matière N°0"));
        // No line may contain a default Object string, so the group has to be logged by its number
        // and not by its toString.
        assertEquals(0, lignes("GroupePropriete@"));
        assertSame(joueur(0), jeu().getPlateau().getGroupProp().get(0).getJoueur());
    }
}
