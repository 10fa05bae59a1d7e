/*
 * Shows a modal dialog for a player in financial trouble, with buttons to open property
 * management, give up through Jeu.failliteJoueur, or continue playing. The continue button starts
 * disabled, and updateVue enables it once that player's wallet is at zero or above. The dialog
 * registers itself as a game view so it receives updates while open. A static instance lets the
 * anonymous listeners reach the open dialog, and fermerFenetre clears it and unregisters the view.
 */
package Vue;

import Controller.Jeu;

import Model.Carte;
import Model.Case;
import Model.Joueur;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

/**
 * Fenetre de faillite
 */
public class FenetreFaillite extends JDialog implements IVue
{
    private JPanel jpGlobal;
    private JButton jbHypotheque;
    private JButton jbFaillite;
    private JButton jbOK;
    /**
     * Holds the last dialog created and is reset to null by fermerFenetre; the listeners go
     * through it rather than through the enclosing object.
     */
    private static FenetreFaillite instance = null;
    private Joueur joueurPerdant;
    
    /**
     * Constructeur de la fenetre
     * @param joueur Joueur en faillite
     */
    public FenetreFaillite(Joueur joueur)
    {
        super(Jeu.getInstance().getFenetrePrincipale(), "Vous êtes en rade", true);
        joueurPerdant = joueur;
        instance = this;
        jpGlobal = new JPanel(new GridLayout(3, 1));
        jbHypotheque = new JButton("Emprunter de l'argent aux professeurs");
        jbFaillite = new JButton("Abandonner la formation");
        jbOK = new JButton("Continuer à jouer");
        
        jbHypotheque.addActionListener(
            new ActionListener()
            {
                @Override
                public void actionPerformed(ActionEvent e) 
                {
                    new FenetreGererPropriete();
                }              
            }
        );
        jbFaillite.addActionListener(
           new ActionListener()
            {
                @Override
                public void actionPerformed(ActionEvent e) 
                {
                    // The player is declared bankrupt through the controller before the dialog
                    // closes.
                    Jeu.getInstance().failliteJoueur(FenetreFaillite.getInstance().getJoueurPerdant());
                    FenetreFaillite.getInstance().fermerFenetre();
                }
            }
        );
        jbOK.addActionListener(
            new ActionListener()
            {
                @Override
                public void actionPerformed(ActionEvent e) 
                {
                    FenetreFaillite.getInstance().fermerFenetre();
                }
            }
        ); 
        jpGlobal.add(jbHypotheque);
        jpGlobal.add(jbFaillite);
        jpGlobal.add(jbOK);
        // Stays disabled until updateVue finds the player's wallet at zero or above.
        jbOK.setEnabled(false);
        add(jpGlobal);
        // Registration has to happen before setVisible, because a modal setVisible blocks until
        // the dialog closes and updates must reach it while open.
        registerVue();
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        pack();
        Dimension taille = Jeu.getInstance().getTaillePlateau();
        // Centred on the board's size rather than on the screen.
        setLocation(taille.width/2-getWidth()/2, taille.height/2-getHeight()/2);
        setResizable(false);
        setVisible(true);
    }
    
    /**
     * Enregistre la vue dans la liste des vues de l'application
     */
    public void registerVue()
    {
        Jeu.getInstance().addVue(this);
    }
    
    /**
     * Supprime la vue de la liste des vues de l'application
     */
    public void unregisterVue()
    {
        Jeu.getInstance().removeVue(this);
    }
    
    /**
     * Actualise les données de la vue
     */
    @Override
    public void updateVue(ArrayList<Case> cases, ArrayList<Joueur> joueurs, ArrayList<Carte> cartes)
    {
        for(Joueur j : joueurs)
        {
            // Matching is by ID, and the isEnabled test makes the message appear only once.
            // Example: a wallet at -50 changes nothing, and once it reaches 20 the button is
            // enabled and the message is shown.
            if(j.getID() ==  getJoueurPerdant().getID() && j.getPortefeuille() >= 0 && !jbOK.isEnabled())
            {
                jbOK.setEnabled(true);
                JOptionPane.showMessageDialog(this, "Vous êtes revenu de l'enfer !");
            }
        }
    }
    
    /**
     * Méthode static, permettant d'accéder à la fenetre instanciée dans toute l'application
     *
     * @return instance
     */
    public static FenetreFaillite getInstance()
    {
        return instance;
    }
    
    /**
     * Ferme la fenetre
     */
    public void fermerFenetre()
    {
        // The static reference is cleared and the view unregistered before disposing, so the
        // closed dialog gets no further updates.
        instance = null;
        unregisterVue();
        dispose();
    }
    
    /**
     * Renvoie le joueur perdant
     * @return  joueurPerdant
     */
    public Joueur getJoueurPerdant()
    {
        return joueurPerdant;
    }
}
