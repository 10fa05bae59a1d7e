/*
 * Draws the game board and animates the pawns. updateVue receives the players; metAJourPion sets
 * each pawn's target and starting case, metAJourProprietes rebuilds one Maison per owned property,
 * and repaint triggers paintComponent. Each paint draws the board, the pawns and the notes, then
 * moves each pawn one step toward its current stage point, using avanceLaCaseSuivante to move the
 * stage on and cordonneePionSurCase for pixel spots. It repaints while any pawn moves and, once
 * none does, clears the movement flag on the controller's thread. The players, pawns, notes and
 * exit spots are static, shared by every instance and reset by each new one.
 */
package Vue;

import Controller.Jeu;

import Framework.LogErreurs;

import Model.Achetable;
import Model.Carte;
import Model.Case;
import Model.Joueur;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

public class PanneauPlateau extends JPanel implements IVue, MouseListener
{
    private         String              urlImgPlateau;
    private         Image               img;
    private         BoutonAction        jbLancerDes, jbFinirLeTour, jbEchanger, jbGererProprietes, jbOptions;
    /**
     * Null until updateVue runs; metAJourPion and metAJourProprietes iterate over it, so both need
     * an update first.
     */
    private static  ArrayList<Joueur>    listeJoueur;
    /**
     * Pawns are matched to players by name, not by place in this list; a pawn's place here also
     * selects its exit spot in listePositionFinale.
     */
    private static  ArrayList<Pion>      listePion;
    private static  ArrayList<Maison>    listeMaison;
    private static  ArrayList<Point>     listePositionFinale;
    /**
     * Holds the panel constructed last.
     */
    private         static PanneauPlateau instance = null;
    private final   int                 diametrePion;

    public PanneauPlateau()
    {
        super(null); // Pas de layout, nous allons dessiner les pions nous même
        
        // Enregistrement de la vue aupres du controller
        instance = this;
        registerVue();        
        // The statics are reset here, so a new panel discards the pawns and notes of any earlier
        // one.
        listeJoueur = null;
        listePion = new ArrayList<Pion>();
        listeMaison = new ArrayList<Maison>();
        
        // Chargement de l'image du plateau
        urlImgPlateau = "./lib/plateau.png";
        img = new ImageIcon(urlImgPlateau).getImage();
        
        // Chargement des boutons de commande
        jbLancerDes     = new BoutonAction(new ImageIcon("./lib/testdiceplein.png"),"DES", "Lancer les dès", 400,150);
        // Same position arguments, 400 and 150, as the dice button; finTour always makes exactly
        // one of the two visible.
        jbFinirLeTour   = new BoutonAction(new ImageIcon("./lib/next.png"),"TOUR", "Finir le tour", 400, 150);
        jbEchanger      = new BoutonAction(new ImageIcon("./lib/trade.png"),"ECHANGER", "Faire un échange", 460, 150);
        jbGererProprietes = new BoutonAction(new ImageIcon("./lib/propriete.png"),"PROPRIETES", "Gérer vos propriétés", 520, 150);
        jbOptions       = new BoutonAction(new ImageIcon("./lib/option.png"),"OPTIONS", "Options", 580, 150);
        
        // La partie commence on lance les dès
        finTour(false);
        
        add(jbLancerDes); // Ajout du bouton au plateau
        add(jbFinirLeTour);
        add(jbEchanger);
        add(jbGererProprietes);
        add(jbOptions);
        
        // Calcul de la position des pions des joueurs sortis du jeu
        listePositionFinale = new ArrayList<Point>();
        // Exit spots for players out of the game: six points at x = 160, with y = 360, 385, ...,
        // 485.
        int y = 360;
        for(int i = 0; i < 6; i++)
        {
            listePositionFinale.add(new Point(160, y));
            y += 25;
        }
        
        // Le diametre du pion
        diametrePion = 20;
        
        // Taille du control par rapport à la taille de l'image
        Dimension taillePlateau =new Dimension(img.getWidth(null), img.getHeight(null));
        // Sized to the board picture's pixel size, so with no layout manager the panel is exactly
        // as large as the image.
        setPreferredSize(taillePlateau);
        setMinimumSize(taillePlateau);
        setMaximumSize(taillePlateau);
        setSize(taillePlateau);
    }
    
    public static PanneauPlateau getInstance()
    {
        return instance;
    }

    public static void setInstance(PanneauPlateau instance)
    {
        PanneauPlateau.instance = instance;
    }

    public int getDiametrePion()
    {
        return diametrePion;
    }
    
