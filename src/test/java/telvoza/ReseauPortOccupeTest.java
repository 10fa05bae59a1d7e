package telvoza;

import static org.junit.Assert.*;

import Controller.Jeu;

import java.net.ServerSocket;

import org.junit.Test;

public class ReseauPortOccupeTest {

    /** Another program already listens on the port: the host is told, and no game starts. */
    @Test
    public void lHoteEstPrevenuQueLePortEstPris() throws Exception {
        try (ServerSocket autre = new ServerSocket(0)) {
            Reseau.remplir("127.0.0.1", autre.getLocalPort(), "Hote");
            assertTrue(Outils.repondre("OK").getName().startsWith("Impossible de créer la partie"));
            assertFalse(Jeu.getInstance().isPartieEnReseau());
        }
    }
}
