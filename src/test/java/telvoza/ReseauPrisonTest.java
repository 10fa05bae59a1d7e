/*
 * A two-player network game in which this program hosts and Alice, a socket, takes her turns on
 * the wire. Turns really pass both ways: the host ends his turn, Alice reads "tourSuivant" and
 * sends it back, and the host, jailed just before, gets the "rattrapages" dialog. The tests check
 * the "sortiePrison" lines the host sends, and how the host applies the same lines when they come
 * from Alice, who is never shown the dialog here.
 */
package telvoza;

import static org.junit.Assert.*;
import static telvoza.Outils.*;

import Vue.FenetrePrison;
import Vue.PanneauPlateau;

import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

/** The host (this program) and Alice (a socket) take turns at the "rattrapages". */
public class ReseauPrisonTest {

    /**
     * Shared by every test; the lines the host sends during one test may still be waiting to be
     * read in the next.
     */
    static Reseau.Programme alice;

    @BeforeClass
    public static void partie() throws Exception {
        alice = Reseau.partie("Alice").get(0);
        accepterMessages();
        // The squares are given on the event thread, like any other change to the game.
        surEdt(() -> donner(0, 12, 14, 16, 18));             // là où un double peut mener : rien à acheter
    }

    /** The first line from Alice's side that starts so, the ones before skipped. */
    static String lireJusqua(String debut) throws Exception {
        String l;
        // Each read waits at most the 15 s timeout that Programme sets on its socket.
        do { l = alice.lire(); } while (!l.startsWith(debut));
        return l;
    }

    static void enPrison(int joueur, int tours) {
        surEdt(() -> {
            // Sets the square directly rather than moving, so no pawn moves and no landing is
            // handled.
            try { joueur(joueur).setCaseCourante(jeu().getPlateau().getCases().get(10)); } catch (Exception e) { throw new AssertionError(e); }
            joueur(joueur).setEnPrison(tours);
        });
    }

    /** Ends the host's turn once a landing left the button usable again. */
    static void finirLeTour() {
        javax.swing.JButton tour = PanneauPlateau.getInstance().getJbFinirLeTour();
        // The button is disabled while a landing is handled, and the click goes later because it
        // may open a dialog.
        attendre(tour::isEnabled);
        SwingUtilities.invokeLater(tour::doClick);
    }

    /** The host hands the turn to Alice, who hands it back to him at the "rattrapages". */
    static FenetrePrison tourAuRattrapage() throws Exception {
        // The previous landing must be over before the turn can end.
        calme();
        finirLeTour();
        lireJusqua("tourSuivant");
        // The host is jailed before Alice hands the turn back, so the start of his turn opens the
        // dialog.
        enPrison(0, 3);
        alice.envoyer("tourSuivant");
        return fenetre(FenetrePrison.class);
    }

    @Test
    public void lHotePaiePourSortir() throws Exception {
        FenetrePrison f = tourAuRattrapage();
        int argent = joueur(0).getPortefeuille();
        cliquer(f, "Soudoyer M. Durand pour passer le rattrapage !");
        repondre("OK");
        // The host's choice is sent to the others as a line of its own.
        assertEquals("sortiePrison:payer", lireJusqua("sortiePrison"));
        attendre(() -> !f.isShowing());
        assertEquals(argent - 50, joueur(0).getPortefeuille());
        assertFalse(joueur(0).isEnPrison());
    }

    @Test
    public void unEssaiRateNeLaisseQueLaFinDuTour() throws Exception {
        String message;
        // Repeated until a missed double leaves the host jailed.
        do {
            FenetrePrison f = tourAuRattrapage();
            cliquer(f, "Essayer de faire un double avec les dès !");
            message = lireJusqua("sortiePrison");
            attendre(() -> !f.isShowing());
        } while (!joueur(0).isEnPrison());
        // For example "sortiePrison:double:2:5" splits into four parts, and different dice in
        // parts 2 and 3 mean a miss.
        String[] m = message.split(":");
        assertEquals("double", m[1]);
        assertNotEquals(m[2], m[3]);
        // Three turns minus the missed attempt leaves 2.
        assertEquals(2, joueur(0).getNbTourPrison());
        surEdt(() -> {});
        assertTrue(PanneauPlateau.getInstance().getJbFinirLeTour().isVisible());
        assertFalse(PanneauPlateau.getInstance().getJbLancerDes().isVisible());
    }

    @Test
    public void lInviteChoisitChezLui() throws Exception {
        calme();
        // With only one turn left, Alice's next miss uses her last turn.
        enPrison(1, 1);
        int argent = joueur(1).getPortefeuille();
        finirLeTour();
        lireJusqua("tourSuivant");
        attendre(() -> jeu().getJoueurCourant() == joueur(1));
        surEdt(() -> {});
        // The host shows no dialog for a guest's turn; Alice's choice comes in on the socket.
        assertNull(FenetrePrison.getInstance());

        alice.envoyer("sortiePrison:double:2:5");           // raté : plus de tour, il doit payer
        // The miss takes her turns from 1 to 0, and she stays on square 10.
        attendre(() -> joueur(1).getNbTourPrison() == 0);
        assertEquals(10, joueur(1).getCaseCourante().getID());
        alice.envoyer("sortiePrison:payer:2:5");
        // Paying frees her and moves her by 2 + 5 = 7, from square 10 to square 17.
        attendre(() -> joueur(1).getCaseCourante().getID() == 17);
        assertEquals(argent - 50, joueur(1).getPortefeuille());
        assertEquals(1, lignes("Alice à passé le rattrapage en soudoyant M. Durand."));
        assertNull(FenetrePrison.getInstance());
        // Alice hands the turn back, so the host is current again for the tests that follow.
        alice.envoyer("tourSuivant");
        attendre(() -> jeu().getJoueurCourant() == joueur(0));
    }
}
