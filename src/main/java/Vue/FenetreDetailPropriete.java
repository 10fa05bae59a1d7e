/*
 * Builds and shows a borderless Swing window with the card of a purchasable board square: a
 * street, a station or a company. Each constructor stores the square and then calls debut, one
 * panel builder, and fin, in that order. debut closes the card shown before and records this one
 * in a static field. The builder sets a background image path, reads that image's size through
 * chargerFond, and fills the title and info panels. fin assembles the panels at that size and
 * registers the click listener, setVisible centres and shows the window, and a click or release
 * disposes it.
 */
package Vue;

import Controller.Jeu;

import Framework.LogErreurs;

import Model.Achetable;
import Model.Compagnie;
import Model.Gare;
import Model.Propriete;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JWindow;
import javax.swing.SwingConstants;

/**
 * Only the most recently built card is tracked: the static field points at it, and building a new
 * card disposes the previous one.
 */
public class FenetreDetailPropriete extends JWindow implements MouseListener {

    /**
     * Square being displayed; the panel builders cast it to their own concrete type, so the
     * builder must match its runtime class.
     */
    private Achetable propriete;
    /**
     * Latest card built, shared by every instance; debut sets it, and fin, setVisible's fallback,
     * getPanel and the mouse handlers act on it.
     */
    private static FenetreDetailPropriete fenetreDetailPropriete;

    private PanelGlobal global;
    private JPanel jpTitre;
    private JPanel jpInfo;

    /**
     * Pixel size of the background image, filled by chargerFond; it stays 0 on a fresh window if
     * the image cannot be read.
     */
    private int            hauteur;
    private int            largeur;
    /**
     * Root panel that paints the card background at its top-left corner, beneath the title and
     * info panels.
     */
    private class PanelGlobal extends JPanel {
        public PanelGlobal(){
            super(new BorderLayout());
        }

        @Override
        protected void paintComponent(Graphics g){
            super.paintComponent(g);
            // The image is read again from pathImage on every repaint; a read failure is logged
            // and the panel keeps its transparent background.
            try {
                BufferedImage temp = ImageIO.read(new File(pathImage));
                g.drawImage(temp,0,0,null);
            } catch (IOException ex) {
                LogErreurs.EcrireLogDansFichier("Erreur lors du chargement du fond de la carte : "+ex,LogErreurs.WARNING);
            }
        }
    }

    /**
     * Alpha 0 makes the window and panels see-through, so only the painted card image and the
     * labels are visible.
     */
    private final Color invisible = new Color(0,0,0,0);
    /**
     * Title band height for streets only; stations and companies use a fixed 137-pixel band
     * instead.
     */
    private final int hauteurTitre = 55;
    private final int margeDroite = 15;
    private final int margeBas    = 15;
    private Font defaultFont;
    private Font titreFont;
    /**
     * Set by the panel builder before chargerFond, then read again by PanelGlobal at each paint.
     */
    private String pathImage;
    //------------------------------------------------------------------------------------------------------------------
    // Constructeurs
    //------------------------------------------------------------------------------------------------------------------
    public  FenetreDetailPropriete(Propriete propriete){
        this.propriete = propriete;
        this.debut();
        this.panneauPropriete();
        this.fin();
    }

    public  FenetreDetailPropriete(Gare gare){
        this.propriete = gare;
        this.debut();
        this.panneauGare();
        this.fin();
    }

    public  FenetreDetailPropriete(Compagnie compagnie){
        this.propriete = compagnie;
        this.debut();
        this.panneauCompagnie();
        this.fin();
    }
    /**
     * Dispatch on runtime type: Gare is tested before Propriete, and any other Achetable goes to
     * the company builder, whose cast throws ClassCastException if it is not a Compagnie.
     */
    public  FenetreDetailPropriete(Achetable proprieteAEchanger){
        this.propriete = proprieteAEchanger;
        this.debut();
        if(proprieteAEchanger instanceof Gare){

            this.panneauGare();
        }else if(proprieteAEchanger instanceof Propriete){

            this.panneauPropriete();
        }else{

            this.panneauCompagnie();
        }
        this.fin();
    }

