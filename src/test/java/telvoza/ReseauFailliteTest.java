package telvoza;

import static org.junit.Assert.*;
import static telvoza.Outils.*;

import Vue.FenetreOptions;

import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

/** A three-player network game seen from the host, with two raw-socket guests. */
public class ReseauFailliteTest {

    static Reseau.Programme alice, bob;

    @BeforeClass
    public static void partie() throws Exception {
        List<Reseau.Programme> invites = Reseau.partie("Alice", "Bob");
        alice = invites.get(0);
        bob = invites.get(1);
        accepterMessages();
    }

    @Test
    public void seulLeJoueurCourantPeutAbandonner() {
        courant(1);
        assertFalse(abandonPossible());
        courant(0);
        assertTrue(abandonPossible());
    }

    private static boolean abandonPossible() {
        SwingUtilities.invokeLater(() -> principale().getMonPanneauPlateau().getJbOptions().doClick());
        FenetreOptions o = fenetre(FenetreOptions.class);
        boolean possible = bouton(o, "Abandonner la formation").isEnabled();
        surEdt(o::fermerFenetre);
        return possible;
    }

    /** The fine card, played here from a guest's line, asks nothing: the guest's own choice follows. */
    @Test
    public void lAmendeSeChoisitChezLeJoueur() throws Exception {
        courant(1);
        int argent = joueur(1).getPortefeuille();
        alice.envoyer("carteCommunaute:104");
        alice.envoyer("amende");
        attendre(() -> joueur(1).getPortefeuille() == argent - 10);
    }

    /** A card ruins a player in every program, so each one also sends his "faillite" line. */
    @Test
    public void uneFailliteDejaAppliqueeNeChangeRien() throws Exception {
        courant(1);
        surEdt(() -> joueur(2).setPeutJouer(false));
        alice.envoyer("faillite:2");
        alice.envoyer("doubleRejoue");
        attendre(() -> lignes("Alice a fait un double et peux rejouer.") == 1);
        assertSame(joueur(1), jeu().getJoueurCourant());
        surEdt(() -> joueur(2).setPeutJouer(true));
    }

    /** The host passes the start and lands on it: the others are told of both salaries. */
    @Test
    public void lesAutresCreditentLeSalaireDeLaCaseDepart() throws Exception {
        courant(0);
        placer(35);
        lancer(2, 3);
        int lignes = 0;
        while (lignes < 2) if (alice.lire().equals("passageCaseDepart")) lignes++;
    }

    /** The host goes bankrupt on a guest's square: the others are told which player is out. */
    @Test
    public void lesAutresRecoiventLIdDuJoueurEnFaillite() throws Exception {
        courant(0);
        surEdt(() -> { donner(1, 24); joueur(0).setPortefeuille(10); });
        placer(24);
        new Thread(() -> achetable(24).action()).start();

        assertEquals("faillite:0", alice.lire());
        while (!bob.lire().equals("faillite:0")) {}        // Bob a aussi reçu les lignes d'Alice
        attendre(() -> !joueur(0).isPeutJouer() && jeu().getJoueurCourant() == joueur(1));
        assertSame(joueur(1), achetable(24).getPossede());
    }
}
