/*
 * Chance square: landing draws a chance card, runs it and then, in a network game, sends its ID.
 * If the card throws, the error is logged and nothing is sent.
 */
package Model;

import Controller.Jeu;
import Controller.Reseau.Client;

import java.util.logging.Level;
import java.util.logging.Logger;

public class Chance extends NonAchetable {
    
    public Chance(){
        
    }
    
    public Chance(String nom, Rectangle position, int ID){
        super(nom, position, ID);
    }
    
    @Override
    public void action(){
        CarteChance c =Jeu.getInstance().tirerCarteChance();
        try {
            c.action();
            if (Jeu.getInstance().isPartieEnReseau()){
                Client.envoyerMessage(Client.CARTE_CHANCE+":"+c.getID());
            }
        } catch (Exception ex) {
            Logger.getLogger(Chance.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
}
