package telvoza;

import static org.junit.Assert.*;
import static telvoza.Outils.*;

import Model.CarteChance;

import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** J1 and J2 are human, J3 is an AI: a landing that hands the turn on hands it on once. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)                  // l'élimination en dernier
public class MainPasseeTest {

    @BeforeClass
    public static void partie() {
        Outils.partie(false, false, true);
        accepterMessages();
    }

    /** J3 rolls from this square; once his landing is handled, J1 has the turn and the dice. */
    private static void j3Lance(int depuis, int de1, int de2, BooleanSupplier arrivee) {
        joueur(2).setEnPrison(0);
        courant(2);
        placer(depuis);
        lancer(de1, de2);
        attendre(arrivee);
        attendre(() -> jeu().getJoueurCourant() == joueur(0));   // après les messages de la case
        calme();
        assertSame(joueur(0), jeu().getJoueurCourant());
        assertTrue(principale().getMonPanneauPlateau().getJbLancerDes().isVisible());
    }

    @Test
    public void carteQuiFaitReculerLIA() {
        jeu().getPlateau().getCartes().removeIf(c -> c instanceof CarteChance && c.getID() != 6);   // reculez de 3 cases
        int w = joueur(2).getPortefeuille();
        j3Lance(4, 1, 2, () -> joueur(2).getPortefeuille() == w - 200);
        assertEquals(4, joueur(2).getCaseCourante().getID());
    }

    @Test
    public void mauvaiseNoteEtTroisiemeDoubleDeLIA() {
        j3Lance(27, 1, 2, joueur(2)::isEnPrison);
        jeu().setNbDouble(2);
        j3Lance(16, 2, 2, joueur(2)::isEnPrison);
        assertEquals(0, jeu().getNbDouble());
    }

    @Test
    public void unJoueurElimineNeFinitPasLeTourDuSuivant() {
        joueur(2).setIA(false);
        donner(0, 24);
        joueur(2).setPortefeuille(10);
        j3Lance(21, 1, 2, () -> !joueur(2).isPeutJouer());
    }
}