    //------------------------------------------------------------------------------------------------------------------
    // Getter
    //------------------------------------------------------------------------------------------------------------------
    public FenetreDetailPropriete getFenetreDetailPropriete(){
        // Returns the shared static card, which is the latest one built and not necessarily this
        // instance.
        return fenetreDetailPropriete;
    }

    //------------------------------------------------------------------------------------------------------------------
    // Méthode de paramétrage de la fenetre
    //------------------------------------------------------------------------------------------------------------------

    private void debut(){
        // Closing the previous card here means a new card replaces it on screen instead of
        // stacking over it.
        if(fenetreDetailPropriete != null)
            fenetreDetailPropriete.dispose();
        fenetreDetailPropriete = this;
        global  = new PanelGlobal();
        jpTitre = new JPanel();
        jpTitre.setBackground(invisible);
        jpInfo  = new JPanel(new BorderLayout());
        jpInfo.setBackground(invisible);

        global.setBackground(invisible);
        this.setBackground(invisible);
        // A null family name gives the default logical font; titles use the larger 16-point size.
        defaultFont = new Font(null,Font.BOLD,11);
        titreFont   = new Font(null,Font.BOLD,16);
    }

    private void fin(){

        jpInfo.setBackground(invisible);

        global.add(jpTitre,BorderLayout.NORTH);
        global.add(jpInfo,BorderLayout.CENTER);

        // Relies on largeur and hauteur set by chargerFond inside the panel builder, which is why
        // fin must run after it.
        global.setPreferredSize(new Dimension(largeur,hauteur));

        this.add(global);

        // The static reference was set to this in debut, so the window listens to its own mouse
        // events.
        this.addMouseListener(fenetreDetailPropriete);
    }

    /**
     * Packing first gives the window its real size, which the centring below needs.
     */
    public void setVisible(){
        this.pack();
        try {
            Dimension d = Jeu.getInstance().getTaillePlateau();
            // Centres on the board: for a 800x600 board and a 300x400 card the location is (250,
            // 100).
            this.setLocation((d.width/2-this.getWidth()/2),(d.height/2-this.getHeight()/2));

        } catch (Exception ex){
            Dimension screenSize =
                    Toolkit.getDefaultToolkit().getScreenSize();
            setLocation((int)screenSize.getWidth()/2-fenetreDetailPropriete.getWidth()/2,
                    (int)screenSize.getHeight()/2-fenetreDetailPropriete.getHeight()/2);
            LogErreurs.EcrireLogDansFichier("Erreur lors du chargement de la taille du plateau pour " +
                    "le positionnement de la fenetre des détails de propriete : " + ex,LogErreurs.WARNING);
        }

        this.repaint();
        // Calls the standard Window.setVisible(boolean); this no-argument method is a separate
        // overload.
        this.setVisible(true);
    }


    //------------------------------------------------------------------------------------------------------------------
    // Methodes de definition des panneaux
    //------------------------------------------------------------------------------------------------------------------

