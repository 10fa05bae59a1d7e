/*
 * Community deck card with no behaviour of its own: action only runs the shared card effect, and
 * toStringCarte names the player who is current when it is called.
 */
package Model;

import Controller.Jeu;

public class CarteCommunaute extends Carte {

    public CarteCommunaute(String nom, String description, int effet_portefeuille, int id_case_deplacement, int id, int nbCaseDepacement, int passageDep) {
        super(nom, description, effet_portefeuille, id_case_deplacement, id, nbCaseDepacement, passageDep);
    }

    public CarteCommunaute(){
        
    }
    
    @Override
    public String toStringCarte(){
        return "Le joueur "+Jeu.getInstance().getJoueurCourant().getNom()+" pioche une carte amical des étudiants "+description;
    } 
    
    @Override
    public void action() throws Exception {
        super.action();
    }  
}
