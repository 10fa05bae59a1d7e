/*
 * Swing component that draws one player's token as a filled circle with a black outline, at
 * positionCourante and taille pixels wide. The constructor reads the player's ID, name and colour
 * once. It also holds a next-step point, a final point, a movement vector and a current Case,
 * which are stored but not used for drawing here.
 */
package Vue;

import Model.Case;
import Model.Joueur;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;

import javax.swing.JComponent;

public class Pion extends JComponent {
    private Joueur joueur;
    private int idJoueur;
    private String nomJoueur;
    private Color couleurJoueur;
    private int taille;
    private Point positionCourante;
    private Point posEtapeSuivante;
    private Point positionFinale;
    private Point mouvement;
    Case etape;

    /**
     * All three position fields get the same Point p, so changing p's x or y moves all of them
     * until a setter gives one of them its own Point.
     */
    public Pion(Joueur j, int t, Point p){
        this.joueur = j;
        this.idJoueur = j.getID();
        // These values are read from j once; later changes to the Joueur show up here only if the
        // matching setter is called.
        this.nomJoueur = j.getNom();
        this.couleurJoueur = j.getCouleur();
        this.taille = t;
        this.positionCourante = p;
        this.posEtapeSuivante = p;
        this.positionFinale = p;
        // The movement vector starts at (1,1), and the Case step starts as null.
        this.mouvement = new Point(1,1);
        this.etape = null;
        
        repaint();
    }
    
    @Override
    public void paint(Graphics g){
        g.setColor(this.couleurJoueur);
        // Coordinates are relative to this component. The outline is drawn after the fill so that
        // it stays visible on top.
        g.fillOval(this.positionCourante.x, this.positionCourante.y,this.getTaille(),this.getTaille());
        g.setColor(Color.BLACK);
        g.drawOval(this.positionCourante.x, this.positionCourante.y,this.getTaille(),this.getTaille());
    }

    // ACCESSEURS
    public Color getCouleurJoueur() {
        return this.couleurJoueur;
    }
    public void setCouleurJoueur(Color couleurJoueur) {
        // This only stores the colour; the new colour appears on the next paint.
        this.couleurJoueur = couleurJoueur;
    }
    public Case getEtape() {
        return this.etape;
    }
    public void setEtape(Case etape) {
        this.etape = etape;
    }
    public int getIdJoueur() {
        return this.idJoueur;
    }
    public void setIdJoueur(int idJoueur) {
        this.idJoueur = idJoueur;
    }
    public Joueur getJoueur() {
        return this.joueur;
    }
    public void setJoueur(Joueur joueur) {
        this.joueur = joueur;
    }
    public Point getMouvement() {
        return this.mouvement;
    }
    public void setMouvement(Point mouvement) {
        this.mouvement = mouvement;
    }
    public String getNomJoueur() {
        return this.nomJoueur;
    }
    public void setNomJoueur(String nomJoueur) {
        this.nomJoueur = nomJoueur;
    }
    public Point getPosEtapeSuivante() {
        return this.posEtapeSuivante;
    }
    public void setPosEtapeSuivante(Point posEtapeSuivante) {
        this.posEtapeSuivante = posEtapeSuivante;
    }
    public Point getPositionCourante() {
        return this.positionCourante;
    }
    public void setPositionCourante(Point positionCourante) {
        this.positionCourante = positionCourante;
    }
    public Point getPositionFinale() {
        return this.positionFinale;
    }
    public void setPositionFinale(Point positionFinale) {
        this.positionFinale = positionFinale;
    }
    public int getTaille() {
        return this.taille;
    }
    public void setTaille(int taille) {
        this.taille = taille;
    }
}
