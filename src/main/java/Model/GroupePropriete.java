/*
 * Colour group of properties: an ID, the number of properties in it, a display colour and a player
 * field that starts null. It only stores values, and the two-argument constructor leaves couleur
 * null until setCouleur is called.
 */
package Model;

import java.awt.Color;

public class GroupePropriete {
    private int ID;
    private Joueur joueur;
    private int nbProp;
    private Color couleur;
    
    public GroupePropriete(){
        
    }
    
    public GroupePropriete(int ID, int nbProp){
        this.ID = ID;
        this.nbProp = nbProp;
        this.joueur = null;
    }
    
    public int getID() {
        return ID;
    }

    public Joueur getJoueur() {
        return joueur;
    }

    public void setJoueur(Joueur joueur) {
        this.joueur = joueur;
    }

    public Color getCouleur() {
        return couleur;
    }

    public void setCouleur(Color couleur) {
        this.couleur = couleur;
    }

    public int getNbProp() {
        return nbProp;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public void setNbProp(int nbProp) {
        this.nbProp = nbProp;
    }
}