    @Override
    public void paintComponent(Graphics g)
    {
        // Set when any pawn still has distance to cover; it decides below whether another frame is
        // scheduled.
        boolean deplacementPossible = false;
                
        g.drawImage(img, 0, 0, null);
        
        // On place les pions
        for(int i = 0;i < listePion.size(); i++)
        {
           // Pawns are drawn before the notes, so a note covers any pawn beneath it.
           listePion.get(i).paint(g);
        }
    
        // On place les maisons
        for(int i = 0;i < listeMaison.size(); i++)
        {
            try
            {
                // Each note is guarded on its own, so a failing note, such as one whose level lies
                // outside 0..7, is logged and the rest still draw.
                listeMaison.get(i).paint(g);
            }
            catch(Exception e)
            {
                LogErreurs.EcrireLogDansFichier("Erreur lors du dessin de la note " + i + " sur " + listeMaison.size() + " : " + e, LogErreurs.ERROR);
            }
           
        }
       
        // Deplacement des pions
        for(int i = 0; i < listePion.size(); i++)
        {
            Pion p = listePion.get(i);
            Point posCourante = p.getPositionCourante();
            Point posSuivante = p.getPosEtapeSuivante();
            Point posFinale = p.getPositionFinale();
            Point m = p.getMouvement();
            Point nouv = null;
            
            int xNouv = posCourante.x;
            int yNouv = posCourante.y;
            
            // Il doit encore se deplacer
            if(posCourante.x != posFinale.x || posCourante.y != posFinale.y)
            {
                // Il est arrive a l'etape suivante
                if(posCourante.x == posSuivante.x && posCourante.y == posSuivante.y)
                {
                    // At the stage point but not at the target: the stage moves on one case, and
                    // the pawn starts toward it on the next frame.
                    if(posSuivante.x != posFinale.x || posSuivante.y != posFinale.y)
                    {
                        avanceLaCaseSuivante(p);
                        deplacementPossible = true;
                    }                    
                }
                else
                {
                    // Mise a jour du pion via le pas du mouvement x et y
                    if(posCourante.x < posSuivante.x)
                    {
                        // One step of the pawn's motion per frame on each axis, and an axis
                        // already level with the stage does not move. Example: from (100,200)
                        // toward (150,200) with motion (5,5), the pawn goes to (105,200).
                        xNouv += m.x;
                    }
                    else
                    {
                        if(posCourante.x > posSuivante.x)
                        {
                            xNouv -= m.x;
                        }                        
                    }
                    
                    if(posCourante.y < posSuivante.y)
                    {
                        yNouv += m.y;
                    }
                    else
                    {
                        if(posCourante.y > posSuivante.y)
                        {
                            yNouv -= m.y;
                        }                        
                    }                    
                }
            }
            
            // Only a real change is stored, and it counts as movement so the frame loop continues.
            if(xNouv != posCourante.x || yNouv != posCourante.y)
            {
                deplacementPossible = true;
                nouv = new Point(xNouv, yNouv);
                listePion.get(i).setPositionCourante(nouv);        
            }
        }
        
        // Si un pion peut encore se deplacer
        if(deplacementPossible)
            repaint();
        // Sinon le deplacement est termine
        else if(Jeu.getInstance().getThread() != null)
            Jeu.getInstance().getThread().setDeplacement(false);
    }
    
    /**
     * The pawn's stage serves as a cursor. While it differs from the player's current case it
     * moves forward one case and is stored back, so pawns walk case by case; the player's previous
     * case stays the origin of the move.
     */
    public Point avanceLaCaseSuivante(Pion pion)
    {
        // The player's id is the slot number that places the pawn on the case.
        int idJoueurPion   = pion.getIdJoueur();
        Joueur jCourant     = pion.getJoueur();
        Case suivante       = pion.getEtape();
        Case courante       = jCourant.getCaseCourante();
        
        // When the stage already is the player's case, no case is advanced and only its point is
        // recomputed.
        if(suivante.getID() != courante.getID())
        {
            ArrayList<Case> listCase    =Jeu.getInstance().getPlateau().getCases();
            boolean stop = false;
        
            for(int i = 0; i<listCase.size() && !stop;i++)
            {
                Case c = listCase.get(i);
                if(c.equals(suivante))
                {
                    // The board wraps, so a stage at index 39 moves to index 0 through (i+1)%40; a
                    // stage not found in the board list is left as it is.
                    suivante = listCase.get((i+1)%40);
                    pion.setEtape(suivante);
                    stop = true;
                }
            }
        }
        
        // Pion pour l'etape suivante
        Point pos = cordonneePionSurCase(suivante, idJoueurPion);
        
        // Stored so paintComponent steps toward it; the same point is also returned.
        pion.setPosEtapeSuivante(pos);
        
        return pos;
    }
    
