/*
 * Modal dialog that collects the players for a new game in two steps. First, a combo box offers 2
 * to 6 players; the Ajouter button, or Enter in the combo box, calls inscriptionDesJoueurs, which
 * replaces that row with one panel per player holding a name field preset to J1, J2 and so on,
 * plus an IA check box. The bottom button then calls ajouterJoueurAuPlateau, which sizes the main
 * window's dashboard, adds each player to Jeu with a fixed colour and closes the dialog. Listeners
 * reach the dialog through the static instance, which the constructor sets and fermerFenetre
 * clears.
 */
package Vue;

import Controller.Jeu;

import Model.Carte;
import Model.Case;
import Model.Joueur;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class FenetreNouvellePartie extends JDialog implements IVue
{
	private JPanel jpGlobal;
	private JPanel jpNombreDeJoueur;
	private JLabel jlNombreDeJoueur;
	private JTextField jtfNombreDeJoueur;
	private JComboBox jcbNombreJoueur;

	private JButton jbAjouterPanneauJoueurs;	
	private JButton jbAjouterJoueurs;
	private JPanel jpInscriptionJoueurs;	
	private ArrayList<JPanel> listPanneauJoueurs;
	/**
	 * Player count chosen in the first step; ajouterJoueurAuPlateau reads that many panels.
	 */
	private int nbJoueurs;

	private static FenetreNouvellePartie instance = null;



	public FenetreNouvellePartie()
	{
		super(Jeu.getInstance().getFenetrePrincipale(), "Nouvelle partie", true);
		instance = this;
		jpGlobal = new JPanel(new BorderLayout());
		jpNombreDeJoueur = new JPanel();

		jlNombreDeJoueur = new JLabel("Nombre de joueurs : ");
		jcbNombreJoueur = new JComboBox();
		
		// Enter in the combo box acts like the Ajouter button, but only while that button is
		// enabled.
		jcbNombreJoueur.addKeyListener(new KeyListener() {
			
			@Override
			public void keyTyped(KeyEvent e) {}
			
			@Override
			public void keyReleased(KeyEvent e) {}
			
			@Override
			public void keyPressed(KeyEvent e) {
				
				if (e.getKeyCode() == KeyEvent.VK_ENTER){
					if(FenetreNouvellePartie.getInstance().estActiveJBAjouterPanneauJoueurs())
					{
						FenetreNouvellePartie.getInstance().inscriptionDesJoueurs();
					}
				}
			}
		});		
		
		
		for(int i=2; i<7; i++)
			jcbNombreJoueur.addItem(i);
		// Items are 2 to 6, so index 4 preselects 6 players.
		jcbNombreJoueur.setSelectedIndex(4);
		jbAjouterPanneauJoueurs = new JButton("Ajouter");
		jbAjouterPanneauJoueurs.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				FenetreNouvellePartie.getInstance().inscriptionDesJoueurs();
			}
		});

		jpNombreDeJoueur.add(jlNombreDeJoueur);
		jpNombreDeJoueur.add(jcbNombreJoueur);
		jpNombreDeJoueur.add(jbAjouterPanneauJoueurs);

		jpInscriptionJoueurs = new JPanel(new GridLayout(3, 2));
		listPanneauJoueurs = new ArrayList<JPanel>();
		nbJoueurs = 0;

		jbAjouterJoueurs = new JButton("Ajouter les joueurs");
		jbAjouterJoueurs.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				FenetreNouvellePartie.getInstance().ajouterJoueurAuPlateau();
			}
		});
		// The final button starts disabled and changes only through activeJBAjouterJoueurs.
		activeJBAjouterJoueurs(false);

		choixDuNombreDeJoueur();

		add(jpGlobal);
		// The close box does nothing; the dialog closes only after the players have been added.
		setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
		setBounds(100, 100, 500, 500);
		pack();
		Dimension d = Jeu.getInstance().getTaillePlateau();
		setLocation(d.width/2-getWidth()/2, d.height/2-getHeight()/2-100);
		// Registered before the modal show, which returns only once the window is closed
		registerVue();
		setVisible(true);
	}

	public static FenetreNouvellePartie getInstance(){
		// With no open dialog, this builds and shows a new one, and the modal show keeps the call
		// from returning until that dialog closes.
		if(instance == null) instance = new FenetreNouvellePartie();
		return instance;
	}

	public void choixDuNombreDeJoueur(){
		jpGlobal.add(jpNombreDeJoueur, BorderLayout.CENTER);		
	}

	public void inscriptionDesJoueurs(){
		jpGlobal.remove(jpNombreDeJoueur);		 		
		// The items are Integers, so their text always parses.
		nbJoueurs = Integer.parseInt(jcbNombreJoueur.getSelectedItem().toString());	
		
		for(int i = 0; i < nbJoueurs; i++)
		{	
			JPanel p = new JPanel();
			JLabel jlJoueur = new JLabel("Joueur " + String.valueOf(i+1) + " : " );

			JTextField jtfJoueur = new JTextField(10);
			// One object serves as the field's document and as its key listener, so the "J" preset
			// set below already passes through it.
			TextFieldAction jtfNomJoueur = new TextFieldAction("NOM_JOUEUR", this);
			JCheckBox jcbJoueurIA = new JCheckBox("IA");

			// The panel is named by its index and its parts by role, so ajouterJoueurAuPlateau can
			// find the name field and check box by name.
			p.setName(String.valueOf(i));
			jlJoueur.setName("label");
			jtfJoueur.setName("text");
			jcbJoueurIA.setName("checkbox");

			jtfJoueur.setDocument(jtfNomJoueur);
			jtfJoueur.addKeyListener(jtfNomJoueur);
			jtfJoueur.setText("J"+String.valueOf(i+1));


			p.add(jlJoueur);
			p.add(jtfJoueur);			
			p.add(jcbJoueurIA);

			listPanneauJoueurs.add(p);
			jpInscriptionJoueurs.add(p);
		}
		jpGlobal.add(jpInscriptionJoueurs,BorderLayout.CENTER);
		jpGlobal.add(jbAjouterJoueurs,BorderLayout.SOUTH);
		pack();
		Dimension d = Jeu.getInstance().getTaillePlateau();
		setLocation(d.width/2-getWidth()/2, d.height/2-getHeight()/2-100);
		// Component 1 is the first player's name field, by the order of the adds above.
		listPanneauJoueurs.get(0).getComponent(1).requestFocus();
	}

	public void ajouterJoueurAuPlateau(){


		// The dashboard is sized for the player count before any player is added.
		Jeu.getInstance().getFenetrePrincipale().initialiseTableauDeBord(nbJoueurs);
		
		// One colour per player index; six colours cover the largest count in the combo box.
		ArrayList<Color> colors = new ArrayList<Color>();
		colors.add(new Color(227,20,20));
		colors.add(new Color(69,69,213));
		colors.add(new Color(232,127,49));
		colors.add(new Color(11,107,11));
		colors.add(new Color(136,77,167));
		colors.add(new Color(138,67,30));
		
		String nom = null;
		boolean ia = false;

		for(int i = 0; i < nbJoueurs; i++)
		{		
			JPanel panneauDunJoueur = listPanneauJoueurs.get(i);
			Component[] tableauComposants = panneauDunJoueur.getComponents();

			// Relies on add order: the name field comes before the check box, so when the check
			// box is reached the name from the same panel is already read and the player is added.
			for(Component composantDuPanneau : tableauComposants){

				if(composantDuPanneau.getName().equals("text")){
					JTextField jtf = (JTextField) composantDuPanneau;
					nom = jtf.getText();
				}

				if(composantDuPanneau.getName().equals("checkbox")){
					JCheckBox jcb  = (JCheckBox) composantDuPanneau;
					ia= jcb.isSelected();

					Jeu.getInstance().AjouterJoueur(nom, colors.get(i), ia);
				}
			}			
		}
		

		fermerFenetre();
	}

	public void fermerFenetre(){
		instance = null;		
		unregisterVue();
		dispose();
	}

	@Override
	public final void registerVue()
	{
		Jeu.getInstance().addVue(this);
	}

	@Override
	public final void unregisterVue()
	{
		Jeu.getInstance().removeVue(this);
	}

	/**
	 * Nothing to redraw; the dialog shows no game state.
	 */
	@Override
	public final void updateVue(ArrayList<Case> cases,
			ArrayList<Joueur> joueurs, ArrayList<Carte> cartes) {}

	
	public String getJTFNombreDeJoueur(){
		return jtfNombreDeJoueur.getText();
	}
	
	public ArrayList<JPanel> getListPanneauJoueurs(){
		return listPanneauJoueurs;
	}
	
	public boolean estActiveJBAjouterPanneauJoueurs(){
		return jbAjouterPanneauJoueurs.isEnabled();
	}
	public void activeJBAjouterJoueurs(boolean b){
		jbAjouterJoueurs.setEnabled(b);
	}
	
	public boolean estActiveJBAjouterJoueurs(){
		return jbAjouterJoueurs.isEnabled();
	}
	

}
