/*
 * Modal dialog where the current player reviews the squares they own and builds on, sells from,
 * mortgages or redeems them. The combo box lists the player's purchasable squares by name. Picking
 * one, like every button action, goes through changeApercuProprietes, which rebuilds the detail
 * preview, the three labels and each button's caption, visibility and enabled state from the
 * model. Button listeners reach the open dialog through the static instance, act on the square
 * currently shown, refresh the preview by that square's name, and in a network game send a
 * "code:ID" message through Client. The constructor sets the instance; fermerFenetre clears it and
 * unregisters the view from Jeu.
 */
package Vue;

import Controller.Jeu;
import Controller.Reseau.Client;

import Model.Achetable;
import Model.Carte;
import Model.Case;
import Model.Compagnie;
import Model.Gare;
import Model.Joueur;
import Model.Propriete;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class FenetreGererPropriete extends JDialog implements IVue{
	private JPanel jpGlobal;
	private JPanel jpApercu;
	private JPanel jpPropriete;
	private JPanel jpLabel;
	private JPanel jpBoutons;
	private JLabel jlLoyer;
	private JLabel jlNbMaisons;
	private JLabel jlHypotheque;
	private JButton jbAcheterMaison;
	private JButton jbVendreMaison;
	private JButton jbHypothequer;
	private JButton jbDeshypothequer;
	/**
	 * Captions for the build and sell buttons; changeApercuProprietes switches to the contract
	 * texts once the square reaches 4 and then 5 buildings.
	 */
	private String txtButtonAcheterMaison = "Négocier un arrangement avec le prof";
	private String txtButtonVendreMaison = "Perdre une négociation";
	private String txtButtonAcheterHotel = "Signer un contrat";
	private String txtButtonVendreHotel = "Rompre le contrat";	
	private JComboBox jcbProprietesJoueur;
	private Joueur joueur;
	/**
	 * Square currently previewed, or null when the player owns nothing or no name matched; every
	 * button acts on this square.
	 */
	private Achetable propieteAchetable;
	
	/**
	 * Set by the constructor and cleared by fermerFenetre, so listeners always reach the dialog
	 * that is open.
	 */
	private static FenetreGererPropriete instance = null;

	public FenetreGererPropriete()
	{
		super(Jeu.getInstance().getFenetrePrincipale(), "Gérer mes propriétés", true);
		// Must be set before initialise runs: adding the first combo item selects it, which fires
		// the item listener, and that listener goes through getInstance().
		instance = this;
		// Captured once, so the dialog shows this player's squares for as long as it stays open,
		// even if the current player changes.
		joueur = Jeu.getInstance().getJoueurCourant();
		jpGlobal = new JPanel(new BorderLayout());		
		
		jpApercu = new JPanel();
		
		jpPropriete = new JPanel(new BorderLayout());		
		jpLabel =  new JPanel(new GridLayout(3, 1));		
		// Three rows, but only jbHypothequer is added below; changeApercuProprietes swaps it for
		// jbDeshypothequer when the square is mortgaged, so the grid holds three buttons either
		// way.
		jpBoutons = new JPanel(new GridLayout(3, 1));		
		jlLoyer = new JLabel("Montant du loyer : ?", SwingConstants.LEFT );		
		jlNbMaisons = new JLabel("Négociation(s) : ", SwingConstants.LEFT);		
		jlHypotheque = new JLabel("", SwingConstants.LEFT);
		jbAcheterMaison = new JButton(txtButtonAcheterMaison);
		jbAcheterMaison.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				// The cast holds because changeApercuProprietes hides this button for stations and
				// companies and disables it when nothing is shown.
				Propriete propriete = (Propriete)FenetreGererPropriete.getInstance().getProprieteVisible();
				propriete.construireBatiment();
				// Refreshing by name recomputes the building count, the next price and the group
				// balance rules after the build.
				FenetreGererPropriete.getInstance().changeApercuProprietes(propriete.getNom());
				// In a network game the other players are sent the action code and the square's
				// ID, as "code:ID".
				if (Jeu.getInstance().isPartieEnReseau())
					Client.envoyerMessage(Client.ACHAT_MAISON+":"+propriete.getID());
			}
		});		
		jbVendreMaison = new JButton(txtButtonVendreMaison);
		jbVendreMaison.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				Propriete propriete = (Propriete)FenetreGererPropriete.getInstance().getProprieteVisible();
				propriete.vendreBatiment();
				FenetreGererPropriete.getInstance().changeApercuProprietes(propriete.getNom());
				if (Jeu.getInstance().isPartieEnReseau())
					Client.envoyerMessage(Client.VENTE_MAISON+":"+propriete.getID());
			}
		});
		jbHypothequer = new JButton("Emprunter de l'argent au prof");
		jbHypothequer.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				Achetable propriete = FenetreGererPropriete.getInstance().getProprieteVisible();
				// Dispatches on the concrete type so that each class's own hypothequer runs; other
				// Achetable types are left unchanged but still refreshed and sent.
				if(propriete instanceof Propriete)
				{
					Propriete p = (Propriete) propriete ;
					p.hypothequer();
				}
				else if(propriete instanceof Gare)
				{
					Gare g = (Gare) propriete ;
					g.hypothequer();
				}
				else if (propriete instanceof Compagnie)
				{
					Compagnie c = (Compagnie) propriete ;
					c.hypothequer();
				}
				// The refresh sees the square as mortgaged and swaps in the redeem button.
				FenetreGererPropriete.getInstance().changeApercuProprietes(propriete.getNom());	
				if (Jeu.getInstance().isPartieEnReseau())
					Client.envoyerMessage(Client.HYPOTHEQUE_MAISON+":"+propriete.getID());
			}
		});
		jbDeshypothequer = new JButton("Rembourser l'emprunt");
		jbDeshypothequer.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				Achetable propriete = FenetreGererPropriete.getInstance().getProprieteVisible();
				if(propriete instanceof Propriete)
				{
					Propriete p = (Propriete) propriete ;
					p.deshypothequer();
				}
				else if(propriete instanceof Gare)
				{
					Gare g = (Gare) propriete ;
					g.deshypothequer();
				}
				else if (propriete instanceof Compagnie)
				{
					Compagnie c = (Compagnie) propriete ;
					c.deshypothequer();
				}
				FenetreGererPropriete.getInstance().changeApercuProprietes(propriete.getNom());	
				if (Jeu.getInstance().isPartieEnReseau())
					Client.envoyerMessage(Client.DESYPOTHEQUE_MAISON+":"+propriete.getID());
			}
		});
		
		
		jcbProprietesJoueur = new JComboBox<>();		
		jcbProprietesJoueur.addItemListener(new ItemListener() {			
			@Override
			public void itemStateChanged(ItemEvent e) {
				// Index -1 means no selection, for example an empty list, so there is no name to
				// preview.
				if(((JComboBox)e.getSource()).getSelectedIndex() > -1 )
				{
					String nomPropriete = ((JComboBox)e.getSource()).getSelectedItem().toString();
					FenetreGererPropriete.getInstance().changeApercuProprietes(nomPropriete);					
				}
			}
		});
		
		jpLabel.add(jlLoyer);
		jpLabel.add(jlNbMaisons);
		jpLabel.add(jlHypotheque);
		
		jpBoutons.add(jbAcheterMaison);
		jpBoutons.add(jbVendreMaison);
		jpBoutons.add(jbHypothequer);
	
		jpPropriete.add(jcbProprietesJoueur, BorderLayout.NORTH);
		jpPropriete.add(jpLabel, BorderLayout.CENTER);
		jpPropriete.add(jpBoutons, BorderLayout.SOUTH);

		jpGlobal.add(jpApercu,BorderLayout.WEST);
		jpGlobal.add(jpPropriete, BorderLayout.CENTER);
		
		add(jpGlobal);
		// Runs after the layout is built, since it fills the combo box and writes into the labels
		// and buttons.
		initialise();
		registerVue();
		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		// The close box closes as fermerFenetre does
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				fermerFenetre();
			}
		});
		pack();
		Dimension d = Jeu.getInstance().getTaillePlateau();
		// Centres the dialog on the board's dimensions.
		setLocation(d.width/2-getWidth()/2, d.height/2-getHeight()/2);
		setResizable(false);
		setVisible(true);
	}
	
	/**
	 * Returns null once the dialog has been closed through fermerFenetre.
	 */
	public static FenetreGererPropriete getInstance(){
		return instance;
	}
	
	/**
	 * Clearing the instance first means stray listener calls after closing find no dialog instead
	 * of the disposed one.
	 */
	public void fermerFenetre(){
		instance = null;		
		unregisterVue();
		dispose();
	}
	
	/**
	 * Lists the player's purchasable squares by name and shows the first one. With an empty list,
	 * the combo box stays empty and the preview is the empty one, with every button disabled.
	 */
	public void initialise(){
		
		ArrayList<Achetable> listeAchetable  = joueur.getAchetable();
		
		if(!listeAchetable.isEmpty())
		{
			for(Achetable a : listeAchetable)
			{
				jcbProprietesJoueur.addItem(a.getNom());
			}
			changeApercuProprietes(listeAchetable.get(0).getNom());
			
		}
		else
			changeApercuProprietes(null);
	}

	public void changeApercuProprietes(String nomPropriete){
		// The old preview panel is dropped; a fresh one is added at the end.
		jpApercu.removeAll();
		
		// Hidden while the labels and buttons are rebuilt and shown again once they are set.
		jpPropriete.setVisible(false);
		

		ArrayList<Achetable> propietesJoueur = joueur.getAchetable();		
		propieteAchetable = null;
		
		// Linear search by name; with a null name or no match the square stays null and the empty
		// preview is shown.
		for(Achetable a : joueur.getAchetable())
		{
			if(a.getNom().equals(nomPropriete))
			{
				propieteAchetable = a;
			}
		}
		
		String labelLoyer = "";
		String labelHypotheque = "";
		String labelMaisons = "";
		JPanel panneauPropriete;
		
		if(propieteAchetable != null)
		{
			jbAcheterMaison.setEnabled(true);
			jbVendreMaison.setEnabled(true);
			jbHypothequer.setEnabled(true);
			jbDeshypothequer.setEnabled(true);
			panneauPropriete = new FenetreDetailPropriete(propieteAchetable).getPanel();			
			
			// A mortgaged square cannot be built on or sold from, and offers redeeming instead of
			// mortgaging; remove then add keeps a single one of the two buttons in the grid.
			if(propieteAchetable.isHypotheque())
			{
				labelHypotheque = "Prêt d'argent par le prof.";
				jbAcheterMaison.setEnabled(false);
				jbVendreMaison.setEnabled(false);
				jpBoutons.remove(jbHypothequer);
				jpBoutons.add(jbDeshypothequer);
			}
			else
			{				
				jbAcheterMaison.setEnabled(true);
				jbVendreMaison.setEnabled(true);
				jpBoutons.remove(jbDeshypothequer);
				jpBoutons.add(jbHypothequer);
			}
			
			if(propieteAchetable instanceof Propriete)
			{
				Propriete propriete = (Propriete)propieteAchetable;
				int nbMaisons = propriete.getNbMaisons();
				// Price of the next building; 0 means no build is possible and disables the build
				// button below.
				int prixMaison = 0; 
				
				labelLoyer = "Coût de corruption : " + String.valueOf(propriete.calculerCout())+" €";	
				labelMaisons = "Notes : ?";
				
				jbAcheterMaison.setVisible(true);
				jbVendreMaison.setVisible(true);
				
				if(!propieteAchetable.isHypotheque()){	
						// Skipped for a mortgaged square, leaving the label "Notes : ?" and
						// prixMaison at 0.
						switch (nbMaisons)
						{
						case 0 :
							jbAcheterMaison.setText(txtButtonAcheterMaison);
							jbVendreMaison.setText(txtButtonVendreMaison);
							// With no buildings yet, building needs the whole colour group;
							// selling is never possible at 0.
							if(joueur.getPossedeGroupeCarte(propriete)){
								
								jbAcheterMaison.setEnabled(true);
								jbVendreMaison.setEnabled(false);
								labelMaisons = "Notes : 10/20";
								prixMaison = propriete.getPrixMaison(); 
								
							}
							else{
								jbAcheterMaison.setEnabled(false);
								jbVendreMaison.setEnabled(false);		
								labelMaisons = "Notes : 7/20";	
								prixMaison = 0;
							}					
							break;
						case 1 :
							jbAcheterMaison.setText(txtButtonAcheterMaison);
							jbVendreMaison.setText(txtButtonVendreMaison);
							jbAcheterMaison.setEnabled(true);
							jbVendreMaison.setEnabled(true);	
							labelMaisons = "Notes : 12/20";	
							prixMaison = propriete.getPrixMaison(); 
							break;
						case 2 : 
							jbAcheterMaison.setText(txtButtonAcheterMaison);
							jbVendreMaison.setText(txtButtonVendreMaison);
							jbAcheterMaison.setEnabled(true);
							jbVendreMaison.setEnabled(true);	
							labelMaisons = "Notes : 14/20";	
							prixMaison = propriete.getPrixMaison(); 
							break;
						case 3 : 
							jbAcheterMaison.setText(txtButtonAcheterMaison);
							jbVendreMaison.setText(txtButtonVendreMaison);
							jbAcheterMaison.setEnabled(true);
							jbVendreMaison.setEnabled(true);		
							labelMaisons = "Notes : 16/20";	
							prixMaison = propriete.getPrixMaison(); 
							break;
						// At 4 buildings the next build is the hotel, so its caption and
						// getPrixHotel price are used.
						case 4 : 
							jbAcheterMaison.setText(txtButtonAcheterHotel);
							jbVendreMaison.setText(txtButtonVendreMaison);
							jbAcheterMaison.setEnabled(true);
							jbVendreMaison.setEnabled(true);		
							labelMaisons = "Notes : 18/20";	
							prixMaison = propriete.getPrixHotel(); 
							break;
						// 5 is the maximum: nothing more to build, and selling removes the hotel.
						case 5 :
							jbAcheterMaison.setText(txtButtonAcheterHotel);
							jbVendreMaison.setText(txtButtonVendreHotel);
							jbAcheterMaison.setEnabled(false);
							jbVendreMaison.setEnabled(true);		
							labelMaisons = "Notes : 20/20";	
							prixMaison = 0;
							break;
						// Counts outside 0 to 5 disable both buttons.
						default :
							jbAcheterMaison.setText(txtButtonAcheterMaison);
							jbVendreMaison.setText(txtButtonVendreMaison);
							jbAcheterMaison.setEnabled(false);
							jbVendreMaison.setEnabled(false);		
							labelMaisons = "Notes : ?/20";
							prixMaison = 0;
							break;
						}
					}
				// Even-building rule across the group, computed from the player's squares with the
				// same group ID. Starting min at 5 and max at 0 works because the shown square is
				// itself in the list. Example with counts 2, 1, 2: min 1 and max 2, so a square
				// with 2 cannot build and the square with 1 cannot sell.
				if(joueur.getPossedeGroupeCarte(propriete))
				{
					int nbMaisonMax = 0;
					int nbMaisonMin = 5;

					for(Achetable a : joueur.getAchetable()){
						if(a instanceof Propriete){
							Propriete proprieteJoueur = (Propriete) a;

							if(proprieteJoueur.getIDGroupePropriete() == propriete.getIDGroupePropriete())
							{
								if(nbMaisonMax < proprieteJoueur.getNbMaisons())
								{
									nbMaisonMax = proprieteJoueur.getNbMaisons();
								}
								if(nbMaisonMin > proprieteJoueur.getNbMaisons())
								{
									nbMaisonMin = proprieteJoueur.getNbMaisons();
								}
							}
						}
					}				
					if(nbMaisons > nbMaisonMin){
						jbAcheterMaison.setEnabled(false);
					}
					if(nbMaisons < nbMaisonMax){
						jbVendreMaison.setEnabled(false);
					}
					// Also blocks building when the wallet is short, e.g. 150 for a price of 200,
					// or when no build is possible (price 0).
					if(joueur.getPortefeuille() < prixMaison || prixMaison == 0){
						jbAcheterMaison.setEnabled(false);
					}
				}
			
			


			}
			else if (propieteAchetable instanceof Gare){
				
				// Stations and companies have no buildings, so the build and sell buttons are
				// hidden and the second label shows the player's count instead.
				labelMaisons = joueur.getNbGares() + " voyage(s) effectué(s).";
				jbAcheterMaison.setVisible(false);
				jbVendreMaison.setVisible(false);
				
			}
			else if (propieteAchetable instanceof Compagnie){
				
				labelMaisons = "Vous possèdez " + joueur.getNbCompagnies() + " compagnie(s)";
				jbAcheterMaison.setVisible(false);
				jbVendreMaison.setVisible(false);
			
			}
		}
		else
		{
			// Empty preview with all four buttons disabled.
			panneauPropriete = new JPanel();
			jbAcheterMaison.setEnabled(false);
			jbVendreMaison.setEnabled(false);
			jbHypothequer.setEnabled(false);
			jbDeshypothequer.setEnabled(false);
		}


		jpApercu.add(panneauPropriete);
		jpPropriete.setVisible(true);
		jlLoyer.setText(labelLoyer);
		jlNbMaisons.setText(labelMaisons);
		jlHypotheque.setText(labelHypotheque);
		// Asks Jeu to refresh all registered views after a change; pack then resizes the dialog to
		// the new preview.
		Jeu.getInstance().updateVue();	
		pack();
		
	
	}
	public Achetable getProprieteVisible(){
		return propieteAchetable;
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

	/**
	 * Does nothing; this dialog refreshes itself only through changeApercuProprietes.
	 */
	@Override
	public void updateVue(ArrayList<Case> cases, ArrayList<Joueur> joueurs, ArrayList<Carte> cartes) {
		
	}

}