    /**
     * Pawns 0 to 2 go in a first row and 3 and up in a second row, spaced 25 apart. Cases 11 to 19
     * and 21 to 29 skip the 15-pixel offset. Example: HORIZONTAL case id 35 at (100,200), pawn 4
     * gives (160,235).
     */
    public Point cordonneePionSurCase(Case c, int numero)
    {
        // The diameter, 20, is added to the case's position before the gap for each pawn.
        int tailleCercle = getDiametrePion();
        int offset = 15, ecartEntreDeuxJoueursCarre = 25, ecartJoueurVertical = 25;
        int x = 0, y = 0;
        
        // CARRE is laid out like HORIZONTAL.
        if(c.getSens() == Case.HORIZONTAL || c.getSens() == Case.CARRE)       // Côté vertical du plateau
        {
            if( numero < 3 )
            {
                if(c.getID() > 10 && c.getID() < 20)
                    x = c.getPosition().getX() + tailleCercle + (numero) * ecartEntreDeuxJoueursCarre;
                else
                    x = c.getPosition().getX() + tailleCercle + (numero) * ecartEntreDeuxJoueursCarre + offset;

                y = c.getPosition().getY() + 10;

            }
            else
            {
                // Numbers 3 and up all continue the second row, with no third row, so pawn 6 lands
                // three gaps along it.
                if(c.getID() > 10 && c.getID() < 20)
                    x = c.getPosition().getX() + tailleCercle + (numero-3) * ecartEntreDeuxJoueursCarre;
                else
                    x = c.getPosition().getX() + tailleCercle + (numero-3) * ecartEntreDeuxJoueursCarre + offset;

                y = c.getPosition().getY() + 35;
            }
        }
        else                                    // Côté horizontal du plateau
        {      
            // On the other sides the roles swap: pawns line up along y, and the two rows sit 10
            // and 35 pixels in along x. Example: case 5 at (300,600) with pawn 1 gives (310,660).
            if( numero < 3 )
            {
                if(c.getID() > 20 && c.getID() < 30)
                    y = c.getPosition().getY() + tailleCercle + (numero) * ecartJoueurVertical;
                else
                    y = c.getPosition().getY() + tailleCercle + (numero) * ecartJoueurVertical + offset;

                x = c.getPosition().getX() + 10;
            }
            else
            {
                if(c.getID() > 20 && c.getID() < 30)
                    y = c.getPosition().getY() + tailleCercle +  (numero-3) * ecartJoueurVertical;
                else
                    y = c.getPosition().getY() + tailleCercle +  (numero-3) * ecartJoueurVertical+ offset;

                x = c.getPosition().getX() + 35;
            }
        }
       
        return new Point(x,y);
    }
    
    public void metAJourPion()
    {
        int i = 0;
        // Mise a jour de la position des pions
        for(Joueur j: listeJoueur)
        {
            // The player's id is the slot number passed to cordonneePionSurCase.
            i = j.getID();
            Case c = j.getCaseCourante();
            Point pos = cordonneePionSurCase(c, i);
            
            int index = 0;
            boolean jExiste = false;
            // When names repeat, the last matching pawn is used; a player with no pawn gets a new
            // one placed straight at its spot, with no animation.
            for(int k=0;k<listePion.size();k++)
            {
                if(listePion.get(k).getNomJoueur().equals(j.getNom()))
                {
                    jExiste = true;
                    index   = k;
                }
            }
            
            // Si le joueur existe on applique un mouvement a son pion
            if(jExiste)
            {
                // S'il peut jouer
                if(j.isPeutJouer())
                {
                    Point position = listePion.get(index).getPositionCourante();
                    
                    // Il y a eu un déplacement
                    if(position.x != pos.x || position.y != pos.y)
                    {
                        // Only the target and the starting stage are set here, once per move;
                        // paintComponent does the actual movement.
                        if(!pos.equals(listePion.get(index).getPositionFinale()))
                        {
                            listePion.get(index).setPositionFinale(pos);
                            // Starting from the previous case makes avanceLaCaseSuivante walk
                            // every case of the move in board order, wrapping past index 39.
                            listePion.get(index).setEtape(j.getCasePrecedente());
                        }
                    }
                }
                // Sinon il n'est plus dans le jeu
                else
                {
                    // A player who is out sees the pawn jump straight to the exit spot matching
                    // its place in listePion, with no animation; there are six spots, so this
                    // needs at most six pawns.
                    listePion.get(index).setPositionFinale(listePositionFinale.get(index));
                    listePion.get(index).setPositionCourante(listePositionFinale.get(index));
                }
            }
            else
                listePion.add(new Pion(j, getDiametrePion(), pos));
            
            i++;
        }
    }
    
