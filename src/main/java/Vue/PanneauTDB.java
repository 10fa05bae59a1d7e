package Vue;

import Controller.Jeu;

import Model.Carte;
import Model.Case;
import Model.Joueur;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridLayout;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;

/**
 * Dashboard with one row per player at the top and a scrolling game history filling the rest. It
 * registers itself with the game on construction.
 */
public class PanneauTDB extends JPanel implements IVue {
    
    /*************/
    /* ATTRIBUTS */
    /*************/
    JPanel panneauJoueurs, panneauHistorique;
    private ArrayList<PanneauJoueur> listPanneauJoueur;
    
    JScrollPane jspHistorique;
    JPanel jpHistorique;
    
        
    /****************/
    /* CONSTRUCTEUR */
    /****************/
    public PanneauTDB(int nbJoueur) {
        super(new BorderLayout());
        
        // Rows are fixed at nbJoueur; GridLayout places any panels beyond that count into extra
        // columns.
        panneauJoueurs = new JPanel(new GridLayout(nbJoueur,1));
        
        panneauHistorique = new JPanel(new BorderLayout());
        panneauHistorique.setBorder(BorderFactory.createTitledBorder("Historique du Jeu"));
        
        listPanneauJoueur = new ArrayList<>(); 
        
        jpHistorique = new JPanel();
        jspHistorique = new JScrollPane(jpHistorique);
        // Keeping the scrollbar always visible means the first overflowing message does not shrink
        // the viewport width.
        jspHistorique.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        jpHistorique.setLayout(new BoxLayout(jpHistorique, BoxLayout.Y_AXIS));
        panneauHistorique.add(jspHistorique,BorderLayout.CENTER);
        
        this.add(panneauJoueurs, BorderLayout.NORTH);
        this.add(panneauHistorique, BorderLayout.CENTER);
        
        registerVue();     
    }
    
    /****************/
    /* AJOUT PANEAU */
    /****************/
    /**
     * Crée le panneau du joueur, l'ajoute au panneauJoueurs pour l'afficher à l'écran
     * et à la liste des PanneauJoueur de la classe PanneauTDB.
     */
    public void ajouterJoueur(String nom, Color couleur, boolean isIA) {
        // Création de notre panneau joueur
        PanneauJoueur nouveauPanneau = new PanneauJoueur(nom, couleur, isIA);
        
        // Ajout au panneauJoueur du TDB
        panneauJoueurs.add(nouveauPanneau);
        
        // Ajout à la liste des PanneauJoueur
        listPanneauJoueur.add(nouveauPanneau);
        
        // Resizes the main window to fit the new row, so the main window must already exist when
        // the first player is added.
        Jeu.getInstance().getFenetrePrincipale().pack();      
    }
    
    /****************/
    /* GET PANNEAUX */
    /****************/
    public PanneauJoueur getPanneauJoueur(String nom) {
        
        // Matches by name only: returns the last panel with that name, or null when none matches.
        PanneauJoueur monPanneau = null;
        
        for(int i = 0 ; i < listPanneauJoueur.size() ; i++) {
            
            if(listPanneauJoueur.get(i).getNom().equals(nom)) {
                monPanneau = listPanneauJoueur.get(i);
            }
        }
  
        return monPanneau;
    }
    
    public JPanel getPanneauHistorique() {
        return panneauHistorique;
    }
    
    public JPanel getJpHistorique() {
        return jpHistorique;
    }
    
    
    /******************/
    /* IMPLEMENTATION */
    /******************/
    @Override
    public void registerVue() {
        Jeu.getInstance().addVue(this);
    }

    @Override
    public void unregisterVue() {
        Jeu.getInstance().removeVue(this);
    }

    @Override
    public void updateVue(ArrayList<Case> cases, ArrayList<Joueur> joueurs, ArrayList<Carte> cartes) {
        // A player whose name has no panel yet gets one; otherwise the existing panel is
        // refreshed. A new panel shows wallet, properties and cards only from the next update.
        for(Joueur joueur: joueurs) {

            String nom = joueur.getNom();
            
            PanneauJoueur panneau = getPanneauJoueur(nom);
            if(panneau == null) {
                ajouterJoueur(nom, joueur.getCouleur(), joueur.isIA());
                
                // Ajout Historique
                ajouterMessageHistorique(nom + " ajouté au jeu !                                         ", joueur.getCouleur());
                
                // [Borders] Mise à jour de la Bordure du Joueur Courant (le premier à être ajouté a toujours la main en début de jeu)
                if(listPanneauJoueur.size() == 1) {     // Si la liste des PanneauJoueur ne contient qu'un panneau, c'est que c'est le premier à être ajouté
                    // Only the first panel created makes its player current, so this runs once per
                    // dashboard.
                    Jeu.getInstance().setJoueurCourant(joueur);     // Mise à jour de la variable JoueurCourant
                    Jeu.getInstance().getFenetrePrincipale().getTableauDeBord().getPanneauJoueur(joueur.getNom()).setNomBorder(" → " + joueur.getNom());
                }
            }
            
            else {
                // On grise le panneau de tous les joueurs qui ne peuvent plus jouer
                if(!joueur.isPeutJouer()) 
                    panneau.setCouleur(Color.gray);
                
                // Mise à jour du Portefeuille 
                panneau.setPortefeuille(joueur.getPortefeuille());
                
                // Mise à jour des Propriétés
                panneau.setProprietes(joueur.getAchetable());
                
                // Mise à jour Carte Anti-Triche
                panneau.setNbCarteAntiTriche(joueur.getNbCarteSortiePrison());                             
            }
        }       
    }
    
    /******************/
    /* REQUETES AUTRE */
    /******************/
    public void ajouterMessageHistorique(String message, Color couleur) {
        JLabel jlTemp = new JLabel("- "+message);
        
        // Changement couleur
        jlTemp.setForeground(couleur);

        // Ajout au panneau
        jpHistorique.add(jlTemp);
        
        // Validate first so the scrollbar maximum already counts the new label; setting the value
        // to that maximum then scrolls to the newest message.
        jspHistorique.validate();
        
        JScrollBar jsb = jspHistorique.getVerticalScrollBar();
        jsb.setValue( jsb.getMaximum() );
    }
}
