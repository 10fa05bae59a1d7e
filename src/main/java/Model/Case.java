/*
 * Base for every board square: a name, a screen rectangle and an ID, with each subclass defining
 * action for a player landing there.
 */
package Model;

public abstract class Case { 
    public final static int VERTICAL = 1;
    public final static int HORIZONTAL = 2;
    public final static int CARRE = 0;
    
    
    private String nom;
    private Rectangle position;
    private int ID;
    
    public Case(){
        nom = "";
        position = null;
        ID = -1;
    }
    
    public Case(String nom, Rectangle position, int ID){
        this.nom = nom;
        this.position = position;
        this.ID = ID;
    }
    
    public int getID(){
        return ID;
    }
    
    public String getNom(){
        return nom;
    }
    
    public Rectangle getPosition() {
        return position;
    }
    
    /**
     * Needs a non-null position. A rectangle 60 wide and 100 high gives VERTICAL, equal sides give
     * CARRE, and wider than high gives HORIZONTAL.
     */
    public int getSens(){
        if(position.width == position.height)
            return CARRE;
        else if(position.width < position.height)
            return VERTICAL;
        else
            return HORIZONTAL;
    }
    
    public void setID(int ID) {
        this.ID = ID;
    }
    
    public void setNom(String nom) {
        this.nom = nom;
    }
    
    public void setPosition(Rectangle position) {
        this.position = position;
    }
    
    /**
     * Called when the current player lands on the square.
     */
    public abstract void action();
}
