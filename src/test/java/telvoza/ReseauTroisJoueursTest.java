/*
 * Checks that a third player joining a networked game gets the full player list while an existing
 * client gets only the newcomer. Host, Alice and Bob all run in one process, so the shared game
 * and the main window can be checked afterwards. The test also checks that the display update for
 * Bob ran on the Swing thread.
 */
package telvoza;

import static org.junit.Assert.*;

import Controller.Jeu;

import java.util.List;

import org.junit.Test;

public class ReseauTroisJoueursTest {

    @Test
    public void unTroisiemeJoueurNeDoublePasLaListe() throws Exception {
        int port = Reseau.portLibre();
        Reseau.connecter("127.0.0.1", port, "Hote");
        Reseau.Programme alice = Reseau.Programme.rejoindre(port, "Alice");
        // Alice is the first to join, so her first list has four lines.
        assertEquals(4, alice.lireListe().size());
        Reseau.Programme bob = Reseau.Programme.rejoindre(port, "Bob");

        List<String> pourBob = bob.lireListe();
        assertEquals("listeJoueurs:2", pourBob.get(0));
        assertEquals(5, pourBob.size());
        // Alice is already connected, so this message announces only one player, with Bob's entry
        // first after the header.
        List<String> pourAlice = alice.lireListe();
        assertEquals("listeJoueurs:1", pourAlice.get(0));
        assertEquals(3, pourAlice.size());
        assertTrue(pourAlice.get(1).startsWith("Bob:"));
        Outils.attendre(() -> Jeu.getInstance().getJoueurs().size() == 3);
        // An empty task goes through surEdt so that Swing work queued before it runs before the
        // panel lookup.
        Outils.surEdt(() -> {});
        assertNotNull(Outils.principale().getTableauDeBord().getPanneauJoueur("Bob"));
        assertFalse("mis à jour hors du thread de Swing", Reseau.espion.horsEdt);
    }
}