    private void panneauGare() {
        Gare gare = (Gare) propriete;

        // A mortgaged station gets its own background, which also sets the card size through
        // chargerFond.
        if (propriete.isHypotheque()){
            pathImage = "./lib/Img/Hypotheque/fondGareH.png";

        } else {
            pathImage = "./lib/Img/Cartes/fondGare.png";
        }
        chargerFond();
        // The info area gets the height left below the 137-pixel title band.
        jpInfo.setPreferredSize(new Dimension(largeur-margeDroite, hauteur-137));
        JLabel nom = new JLabel(gare.getNom());
        nom.setFont(titreFont);
        nom.setHorizontalAlignment(SwingConstants.CENTER);
        nom.setPreferredSize(new Dimension(largeur-margeDroite,137));
        // Bottom alignment places the name at the foot of the 137-pixel band, just above the info
        // area.
        nom.setVerticalAlignment(SwingConstants.BOTTOM);
        jpTitre.add(nom);

        // Five rows: an empty spacer, then four rent lines whose amounts are fixed text, not read
        // from the Gare.
        JPanel prix = new JPanel(new GridLayout(5,1));
        prix.setBackground(invisible);
        JLabel jlNeg1 = new JLabel(" Avec 1 voyage   :    25 €");
        JLabel jlNeg2 = new JLabel(" Avec 2 voyages :    50 €");
        JLabel jlNeg3 = new JLabel(" Avec 3 voyages :    100 €");
        JLabel jlNeg4 = new JLabel(" Avec 4 voyages :    200 €");

        jlNeg1.setFont(defaultFont);
        jlNeg2.setFont(defaultFont);
        jlNeg3.setFont(defaultFont);
        jlNeg4.setFont(defaultFont);

        prix.add(new JLabel());
        prix.add(jlNeg1);
        prix.add(jlNeg2);
        prix.add(jlNeg3);
        prix.add(jlNeg4);

        // Five rows: spacer, mortgage value, spacer, price in bold red, spacer.
        JPanel hypotheque = new JPanel(new GridLayout(5,1));
        hypotheque.setBackground(invisible);
        hypotheque.add(new JLabel());
        JLabel jlHyp = new JLabel("Pret d'argent par le professeur : "+ gare.getValeurHypotheque()+" €");
        jlHyp.setFont(defaultFont);
        jlHyp.setHorizontalAlignment(SwingConstants.CENTER);
        hypotheque.add(jlHyp);

        hypotheque.add(new JLabel());
        JLabel jlPrixCase  = new JLabel("Cout du deal : "+gare.getMontant()+" €");
        jlPrixCase.setFont(titreFont);
        jlPrixCase.setForeground(new Color(188,17,17));jlPrixCase.setHorizontalAlignment(SwingConstants.CENTER);
        hypotheque.add(jlPrixCase);
        hypotheque.add(new JLabel());


        // Rents fill the centre of the info area and the price block sits at its bottom edge.
        jpInfo.add(prix ,BorderLayout.CENTER);
        jpInfo.add(hypotheque,BorderLayout.SOUTH);


    }

    private void panneauCompagnie() {
        Compagnie compagnie = (Compagnie) propriete;
        if (propriete.isHypotheque()){
            // ID 12 selects the first company background and any other ID the second, in both the
            // mortgaged and the normal case.
            if(propriete.getID()==12) {
                pathImage = "./lib/Img/Hypotheque/fondCompagnieH.png";
            }else{
                pathImage = "./lib/Img/Hypotheque/fondCompagnie2H.png";
            }
        } else {
            if(propriete.getID()==12) {
                pathImage = "./lib/Img/Cartes/fondCompagnie.png";
            }else{
                pathImage = "./lib/Img/Cartes/fondCompagnie2.png";
            }
        }
        chargerFond();

        jpInfo.setPreferredSize(new Dimension(largeur-margeDroite, hauteur-137));
        JLabel nom = new JLabel(compagnie.getNom());
        nom.setFont(titreFont);
        nom.setHorizontalAlignment(SwingConstants.CENTER);
        nom.setPreferredSize(new Dimension(largeur-margeDroite,137));
        nom.setVerticalAlignment(SwingConstants.BOTTOM);

        jpTitre.add(nom);



        // Three rows: a spacer and two multiplier lines, with fixed text rather than values read
        // from the Compagnie.
        JPanel prix = new JPanel(new GridLayout(3,1));
        prix.setBackground(invisible);
        JLabel jlNeg1 = new JLabel(" Avec 1 forfait : somme des dés x 4 €");
        JLabel jlNeg2 = new JLabel(" Avec 2 forfait : somme des dés x 10 €");




        jlNeg1.setFont(defaultFont);
        jlNeg2.setFont(defaultFont);

        prix.add(new JLabel());
        prix.add(jlNeg1);
        prix.add(jlNeg2);

        JPanel hypotheque = new JPanel(new GridLayout(5,1));
        hypotheque.setBackground(invisible);
        hypotheque.add(new JLabel());
        JLabel jlHyp = new JLabel("Pret d'argent par le professeur : "+ compagnie.getValeurHypotheque()+" €");
        jlHyp.setFont(defaultFont);
        jlHyp.setHorizontalAlignment(SwingConstants.CENTER);
        hypotheque.add(jlHyp);

        hypotheque.add(new JLabel());
        JLabel jlPrixCase  = new JLabel("Cout du deal : "+compagnie.getMontant()+" €");
        jlPrixCase.setFont(titreFont);
        jlPrixCase.setForeground(new Color(188,17,17));jlPrixCase.setHorizontalAlignment(SwingConstants.CENTER);
        hypotheque.add(jlPrixCase);
        hypotheque.add(new JLabel());


        jpInfo.add(prix ,BorderLayout.CENTER);
        jpInfo.add(hypotheque,BorderLayout.SOUTH);
    }

