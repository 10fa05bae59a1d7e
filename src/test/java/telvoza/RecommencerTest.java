/*
 * Starts a new game from the options while a game is running, after J1 has bought square 5 and
 * ended a move. It then checks that nothing of the old game stays behind: the current player is a
 * new object, there is one pawn per new player at its computed place, a single dashboard view
 * remains, and square 5 has no owner.
 */
package telvoza;

import static org.junit.Assert.*;

import Controller.Jeu;

import Model.Joueur;

import Vue.FenetreOptions;
import Vue.PanneauPlateau;
import Vue.PanneauTDB;
import Vue.Pion;

import javax.swing.SwingUtilities;

import org.junit.Test;

public class RecommencerTest {

    @Test
    public void nouvellePartiePendantUnePartie() throws Exception {
        Outils.partie(false, false);
        Outils.placer(5);
        // The purchase gives square 5 an owner, so the last assertion can show that the new game
        // cleared it.
        Jeu.getInstance().acheterCase(0, (Model.Achetable) Jeu.getInstance().getPlateau().getCases().get(5), 200);
        Joueur ancien = Jeu.getInstance().getJoueurCourant();
        Outils.lancer(1, 4);                                // case 10 : simple visite, le tour finit
        // The landing must be fully handled, shown by the end-turn button, before the options are
        // opened.
        Outils.attendre(() -> Outils.principale().getMonPanneauPlateau().getJbFinirLeTour().isVisible());

        // Clicked later, since the click opens the modal options dialog.
        SwingUtilities.invokeLater(Outils.principale().getMonPanneauPlateau().getJbOptions()::doClick);
        Outils.cliquer(Outils.fenetre(FenetreOptions.class), "Faire une nouvelle partie ?");
        Outils.repondre("OK");
        Outils.remplirNouvellePartie(false, false);
        Outils.attendre(() -> Jeu.getInstance().getJoueurs().size() == 2 && Jeu.getInstance().getJoueurCourant() != null);

        Joueur j1 = Jeu.getInstance().getJoueurCourant();
        assertNotSame(ancien, j1);
        assertTrue(Outils.principale().getMonPanneauPlateau().getJbLancerDes().isVisible());
        // Moving J1 to square 3 lets the pawn's position be checked against the coordinates
        // computed for that square with index 0.
        Outils.placer(3);
        assertEquals(2, PanneauPlateau.getListePion().size());
        Pion pion = PanneauPlateau.getListePion().get(0);
        assertSame(j1, pion.getJoueur());
        assertEquals(Outils.principale().getMonPanneauPlateau().cordonneePionSurCase(j1.getCaseCourante(), 0), pion.getPositionCourante());
        // Only one dashboard may be registered, so the old game's view must have been removed.
        assertEquals(1, Jeu.getInstance().getVues().stream().filter(v -> v instanceof PanneauTDB).count());
        assertNull(((Model.Achetable) Jeu.getInstance().getPlateau().getCases().get(5)).getPossede());
    }
}
