/*
 * Runs cards by ID through their action for the human J1 and checks their money effects, charges
 * per note, a collection from the other player, kept release cards, and moves to square 0 and to
 * square 10. The dice are fixed at 1 and 2 before any test runs.
 */
package telvoza;

import static org.junit.Assert.*;
import static telvoza.Outils.*;

import Model.Carte;
import Model.Propriete;

import org.junit.BeforeClass;
import org.junit.Test;

/** Cards drawn by J1 (human); J2 is an AI player. */
public class CarteTest {

    @BeforeClass
    public static void partie() {
        Outils.partie(false, true);
        accepterMessages();
        jeu().setValeurDes(new int[]{1, 2});
    }

    /**
     * Looks the card up by ID in the board's card list and runs only the first match; an unknown
     * ID fails the test instead of doing nothing.
     */
    private static void tirer(int id) throws Exception {
        for (Carte c : jeu().getPlateau().getCartes())
            if (c.getID() == id) { c.action(); return; }
        fail("pas de carte " + id);
    }

    @Test
    public void argentEtCodesSpeciaux() throws Exception {
        int w = joueur(0).getPortefeuille();
        tirer(1);                                   // +150
        assertEquals(w + 150, joueur(0).getPortefeuille());
        tirer(2);                                   // -50
        assertEquals(w + 100, joueur(0).getPortefeuille());

        donner(0, 1, 3);
        ((Propriete) achetable(1)).setNbMaisons(3);
        ((Propriete) achetable(3)).setNbMaisons(5);
        // Square 1 holds 3 notes and square 3 holds 5, which count as one contract, so card 3
        // costs 3 × 25 + 100 = 175 and card 103 costs 3 × 40 + 115 = 235.
        w = joueur(0).getPortefeuille();
        tirer(3);                                   // 9999 : 25 par note, 100 par contrat
        assertEquals(w - 175, joueur(0).getPortefeuille());
        tirer(103);                                 // 9998 : 40 par note, 115 par contrat
        assertEquals(w - 175 - 235, joueur(0).getPortefeuille());

        w = joueur(0).getPortefeuille();
        int w2 = joueur(1).getPortefeuille();
        tirer(106);                                 // 9995 : chaque autre joueur donne 10
        assertEquals(w + 10, joueur(0).getPortefeuille());
        assertEquals(w2 - 10, joueur(1).getPortefeuille());
    }

    @Test
    public void cartesGardees() throws Exception {
        int n = joueur(0).getNbCarteSortiePrison();
        tirer(7);                                   // carte chance gardée
        tirer(105);                                 // 9996
        assertEquals(n + 2, joueur(0).getNbCarteSortiePrison());
        assertTrue(joueur(0).getPossedeCartePrison());
    }

    @Test
    public void deplacementsVersUneCaseEtAuxRattrapages() throws Exception {
        joueur(0).setEnPrison(0);
        placer(7);
        int w = joueur(0).getPortefeuille();
        tirer(4);                                   // retour au début d'année : salaire de la case
        // The salary is waited for rather than read at once, and the pass-by line must still not
        // be logged on top of it.
        attendre(() -> joueur(0).getPortefeuille() == w + 200);
        assertEquals(0, joueur(0).getCaseCourante().getID());
        assertEquals(0, lignes("passe par la case salaire"));

        // Waits for the end-turn button so that the arrival on square 0 is finished before the
        // next card moves the pawn again.
        attendre(() -> principale().getMonPanneauPlateau().getJbFinirLeTour().isEnabled());
        tirer(5);                                   // aux rattrapages
        assertEquals(10, joueur(0).getCaseCourante().getID());
        assertEquals(3, joueur(0).getNbTourPrison());
    }
}
