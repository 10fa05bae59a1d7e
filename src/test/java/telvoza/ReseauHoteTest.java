/*
 * This program hosts a game on a free loopback port and one raw-socket guest joins it. The test
 * checks the player list the guest reads, the start line, and a turn handed over with
 * "tourSuivant", then sends a move from the guest and checks that the host applies it on the Swing
 * event thread.
 */
package telvoza;

import static org.junit.Assert.*;

import Controller.Jeu;

import Vue.FenetrePartieReseau;

import java.util.List;

import org.junit.Test;

/** This program hosts; a guest program joins on loopback. */
public class ReseauHoteTest {

    @Test
    public void unInviteRejointEtLesCoupsPassent() throws Exception {
        int port = Reseau.portLibre();
        FenetrePartieReseau f = Reseau.connecter("127.0.0.1", port, "Hote");
        // Once it listens, the host is already the first player.
        Outils.attendre(() -> Jeu.getInstance().getJoueurs().size() == 1);

        Reseau.Programme invite = Reseau.Programme.rejoindre(port, "Alice");
        // The list is a header, the host's line, Alice's line and the end line, four lines in all.
        List<String> liste = invite.lireListe();
        assertEquals("listeJoueurs:1", liste.get(0));
        assertTrue(liste.get(1).startsWith("Hote:"));
        assertTrue(liste.get(2).startsWith("Alice:"));
        assertEquals(4, liste.size());
        Outils.attendre(() -> Jeu.getInstance().getJoueurs().size() == 2);

        Outils.cliquer(f, "Lancer la partie");
        assertEquals("debutPartie", invite.lire());
        Outils.attendre(() -> !f.isShowing());

        // L'hôte, joueur courant, finit son tour : l'invité le reçoit et joue
        Outils.surEdt(Outils.principale().getMonPanneauPlateau().getJbFinirLeTour()::doClick);
        assertEquals("tourSuivant", invite.lire());
        // ID 1 is Alice, the second player in the list.
        assertEquals(1, Jeu.getInstance().getJoueurCourant().getID());
        // From the start square a move of 5 puts her on square 5.
        invite.envoyer("deplacementJoueur:5");
        Outils.attendre(() -> Jeu.getInstance().getJoueurs().get(1).getCaseCourante().getID() == 5);
        Outils.attendre(() -> Outils.lignes("Alice avance de 5 cases.") == 1);
        // It is Alice's turn, so the host must not be offered the dice.
        assertFalse(Outils.principale().getMonPanneauPlateau().getJbLancerDes().isVisible());
        assertFalse("mis à jour hors du thread de Swing", Reseau.espion.horsEdt);
    }
}