    private void panneauPropriete() {
        Propriete prop = (Propriete) propriete;
        if (propriete.isHypotheque()){
            // Path built from the group ID, so a mortgaged street of group 3 reads
            // ".../Hypotheque/Proprietes/fondProp3H.png".
            pathImage = "./lib/Img/Hypotheque/Proprietes/fondProp"+prop.getIDGroupePropriete()+"H"+".png";
        } else {
            pathImage = "./lib/Img/Cartes/fondProp" + prop.getIDGroupePropriete() +".png";
        }
        chargerFond();

        // Streets use the 55-pixel title band, and the info area takes the remaining height.
        jpTitre.setPreferredSize(new Dimension(largeur,hauteurTitre));
        jpInfo.setPreferredSize(new Dimension(largeur-margeDroite,hauteur-hauteurTitre));

        JLabel nom = new JLabel(prop.getNom());
        nom.setFont(titreFont);
        nom.setHorizontalAlignment(SwingConstants.CENTER);
        nom.setPreferredSize(new Dimension(largeur-margeDroite,hauteurTitre));
        // Groups 7, 0 and 4 get white title text; all other groups keep the default colour.
        if(prop.getIDGroupePropriete()==7 || prop.getIDGroupePropriete()==0 || prop.getIDGroupePropriete()==4)
             nom.setForeground(Color.WHITE);

        jpTitre.add(nom);


        //La partie de transition, le passage des noms aux prix
        JPanel prix = new JPanel(new BorderLayout());
        prix.setBackground(invisible);
        // Indices 0 to 5 are read below, so the rent array must hold at least six entries or an
        // ArrayIndexOutOfBoundsException is thrown.
        int[] loyers = prop.getLoyer();
        JLabel jLoyer = new JLabel(" Prix d'un 07/20 :     "+loyers[0]+" €  ");
        jLoyer.setFont(defaultFont);
        jLoyer.setHorizontalAlignment(SwingConstants.CENTER);

        // Two rows: an empty spacer above the base rent line.
        JPanel jpHaut = new JPanel(new GridLayout(2,1));
        jpHaut.setBackground(invisible);
        jpHaut.add(new JLabel());
        jpHaut.add(jLoyer);

        prix.add(jpHaut,BorderLayout.NORTH);

        //La partie principale, les noms a gauche, les prix a droites, de manière spéciale pour le groupe
        JPanel maisons = new JPanel(new GridLayout(6,1));
        maisons.setBackground(invisible);
        JLabel jlNeg1 = new JLabel(" Prix d'un 12/20 : ");
        JLabel jlGroupe = new JLabel(" Prix d'un 10/20 : ");
        JLabel jlNeg2 = new JLabel(" Prix d'un 14/20 : ");
        JLabel jlNeg3 = new JLabel(" Prix d'un 16/20 : ");
        JLabel jlNeg4 = new JLabel(" Prix d'un 18/20 : ");
        JLabel jlContrat = new JLabel(" Prix d'un 20/20 : ");

        jlContrat.setFont(defaultFont);
        jlGroupe.setFont(defaultFont);
        jlNeg1.setFont(defaultFont);
        jlNeg2.setFont(defaultFont);
        jlNeg3.setFont(defaultFont);
        jlNeg4.setFont(defaultFont);
        jlNeg1.setHorizontalAlignment(SwingConstants.LEFT);
        jlGroupe.setHorizontalAlignment(SwingConstants.LEFT);
        jlNeg2.setHorizontalAlignment(SwingConstants.LEFT);
        jlNeg3.setHorizontalAlignment(SwingConstants.LEFT);
        jlNeg4.setHorizontalAlignment(SwingConstants.LEFT);

        JLabel jlPrix1 = new JLabel(""+loyers[1]+" €  ");
        // Shows double the base rent for the group line; a base of 6 displays "12 €".
        JLabel jlPrixGroupe = new JLabel(""+loyers[0]*2+" €  ");
        JLabel jlPrix2 = new JLabel(""+loyers[2]+" €  ");
        JLabel jlPrix3 = new JLabel(""+loyers[3]+" €  ");
        JLabel jlPrix4 = new JLabel(""+loyers[4]+" €  ");
        JLabel jlPrix5 = new JLabel(""+loyers[5]+" €  ");

        jlPrix1.setFont(defaultFont);
        jlPrixGroupe.setFont(defaultFont);
        jlPrix2.setFont(defaultFont);
        jlPrix3.setFont(defaultFont);
        jlPrix4.setFont(defaultFont);
        jlPrix5.setFont(defaultFont);
        jlPrix1.setHorizontalAlignment(SwingConstants.RIGHT);
        jlPrixGroupe.setHorizontalAlignment(SwingConstants.RIGHT);
        jlPrix2.setHorizontalAlignment(SwingConstants.RIGHT);
        jlPrix3.setHorizontalAlignment(SwingConstants.RIGHT);
        jlPrix4.setHorizontalAlignment(SwingConstants.RIGHT);

        // Each row uses a BorderLayout so the name sticks to the left edge and the amount to the
        // right.
        JPanel jp1 = new JPanel(new BorderLayout());
        jp1.add(jlNeg1,BorderLayout.WEST);
        jp1.add(jlPrix1,BorderLayout.EAST);
        JPanel jpGroupe = new JPanel(new BorderLayout());
        jpGroupe.add(jlGroupe,BorderLayout.WEST);
        jpGroupe.add(jlPrixGroupe,BorderLayout.EAST);
        JPanel jp2 = new JPanel(new BorderLayout());
        jp2.add(jlNeg2,BorderLayout.WEST);
        jp2.add(jlPrix2,BorderLayout.EAST);
        JPanel jp3 = new JPanel(new BorderLayout());
        jp3.add(jlNeg3,BorderLayout.WEST);
        jp3.add(jlPrix3,BorderLayout.EAST);
        JPanel jp4 = new JPanel(new BorderLayout());
        jp4.add(jlNeg4,BorderLayout.WEST);
        jp4.add(jlPrix4,BorderLayout.EAST);
        JPanel jp5 = new JPanel(new BorderLayout());
        jp5.add(jlContrat,BorderLayout.WEST);
        jp5.add(jlPrix5,BorderLayout.EAST);

        jpGroupe.setBackground(invisible);
        jp1.setBackground(invisible);
        jp2.setBackground(invisible);
        jp3.setBackground(invisible);
        jp4.setBackground(invisible);
        jp5.setBackground(invisible);
        // Row order is the group line first, then loyers[1] to loyers[5], unlike the label
        // declarations above.
        maisons.add(jpGroupe);
        maisons.add(jp1);
        maisons.add(jp2);
        maisons.add(jp3);
        maisons.add(jp4);
        maisons.add(jp5);

        //On ajoute la partie combat de negociation a la suite de la partie au dessus
        prix.add(maisons,BorderLayout.CENTER);
        jpInfo.add(prix ,BorderLayout.CENTER);



        //Partie hypotheque



        JPanel hypotheque = new JPanel(new GridLayout(8,1));
        hypotheque.setBackground(invisible);
        hypotheque.add(new JLabel());
        JLabel jlHyp = new JLabel("Pret d'argent par le professeur : "+ prop.getValeurHypotheque()+" €");
        jlHyp.setFont(defaultFont);
        jlHyp.setHorizontalAlignment(SwingConstants.CENTER);
        hypotheque.add(jlHyp);

        JLabel jlPrixNeg1  = new JLabel("Prix d'une negociation : "+prop.getPrixMaison()+" €");
        jlPrixNeg1.setFont(defaultFont);
        jlPrixNeg1.setHorizontalAlignment(SwingConstants.CENTER);
        hypotheque.add(jlPrixNeg1);


        JLabel jlPrixContrat  = new JLabel("Prix d'un contrat : "+prop.getPrixHotel()+" €");
        jlPrixContrat.setFont(defaultFont);
        jlPrixContrat.setHorizontalAlignment(SwingConstants.CENTER);
        hypotheque.add(jlPrixContrat);

        hypotheque.add(new JLabel());
        // Sale price in bold red, matching the station and company cards.
        JLabel jlPrixCase  = new JLabel("Cout du deal : "+prop.getMontant()+" €");
        jlPrixCase.setFont(titreFont);
        jlPrixCase.setForeground(new Color(188,17,17));jlPrixCase.setHorizontalAlignment(SwingConstants.CENTER);
        hypotheque.add(jlPrixCase);
        hypotheque.add(new JLabel());
        jpInfo.add(hypotheque,BorderLayout.SOUTH);
    }

