/*
 * Checks that auction amount fields keep only digits, then runs an auction to its end: J2 bids 300
 * and J1 withdraws. Then, with J1 out and J3 too poor to follow, J2, the only bidder left, gets
 * square 16 for 1.
 */
package telvoza;

import static org.junit.Assert.*;
import static telvoza.Outils.*;

import Controller.Jeu;

import Vue.FenetreEnchere;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.Document;

import org.junit.Test;

public class EnchereTest {

    @Test
    public void lesEncheresNePrennentQueDesChiffres() throws Exception {
        Outils.partie(false, false, true);
        SwingUtilities.invokeLater(() -> new FenetreEnchere(achetable(13)));
        FenetreEnchere f = Outils.fenetre(FenetreEnchere.class);
        // A one-element array lets the lambda store the field it finds, since captured locals must
        // be effectively final.
        JTextField[] champ = new JTextField[1];
        Outils.attendre(() -> (champ[0] = champActif(f)) != null);
        Document doc = champ[0].getDocument();
        Outils.surEdt(() -> {
            try {
                // Text inserted through the document passes its filter, so the letter is dropped
                // and 1 then 2 leave 12.
                for (String t : new String[]{"1", "a", "2"}) doc.insertString(doc.getLength(), t, null);
            } catch (Exception e) { throw new AssertionError(e); }
        });
        assertEquals("12", champ[0].getText());

        Outils.surEdt(() -> {
            try {
                doc.remove(0, doc.getLength());
                for (String t : new String[]{"3", "0", "0"}) doc.insertString(doc.getLength(), t, null);
            } catch (Exception e) { throw new AssertionError(e); }
        });
        assertEquals("300", champ[0].getText());
        Outils.cliquer(f, "Ok");                        // J2 offre 300, J3 (IA) ne suit pas
        // Waits until a different field becomes active, meaning the bid has moved on to the next
        // bidder.
        Outils.attendre(() -> champActif(f) != null && champActif(f) != champ[0]);
        Outils.cliquer(f, "Ok");                        // J1 se retire
        Outils.attendre(() -> Outils.bouton(f, "Clore la réunion").isEnabled());
        Outils.cliquer(f, "Clore la réunion");
        assertTrue(Outils.repondre("OK").getName().contains("J2 pour la somme de : 300"));
        Outils.attendre(() -> !f.isShowing());
        assertSame(Jeu.getInstance().getJoueurs().get(1), achetable(13).getPossede());
        assertEquals(1200, Jeu.getInstance().getJoueurs().get(1).getPortefeuille());

        // J1 est éliminé et J3 (IA) se retire avant l'affichage : J2, le seul qui reste, l'a pour 1 €
        Outils.joueur(0).setPeutJouer(false);
        Outils.courant(1);
        Outils.joueur(2).setPortefeuille(100);
        SwingUtilities.invokeLater(() -> new FenetreEnchere(achetable(16)));
        assertTrue(Outils.repondre("OK").getName().contains("affectée à J2 pour 1 €"));
        FenetreEnchere g = Outils.fenetre(FenetreEnchere.class);
        // No field is enabled because nobody is left to bid.
        assertNull(champActif(g));
        Outils.cliquer(g, "Clore la réunion");
        assertTrue(Outils.repondre("OK").getName().contains("J2 pour la somme de : 1€"));
        Outils.attendre(() -> achetable(16).getPossede() == Outils.joueur(1));
    }

    /**
     * Returns the last enabled text field of the window, read on the event thread, or null when
     * every field is disabled.
     */
    private static JTextField champActif(FenetreEnchere f) {
        JTextField[] actif = new JTextField[1];
        Outils.surEdt(() -> {
            for (JTextField t : Outils.tous(f, JTextField.class)) if (t.isEnabled()) actif[0] = t;
        });
        return actif[0];
    }
}
