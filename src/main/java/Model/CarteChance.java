/*
 * Chance deck card that runs the shared card effect. Then, when garderCarte is set, it adds itself
 * to the hand of whichever player is current after that effect.
 */
package Model;

import Controller.Jeu;

public class CarteChance extends Carte{
    
    private boolean garderCarte;
    
    public CarteChance(){}
    
    public CarteChance(String nom, String description, int effetPortefeuille, int idCaseDeplacement, int id,boolean garderCarte, int nbCaseDeplacement, int passageDep){
        super(nom, description, effetPortefeuille, idCaseDeplacement,id, nbCaseDeplacement, passageDep);
        this.garderCarte = garderCarte;
    }
    
    @Override
    public void action() throws Exception {
        super.action();
        // This is checked only after the effect; if super.action throws, the card is not added.
        if (garderCarte) {
            Jeu.getInstance().getJoueurCourant().addCarte(this);
        }
    }
    
    @Override
    public String toStringCarte(){
          return "Le joueur "+Jeu.getInstance().getJoueurCourant().getNom()+" pioche une carte chance "+description;
    }

    public boolean isGarderCarte() {
        return garderCarte;
    }

    public void setGarderCarte(boolean garderCarte) {
        this.garderCarte = garderCarte;
    }
    
}
