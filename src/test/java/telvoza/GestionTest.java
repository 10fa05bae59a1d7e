/*
 * Opens the property management window for J1, who owns squares 1 and 3, and checks building,
 * selling and mortgaging together with their costs. It then opens the window for J2, who owns
 * nothing, and checks that its build and loan buttons are disabled.
 */
package telvoza;

import static org.junit.Assert.*;
import static telvoza.Outils.*;

import Model.Propriete;

import Vue.FenetreGererPropriete;

import java.awt.event.WindowEvent;

import javax.swing.JComboBox;
import javax.swing.SwingUtilities;

import org.junit.Test;

/** FenetreGererPropriete, opened by the PROPRIETES button. */
public class GestionTest {

    @Test
    public void construireVendreHypothequer() {
        Outils.partie(false, false);
        donner(0, 1, 3);
        Propriete orthographe = (Propriete) achetable(1), expression = (Propriete) achetable(3);
        int w = joueur(0).getPortefeuille();
        SwingUtilities.invokeLater(principale().getMonPanneauPlateau().getJbGererProprietes()::doClick);
        FenetreGererPropriete f = fenetre(FenetreGererPropriete.class);
        JComboBox<?> liste = composant(f, JComboBox.class, null);

        surEdt(bouton(f, "Négocier un arrangement avec le prof")::doClick);
        // One note costs 50; a second one on square 1 is refused until square 3 has one as well.
        assertEquals(1, orthographe.getNbMaisons());
        assertEquals(w - 50, joueur(0).getPortefeuille());
        assertFalse(bouton(f, "Négocier un arrangement avec le prof").isEnabled());    // construire de façon égale

        surEdt(() -> liste.setSelectedItem("Expression écrite"));
        assertTrue(bouton(f, "Négocier un arrangement avec le prof").isEnabled());
        surEdt(bouton(f, "Négocier un arrangement avec le prof")::doClick);
        assertEquals(1, expression.getNbMaisons());
        surEdt(bouton(f, "Perdre une négociation")::doClick);
        assertEquals(0, expression.getNbMaisons());
        // Two notes bought at 50 each and one sold back for 25 give w − 100 + 25.
        assertEquals(w - 100 + 25, joueur(0).getPortefeuille());

        surEdt(bouton(f, "Emprunter de l'argent au prof")::doClick);
        assertTrue(expression.isHypotheque());
        // Mortgaging square 3 also sells the note left on square 1, paying another 25 on top of
        // the mortgage value.
        assertEquals(0, orthographe.getNbMaisons());                                // le groupe est vendu
        assertEquals(w - 100 + 25 + 25 + expression.getValeurHypotheque(), joueur(0).getPortefeuille());
        surEdt(bouton(f, "Rembourser l'emprunt")::doClick);
        assertFalse(expression.isHypotheque());
        // Paying back takes exactly the mortgage value here, so the wallet returns to w − 100 + 25
        // + 25.
        assertEquals(w - 100 + 25 + 25, joueur(0).getPortefeuille());
        surEdt(() -> f.dispatchEvent(new WindowEvent(f, WindowEvent.WINDOW_CLOSING)));

        // Ouverte pour J2, qui n'a rien (comme FenetreFaillite l'ouvre) : aucun bouton n'agit
        courant(1);
        // Built on the event thread with no argument, after J2 has been made the current player.
        SwingUtilities.invokeLater(FenetreGererPropriete::new);
        FenetreGererPropriete g = fenetre(FenetreGererPropriete.class);
        assertFalse(bouton(g, "Négocier un arrangement avec le prof").isEnabled());
        assertFalse(bouton(g, "Emprunter de l'argent au prof").isEnabled());
        surEdt(() -> g.dispatchEvent(new WindowEvent(g, WindowEvent.WINDOW_CLOSING)));
    }
}
