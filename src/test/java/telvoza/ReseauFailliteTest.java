package telvoza;

import static org.junit.Assert.*;
import static telvoza.Outils.*;

import Vue.FenetrePartieReseau;

import org.junit.Test;

/** The host goes bankrupt on a guest's square: the others are told which player is out. */
public class ReseauFailliteTest {

    @Test
    public void lesAutresRecoiventLIdDuJoueurEnFaillite() throws Exception {
        int port = Reseau.portLibre();
        FenetrePartieReseau f = Reseau.connecter("127.0.0.1", port, "Hote");
        Reseau.Programme alice = Reseau.Programme.rejoindre(port, "Alice");
        alice.lireListe();
        Reseau.Programme bob = Reseau.Programme.rejoindre(port, "Bob");
        bob.lireListe();
        alice.lireListe();
        attendre(() -> jeu().getJoueurs().size() == 3);
        cliquer(f, "Lancer la partie");
        assertEquals("debutPartie", alice.lire());
        assertEquals("debutPartie", bob.lire());

        accepterMessages();
        surEdt(() -> { donner(1, 24); joueur(0).setPortefeuille(10); });
        placer(24);
        new Thread(() -> achetable(24).action()).start();

        assertEquals("faillite:0", alice.lire());
        assertEquals("faillite:0", bob.lire());
        attendre(() -> !joueur(0).isPeutJouer() && jeu().getJoueurCourant() == joueur(1));
        assertSame(joueur(1), achetable(24).getPossede());
    }
}
