/*
 * Draws one owned purchasable case on the board: a thin strip in the owner's colour beside the
 * case and, when nbMaison is not negative, a note picture chosen from eight preloaded ones. The
 * constructor reads the owner and the case, works out the level in nbMaison and picks a list of
 * file names by case id. It then calls initialisePointsPropriete to fix the strip, the note point
 * and the rotation, and only after that has pivoteImage load and turn each picture. paint only
 * reads these stored points and the picture at index nbMaison, so later setter calls change the
 * drawing only as far as paint reads those fields.
 */
package Vue;

import Framework.LogErreurs;

import Model.Achetable;
import Model.Case;
import Model.Joueur;
import Model.Propriete;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.image.AffineTransformOp;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import javax.imageio.ImageIO;
import javax.swing.JComponent;

public class Maison extends JComponent
{
    /**
     * sens holds the case's side constant and is compared with Case.HORIZONTAL; posX and posY are
     * the case's position as the case reports it.
     */
    private int                     idJoueur, nbMaison, idCase, posX, posY, sens;
    private String                  nomJoueur;
    private Color                   couleurJoueur;
    /**
     * The strip's corner, the strip's size with width in x and height in y, and the note picture's
     * corner; note stays null when nbMaison is negative, and paint skips any part that is null.
     */
    private Point                   bandeauProprietes, tailleBandeauPropietes, note;
    /**
     * Parallel lists: entry i of imageMaison names the file loaded into entry i of listeImage, and
     * i is the level nbMaison that paint draws, 0 to 7.
     */
    private ArrayList<String>       imageMaison;
    private ArrayList<BufferedImage> listeImage;
    private final String            repertoire = "./lib/Img/Notes/";
    
    /**
     * Case size in pixels, long side 106 and short side 59, and a strip thickness of 6; the strip
     * spans the short side less a 20-pixel margin, 59 - 20 = 39.
     */
    private final int hauteurCase = 106, largeurCase = 59, tailleProprio = 6;
    
    /**
     * Angle in radians for the note pictures, set by initialisePointsPropriete; it stays 0 until
     * that method runs.
     */
    private double rotation;
    
    public Maison(Joueur j, Achetable cMaison)
    {
        super();

        // Recuperation des valeurs du joueur
        idJoueur     = j.getID();
        nomJoueur    = j.getNom();
        couleurJoueur= j.getCouleur();
        
        // Recuperation des valeurs de la case achetable
        if (cMaison.isHypotheque())
            nbMaison = 6+1; // -1:Banque, [0-6]:Etablissement, 7:Hypotheque
        else if (cMaison instanceof Propriete)
        {
            // The level is the house count, raised by one when the owner holds the whole group: 0
            // houses gives 0 without the group and 1 with it, so index 1 picks the second name in
            // the list.
            nbMaison    = ((Propriete)cMaison).getNbMaisons(); 
            if(j.getPossedeGroupeCarte((Propriete) cMaison))
                nbMaison++;
        }
        else
            nbMaison = -1;
        
        idCase  = cMaison.getID();
        posX    = cMaison.getPosition().getX();
        posY    = cMaison.getPosition().getY();
        sens    = cMaison.getSens();
        
        bandeauProprietes       = null;
        tailleBandeauPropietes  = null;
        note                    = null;
        
        imageMaison = new ArrayList<String>();
        listeImage  = new ArrayList<BufferedImage>();
        
        // Chargement des nom d'images
        if( idCase == 6 || idCase == 8 || idCase == 9 || 
                idCase == 26 || idCase == 27 || idCase == 29 )
        {
            // These six case ids use the black variants; both lists keep the same order, so a
            // given level maps to the same position in either set.
            imageMaison.add("note7black.png");
            imageMaison.add("note10black.png");
            imageMaison.add("note12black.png");
            imageMaison.add("note14black.png");
            imageMaison.add("note16black.png");
            imageMaison.add("note18black.png");
            imageMaison.add("note20black.png");
            imageMaison.add("empruntHblack.png");
            
        }
        else
        {
            imageMaison.add("note7.png");
            imageMaison.add("note10.png");
            imageMaison.add("note12.png");
            imageMaison.add("note14.png");
            imageMaison.add("note16.png");
            imageMaison.add("note18.png");
            imageMaison.add("note20.png");
            imageMaison.add("empruntH.png");
        }
        
        // Must run before the loading loop: it sets rotation, which pivoteImage applies to every
        // picture, and without it every note would load unturned.
        initialisePointsPropriete();
        
        for(String s: imageMaison)
        {
            // Only the loop variable changes, so imageMaison keeps the bare file names while
            // listeImage receives the pictures read from the full path.
            s = repertoire + s ;
            // When the read throws, pivoteImage returns null and that null still takes the slot,
            // so the indexes stay aligned with the levels.
            listeImage.add(pivoteImage(rotation, s));
        }
        
        repaint();
    }
    
