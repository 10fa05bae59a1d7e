package telvoza;

import static org.junit.Assert.*;

import Controller.Jeu;

import Model.Joueur;

import org.junit.BeforeClass;
import org.junit.Test;

/** Roll and move: the origin of the move decides the salary of the start square. */
public class DeplacementTest {

    @BeforeClass
    public static void partie() {
        Outils.partie(false, true);
    }

    private static Joueur j1() {
        return Jeu.getInstance().getJoueurs().get(0);
    }

    @Test
    public void passerParLeDepartPaie200UneFois() {
        Outils.placer(35);
        int avant = j1().getPortefeuille();
        Outils.lancer(2, 4);
        Outils.repondre("OK");                             // salaire
        Outils.repondre("Acheter la propriété !");         // case 1, 60 €
        Outils.attendre(() -> j1().getAchetable().size() > 0 && j1().getAchetable().get(0).getID() == 1);
        assertEquals(1, j1().getCaseCourante().getID());
        assertEquals(avant + 200 - 60, j1().getPortefeuille());
        assertEquals(1, Outils.lignes("passe par la case salaire"));
    }

    @Test
    public void arriverSurLaCase28DepuisLa20NePaieRien() {
        Outils.placer(20);
        long salaires = Outils.lignes("passe par la case salaire");
        int avant = j1().getPortefeuille();
        Outils.lancer(3, 5);
        Outils.repondre("Acheter la propriété !");         // case 28, 150 €
        Outils.attendre(() -> j1().getCaseCourante().getID() == 28 && j1().getPortefeuille() != avant);
        Outils.attendre(() -> Jeu.getInstance().getFenetrePrincipale().getMonPanneauPlateau().getJbFinirLeTour().isVisible());
        assertEquals(avant - 150, j1().getPortefeuille());
        assertEquals(salaires, Outils.lignes("passe par la case salaire"));
    }
}
