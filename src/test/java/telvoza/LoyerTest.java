/*
 * Makes J2 the current player among three AI players and has him land on squares that J1 owns,
 * measuring each rent from the two wallets.
 */
package telvoza;

import static org.junit.Assert.*;
import static telvoza.Outils.*;

import Model.Propriete;

import org.junit.BeforeClass;
import org.junit.Test;

/** J2 lands on squares that J1 owns. */
public class LoyerTest {

    @BeforeClass
    public static void partie() {
        Outils.partie(true, true, true);
        courant(1);
    }

    /** What J2 pays to J1 when landing on the square. */
    private static int loyer(int idCase) {
        int j1 = joueur(0).getPortefeuille(), j2 = joueur(1).getPortefeuille();
        achetable(idCase).action();
        // Checking that J1 gains exactly what J2 loses makes each returned value a transfer
        // between the two.
        assertEquals(j1 - joueur(0).getPortefeuille(), joueur(1).getPortefeuille() - j2);
        return j2 - joueur(1).getPortefeuille();
    }

    @Test
    public void matiereNueGroupeCompletEtNotes() {
        Propriete p = (Propriete) achetable(11);
        donner(0, 11);
        assertEquals(p.getLoyer()[0], loyer(11));
        donner(0, 13, 14);
        // Owning 11, 13 and 14 together doubles the rent of the bare square.
        assertEquals(2 * p.getLoyer()[0], loyer(11));
        p.setNbMaisons(2);
        assertEquals(p.getLoyer()[2], loyer(11));
        p.setNbMaisons(5);
        assertEquals(p.getLoyer()[5], loyer(11));
        achetable(13).setHypotheque(true);
        assertEquals(0, loyer(13));
    }

    @Test
    public void voyagesSelonLeNombrePossede() {
        donner(0, 5);
        assertEquals(25, loyer(5));
        donner(0, 15, 25);
        // One owned station charges 25 and three charge 100.
        assertEquals(100, loyer(5));
    }

    @Test
    public void forfaitsSelonLesDes() {
        jeu().setValeurDes(new int[]{3, 4});
        donner(0, 12);
        // With dice 3 + 4 = 7, owning one of these squares charges 4 × 7 = 28 and owning both
        // charges 10 × 7 = 70.
        assertEquals(28, loyer(12));
        donner(0, 28);
        assertEquals(70, loyer(12));
    }
}
