package Model;

import Controller.Jeu;
import Controller.Reseau.Client;

import javax.swing.JOptionPane;

/**
 * La classe Taxe est une sous classe de la classe NonAchetable
 */
public class Taxe extends NonAchetable {

    /////////////////////////////////////////////////////////////
    ////                    ATTRIBUTS                        ////
    /////////////////////////////////////////////////////////////
    //Montant de la taxe
    private int montant;



    /////////////////////////////////////////////////////////////
    ////                    CONSTRUCTEURS                    ////
    /////////////////////////////////////////////////////////////
    /**
     * Constructeur par défaut de la classe Taxe
     */
    public Taxe(){

    }

     /**
     * Constructeur complet de la classe Taxe
     * @param nom : nom de la case
     * @param position
     * @param id
     * @param montant
     */
    public Taxe (String nom, Rectangle position, int id, int montant) {
        super(nom, position, id);
        this.montant = montant;
    }



    /////////////////////////////////////////////////////////////
    ////                    METHODES                         ////
    /////////////////////////////////////////////////////////////
    /**
     * Action à faire si le joueur tombe sur la case
     */
    @Override
    public void action() {
    	// The current player pays, not a player stored on the square.
    	Joueur jCourant = Jeu.getInstance().getJoueurCourant();
        // retireDuPortefeuille also returns true when the balance went negative and the bankruptcy
        // window opened, so the history records the payment then too. On false the player is
        // already bankrupt and nothing more happens. The amount is not added to ParcGratuit here.
        if(jCourant.retireDuPortefeuille(this.getMontant())){
    		Jeu.getInstance().ajouterMessageHistorique(jCourant.getNom() + " paye " + this.getMontant() + "€ pour " + this.getNom(), jCourant.getCouleur());
			// Only human players get the dialog.
			if(!Jeu.getInstance().getJoueurCourant().isIA()) {
				JOptionPane.showMessageDialog(Jeu.getInstance().getFenetrePrincipale(), "Vous payez " + this.getMontant() + "€ pour " + this.getNom());
			}
			if(Jeu.getInstance().isPartieEnReseau()){
                	// Sent only after a payment counted as made.
                	Client.envoyerMessage(Client.TAXE);
            	}
		}
    }

    /**
     * Accesseur du montant de la taxe
     * @return montant : montant de la taxe
     */
    public int getMontant() {
        return montant;
    }

     /**
     * Setter du montant de la taxe
     * @param montant
     */
    public void setMontant(int montant) {
        this.montant = montant;
    }

}
