package Vue;

import Controller.Jeu;
import Controller.Reseau.Client;

import Framework.LogErreurs;

import Model.Achetable;
import Model.Carte;
import Model.Case;
import Model.Joueur;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * FenetreAchat permet d'acheter ou de soumettre à enchères.
 *
 */
public class FenetreAchat extends JDialog implements IVue {

	private JPanel panneauGlobal;
	private JPanel panneauPropriete;
	private JButton jbAcheter;
	private JButton jbEnchere;
	/**
	 * Points to the last dialog built and is cleared by fermeDialogue. The listeners close the
	 * dialog through it rather than through their own enclosing window.
	 */
	private static FenetreAchat instance = null;

	/**
	 * Constructeur
	 * @param propriete La propriété à acheter
	 */
	public FenetreAchat(Achetable propriete) {
		// The dialog is modal, so setVisible(true) at the end of the constructor blocks until it
		// is disposed.
		super(Jeu.getInstance().getFenetrePrincipale(), "Achat de la propriété " + propriete.getNom(), true);
		instance = this;
		panneauGlobal = new JPanel(new BorderLayout());
		//On affiche les infos sur la propriété
		panneauPropriete = new FenetreDetailPropriete(propriete).getPanel();
		//Bouton Acheter
		jbAcheter = new JButton("Acheter la propriété !");
		//Action d'achat directement
		jbAcheter.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
                try {
                    // The order is purchase, then close, then notify the network. If the purchase
                    // throws, the dialog stays open and no message is sent.
                    FenetreAchat.acheterProp();
                    FenetreAchat.getInstance().fermeDialogue();
                    if(Jeu.getInstance().isPartieEnReseau())
                        Client.envoyerMessage(Client.ACHAT_PROPRIETE);
                } catch (Exception ex) {
                    Logger.getLogger(FenetreAchat.class.getName()).log(Level.SEVERE, null, ex);
                }                
			}
		});
		//Action d'achat directement
		jbAcheter.addKeyListener(new KeyListener() {
			public void keyTyped(KeyEvent e) {}
			public void keyPressed(KeyEvent e) {
				if (e.getKeyCode() == KeyEvent.VK_ENTER) {
					try {
                    FenetreAchat.acheterProp();
                    FenetreAchat.getInstance().fermeDialogue();
                    if(Jeu.getInstance().isPartieEnReseau())
                        Client.envoyerMessage(Client.ACHAT_PROPRIETE);
                } catch (Exception ex) {
                    // Errors from the Enter key are written through LogErreurs, while clicks log
                    // through Logger.
                    LogErreurs.EcrireLogDansFichier("Erreur lors du keypressed dans la fenetre Achat : " + ex, LogErreurs.ERROR);
                }     
				}
			}

			public void keyReleased(KeyEvent e) {}
		});
		//Si le joueur n'a pas assez d'argent, on grise le bouton (mais l'utilisateur a le choix quant à sa décision après coup)
		if (Jeu.getInstance().getJoueurCourant().getPortefeuille() < propriete.getMontant()) {
			jbAcheter.setEnabled(false);
			JOptionPane.showMessageDialog(this, "Vous n'avez pas assez d'argent pour acheter cette case !");
		}
		//Bouton Enchère
		jbEnchere = new JButton("Soumettre à la réunion secrète !");
		jbEnchere.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				FenetreAchat.encheres();
				FenetreAchat.getInstance().fermeDialogue();
			}
		});
		//Action
		jbEnchere.addKeyListener(new KeyListener() {	
			public void keyPressed(KeyEvent e) {
				if (e.getKeyCode() == KeyEvent.VK_ENTER) {
					FenetreAchat.encheres();
					FenetreAchat.getInstance().fermeDialogue();
				}
			}
			public void keyReleased(KeyEvent e) {}
			public void keyTyped(KeyEvent e) {}
		});
		//Affichage des deux panneaux de choix
		panneauGlobal.add(panneauPropriete, BorderLayout.NORTH);
		panneauGlobal.add(jbAcheter, BorderLayout.WEST);
		panneauGlobal.add(jbEnchere, BorderLayout.EAST);
		add(panneauGlobal);
		
		//Observer
		registerVue();
		
		
		// The window's close button does nothing, so the dialog only closes by buying or by
		// choosing the auction.
		setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		pack();
		Dimension d = Jeu.getInstance().getTaillePlateau();
		// Centres the dialog on the board size rather than on the main window.
		this.setLocation(d.width/2 - getWidth()/2, d.height/2 - getHeight()/2);
		setVisible(true);
	}

	/**
	 * Accesseur de instance
	 * @return FenetreAchat instance
	 */
	public static FenetreAchat getInstance() {
		return instance;
	}

	/**
	 * Achat de la propriété courante
	 * @throws Exception 
	 */
	public static void acheterProp() throws Exception {
		Joueur joueurCourant = Jeu.getInstance().getJoueurCourant();//On récupère le joueur qui doit acheter
		// The cast requires the current square to be an Achetable. Any other square throws
		// ClassCastException.
		Achetable caseCourante = (Achetable)joueurCourant.getCaseCourante();//On récupère La case courante
		// The price charged is the square's full listed amount.
		Jeu.getInstance().acheterCase(joueurCourant.getID(), caseCourante, caseCourante.getMontant());//On lance l'achat dans le modèle
	}

	/**
	 * Soumettre à enchères la propriété courante
	 */
	public static void encheres() {
		Joueur joueurCourant = Jeu.getInstance().getJoueurCourant();
		// The auction window opens before the other clients are sent startEncheres.
		new FenetreEnchere((Achetable)joueurCourant.getCaseCourante());
		if(Jeu.getInstance().isPartieEnReseau())
			Client.envoyerMessage(Client.START_ENCHERES);
	}

	/**
	 * Fermeture de la fenêtre et donc désobservation du modèle
	 */
	public void fermeDialogue() {
		// Clearing instance before dispose makes getInstance() return null once this dialog is
		// closed.
		instance = null;
		unregisterVue();
		dispose();
	}

	/**
	 * Appel de la méthode du modèle uniquement
	 */
	@Override
	public void registerVue() {
		Jeu.getInstance().addVue(this);
	}

	/**
	 * Appel de la méthode du modèle uniquement
	 */
	@Override
	public void unregisterVue() {
		Jeu.getInstance().removeVue(this);
	}

	/**
	 * The dialog registers as a view but ignores every update.
	 */
	@Override
	public void updateVue(ArrayList<Case> cases, ArrayList<Joueur> joueurs,
			ArrayList<Carte> cartes) {
		//Nothing
	}

}
