/*
 * Builds a varied game, saves it through the options window and starts a different two-player
 * game, then loads the file and checks each restored field. Helpers open the options window and
 * drive its file chooser. The new game has its own turn and wallets, so every assertion after the
 * load shows state read back from the file. A last move checks that play continues after loading.
 */
package telvoza;

import static org.junit.Assert.*;
import static telvoza.Outils.*;

import Controller.Jeu;

import Model.CarteChance;
import Model.Propriete;

import Vue.FenetreOptions;
import Vue.PanneauTDB;

import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class SauvegardeTest {

    /**
     * The click is queued with invokeLater rather than run here, and the test thread then finds
     * the opened window by its class.
     */
    private static FenetreOptions options() {
        SwingUtilities.invokeLater(() -> Outils.principale().getMonPanneauPlateau().getJbOptions().doClick());
        return Outils.fenetre(FenetreOptions.class);
    }

    /**
     * The chooser is found in whichever window holds one, and its selection and approval run on
     * the Swing thread.
     */
    private static void choisir(File f) {
        JFileChooser chooser = Outils.composant(Outils.fenetreAvec(JFileChooser.class), JFileChooser.class, null);
        Outils.surEdt(() -> { chooser.setSelectedFile(f); chooser.approveSelection(); });
    }

    @Test
    public void unePartieChargeeRevientCommeSauvegardee() throws Exception {
        // The setup puts ownership, a building, a mortgage, prison turns, a held card, dice and a
        // double count into the game, so the load has something to restore for each.
        Outils.partie(false, true, true);
        Outils.placer(12);
        jeu().acheterCase(1, achetable(6), 100);
        jeu().acheterCase(1, achetable(8), 100);
        jeu().acheterCase(1, achetable(9), 120);
        ((Propriete) achetable(6)).construireBatiment();
        jeu().acheterCase(2, achetable(5), 200);
        achetable(5).hypothequer();
        joueur(2).setEnPrison(2);
        joueur(2).addCarte((CarteChance) jeu().getPlateau().getCartes().get(6));
        jeu().setValeurDes(new int[]{3, 4});
        jeu().setNbDouble(1);
        File f = new File("target/partie.telvoza");
        // Deleting any file left by an earlier run means the load can only read what this run
        // saved.
        f.delete();

        FenetreOptions o = options();
        Outils.cliquer(o, "Sauvegarder");
        choisir(f);
        Outils.repondre("OK");
        Outils.surEdt(o::fermerFenetre);

        // The new game overwrites the saved state in memory: two players, fresh wallets and a
        // played turn.
        o = options();
        Outils.cliquer(o, "Faire une nouvelle partie ?");
        Outils.repondre("OK");
        Outils.remplirNouvellePartie(false, false);
        Outils.attendre(() -> jeu().getJoueurs().size() == 2 && jeu().getJoueurCourant() != null);
        Outils.lancer(1, 3);                               // case 4 : la taxe, puis le tour finit
        Outils.repondre("OK");
        Outils.attendre(() -> Outils.principale().getMonPanneauPlateau().getJbFinirLeTour().isVisible());

        o = options();
        Outils.cliquer(o, "Charger");
        choisir(f);
        assertEquals("Partie chargée !", Outils.repondre("OK").getName());
        // Pawns are animated, so positions are read only once they have stopped.
        Outils.attendre(Outils::pionsArretes);

        // Three players come back even though the game just played had two.
        assertEquals(3, jeu().getJoueurs().size());
        assertFalse(joueur(0).isIA());
        assertTrue(joueur(1).isIA());
        assertTrue(joueur(2).isIA());
        assertEquals("J2", joueur(1).getNom());
        assertEquals(new java.awt.Color(69,69,213), joueur(1).getCouleur());
        // 1500 minus the 320 paid for cases 6, 8 and 9 (100+100+120) and a further 50 gives 1130.
        assertEquals(1500 - 320 - 50, joueur(1).getPortefeuille());
        // 1500 minus 200 paid for case 5 plus the 100 that matches its mortgage gives 1400.
        assertEquals(1500 - 200 + 100, joueur(2).getPortefeuille());
        assertSame(achetable(12), joueur(0).getCaseCourante());
        assertSame(jeu().getPlateau().getCases().get(0), joueur(1).getCaseCourante());
        assertSame(joueur(1), achetable(8).getPossede());
        assertTrue(joueur(1).getAchetable().contains(achetable(9)));
        assertEquals(1, ((Propriete) achetable(6)).getNbMaisons());
        assertTrue(achetable(5).isHypotheque());
        assertEquals(2, joueur(2).getNbTourPrison());
        assertEquals(1, joueur(2).getNbCarteSortiePrison());
        // J1 holds the turn and is not an IA, so the roll button must be shown again.
        assertSame(joueur(0), jeu().getJoueurCourant());
        assertArrayEquals(new int[]{3, 4}, jeu().getValeurDes());
        assertEquals(1, jeu().getNbDouble());
        assertTrue(Outils.principale().getMonPanneauPlateau().getJbLancerDes().isVisible());
        PanneauTDB tdb = Outils.principale().getTableauDeBord();
        assertEquals("J2 (IA)", ((javax.swing.border.TitledBorder) tdb.getPanneauJoueur("J2").getBorder()).getTitle());
        for (Model.Joueur j : jeu().getJoueurs()) {                     // chaque montant se lit en entier
            // The second label in a player's panel holds the amount, and it must fit inside its
            // parent.
            JLabel montant = Outils.tous(tdb.getPanneauJoueur(j.getNom()), JLabel.class).get(1);
            assertEquals(j.getPortefeuille() + " \u20ac", montant.getText());
            assertTrue(montant.getY() + montant.getHeight() <= montant.getParent().getHeight()
                    && montant.getX() + montant.getWidth() <= montant.getParent().getWidth());
        }

        // La partie continue : J1 avance de 3 cases jusqu'à la gare 15
        Outils.lancer(1, 2);
        Outils.repondre("Acheter la propriété !");
        // J1 starts on case 12 and rolls 1 and 2, giving 15; the test waits until the purchase is
        // recorded.
        Outils.attendre(() -> achetable(15).getPossede() == joueur(0));
        assertSame(achetable(15), joueur(0).getCaseCourante());
    }
}