    @Override
    public void paint(Graphics g)
    {
        int x = 0, y = 0, width = 0, height = 0;
        
        if(bandeauProprietes != null && tailleBandeauPropietes != null)
        {
            x      = bandeauProprietes.x;
            y      = bandeauProprietes.y;
            width  = tailleBandeauPropietes.x;
            height = tailleBandeauPropietes.y;
            
            g.setColor(couleurJoueur); // definir la couleur en fonction de la couleur du joueur
            
            g.fillRect(x, y, width, height);
            g.setColor(Color.black);
            // The outline is drawn over the fill; drawRect covers one pixel more than fillRect in
            // each direction, so the black edge reaches one pixel past the fill on the right and
            // at the bottom.
            g.drawRect(x, y, width, height);
        }
        
        if(note != null)
        {
            x = note.x;
            y = note.y;
            
            // The level selects the preloaded picture, with 7 taking the last name in either list;
            // the fully transparent background colour leaves the see-through parts of the note
            // showing the board. The level must lie in 0..7 while note is set, or get throws.
            g.drawImage(listeImage.get(getNbMaison()), x, y, new Color(0,0,0,0), null);  
        }
    }

    /**
     * Reads the file and returns it turned about the picture's centre by the angle passed in
     * scale, in radians, or returns null when the read throws IOException.
     */
    public BufferedImage pivoteImage(double scale, String file)
    {
        BufferedImage image = null;
        try
        {
            image = ImageIO.read(new File(file));
            double sinA = Math.sin(scale);
            
            AffineTransform tx = new AffineTransform();
            tx.rotate(scale, image.getWidth()/2, image.getHeight()/2);
            
            AffineTransformOp op = new AffineTransformOp(tx, AffineTransformOp.TYPE_BILINEAR);

            // Bounds of the turned picture; after turning about the centre, its corner can fall at
            // negative coordinates.
            Rectangle rect = op.getBounds2D(image).getBounds();

            // The shift is weighted by the sine, so it vanishes at 0, is almost nothing at PI and
            // is full at a quarter turn: at PI/2 it is (rect.x, -rect.y), at -PI/2 it is (-rect.x,
            // rect.y).
            tx.translate(sinA * rect.getX(), -sinA * rect.getY());

            // The op is rebuilt so the filter uses the transform with the shift added.
            op = new AffineTransformOp(tx, AffineTransformOp.TYPE_BILINEAR);

            image = op.filter(image, op.createCompatibleDestImage(image, null));
        }
        catch (IOException ex) 
        {
            LogErreurs.EcrireLogDansFichier("Erreur lors du chargement de l'image "+file+" : "+ex, LogErreurs.WARNING);
        }
        return image;
    }
    
