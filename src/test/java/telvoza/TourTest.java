/*
 * Clicks the end-turn button and waits while the IA player J2 moves on its own until the turn
 * comes back to J1. It then checks that the dashboard borders mark J1 with an arrow and label J2
 * as an IA.
 */
package telvoza;

import static org.junit.Assert.*;
import static telvoza.Outils.*;

import javax.swing.SwingUtilities;

import org.junit.Test;

public class TourTest {

    @Test
    public void finirLeTourPasseLaMainEtLIAJoueSeule() {
        Outils.partie(false, true);
        // The click is queued with invokeLater so the test thread stays free to poll the log and
        // game state.
        SwingUtilities.invokeLater(principale().getMonPanneauPlateau().getJbFinirLeTour()::doClick);
        attendre(() -> lignes("J2 avance de") >= 1);
        // Waiting for the pawns to stop as well keeps the animation of J2's move from overlapping
        // the border checks.
        attendre(() -> jeu().getJoueurCourant() == joueur(0) && pionsArretes());
        calme();                                            // tourSuivant finit de marquer J1
        assertEquals(" → J1", ((javax.swing.border.TitledBorder) principale().getTableauDeBord().getPanneauJoueur("J1").getBorder()).getTitle());
        assertEquals("J2 (IA)", ((javax.swing.border.TitledBorder) principale().getTableauDeBord().getPanneauJoueur("J2").getBorder()).getTitle());
    }
}
