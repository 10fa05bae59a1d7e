/*
 * Launches the program and checks that the main window shows a 796 by 796 board panel with 40
 * squares, and that the options window offers a new game while its save button stays disabled.
 */
package telvoza;

import static org.junit.Assert.*;

import Controller.Jeu;

import Vue.FenetreOptions;

import org.junit.Test;

public class DemarrageTest {

    @Test
    public void leProgrammeMontreLePlateauEtLesOptions() {
        FenetreOptions options = Outils.lancer();

        assertTrue(Outils.principale().isShowing());
        assertEquals(796, Outils.principale().getMonPanneauPlateau().getWidth());
        assertEquals(796, Outils.principale().getMonPanneauPlateau().getHeight());
        assertEquals(40, Jeu.getInstance().getPlateau().getCases().size());
        assertNotNull(Outils.bouton(options, "Commencer une nouvelle partie ?"));
        assertFalse(Outils.bouton(options, "Sauvegarder").isEnabled());
    }
}
