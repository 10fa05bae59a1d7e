/*
 * Drives trades between J1 and a chosen partner through the trade window. With the human J2, a
 * counter-offer switches the proposal and answer buttons back and forth, and acceptance moves
 * money and square 11. With the AI J3, the amounts are filled in from the squares, and the
 * proposal is blocked when either side can't pay.
 */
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

    /**
     * Queues the button click, waits for the window, then picks the partner by index in the first
     * combo box; in these tests 1 is J2 and 2 is J3.
     */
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
        // The new offer lowers the money to 50 and adds square 11 on J1's side, so acceptance
        // leaves J1 −50 and J2 +50 and moves the square to J2.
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
        donner(0, 1);
        FenetreEchange f = ouvrir(1);
        Outils.surEdt(() -> Outils.composant(f, JTextField.class, null).setText("100"));
        Outils.surEdt(() -> Outils.composant(f, JComboBox.class, null).setSelectedIndex(2));
        assertEquals("0", f.getMontantGauche());                 // rien de ce qui était saisi pour J2
        Outils.surEdt(f::ajouteProprieteEchangeDroite);
        java.util.List<JTextField> champs = Outils.tous(f, JTextField.class);
        // With square 14, bought for 160, on J3's side, J1's amount reads 160 + 300 = 460 and the
        // first text field is disabled.
        assertEquals("" + (160 + 300), f.getMontantGauche());
        assertEquals("0", f.getMontantDroite());
        assertFalse(champs.get(0).isEnabled());

        joueur(0).setPortefeuille(100);                          // J1 ne peut pas payer 460
        // Removing and re-adding the square sets the amounts again against J1's new wallet of 100,
        // which can't cover 460.
        Outils.surEdt(() -> { f.retireProprieteEchangeDroite(); f.ajouteProprieteEchangeDroite(); });
        assertFalse(Outils.bouton(f, "Proposer l'échange !").isEnabled());

        joueur(0).setPortefeuille(1000);
        joueur(2).setPortefeuille(10);                           // J3 ne peut pas payer 60
        Outils.surEdt(f::retireProprieteEchangeDroite);
        // The addition is queued rather than waited for, because it raises a message that has to
        // be answered with OK first.
        SwingUtilities.invokeLater(f::ajouteProprieteEchangeGauche);
        Outils.repondre("OK");
        assertFalse(Outils.bouton(f, "Proposer l'échange !").isEnabled());
        // With square 1 on J1's side too, J1's amount drops from 460 to 400, within his 1000.
        Outils.surEdt(f::ajouteProprieteEchangeDroite);          // J1 paie maintenant 400
        assertEquals("400", f.getMontantGauche());
        assertTrue(Outils.bouton(f, "Proposer l'échange !").isEnabled());
        Outils.surEdt(f::fermerFenetre);
    }
}
