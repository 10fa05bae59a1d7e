/*
 * Makes J2, holding 5 and only square 1, owe J1 rent for landing on square 39. It answers the
 * three messages in order, then checks that J2 is out, square 1 now belongs to J1, and the turn
 * isn't handed on after the game ends.
 */
package telvoza;

import static org.junit.Assert.*;
import static telvoza.Outils.*;

import Vue.FenetreOptions;

import org.junit.Test;

/** J2 (AI) cannot pay J1 and has too little to cover it. */
public class EliminationTest {

    @Test
    public void leJoueurEliminePerdTout() throws Exception {
        Outils.partie(false, true);
        donner(0, 39);
        donner(1, 1);
        courant(1);
        placer(39);
        joueur(1).setPortefeuille(5);
        // The landing runs on its own thread because it stops at messages that this thread has to
        // answer.
        Thread coup = new Thread(() -> achetable(39).action());
        coup.start();

        assertTrue(repondre("OK").getName().startsWith("Vous ne pouvez pas payer"));
        assertEquals("Vous avez perdu à cause de J1 !", repondre("OK").getName());
        assertEquals("J1 a éliminé tous ses concurents, il est le major de la promotion et devient ingénieur !", repondre("OK").getName());
        FenetreOptions o = fenetre(FenetreOptions.class);

        assertFalse(joueur(1).isPeutJouer());
        assertSame(joueur(0), achetable(1).getPossede());
        assertTrue(joueur(0).getAchetable().contains(achetable(1)));
        assertTrue(joueur(1).getAchetable().isEmpty());
        assertEquals(1, lignes("J2 est éliminé par J1 !"));

        // La partie est finie : les options refermées, personne ne reprend la main
        surEdt(o::fermerFenetre);
        // The join is bounded, so a landing thread that never returns can't hang the test.
        coup.join(15000);
        assertSame(joueur(1), jeu().getJoueurCourant());
    }
}
