package telvoza;

import static org.junit.Assert.*;
import static telvoza.Outils.*;

import Controller.Jeu;

import Vue.FenetreEchange;

import javax.swing.JComboBox;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

/** Trades through FenetreEchange, opened by the ECHANGER button. */
public class EchangeTest {

    @BeforeClass
    public static void partie() {
        Outils.partie(false, false, true);
    }

    private static FenetreEchange ouvrir(int partenaire) {
        SwingUtilities.invokeLater(Outils.principale().getMonPanneauPlateau().getJbEchanger()::doClick);
        FenetreEchange f = Outils.fenetre(FenetreEchange.class);
        Outils.surEdt(() -> Outils.composant(f, JComboBox.class, null).setSelectedIndex(partenaire));
        return f;
    }

    @Test
    public void contrePropositionPuisAcceptation() throws Exception {
        Jeu.getInstance().acheterCase(0, achetable(11), 140);
        int j1 = joueur(0).getPortefeuille(), j2 = joueur(1).getPortefeuille();
        FenetreEchange f = ouvrir(1);
        JTextField montant = Outils.composant(f, JTextField.class, null);
        Outils.surEdt(() -> montant.setText("100"));
        Outils.cliquer(f, "Proposer l'échange !");
        Outils.attendre(() -> Outils.montre(f, "Accepter"));
        assertFalse(Outils.montre(f, "Proposer l'échange !"));

        Outils.cliquer(f, "Faire une nouvelle proposition");
        Outils.attendre(() -> Outils.montre(f, "Proposer l'échange !"));
        assertFalse(Outils.montre(f, "Accepter"));
        Outils.surEdt(() -> { montant.setText("50"); f.ajouteProprieteEchangeGauche(); });
        Outils.cliquer(f, "Proposer l'échange !");
        Outils.attendre(() -> Outils.montre(f, "Accepter"));
        Outils.cliquer(f, "Accepter");
        Outils.attendre(() -> !f.isShowing());

        assertEquals(j1 - 50, joueur(0).getPortefeuille());
        assertEquals(j2 + 50, joueur(1).getPortefeuille());
        assertSame(joueur(1), achetable(11).getPossede());
        assertTrue(joueur(1).getAchetable().contains(achetable(11)));
        assertFalse(joueur(0).getAchetable().contains(achetable(11)));
    }

    @Test
    public void avecUneIALesMontantsSontCalcules() throws Exception {
        Jeu.getInstance().acheterCase(2, achetable(14), 160);
        FenetreEchange f = ouvrir(2);
        Outils.surEdt(f::ajouteProprieteEchangeDroite);
        java.util.List<JTextField> champs = Outils.tous(f, JTextField.class);
        assertEquals("" + (160 + 300), f.getMontantGauche());
        assertEquals("0", f.getMontantDroite());
        assertFalse(champs.get(0).isEnabled());
        Outils.surEdt(f::fermerFenetre);
    }
}
