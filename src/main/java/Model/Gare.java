/*
 * Station square whose rent doubles with each station the owner holds. Purchase and mortgage keep
 * the owner's station count and wallet in step.
 */
package Model;

import java.util.logging.Level;
import java.util.logging.Logger;

public class Gare extends Achetable {

    public Gare(){
        
    }
    
    public Gare(String nom, Rectangle position, int ID, int montant){
        super(nom, position, ID, montant);
    }
    
    @Override
    public int calculerCout() {
        int coutGare = 0;
        // An owner must be set. Counts 1 to 4 give 25, 50, 100 and 200; any other count, or a
        // mortgaged station, gives 0.
        int nbrGare = getPossede().getNbGares();

        if(!isHypotheque()){
            if (nbrGare == 1)
                coutGare = 25;
            else if (nbrGare == 2)
                coutGare = 50;
            else if (nbrGare == 3)
                coutGare = 100;
            else if (nbrGare == 4)
                coutGare = 200;

        }
        return coutGare;
    }
        
    @Override
    public void acheterPropriete() {
        // Adds to the owner's count, so setPossede must come first; a second station raises the
        // rent from 25 to 50.
        try{ possede.setNbGares(possede.getNbGares()+1);}catch(Exception ex){Logger.getLogger(Gare.class.getName()).log(Level.SEVERE, null, ex);}
    }
        
    @Override
    public void hypothequer(){
        // A mortgaged station leaves the count, so rent on the owner's other stations drops one
        // step, for example from 50 to 25.
        try{possede.setNbGares(possede.getNbGares()-1);}catch(Exception ex){Logger.getLogger(Gare.class.getName()).log(Level.SEVERE, null, ex);}
        possede.setPortefeuille(possede.getPortefeuille()+valeurHypotheque); 
        hypotheque = true;
    }

    @Override
    public void deshypothequer(){
        try{possede.setNbGares(possede.getNbGares()+1);}catch(Exception ex){Logger.getLogger(Gare.class.getName()).log(Level.SEVERE, null, ex);}
        possede.setPortefeuille(possede.getPortefeuille()-valeurHypotheque); 
        hypotheque = false;
    }
    
    @Override
    public void action() {
        super.action();
    }
}