    //------------------------------------------------------------------------------------------------------------------
    // Méthode diverse
    //------------------------------------------------------------------------------------------------------------------
    public JPanel getPanel(){
        // Detaches this listener from the shared window, so clicks no longer close it once its
        // content is reused elsewhere.
        fenetreDetailPropriete.removeMouseListener(this);
        JPanel res = new JPanel();
        res.setBackground(invisible);
        // Adding the content pane to a new parent removes it from the window in Swing, so the
        // card's panels move into the returned panel.
        res.add(fenetreDetailPropriete.getContentPane());
        return res;
    }

    /**
     * Reads the image only to learn its size; on IOException the size fields keep their earlier
     * values and a warning is logged.
     */
    private void chargerFond(){
        BufferedImage temp = null;
        try {
            temp = ImageIO.read(new File(pathImage));
            hauteur = temp.getHeight(null);
            largeur = temp.getWidth(null);
        } catch (IOException ex) {
            LogErreurs.EcrireLogDansFichier("Erreur lors du chargement du fond de la carte : "+ex,LogErreurs.WARNING);
        }
    }

    //------------------------------------------------------------------------------------------------------------------
    // Overrides
    //------------------------------------------------------------------------------------------------------------------

    public void mouseClicked(MouseEvent e) {
        // Closes the shared card and resets the cursor so it does not stay as a hand.
        fenetreDetailPropriete.dispose();
        this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }

    /**
     * Press does nothing; closing happens on release and on click.
     */
    public void mousePressed(MouseEvent e) {
    }

    public void mouseReleased(MouseEvent e) {
        // Release also closes the card, so a press and release closes it even before the click
        // event fires.
        fenetreDetailPropriete.dispose();
        this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));

    }

    public void mouseEntered(MouseEvent e) {
            // The hand cursor shows that the card can be clicked to close it.
            this.setCursor(new Cursor(Cursor.HAND_CURSOR));
    }

    public void mouseExited(MouseEvent e) {
        this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }

}
