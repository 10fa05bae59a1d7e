/*
 * With two human players, a roll of 5 and 5 from square 0 moves J1 to 10 and leaves him the turn
 * and the dice. A third double, set up by presetting the count to 2, sends him to prison on square
 * 10 and resets the count to 0.
 */
package telvoza;

import static org.junit.Assert.*;
import static telvoza.Outils.*;

import org.junit.BeforeClass;
import org.junit.Test;

public class DoubleTest {

    @BeforeClass
    public static void partie() {
        Outils.partie(false, false);
        accepterMessages();
    }

    @Test
    public void unDoubleFaitRejouer() {
        joueur(0).setEnPrison(0);
        jeu().setNbDouble(0);
        placer(0);
        // Lines are counted before the roll because the game is shared by both tests of this
        // class.
        long doubles = lignes("J1 a fait un double et peux rejouer.");
        lancer(5, 5);
        attendre(() -> lignes("J1 a fait un double et peux rejouer.") == doubles + 1);
        assertEquals(10, joueur(0).getCaseCourante().getID());
        attendre(() -> jeu().getNbDouble() == 1);
        assertTrue(principale().getMonPanneauPlateau().getJbLancerDes().isVisible());
        assertSame(joueur(0), jeu().getJoueurCourant());
    }

    @Test
    public void leTroisiemeDoubleEnvoieAuxRattrapages() {
        joueur(0).setEnPrison(0);
        placer(0);
        jeu().setNbDouble(2);
        lancer(2, 2);
        attendre(() -> joueur(0).isEnPrison());
        assertEquals(10, joueur(0).getCaseCourante().getID());
        assertEquals(1, lignes("J1 a fait 3 doubles de suite"));
        attendre(() -> jeu().getNbDouble() == 0);
    }
}
