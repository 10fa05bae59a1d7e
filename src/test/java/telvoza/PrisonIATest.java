package telvoza;

import static org.junit.Assert.*;
import static telvoza.Outils.*;

import javax.swing.SwingUtilities;

import org.junit.Test;

/** J2, an AI, starts his turn at the "rattrapages" until he once fails his double. */
public class PrisonIATest {

    @Test
    public void lIAQuiRateSonDoubleResteAuxRattrapages() {
        Outils.partie(false, true);
        accepterMessages();
        for (int essai = 0; essai < 40 && lignes("J2 reste au rattrapage.") == 0; essai++) {
            long deplacements = lignes("J2 avance de");
            int avant = historique().size();
            courant(1);
            placer(10);
            joueur(1).setEnPrison(3);
            joueur(1).setPortefeuille(1500);                // de quoi acheter là où il arrive
            joueur(1).setNbCarteSortiePrison(0);            // sans carte, il tente un double ou paie
            courant(0);
            SwingUtilities.invokeLater(principale().getMonPanneauPlateau().getJbFinirLeTour()::doClick);
            attendre(() -> historique().size() > avant && jeu().getJoueurCourant() == joueur(0));
            calme();
            if (lignes("J2 reste au rattrapage.") > 0) {
                assertEquals(deplacements, lignes("J2 avance de"));
                assertEquals(10, joueur(1).getCaseCourante().getID());
            }
        }
        assertEquals(1, lignes("J2 reste au rattrapage."));
        assertTrue(principale().getMonPanneauPlateau().getJbLancerDes().isVisible());
    }
}
