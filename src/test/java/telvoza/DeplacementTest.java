/*
 * Moves J1, the human in a two-player game, by rolls and by direct calls. It checks that the
 * salary is paid once when the move passes square 0 and not when it doesn't. It also checks that
 * an arrival is still handled when the pawn has already stopped before the waiting thread starts
 * or looks.
 */
package telvoza;

import static org.junit.Assert.*;
import static telvoza.Outils.*;

import Controller.Jeu;

import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

/** Roll and move: the origin of the move decides the salary of the start square. */
public class DeplacementTest {

    @BeforeClass
    public static void partie() {
        Outils.partie(false, true);
    }

    @Test
    public void passerParLeDepartPaie200UneFois() {
        // From 35, a roll of 2 + 4 = 6 wraps past square 0 to square 1: +200 salary, then −60 for
        // buying the square.
        Outils.placer(35);
        int avant = joueur(0).getPortefeuille();
        Outils.lancer(2, 4);
        Outils.repondre("OK");                             // salaire
        Outils.repondre("Acheter la propriété !");         // case 1, 60 €
        Outils.attendre(() -> joueur(0).getAchetable().size() > 0 && joueur(0).getAchetable().get(0).getID() == 1);
        assertEquals(1, joueur(0).getCaseCourante().getID());
        assertEquals(avant + 200 - 60, joueur(0).getPortefeuille());
        assertEquals(1, Outils.lignes("passe par la case salaire"));
    }

    @Test
    public void arriverSurLaCase28DepuisLa20NePaieRien() {
        Outils.placer(20);
        long salaires = Outils.lignes("passe par la case salaire");
        int avant = joueur(0).getPortefeuille();
        // From 20, 3 + 5 = 8 reaches 28 without crossing 0, so the count of salary lines must stay
        // at its earlier value.
        Outils.lancer(3, 5);
        Outils.repondre("Acheter la propriété !");         // case 28, 150 €
        Outils.attendre(() -> joueur(0).getCaseCourante().getID() == 28 && joueur(0).getPortefeuille() != avant);
        Outils.attendre(() -> Jeu.getInstance().getFenetrePrincipale().getMonPanneauPlateau().getJbFinirLeTour().isVisible());
        assertEquals(avant - 150, joueur(0).getPortefeuille());
        assertEquals(salaires, Outils.lignes("passe par la case salaire"));
    }

    @Test
    public void unDeplacementSignaleApresLArretDuPionEstAnalyse() {
        Outils.placer(0);
        // The stored dice add up to 4, the same distance as the move requested next.
        jeu().setValeurDes(new int[]{1, 3});
        Outils.surEdt(() -> jeu().avancerJoueur(4));
        Outils.attendre(Outils::pionsArretes);
        // Both empty tasks run after anything the stop queued, so the waiting thread below starts
        // only once the pawn and the board are idle.
        Outils.surEdt(() -> {});
        Outils.surEdt(() -> {});                           // plus aucun dessin en attente
        SwingUtilities.invokeLater(jeu()::demarreThreadAttente);
        // Square 4 was reached before the thread started, yet its tax message must still appear.
        assertEquals("Vous payez 200€ pour Frais d'inscription", Outils.repondre("OK").getName());
        Outils.attendre(() -> Outils.principale().getMonPanneauPlateau().getJbFinirLeTour().isEnabled());   // arrivée finie
    }

    @Test
    public void unDeplacementFiniAvantQueLeThreadRegardeEstAnalyse() {
        Outils.placer(0);
        Outils.lancer(1, 3);                               // case 4 : la taxe attend sa réponse
        Outils.attendre(() -> Outils.fenetreAvecBouton("OK") != null);
        assertFalse(Outils.principale().getMonPanneauPlateau().getJbLancerDes().isEnabled());   // pas de lancer pendant l'arrivée
        // The move to square 38 and the thread start run in one event-thread task, in this order,
        // while square 4's message is still unanswered.
        Outils.surEdt(() -> {                              // comme une carte qui déplace
            jeu().avancerJoueur(jeu().getPlateau().getCases().get(38));
            jeu().demarreThreadAttente();
        });
        // Once the pawns have stopped and no move is reported, both taxes must come in order:
        // square 4's pending message first, then square 38's.
        Outils.attendre(() -> Outils.pionsArretes() && !jeu().getThread().isDeplacement());
        assertEquals("Vous payez 200€ pour Frais d'inscription", Outils.repondre("OK").getName());
        assertEquals("Vous payez 100€ pour Cotisation du BDE", Outils.repondre("OK").getName());
        Outils.attendre(() -> Outils.principale().getMonPanneauPlateau().getJbFinirLeTour().isEnabled());
    }
}
