/*
 * Community square: landing draws a community card from Jeu, applies it, then sends its ID over
 * the network when the game is networked. An exception from the card is logged and skips the send.
 */
package Model;

import Controller.Jeu;
import Controller.Reseau.Client;

import java.util.logging.Level;
import java.util.logging.Logger;

public class Communaute extends NonAchetable {
    
    public Communaute(){
        
    }
    
    public Communaute(String nom, Rectangle position, int ID){
        super(nom, position, ID);
    }
    
    @Override
    public void action(){
        CarteCommunaute c =Jeu.getInstance().tirerCarteCommunaute();
        try {
            c.action();
            if (Jeu.getInstance().isPartieEnReseau()){
                Client.envoyerMessage(Client.CARTE_COMMUNAUTE+":"+c.getID());
            }
        } catch (Exception ex) {
            Logger.getLogger(Communaute.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
}
