/*
 * Base for squares a player can own, holding the price, the mortgage state and the owner, and
 * running the landing logic. action reads the current player from Jeu. On an unowned square, a
 * human gets the buy window, and an AI either buys or sends the square to auction. On a square
 * owned by someone else, the lander pays the amount from the subclass's calculerCout, unless the
 * square is mortgaged. Subclasses supply the cost, purchase and mortgage rules.
 */
package Model;

import Controller.Jeu;
import Controller.Reseau.Client;

import Vue.FenetreAchat;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;

public abstract class Achetable extends Case{
    private int montant;
    protected boolean hypotheque;
    /**
     * Set to half the price by integer division, so 150 gives 75 and 75 gives 37.
     */
    protected int valeurHypotheque;
    /**
     * Null while unowned; action uses it to choose between buying and paying.
     */
    protected Joueur possede;
    
    public Achetable(){}
    
    public Achetable(String nom, Rectangle position, int ID, int montant){
        super(nom, position, ID);
        this.montant = montant;
        hypotheque = false;
        valeurHypotheque = montant/2;
        possede = null;
    }
    
    public abstract int calculerCout();
    
    public abstract void hypothequer();
    public abstract void deshypothequer();

    public abstract void acheterPropriete();
    public void mettreAuEnchere(){}
    public boolean isHypotheque() {
        return hypotheque;
    }

    public int getMontant() {
        return montant;
    }

    public Joueur getPossede() {
        return possede;
    }

    public int getValeurHypotheque() {
        return valeurHypotheque;
    }

    public void setPossede(Joueur possede) {
        this.possede = possede;
    }

    public void setHypotheque(boolean hypotheque) {
        this.hypotheque = hypotheque;
    }

    public void setMontant(int montant) {
        this.montant = montant;
    }

    public void setValeurHypotheque(int valeurHypotheque) {
        this.valeurHypotheque = valeurHypotheque;
    }

    @Override
    public void action() {
        Joueur joueurCourant = Jeu.getInstance().getJoueurCourant();
        Joueur jQuiPossedeLaCase = getPossede();
        if (jQuiPossedeLaCase==null){
            if (!joueurCourant.isIA()){         
                new FenetreAchat(this);
            }else{
                // An AI buys only when its wallet covers the full price: a wallet of 200 against a
                // price of 200 buys, and anything less goes to auction.
                if (joueurCourant.getPortefeuille()>=getMontant()){
                    try{
                    FenetreAchat.acheterProp();}catch(Exception ex){Logger.getLogger(Achetable.class.getName()).log(Level.SEVERE, null, ex);}
                }else{
                    FenetreAchat.encheres();
                }
            }
            
                        
        }else if ((joueurCourant.getID() != jQuiPossedeLaCase.getID()) ){
            if (!isHypotheque()){
                int coutCase = calculerCout();
                if (!joueurCourant.isIA()){
                    JOptionPane.showMessageDialog(Jeu.getInstance().getFenetrePrincipale(), "Vous donnez "+coutCase+"€"+" à "+jQuiPossedeLaCase.getNom()+" pour avoir une bonne note en "+getNom());;
                }
                Jeu.getInstance().ajouterMessageHistorique(joueurCourant.getNom()+" donne "+coutCase+"€ à "+jQuiPossedeLaCase.getNom()+" pour une bonne note en "+getNom(), joueurCourant.getCouleur());
                // The dialog and the history line come before the payment. The owner is credited,
                // and the network told, only if the withdrawal reports success.
                if (joueurCourant.retireDuPortefeuille(coutCase)) {
                    jQuiPossedeLaCase.setPortefeuille(jQuiPossedeLaCase.getPortefeuille()+coutCase);
                    if (Jeu.getInstance().isPartieEnReseau()){
                        Client.envoyerMessage(Client.LOYER+":"+jQuiPossedeLaCase.getID()+":"+coutCase);
                    }
                }
            }else{
                if (!joueurCourant.isIA()){
                    JOptionPane.showMessageDialog(Jeu.getInstance().getFenetrePrincipale(), "Vous ne devez rien !\nLa matière n'est plus corrompu par le joueur "+ getPossede().getNom()+".");
                }
                Jeu.getInstance().ajouterMessageHistorique(getNom()+" n'est plus corromput par "+ getPossede().getNom(), joueurCourant.getCouleur());
            }           
        }
    }    
}
