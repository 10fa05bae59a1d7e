package telvoza;

import Controller.Jeu;

import Framework.LogErreurs;

import Vue.FenetrePrincipale;

import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

public class Main {
    private static Jeu jeu;
    
    /**
     * The GUI is built on the Event Dispatch Thread, as Swing requires.
     */
    public static void main(String[] args) throws InterruptedException {        
        // Crée et affiche l'interface graphique
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                createAndShowGUI();
            }
        });           
    }
    
    /**
     * The log is emptied first, and views registered while the window is built receive the game
     * state only in the final update.
     */
    private static void createAndShowGUI() {
        
        // Vide le fichier de log des erreurs
        LogErreurs.effacerFichier();
        
        // Initialise le Modèle
        jeu = Jeu.getInstance();
        
        // Crée la Fenêtre Principale
        FenetrePrincipale fenetrePrincipale = new FenetrePrincipale("TelvoZa - le jeu");
        // Closing the main window exits the JVM.
        fenetrePrincipale.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
        
        // Affiche les composants de la Fenêtre Principale
        fenetrePrincipale.pack();
        
        // Met à jour les vues enregistrées
        jeu.updateVue();
    }           
}
