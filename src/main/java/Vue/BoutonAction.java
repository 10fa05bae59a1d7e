package Vue;

import Controller.Jeu;
import Controller.Reseau.Client;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JOptionPane;

/**
 * JButon customisé
 *
 */
public class BoutonAction extends JButton implements ActionListener, MouseMotionListener {

	private String nomBouton = "";

	/**
	 * Constructeur du bouton
	 * @param img l'image à afficher sur le bouton
	 * @param nom le nom du bouton
	 * @param titre texte de l'infobulle du bouton
	 * @param posX position en X
	 * @param posY position en Y
	 */
	public BoutonAction(ImageIcon img, String nom, String titre, int posX, int posY) {
		super(img);
		nomBouton = nom;
		setBorder(null);//Pas de bordure
		setToolTipText(titre);
		Dimension tailleBouton = getPreferredSize();
		// The border is removed before the preferred size is read, so the bounds match the icon
		// alone.
		setBounds(posX, posY, tailleBouton.width, tailleBouton.height);
		addMouseMotionListener(this);
		addActionListener(this);
	}

	/**
	 * Accesseur de nomBouton
	 * @return nomBouton
	 */
	public String getNomBouton() {
		return nomBouton;
	}

	/**
	 * Mouse dragged
	 */
	public void mouseDragged(MouseEvent e) {
	}

	/**
	 * Modification du curseur si survol du bouton
	 */
	public void mouseMoved(MouseEvent e) {
		// The hand cursor is set on every move. Swing only shows a component's cursor while the
		// pointer is over it.
		setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
	}

	/**
	 * Action implementation
	 */
	public void actionPerformed(ActionEvent e) {
		// The action depends only on the name given to the constructor. A name that matches none
		// of these five strings does nothing.
		if (getNomBouton().equals("DES")) {//bouton Lancer de dé
			try { Jeu.getInstance().deroulementLanceDeDes(); } catch (Exception ex) { Logger.getLogger(BoutonAction.class.getName()).log(Level.SEVERE, null, ex); }
		} else if (getNomBouton().equals("ECHANGER")) {//bouton Echanger
			new FenetreEchange(Jeu.getInstance().getJoueurCourant());
		} else if (getNomBouton().equals("PROPRIETES")) {//bouton Gérer mes Proprietés
			// When the current player's getAchetable() list is empty, a message is shown instead
			// of the management window.
			if (Jeu.getInstance().getJoueurCourant().getAchetable().isEmpty())
				JOptionPane.showMessageDialog(this, "Aucune propriété à gérer.");
			else
				new FenetreGererPropriete();
		} else if (getNomBouton().equals("OPTIONS")) {//bouton Options
			new FenetreOptions(true);
		} else if (getNomBouton().equals("TOUR")) {//bouton Tour Suivant
			try {
                if(Jeu.getInstance().isPartieEnReseau()){
                    // In a network game the other clients are told first, then the turn advances
                    // locally and this client's exchange, property and dice buttons are hidden. A
                    // local game only advances the turn.
                    Client.envoyerMessage(Client.TOUR_SUIVANT);
                    Jeu.getInstance().tourSuivant();
                    PanneauPlateau pp = PanneauPlateau.getInstance();
                    pp.getJbEchanger().setVisible(false);
                    pp.getJbGererProprietes().setVisible(false);
                    pp.getJbLancerDes().setVisible(false);
                }
                else
                    Jeu.getInstance().tourSuivant();
            }
            catch (Exception ex) { Logger.getLogger(BoutonAction.class.getName()).log(Level.SEVERE, null, ex); }
		}
	}

}
