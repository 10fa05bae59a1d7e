/*
 * Runs square actions directly for J1 of two human players. Square 4 takes 200 and square 0 gives
 * it back. Square 30 sends J1 to square 10 in prison, leaving J1 as the current player with the
 * end-turn button shown.
 */
package telvoza;

import static org.junit.Assert.*;
import static telvoza.Outils.*;

import org.junit.Test;

public class CaseTest {

    @Test
    public void taxeDepartEtMauvaiseNote() {
        Outils.partie(false, false);
        accepterMessages();
        int w = joueur(0).getPortefeuille();
        jeu().getPlateau().getCases().get(4).action();
        assertEquals(w - 200, joueur(0).getPortefeuille());
        assertEquals(1, lignes("J1 paye 200€ pour Frais d'inscription"));

        jeu().getPlateau().getCases().get(0).action();
        assertEquals(w, joueur(0).getPortefeuille());

        placer(30);
        jeu().getPlateau().getCases().get(30).action();
        assertEquals(10, joueur(0).getCaseCourante().getID());
        assertTrue(joueur(0).isEnPrison());
        assertSame(joueur(0), jeu().getJoueurCourant());
        assertTrue(principale().getMonPanneauPlateau().getJbFinirLeTour().isVisible());
    }
}
