/*
 * Covers the ways out of the "rattrapages" dialog for J1, a human, in one two-human local game
 * that every test of the class shares. Each test jails J1 for three turns and replays the
 * start-of-turn analysis so that FenetrePrison shows, then presses one of its buttons and checks
 * where J1 stands and what he has left. Because the game is shared, money and position carry over
 * from test to test, so a test that needs J1 on square 10 puts him back there itself.
 */
package telvoza;

import static org.junit.Assert.*;
import static telvoza.Outils.*;

import Vue.FenetrePrison;
import Vue.PanneauPlateau;

import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

/** J1 starts his turn at the "rattrapages". */
public class PrisonTest {

    @BeforeClass
    public static void partie() {
        Outils.partie(false, false);
        accepterMessages();
        // Each square goes through acheterCase at a price of 0, so these purchases leave J1's
        // wallet as it was.
        donner(0, 12, 14, 16, 18, 19, 39);                 // là où un double peut mener : rien à acheter
        placer(10);
    }

    /**
     * Jails J1 and runs the "DEBUT_TOUR" analysis later on the event thread, since it opens a
     * modal dialog that would block this thread; the wait then returns that dialog once it shows.
     */
    private static FenetrePrison ouvrir() {
        joueur(0).setEnPrison(3);
        SwingUtilities.invokeLater(() -> {
            try { jeu().analyseCaseJoueurCourant("DEBUT_TOUR", null, null); } catch (Exception e) { throw new RuntimeException(e); }
        });
        return fenetre(FenetrePrison.class);
    }

    @Test
    public void laCarteLibere() {
        // One card is enough for the card button to free him, and the count must fall from 1 to 0.
        joueur(0).setNbCarteSortiePrison(1);
        FenetrePrison f = ouvrir();
        cliquer(f, "Utiliser sa carte triche !");
        repondre("OK");
        attendre(() -> !f.isShowing());
        assertFalse(joueur(0).isEnPrison());
        assertEquals(0, joueur(0).getNbCarteSortiePrison());
    }

    @Test
    public void payer50Libere() {
        int w = joueur(0).getPortefeuille();
        FenetrePrison f = ouvrir();
        cliquer(f, "Soudoyer M. Durand pour passer le rattrapage !");
        repondre("OK");
        attendre(() -> !f.isShowing());
        assertFalse(joueur(0).isEnPrison());
        assertEquals(w - 50, joueur(0).getPortefeuille());
    }

    @Test
    public void payerAuTourSuivantLaisseLancer() {
        // A freed J1 is brought back to square 10, so the loop ends only after a missed double,
        // with J1 still jailed on square 10.
        do { calme(); placer(10); } while (libere());      // un essai raté, il reste des tours
        FenetrePrison f = ouvrir();
        cliquer(f, "Soudoyer M. Durand pour passer le rattrapage !");
        repondre("OK");
        attendre(() -> !f.isShowing());
        // Paying frees him without moving him, so he is still on square 10 and must still roll
        // this turn.
        assertEquals(10, joueur(0).getCaseCourante().getID());
        // The empty task waits for the events queued by the payment, so the visibility read below
        // reflects them.
        surEdt(() -> {});
        assertTrue(PanneauPlateau.getInstance().getJbLancerDes().isVisible());
    }

    @Test
    public void unDoubleLibereEtAvance() {
        // Earlier tests may have left J1 elsewhere, and the expected square below counts from 10.
        placer(10);
        long avant = lignes("J1 à passé le rattrapage en ayant de la chance.");
        // Each missed attempt leaves J1 jailed, and the next call jails him again for three turns,
        // so only a double ends the loop early.
        for (int essai = 0; essai < 100 && !libere(); essai++) {}
        int[] des = jeu().getValeurDes();
        assertEquals(des[0], des[1]);
        // A double of 3 and 3 takes him from 10 to 16, one of the squares given in the setup.
        assertEquals(10 + des[0] + des[1], joueur(0).getCaseCourante().getID());
        assertEquals(avant + 1, lignes("J1 à passé le rattrapage en ayant de la chance."));
    }

    /**
     * True when the double button has freed J1, read once the dialog has closed.
     */
    private static boolean libere() {
        FenetrePrison f = ouvrir();
        cliquer(f, "Essayer de faire un double avec les dès !");
        attendre(() -> !f.isShowing());
        return !joueur(0).isEnPrison();
    }
}
