package telvoza;

import static org.junit.Assert.*;
import static telvoza.Outils.*;

import Vue.FenetreOptions;

import javax.swing.SwingUtilities;

import org.junit.Test;

public class AbandonTest {

    @Test
    public void abandonnerLaFormation() {
        Outils.partie(false, false, false);
        accepterMessages();
        SwingUtilities.invokeLater(principale().getMonPanneauPlateau().getJbOptions()::doClick);
        FenetreOptions o = fenetre(FenetreOptions.class);
        cliquer(o, "Abandonner la formation");
        oui();
        attendre(() -> !o.isShowing());
        assertFalse(joueur(0).isPeutJouer());
        assertSame(joueur(1), jeu().getJoueurCourant());
        assertEquals(1, lignes("J1 est éliminé !"));
    }
}
