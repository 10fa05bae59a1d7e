package Vue;

import Controller.Jeu;

import Framework.LogErreurs;

import Model.Achetable;
import Model.Carte;
import Model.Case;
import Model.Joueur;
import Model.Rectangle;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * Main window: board on the west, dashboard added in the centre once players are known; clicks on
 * the board open property details.
 */
public class FenetrePrincipale extends JFrame implements IVue, MouseListener {
// Déclaration des attributs de la classe
    private Image iconeFenetre;
    private JPanel panelGlobal;

    private PanneauPlateau monPanneauPlateau;
    private PanneauTDB tableauDeBord;

    public void nouvellePartie()
    {
        // false: the options cannot be closed from the title bar, so the player must choose an
        // action.
        new FenetreOptions(false);
    }

    public FenetrePrincipale(String titre)
    {
        super(titre);

        registerVue();

        // On associe la fenetre au jeu
        Jeu.getInstance().setFenetrePrincipale(this);

        // On cree le panel global
        panelGlobal = new JPanel(new BorderLayout());
        // On crée le plateau de jeu
        monPanneauPlateau = new PanneauPlateau();
        // On declare la classe comme mouseListener du panneau plateau
        monPanneauPlateau.addMouseListener(this);
        // On ajoute le plateau au panel global
        panelGlobal.add(monPanneauPlateau, BorderLayout.WEST);
        // On ajoute le panel global
        add(panelGlobal);

        try{
            // On ajoute l'image d'icon
            iconeFenetre = new ImageIcon("./lib/logo.png").getImage();
        }
        catch(Exception e){
            iconeFenetre=null;
            LogErreurs.EcrireLogDansFichier("Impossible de charger l'icone de la fenetre : "+e, LogErreurs.WARNING);
        }
        setIconImage(iconeFenetre);
        pack();

        setVisible(true);

        // Must stay last: the modal options use this frame as owner and the board size for
        // centering, so setFenetrePrincipale and pack() come first; the constructor waits here
        // until that dialog closes.
        nouvellePartie();
    }

    public void fermerFenetre() {
        unregisterVue();
        dispose();
    }

    public void initialiseTableauDeBord(int nbJoueur)
    {
        // On instancie le panneau Tableau de Bord
        tableauDeBord = new PanneauTDB(nbJoueur);
        // On l'ajoute au panel global
        panelGlobal.add(tableauDeBord, BorderLayout.CENTER);
    }

    public void ajouterMessageHistorique(String message, Color couleur)
    {
        // tableauDeBord is null until initialiseTableauDeBord has run.
        tableauDeBord.ajouterMessageHistorique(message, couleur);
    }

    public PanneauTDB getTableauDeBord()
    {
        return tableauDeBord;
    }

    public void setTableauDeBord(PanneauTDB tableauDeBord)
    {
        this.tableauDeBord = tableauDeBord;
    }

    public PanneauPlateau getMonPanneauPlateau()
    {
        return monPanneauPlateau;
    }

    public Image getIconeFenetre()
    {
        return iconeFenetre;
    }

    public void recommencerPartie()
    {
        // Both checks let a restart run before any dashboard exists; pack() then shrinks the frame
        // back to the board alone. The old dashboard stops being a view, and the old pawns go with
        // their players. A new or loaded game starts its turn with the dice, as at program start.
        if(panelGlobal != null && tableauDeBord != null)
        {
            panelGlobal.remove(tableauDeBord);
            tableauDeBord.unregisterVue();
        }
        PanneauPlateau.getListePion().clear();
        monPanneauPlateau.finTour(false);
        pack();
    }

    @Override
    public void registerVue()
    {
        Jeu.getInstance().addVue(this);
    }

    @Override
    public void unregisterVue()
    {
        Jeu.getInstance().removeVue(this);
    }

    @Override
    public void updateVue(ArrayList<Case>cases, ArrayList<Joueur> joueurs, ArrayList<Carte> cartes){
        
        repaint();
    }
    public Dimension getTaillePlateau()
    {
        // Zero before the frame is packed; the dialogs centre themselves on this size.
        return monPanneauPlateau.getSize();
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        Point position = e.getPoint();
        for(Case c : Jeu.getInstance().getPlateau().getCases())
        {
            if(c instanceof Achetable)
            {
                Rectangle debut = c.getPosition();
                // Strict bounds: a click exactly on an edge opens nothing. For a cell at x=100,
                // width 50, x must lie strictly between 100 and 150.
                if(position.getX() > debut.getX() && position.getY() > debut.getY() && position.getX() < (debut.getX() + debut.getWidth()) && position.getY() < (debut.getY() + debut.getHeight()))
                {
                    FenetreDetailPropriete fdp = new FenetreDetailPropriete((Achetable)c);
                    fdp.setVisible();
                }
            }
        }

    }

    @Override
    public void mousePressed(MouseEvent e) {
        
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        
    }

    @Override
    public void mouseEntered(MouseEvent e) {
        // The listener is on the board panel, but the cursor is set on the whole frame.
        setCursor(new Cursor(Cursor.HAND_CURSOR));
    }

    @Override
    public void mouseExited(MouseEvent e) {
        setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }
}