    public void metAJourProprietes()
    {
        // Rebuilt from scratch on every update, and each Maison reads and turns eight picture
        // files, so the cost grows with the number of owned properties.
        listeMaison.clear();
        // Mis a jour des maisons et des hotels
        for (Joueur j : listeJoueur)
        {
            for (Achetable a : j.getAchetable())
            {
                listeMaison.add(new Maison(j, a));
            }
        }
    }

    /**
     * Mouse events are ignored; all five handlers have empty bodies.
     */
    public void mouseClicked(MouseEvent e)
    {
        
    }

    public void mousePressed(MouseEvent e)
    {
        
    }

    public void mouseReleased(MouseEvent e)
    {
        
    }

    public void mouseEntered(MouseEvent e)
    {
       
    }

    public void mouseExited(MouseEvent e)
    {
        
    }

    /**
     * Called from the constructor after instance is set, adding this panel to the controller's
     * views.
     */
    public void registerVue()
    {
        Jeu.getInstance().addVue(this);
    }

    public void unregisterVue()
    {
        Jeu.getInstance().removeVue(this);
    }

    /**
     * The cases and cards passed in are not read; pawns are updated before notes, and repaint then
     * starts the animation.
     */
    public void updateVue(ArrayList<Case> cases, ArrayList<Joueur> joueurs, ArrayList<Carte> cartes)
    {
        listeJoueur = joueurs;
        metAJourPion();
        metAJourProprietes();
        repaint();
    }

    public void finTour(boolean b)
    {
        // true shows the end-turn button and hides the dice button; false, as at the start, does
        // the reverse.
        jbFinirLeTour.setVisible(b);
        jbLancerDes.setVisible(!b);
    }
    
    public Image getImg()
    {
        return img;
    }

    public void setImg(Image img)
    {
        this.img = img;
    }

    public BoutonAction getJbEchanger()
    {
        return jbEchanger;
    }

    public void setJbEchanger(BoutonAction jbEchanger)
    {
        this.jbEchanger = jbEchanger;
    }

    public BoutonAction getJbFinirLeTour()
    {
        return jbFinirLeTour;
    }

    public void setJbFinirLeTour(BoutonAction jbFinirLeTour)
    {
        this.jbFinirLeTour = jbFinirLeTour;
    }

    public BoutonAction getJbGererProprietes()
    {
        return jbGererProprietes;
    }

    public void setJbGererProprietes(BoutonAction jbGererProprietes)
    {
        this.jbGererProprietes = jbGererProprietes;
    }

    public BoutonAction getJbLancerDes()
    {
        return jbLancerDes;
    }

    public void setJbLancerDes(BoutonAction jbLancerDes)
    {
        this.jbLancerDes = jbLancerDes;
    }

    public BoutonAction getJbOptions()
    {
        return jbOptions;
    }

    public void setJbOptions(BoutonAction jbOptions)
    {
        this.jbOptions = jbOptions;
    }

    /**
     * The static getters hand out the shared lists themselves, so changes made through them reach
     * every panel.
     */
    public static ArrayList<Joueur> getListeJoueur()
    {
        return listeJoueur;
    }

    public static void setListeJoueur(ArrayList<Joueur> listeJoueur)
    {
        PanneauPlateau.listeJoueur = listeJoueur;
    }

    public static ArrayList<Maison> getListeMaison()
    {
        return listeMaison;
    }

    /**
     * Replacing this list affects every panel, because the field is static.
     */
    public static void setListeMaison(ArrayList<Maison> listeMaison)
    {
        PanneauPlateau.listeMaison = listeMaison;
    }

    public static ArrayList<Pion> getListePion()
    {
        return listePion;
    }

    public static void setListePion(ArrayList<Pion> listePion)
    {
        PanneauPlateau.listePion = listePion;
    }

    public static ArrayList<Point> getListePositionFinale()
    {
        return listePositionFinale;
    }

    public static void setListePositionFinale(ArrayList<Point> listePositionFinale)
    {
        PanneauPlateau.listePositionFinale = listePositionFinale;
    }

    public String getUrlImgPlateau()
    {
        return urlImgPlateau;
    }

    public void setUrlImgPlateau(String urlImgPlateau)
    {
        this.urlImgPlateau = urlImgPlateau;
    }
}
