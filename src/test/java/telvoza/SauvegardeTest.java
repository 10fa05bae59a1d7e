package telvoza;

import static org.junit.Assert.*;

import Controller.Jeu;

import Model.Achetable;
import Model.CarteChance;
import Model.Joueur;
import Model.Propriete;

import Vue.FenetreOptions;
import Vue.PanneauTDB;

import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class SauvegardeTest {

    private static Jeu jeu() {
        return Jeu.getInstance();
    }

    private static Joueur j(int i) {
        return jeu().getJoueurs().get(i);
    }

    private static Achetable c(int id) {
        return (Achetable) jeu().getPlateau().getCases().get(id);
    }

    private static FenetreOptions options() {
        SwingUtilities.invokeLater(Outils.principale().getMonPanneauPlateau().getJbOptions()::doClick);
        return Outils.fenetre(FenetreOptions.class);
    }

    private static void choisir(File f) {
        JFileChooser chooser = Outils.composant(Outils.fenetreAvec(JFileChooser.class), JFileChooser.class, null);
        Outils.surEdt(() -> { chooser.setSelectedFile(f); chooser.approveSelection(); });
    }

    @Test
    public void unePartieChargeeRevientCommeSauvegardee() throws Exception {
        Outils.partie(false, true, true);
        Outils.placer(12);
        jeu().acheterCase(1, c(6), 100);
        jeu().acheterCase(1, c(8), 100);
        jeu().acheterCase(1, c(9), 120);
        ((Propriete) c(6)).construireBatiment();
        jeu().acheterCase(2, c(5), 200);
        c(5).hypothequer();
        j(2).setEnPrison(2);
        j(2).addCarte((CarteChance) jeu().getPlateau().getCartes().get(6));
        jeu().setValeurDes(new int[]{3, 4});
        jeu().setNbDouble(1);
        File f = new File("target/partie.telvoza");
        f.delete();

        FenetreOptions o = options();
        Outils.cliquer(o, "Sauvegarder");
        choisir(f);
        Outils.repondre("OK");
        Outils.surEdt(o::fermerFenetre);

        o = options();
        Outils.cliquer(o, "Faire une nouvelle partie ?");
        Outils.repondre("OK");
        Outils.remplirNouvellePartie(false, false);
        Outils.attendre(() -> jeu().getJoueurs().size() == 2 && jeu().getJoueurCourant() != null);

        o = options();
        Outils.cliquer(o, "Charger");
        choisir(f);
        assertEquals("Partie chargée !", Outils.repondre("OK").getName());
        Outils.attendre(Outils::pionsArretes);

        assertEquals(3, jeu().getJoueurs().size());
        assertFalse(j(0).isIA());
        assertTrue(j(1).isIA());
        assertTrue(j(2).isIA());
        assertEquals("J2", j(1).getNom());
        assertEquals(new java.awt.Color(69,69,213), j(1).getCouleur());
        assertEquals(1500 - 320 - 50, j(1).getPortefeuille());
        assertEquals(1500 - 200 + 100, j(2).getPortefeuille());
        assertSame(c(12), j(0).getCaseCourante());
        assertSame(jeu().getPlateau().getCases().get(0), j(1).getCaseCourante());
        assertSame(j(1), c(8).getPossede());
        assertTrue(j(1).getAchetable().contains(c(9)));
        assertEquals(1, ((Propriete) c(6)).getNbMaisons());
        assertTrue(c(5).isHypotheque());
        assertEquals(2, j(2).getNbTourPrison());
        assertEquals(1, j(2).getNbCarteSortiePrison());
        assertSame(j(0), jeu().getJoueurCourant());
        assertArrayEquals(new int[]{3, 4}, jeu().getValeurDes());
        assertEquals(1, jeu().getNbDouble());
        PanneauTDB tdb = Outils.principale().getTableauDeBord();
        assertEquals("J2 (IA)", ((javax.swing.border.TitledBorder) tdb.getPanneauJoueur("J2").getBorder()).getTitle());

        // La partie continue : J1 avance de 3 cases jusqu'à la gare 15
        Outils.lancer(1, 2);
        Outils.repondre("Acheter la propriété !");
        Outils.attendre(() -> c(15).getPossede() == j(0));
        assertSame(c(15), j(0).getCaseCourante());
    }
}
