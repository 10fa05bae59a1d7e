/*
 * This program joins a host played by a thread on a raw server socket. The thread reads the
 * guest's line and sends two player lists, the start line and a move of player 0 by 4. The test
 * then checks the guest's own ID, the three players in order, a single "added" line in the
 * history, and that every update ran on the Swing event thread.
 */
package telvoza;

import static org.junit.Assert.*;

import Controller.Jeu;
import Controller.Reseau.Client;

import Vue.FenetrePartieReseau;

import java.net.ServerSocket;

import org.junit.Test;

/** This program joins; the host is seen from the wire. */
public class ReseauInviteTest {

    @Test
    public void lInviteRecoitLaListeEtSonIdentite() throws Exception {
        // Port 0 takes a free port, and the server socket is closed when the test ends.
        try (ServerSocket serveur = new ServerSocket(0)) {
            int port = serveur.getLocalPort();
            Thread hote = new Thread(() -> {
                try {
                    Reseau.Programme p = new Reseau.Programme(serveur.accept());
                    String pseudo = p.lire();
                    p.envoyer("listeJoueurs:1");
                    p.envoyer("Hote:-65536");
                    // Sending the guest's own line back puts Alice second in the list, which is
                    // why her ID must be 1.
                    p.envoyer(pseudo);
                    p.envoyer("finListeJoueurs");
                    // This second list adds Bob to the two players already known, so the game ends
                    // up with three.
                    p.envoyer("listeJoueurs:1");
                    p.envoyer("Bob:-16711936");
                    p.envoyer("finListeJoueurs");
                    p.envoyer("debutPartie");
                    // Moves player 0, the host, from square 0 to square 4, which the test waits
                    // for below.
                    p.envoyer("deplacementJoueur:4");
                    // The last read keeps the thread and its socket alive until the guest sends a
                    // line or closes.
                    p.lire();
                } catch (Exception e) { }
            });
            // As a daemon the thread does not keep the JVM alive if the read never returns.
            hote.setDaemon(true);
            hote.start();

            FenetrePartieReseau f = Reseau.connecter("localhost", port, "Alice");
            assertFalse(Outils.bouton(f, "Connecter").isEnabled());     // l'invité ne se connecte qu'une fois
            Outils.attendre(() -> !f.isShowing());
            Outils.attendre(() -> Jeu.getInstance().getJoueurs().get(0).getCaseCourante().getID() == 4);

            assertEquals(1, Client.getIdJoueur());
            assertEquals(3, Jeu.getInstance().getJoueurs().size());
            assertEquals("Alice", Jeu.getInstance().getJoueurs().get(1).getNom());
            assertEquals("Bob", Jeu.getInstance().getJoueurs().get(2).getNom());
            // Alice appears in both lists but must be announced only once.
            assertEquals(1, Outils.lignes("Alice ajouté au jeu"));
            assertFalse(Outils.principale().getMonPanneauPlateau().getJbLancerDes().isVisible());
            assertFalse("mis à jour hors du thread de Swing", Reseau.espion.horsEdt);
        }
    }
}
