/*
 * Takes 200 from J1, who holds 50 and squares 37 and 39, on a separate thread. The bankruptcy
 * window keeps its continue button disabled until a loan on square 37 covers the debt, after which
 * the payment completes. A second case shows J2, with square 34, getting the same window while
 * still in play.
 */
package telvoza;

import static org.junit.Assert.*;
import static telvoza.Outils.*;

import Vue.FenetreFaillite;
import Vue.FenetreGererPropriete;

import java.awt.event.WindowEvent;

import org.junit.Test;

/** J1 cannot pay, but his properties cover the debt. */
public class FailliteTest {

    @Test
    public void laDetteCouverteOuvreLaFenetreDeFaillite() {
        Outils.partie(false, false);
        accepterMessages();
        donner(0, 37, 39);
        joueur(0).setPortefeuille(50);
        boolean[] paye = new boolean[1];
        // The withdrawal runs off the test thread because it only returns after the bankruptcy
        // window is handled; its result goes into an array the lambda can write.
        new Thread(() -> paye[0] = joueur(0).retireDuPortefeuille(200)).start();

        FenetreFaillite f = fenetre(FenetreFaillite.class);
        // The wallet already shows 50 − 200 = −150 while the window is open.
        assertEquals(-150, joueur(0).getPortefeuille());
        assertFalse(bouton(f, "Continuer à jouer").isEnabled());
        cliquer(f, "Emprunter de l'argent aux professeurs");
        FenetreGererPropriete g = fenetre(FenetreGererPropriete.class);
        surEdt(bouton(g, "Emprunter de l'argent au prof")::doClick);
        assertTrue(achetable(37).isHypotheque());
        attendre(() -> bouton(f, "Continuer à jouer").isEnabled());
        surEdt(() -> g.dispatchEvent(new WindowEvent(g, WindowEvent.WINDOW_CLOSING)));
        cliquer(f, "Continuer à jouer");
        attendre(() -> !f.isShowing() && paye[0]);
        assertEquals(-150 + achetable(37).getValeurHypotheque(), joueur(0).getPortefeuille());
        assertTrue(joueur(0).isPeutJouer());

        // The wallet counts with the properties: 50 € and a loan of 160 € cover a debt of 200 €
        donner(1, 34);
        joueur(1).setPortefeuille(50);
        new Thread(() -> joueur(1).retireDuPortefeuille(200)).start();
        FenetreFaillite f2 = fenetre(FenetreFaillite.class);
        assertEquals(-150, joueur(1).getPortefeuille());
        assertTrue(joueur(1).isPeutJouer());
        surEdt(f2::fermerFenetre);
    }
}