    /**
     * Sets strip, note position and rotation from the case side. Example: a HORIZONTAL case with id
     * 15 at (100,200) gets a strip at (206,210) of 6x39, a note at (191,214) and rotation PI/2.
     */
    public void initialisePointsPropriete() 
    {
        int xProprio    = getPosX();
        int yProprio    = getPosY();
        int widthProprio = 0, heightProprio = 0;
        // Half the margin, 10, on each side centres the 39-pixel strip along the case's 59-pixel
        // side: 10 + 39 + 10 = 59.
        int marge   = 20;
        int xMaison = xProprio;
        int yMaison = yProprio;

        // Enregistrement de la position de la propriete selon le sens de la case
        if(sens == Case.HORIZONTAL) // Côté vertical du plateau
        {
            // Cases 11 to 19 are on the left-hand side. The strip goes past the case's right
            // edge, toward the centre, and the note is turned a quarter turn clockwise.
            if(idCase > 10 && idCase < 20)
            {
                // Position des notes
                xMaison += 91;
                yMaison += 14;
                
                // Propriete a droite
                xProprio   += hauteurCase;
                yProprio   += marge / 2;
                widthProprio = tailleProprio;
                heightProprio= largeurCase - marge;
                rotation = Math.PI/2;
            }
            else
            {
                // Position des notes
                xMaison += 5;
                // Example for the other HORIZONTAL cases: case 35 at (700,200) gives a note at
                // (705,214), a strip at (694,210) of 6x39 just left of the case, and a quarter
                // turn counter-clockwise.
                yMaison += 14;

                // Propriete a gauche
                xProprio    -= tailleProprio;
                yProprio    += marge / 2;
                widthProprio = tailleProprio;
                heightProprio= largeurCase - marge;
                rotation = -Math.PI/2;
            }
        }
        else  // Côté horizontal du plateau
        {
            // Cases 21 to 29 are along the top; the strip goes below the case, toward the centre,
            // and the note is turned upside down.
            if(idCase > 20 && idCase < 30)
            {
                // Position des notes
                xMaison += 14;
                // Example: case 25 at (300,50) gives a note at (314,141) and a 39x6 strip at
                // (310,156).
                yMaison += 91;
                
                // Propriete en dessous
                yProprio   += hauteurCase;
                xProprio   += marge / 2;
                widthProprio = largeurCase - marge;
                heightProprio= tailleProprio;
                rotation = Math.PI;
            }
            else
            {
                // Position des notes
                xMaison += 14;
                // Any sens other than HORIZONTAL lands here. Example: case 3 at (300,600) gives a
                // note at (314,605), a 39x6 strip at (310,594) just above the case, and no
                // rotation.
                yMaison += 5;
                
                // Propriete en dessus
                yProprio    -= tailleProprio;
                xProprio    += marge / 2;
                widthProprio = largeurCase - marge;
                heightProprio= tailleProprio;
                rotation = 0;
            }
        }
        
        // Enregistrement de la position de la propriete
        bandeauProprietes       = new Point(xProprio, yProprio);
        tailleBandeauPropietes  = new Point(widthProprio, heightProprio);
        
        // Enregistrement de la position de la note
        if(getNbMaison()>=0)
            note = new Point(xMaison, yMaison);
    }

    // Geters / Setters
    public Color getCouleurJoueur()
    {
        return couleurJoueur;
    }
    public void setCouleurJoueur(Color couleurJoueur)
    {
        this.couleurJoueur = couleurJoueur;
    }
    public int getIdJoueur()
    {
        return idJoueur;
    }

    public void setIdJoueur(int idJoueur)
    {
        this.idJoueur = idJoueur;
    }

    public int getNbMaison()
    {
        return nbMaison;
    }

    /**
     * Changes only the index paint reads; neither the pictures nor the note point are recomputed,
     * so a note left null at construction stays null even after a later positive level.
     */
    public void setNbMaison(int nbMaison)
    {
        this.nbMaison = nbMaison;
    }

    public String getNomJoueur()
    {
        return nomJoueur;
    }

    public void setNomJoueur(String nomJoueur)
    {
        this.nomJoueur = nomJoueur;
    }

    public int getIdCase()
    {
        return idCase;
    }

    public void setIdCase(int idCase)
    {
        this.idCase = idCase;
    }

    public int getPosX()
    {
        return posX;
    }

    /**
     * Like setPosY, setSens and setIdCase, this moves nothing by itself: the strip and the note
     * keep their points until initialisePointsPropriete runs again.
     */
    public void setPosX(int posX)
    {
        this.posX = posX;
    }

    public int getPosY()
    {
        return posY;
    }

    public void setPosY(int posY)
    {
        this.posY = posY;
    }

    public int getSens()
    {
        return sens;
    }

    public void setSens(int sens)
    {
        this.sens = sens;
    }

    public Point getBandeauProprietes()
    {
        return bandeauProprietes;
    }

    public void setBandeauProprietes(Point bandeauProprietes)
    {
        this.bandeauProprietes = bandeauProprietes;
    }

    public ArrayList<String> getImageMaison()
    {
        return imageMaison;
    }

    /**
     * Only replaces the names; listeImage keeps the pictures loaded in the constructor.
     */
    public void setImageMaison(ArrayList<String> imageMaison)
    {
        this.imageMaison = imageMaison;
    }

    public Point getNote()
    {
        return note;
    }

    public void setNote(Point note)
    {
        this.note = note;
    }

    public double getRotation()
    {
        return rotation;
    }

    /**
     * Does not turn the pictures already loaded, and the next call to initialisePointsPropriete
     * overwrites it.
     */
    public void setRotation(double rotation)
    {
        this.rotation = rotation;
    }

    public Point getTailleBandeauPropietes()
    {
        return tailleBandeauPropietes;
    }

    public void setTailleBandeauPropietes(Point tailleBandeauPropietes)
    {
        this.tailleBandeauPropietes = tailleBandeauPropietes;
    }
}
