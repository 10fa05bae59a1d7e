package Framework;

import Controller.Jeu;

import Model.Joueur;
import Model.Plateau;

import Vue.FenetreOptions;

import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * Cette classe permet de sérialiser et décéraliser le modèle du jeu afin de le sauvegarder / recharger
 * les informations du jeu sont alors sauvegarder dans un fichier avec une extension .telvoza
 */
public class Serializer {
	
     /**
     * Cette méthode permet de sérialiser le modèle du jeu (les joueurs, le joueur courant, les des, le plateau, et l'argent dans le portefferuille)
     * @return true si tout c'est bien passé, false sinon
     */
    public static boolean save(){
        try {
            // Choix du fichier
            JFileChooser jfc = new JFileChooser();
            FileNameExtensionFilter filtre = new FileNameExtensionFilter("Fichiers Telvoza", "telvoza");
            jfc.addChoosableFileFilter(filtre);

            int res = jfc.showSaveDialog(Jeu.getInstance().getFenetrePrincipale());
            if(res!=JFileChooser.APPROVE_OPTION) // annulation
                return false;
            String nomFichier = jfc.getSelectedFile().toString();
            if(!nomFichier.endsWith(".telvoza"))
            	nomFichier +=".telvoza";
            if(new File(nomFichier).exists())
            {
                int ecraser = JOptionPane.showConfirmDialog(null, "Fichier déjà existant ! Ecraser le fichier ?");
                if(ecraser != JOptionPane.OK_OPTION)
                    return false;
                else
                    new File(nomFichier).delete();
            }
            XMLEncoder encoder= new XMLEncoder(new FileOutputStream(nomFichier));
            try {
                Jeu j = Jeu.getInstance();
                encoder.writeObject(j.getJoueurs());
                encoder.writeObject(j.getJoueurCourant());
                encoder.writeObject(j.getValeurDes());
                encoder.writeObject(j.getPlateau());
                encoder.writeObject(j.getPortefeuilleDeDepart());
                encoder.writeObject(j.getNbDouble());
                
                encoder.flush();
            } finally {
                encoder.close();
            }
            return true;
        } catch (Exception ex) {
            LogErreurs.EcrireLogDansFichier("Erreur, lors de la création des fichiers sauvegarde : "+ex,LogErreurs.ERROR);
            return false;
        }
    }
    
    /*
    on a crée un fichier pour sauvegarder
    Objets à lire dans un fichier avec un encoder :
    - La liste des joueurs.
    - Le joueur courant.
    - Les dés.
    - Le plateau.
    - Le portefeuille de départ.
    - Le nombre de doubles.
    */
    
     /**
     * Cette méthode permet de décéraliser le modèle du jeu (les joueurs, le joueur courant, les des, le plateau, et l'argent dans le portefferuille)
     * @return false si le chargement est annulé, true sinon (les erreurs de lecture sont seulement enregistrées dans le log)
     */
    public static boolean load(){
        try {
            JFileChooser jfc = new JFileChooser();
            FileNameExtensionFilter filtre = new FileNameExtensionFilter("Fichiers Telvoza", "telvoza");
            jfc.addChoosableFileFilter(filtre);

            int res = jfc.showOpenDialog(Jeu.getInstance().getFenetrePrincipale());
            if(res!=JFileChooser.APPROVE_OPTION || !jfc.getSelectedFile().toString().endsWith(".telvoza")) // annulation
                return false; 
            Jeu j = Jeu.getInstance();
            
            XMLDecoder decoder= new XMLDecoder(new FileInputStream (jfc.getSelectedFile().toString()));
            
            j.setJoueurs((ArrayList<Joueur>)decoder.readObject());
            j.setJoueurCourant((Joueur)decoder.readObject());
            j.setValeurDes((int[])decoder.readObject());
            j.setPlateau((Plateau)decoder.readObject());
            j.setPortefeuilleDeDepart((Integer)decoder.readObject());
            j.setNbDouble((Integer)decoder.readObject());
            
            j.getFenetrePrincipale().recommencerPartie();
            j.getFenetrePrincipale().initialiseTableauDeBord(j.getJoueurs().size());
            for (Joueur joueur : j.getJoueurs())
                j.getFenetrePrincipale().getTableauDeBord().ajouterJoueur(joueur.getNom(), joueur.getCouleur(),joueur.isIA());
            j.getFenetrePrincipale().getTableauDeBord().getPanneauJoueur(j.getJoueurCourant().getNom()).setNomBorder(" \u2192 "+j.getJoueurCourant().getNom());
            j.updateVue();
            // Packed again now that the panels show the loaded amounts, which "?" did not make room for.
            j.getFenetrePrincipale().pack();
            
            // fermeture de la fenetre d'options
            FenetreOptions.getInstance().fermerFenetre();
            
        } catch (Exception ex) {
            LogErreurs.EcrireLogDansFichier("Erreur, lors du chargement des fichiers de sauvegarde : "+ex,LogErreurs.ERROR);            
        }
        return true;
    }
}
