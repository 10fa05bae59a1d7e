/*
 * Company square whose rent is the last dice total times a factor set by how many companies the
 * owner holds. Buying and mortgaging adjust that count and the owner's wallet.
 */
package Model;

import Controller.Jeu;

import java.util.logging.Level;
import java.util.logging.Logger;

public class Compagnie extends Achetable{

    public Compagnie(){
        
    }
    
    public Compagnie(String nom, Rectangle position, int ID, int montant){
        super(nom, position, ID, montant);
    }
    
    @Override
    public int calculerCout() {
        // Dice of 3 and 4 give 7: one company charges 28, two charge 70, and any other count, or a
        // mortgaged company, charges 0. An owner must be set.
        int coutCompagnie = 0;
        int nbrComp = possede.getNbCompagnies();
        int jetde = Jeu.getInstance().getValeurDes()[0]+Jeu.getInstance().getValeurDes()[1];
        if(!isHypotheque()){
            if (nbrComp == 1)
                coutCompagnie = jetde*4;
            else if (nbrComp == 2)
                coutCompagnie = jetde*10;
        }
        return coutCompagnie;
    }
        
    @Override
    public void acheterPropriete() {
        try{ possede.setNbCompagnies(possede.getNbCompagnies()+1);}catch(Exception ex){Logger.getLogger(Compagnie.class.getName()).log(Level.SEVERE, null, ex);}
    }
        
    @Override
    public void hypothequer(){
        // Mortgaging removes this company from the owner's count, which lowers the rent on the
        // other company, and pays out valeurHypotheque. deshypothequer reverses both.
        try{possede.setNbCompagnies(possede.getNbCompagnies()-1);}catch(Exception ex){Logger.getLogger(Gare.class.getName()).log(Level.SEVERE, null, ex);}
        possede.setPortefeuille(possede.getPortefeuille()+valeurHypotheque); 
        hypotheque = true;
    }

    @Override
    public void deshypothequer(){
        try{possede.setNbCompagnies(possede.getNbCompagnies()+1);}catch(Exception ex){Logger.getLogger(Gare.class.getName()).log(Level.SEVERE, null, ex);}
        possede.setPortefeuille(possede.getPortefeuille()-valeurHypotheque); 
        hypotheque = false;
    }

    @Override
    public void action() {
        super.action();
    }
     
}
