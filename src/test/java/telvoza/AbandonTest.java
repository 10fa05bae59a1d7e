/*
 * Drives the abandon action through the options window for two players in a row and checks that
 * each is out of play, the turn passes to the next player, and exactly one elimination line is
 * logged.
 */
package telvoza;

import static org.junit.Assert.*;
import static telvoza.Outils.*;

import Vue.FenetreOptions;

import javax.swing.SwingUtilities;

import org.junit.Test;

public class AbandonTest {

    @Test
    public void abandonnerLaFormation() {
        Outils.partie(false, false, false, false);
        accepterMessages();
        abandonner();
        assertFalse(joueur(0).isPeutJouer());
        assertSame(joueur(1), jeu().getJoueurCourant());
        assertEquals(1, lignes("J1 est éliminé !"));

        // Sur une matière sans propriétaire, rien ne va à personne
        placer(1);
        abandonner();
        assertFalse(joueur(1).isPeutJouer());
        assertSame(joueur(2), jeu().getJoueurCourant());
        assertEquals(1, lignes("J2 est éliminé !"));
    }

    private static void abandonner() {
        // The click is queued on the event thread so that this thread can go on to find the
        // options window and answer it.
        SwingUtilities.invokeLater(principale().getMonPanneauPlateau().getJbOptions()::doClick);
        FenetreOptions o = fenetre(FenetreOptions.class);
        cliquer(o, "Abandonner la formation");
        oui();
        attendre(() -> !o.isShowing());
    }
}
