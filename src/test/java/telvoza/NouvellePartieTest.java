/*
 * Fills the new-game form for three players, the last two flagged as AI, and checks that the add
 * button follows whether a name is empty. It then confirms and checks names, AI flags and
 * dashboard titles, and that J1 starts with the dice button shown.
 */
package telvoza;

import static org.junit.Assert.*;

import Controller.Jeu;

import Vue.FenetreNouvellePartie;
import Vue.PanneauTDB;

import javax.swing.JTextField;

import org.junit.Test;

public class NouvellePartieTest {

    @Test
    public void troisJoueursDontDeuxIA() {
        Outils.cliquer(Outils.lancer(), "Commencer une nouvelle partie ?");
        FenetreNouvellePartie f = Outils.inscrire(false, true, true);

        JTextField nom = Outils.champNom(f.getListPanneauJoueurs().get(1));
        Outils.surEdt(() -> nom.setText(""));
        assertFalse(f.estActiveJBAjouterJoueurs());
        Outils.surEdt(() -> nom.setText("Bob"));
        assertTrue(f.estActiveJBAjouterJoueurs());

        Outils.cliquer(f, "Ajouter les joueurs");
        Outils.attendre(() -> !f.isShowing() && Jeu.getInstance().getJoueurs().size() == 3);
        // An empty event-thread task lets the updates queued by the confirmation run before the
        // dashboard is read.
        Outils.surEdt(() -> {});

        PanneauTDB tdb = Outils.principale().getTableauDeBord();
        assertEquals("Bob", Jeu.getInstance().getJoueurs().get(1).getNom());
        assertFalse(Jeu.getInstance().getJoueurs().get(0).isIA());
        assertTrue(Jeu.getInstance().getJoueurs().get(2).isIA());
        assertEquals(" → J1", titre(tdb, "J1"));
        assertEquals("Bob (IA)", titre(tdb, "Bob"));
        assertEquals("J3 (IA)", titre(tdb, "J3"));
        assertSame(Jeu.getInstance().getJoueurs().get(0), Jeu.getInstance().getJoueurCourant());
        assertTrue(Outils.principale().getMonPanneauPlateau().getJbLancerDes().isVisible());
    }

    /**
     * Reads the title of the titled border around a player's dashboard panel; the arrow marks the
     * current player and the suffix marks AI players.
     */
    private static String titre(PanneauTDB tdb, String nom) {
        return ((javax.swing.border.TitledBorder) tdb.getPanneauJoueur(nom).getBorder()).getTitle();
    }
}
