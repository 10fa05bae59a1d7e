/*
 * Start square that pays the current player montantSalaire when action runs, shows a dialog for a
 * human, and then sends CASE_DEPART in a network game.
 */
package Model;

import Controller.Jeu;
import Controller.Reseau.Client;

import javax.swing.JOptionPane;

public class Depart extends NonAchetable {

    private int montantSalaire;
    private int soldeDepart;
    
    /**
     * Both amounts start at 0 here, so a square built this way pays nothing.
     */
    public Depart(){
        montantSalaire = 0;
        soldeDepart = 0;
    }
    
    public Depart(String nom, Rectangle position, int ID, int montantSalaire, int soldeDepart){
        super(nom, position, ID);

        this.montantSalaire = montantSalaire;
        this.soldeDepart = soldeDepart;
    }
    
    @Override
    public void action(){
        Joueur jCourant = Jeu.getInstance().getJoueurCourant();
        // The salary is credited before the dialog, so the wallet is already updated while the
        // dialog is shown.
        jCourant.setPortefeuille(jCourant.getPortefeuille()+montantSalaire);
        if (!jCourant.isIA())
            JOptionPane.showMessageDialog(Jeu.getInstance().getFenetrePrincipale(), "Fin du mois, touchez votre salaire ("+montantSalaire+"€) !","Salaire",JOptionPane.INFORMATION_MESSAGE);
        if (Jeu.getInstance().isPartieEnReseau())
            Client.envoyerMessage(Client.CASE_DEPART);
    }
         
    public int getMontantSalaire() {
        return montantSalaire;
    }

    public int getSoldeDepart() {
        return soldeDepart;
    }

    public void setSoldeDepart(int soldeDepart) {
        this.soldeDepart = soldeDepart;
    }

    public void setMontantSalaire(int montantSalaire) {
        this.montantSalaire = montantSalaire;
    }

}
