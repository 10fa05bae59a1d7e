/*
 * Builds a modal Swing dialog in which one player sets up a trade with another player who can
 * still play. Money and card counts are typed into text fields, and properties move by name
 * between each player's owned list and their offered list. Anonymous listeners reach the dialog
 * through the static instance set in the constructor. Choosing a partner in the top-right box
 * rebuilds the right side and enables the propose and accept buttons. With an AI partner the
 * amount fields are locked, and calculerValeurEchangeSiJoueurIA recomputes who pays what after
 * each move. Proposing swaps the button row for counter-offer, accept and refuse; accepting turns
 * the offered names back into Achetable objects and passes everything to
 * Jeu.echangerProprietesEntresJoueurs.
 */
package Vue;

import Controller.Jeu;

import Model.Achetable;
import Model.Carte;
import Model.Case;
import Model.Joueur;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Fenêtre pour faire une proposition d'échange entre 2 joueurs
 */
public class FenetreEchange extends JDialog implements IVue, ItemListener, MouseListener{
	
	private JPanel jpGlobal;
	private JPanel jpApercu;
	private JPanel jpCentre;
	private JPanel jpCentreGauche;
	private JPanel jpCentreBoutonsGauche;
	private JPanel jpCentreDroite;
	private JPanel jpCentreBoutonsDroite;
	private JPanel jpGauche;
	private JPanel jpDroite;
	/**
	 * jpProposition holds propose and cancel, and jpAccord holds counter-offer, accept and refuse;
	 * the two take turns in the south region of jpGlobal.
	 */
	private JPanel jpProposition;
	private JPanel jpAccord;
	
	private JLabel jlJoueurGauche;
	/**
	 * Index 0 is the "Aucun joueur" entry; from index 1 the entries are the names of
	 * listAutreJoueur in the same order.
	 */
	private JComboBox jcbAutreJoueurs;
	
	
	private JLabel jlPortefeuilleGauche;
	private JTextField jtfPortefeuilleGauche;
	private JLabel jlPortefeuilleDroite;
	private JTextField jtfPortefeuilleDroite;
	private JLabel jlCarteGauche;
	private JTextField jtfCarteGauche;
	private JLabel jlCarteDroite;
	private JTextField jtfCarteDroite;
	
	/**
	 * The Proprietes boxes list names a player still keeps, and the Echange boxes list names
	 * offered in the trade; names are matched back to Achetable objects by getNom when needed.
	 */
	private JComboBox jcbProprietesJoueurGauche;
	private JComboBox jcbEchangeJoueurGauche;
	private JComboBox jcbProprietesJoueurDroite;
	private JComboBox jcbEchangeJoueurDroite;
	
	private JButton jbAjouterGauche;
	private JButton jbAjouterTousGauche;
	private JButton jbRetireGauche;
	private JButton jbRetireTousGauche;
	private JButton jbAjouterDroite;
	private JButton jbAjouterTousDroite;
	private JButton jbRetireDroite;
	private JButton jbRetireTousDroite;
	private JButton jbProposer;
	private JButton jbAnnuler;
	private JButton jbContreProposition;
	private JButton jbAccepter;
	private JButton jbRefuser;
	
	private Joueur joueurGauche;
	/**
	 * Null until a partner is chosen, and null again when "Aucun joueur" is selected;
	 * accepterEchange and the AI pricing read it.
	 */
	private Joueur joueurDroite = null;
	/**
	 * Other players who can still play, in the same order as their names in jcbAutreJoueurs from
	 * index 1.
	 */
	private ArrayList<Joueur> listAutreJoueur;
	/**
	 * Set by the constructor; every anonymous listener calls through it, so it points at the most
	 * recently built dialog.
	 */
	private static FenetreEchange instance = null;
	/**
	 * True while the chosen partner is an AI; each move method then reruns the automatic pricing.
	 */
	private boolean autreJoueurIA = false;
	private boolean propPossible = true;
	
	/**
        Constructeur de la fenêtre
        @param j le joueur qui veut échanger 
    */
	public FenetreEchange(Joueur j){
		// Modal dialog owned by the main window, so the main window gets no input while this one
		// is open.
		super(Jeu.getInstance().getFenetrePrincipale(),"Faire des échanges",true);
		instance = this;
		this.joueurGauche = j;
		// The removals below act on the list returned by clone().
		this.listAutreJoueur = (ArrayList<Joueur>)(Jeu.getInstance().getJoueurs().clone());
		this.listAutreJoueur.remove(this.joueurGauche);
		// After the player at index i is removed, the next one slides into i, so i-- makes the
		// loop test that index again; with [A out, B out, C] both A and B go and C stays.
		for (int i=0;i<this.listAutreJoueur.size();i++){
			if (!this.listAutreJoueur.get(i).isPeutJouer()) {
				this.listAutreJoueur.remove(this.listAutreJoueur.get(i));
				i--;
			}
		}
		// One extra slot for "Aucun joueur" at index 0, so the box starts with no partner chosen.
		String[] nomJoueur = new String[this.listAutreJoueur.size()+1];
		nomJoueur[0] = "Aucun joueur";
		for (int i=0;i<this.listAutreJoueur.size();i++){
			if (this.listAutreJoueur.get(i).isPeutJouer()){
				nomJoueur[i+1] = this.listAutreJoueur.get(i).getNom();
			}
		}
		this.jcbAutreJoueurs = new JComboBox(nomJoueur);
		// Runs on every item event of the partner box, including the deselect half of a change;
		// mettreAJourProprietesDroite rebuilds the right side from scratch, so repeated calls end
		// in the same state.
		this.jcbAutreJoueurs.addItemListener(new ItemListener(){
			public void itemStateChanged(ItemEvent e) {
				FenetreEchange.getInstance().mettreAJourProprietesDroite();
			}
		});
		this.jlJoueurGauche = new JLabel(this.joueurGauche.getNom()+" :");
		
		//Initialisation des panels
		this.jpGlobal = new JPanel(new BorderLayout());
		this.jpApercu = new JPanel();
		this.jpGauche = new JPanel(new BorderLayout());
		this.jpCentre = new JPanel(new BorderLayout());
		this.jpCentreGauche = new JPanel(new BorderLayout());
		this.jpCentreBoutonsGauche = new JPanel(new GridLayout(4,1));
		this.jpDroite = new JPanel(new BorderLayout());
		this.jpCentreDroite = new JPanel(new BorderLayout());
		this.jpCentreBoutonsDroite = new JPanel(new GridLayout(4,1));
		this.jpProposition = new JPanel(new GridLayout(1,2));
		this.jpAccord = new JPanel(new GridLayout(1,3));
		JPanel jpPortefeuilleGauche = new JPanel(new GridLayout(2,2));
		JPanel jpPortefeuilleDroite = new JPanel(new GridLayout(2,2));
		JPanel jpProprietesGauche = new JPanel();
		JPanel jpProprietesDroite = new JPanel();
		JPanel jpLabelGauche = new JPanel(new GridLayout(2,1));
		JPanel jpLabelDroite = new JPanel(new GridLayout(2,1));

		// Initialisation des composants
		this.jlPortefeuilleGauche = new JLabel("Argent : "+this.joueurGauche.getPortefeuille()+" €");
		this.jtfPortefeuilleGauche = new JTextField(5);
		// The initial "0" is set after the TextFieldAction document is installed, so it goes into
		// that document and not into the default one it replaces.
		this.jtfPortefeuilleGauche.setDocument(new TextFieldAction("PORTEFEUILLE_GAUCHE",this));
		this.jtfPortefeuilleGauche.setText("0");
		this.jlPortefeuilleDroite = new JLabel("Argent : ?");
		this.jtfPortefeuilleDroite = new JTextField(5);
		this.jtfPortefeuilleDroite.setDocument(new TextFieldAction("PORTEFEUILLE_DROITE",this));
		this.jtfPortefeuilleDroite.setText("0");
		
		this.jlCarteGauche = new JLabel("Anti-Triche : "+this.joueurGauche.getNbCarteSortiePrison());
		this.jtfCarteGauche = new JTextField(5);
		this.jtfCarteGauche.setDocument(new TextFieldAction("CARTE_GAUCHE",this));
		this.jtfCarteGauche.setText("0");
		this.jlCarteDroite = new JLabel("Anti-Triche : ?");
		this.jtfCarteDroite = new JTextField(5);
		this.jtfCarteDroite.setDocument(new TextFieldAction("CARTE_DROITE",this));
		this.jtfCarteDroite.setText("0");
		
		this.jcbProprietesJoueurGauche = new JComboBox<String>();
		// Both listeners show the preview of the selected name: item events follow selection and
		// list changes, and a mouse click shows it again even when the selection does not change.
		this.jcbProprietesJoueurGauche.addItemListener(this);
		this.jcbProprietesJoueurGauche.addMouseListener(this);
		this.jcbEchangeJoueurGauche = new JComboBox<String>();
		this.jcbEchangeJoueurGauche.addItemListener(this);
		this.jcbEchangeJoueurGauche.addMouseListener(this);
		this.jcbProprietesJoueurDroite = new JComboBox<String>();
		this.jcbProprietesJoueurDroite.addItemListener(this);
		this.jcbProprietesJoueurDroite.addMouseListener(this);
		this.jcbEchangeJoueurDroite = new JComboBox<String>();
		this.jcbEchangeJoueurDroite.addItemListener(this);
		this.jcbEchangeJoueurDroite.addMouseListener(this);
		
		// On the left, > offers the selected owned property and < takes the selected offered one
		// back; the double arrows move all of them.
		this.jbAjouterGauche = new JButton(">");
		this.jbAjouterGauche.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e) {
					FenetreEchange.getInstance().ajouteProprieteEchangeGauche();
				}
		});
		this.jbAjouterTousGauche = new JButton(">>");
		this.jbAjouterTousGauche.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				FenetreEchange.getInstance().ajouteToutesProprietesEchangeGauche();
			}
		});
		this.jbRetireGauche = new JButton("<");
		this.jbRetireGauche.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				FenetreEchange.getInstance().retireProprieteEchangeGauche();
			}
		});
		this.jbRetireTousGauche = new JButton("<<");
		this.jbRetireTousGauche.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e) {
					FenetreEchange.getInstance().retireToutesProprietesEchangeGauche();
				}
		});
		// The right side mirrors the left, so here < offers the partner's selected property and >
		// takes it back.
		this.jbAjouterDroite = new JButton("<");
		this.jbAjouterDroite.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e) {
					FenetreEchange.getInstance().ajouteProprieteEchangeDroite();
				}
		});
		this.jbAjouterTousDroite = new JButton("<<");
		this.jbAjouterTousDroite.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				FenetreEchange.getInstance().ajouteToutesProprietesEchangeDroite();
			}
		});
		this.jbRetireDroite = new JButton(">");
		this.jbRetireDroite.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e) {
					FenetreEchange.getInstance().retireProprieteEchangeDroite();
				}
		});
		this.jbRetireTousDroite = new JButton(">>");
		this.jbRetireTousDroite.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e) {
					FenetreEchange.getInstance().retireToutesProprietesEchangeDroite();
				}
		});
		// Proposing only swaps the button row; nothing changes hands until Accepter.
		this.jbProposer = new JButton("Proposer l'échange !");
		this.jbProposer.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e) {
					FenetreEchange.getInstance().proposerEchange();
			    }
		});
		// Cancel and refuse both just dispose the dialog without calling the game's exchange.
		this.jbAnnuler = new JButton("Annuler l'échange !");
		this.jbAnnuler.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e) {
					FenetreEchange.getInstance().fermerFenetre();
				}
		});
		this.jbContreProposition = new JButton("Faire une nouvelle proposition");
		this.jbContreProposition.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e) {
					FenetreEchange.getInstance().contreProposition();
				}
		});
		this.jbAccepter = new JButton("Accepter");
		this.jbAccepter.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e) {
					FenetreEchange.getInstance().accepterEchange();
				}
		});
		this.jbRefuser = new JButton("Refuser");
		this.jbRefuser.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e) {
					FenetreEchange.getInstance().fermerFenetre();
				}
		});

		// Ajout des composants dans les panels
		jpLabelGauche.add(this.jlPortefeuilleGauche);
		jpLabelGauche.add(this.jlCarteGauche);
		jpLabelDroite.add(this.jlPortefeuilleDroite);
		jpLabelDroite.add(this.jlCarteDroite);
		
		this.jpGauche.add(jlJoueurGauche,BorderLayout.NORTH);
		this.jpGauche.add(jpLabelGauche,BorderLayout.CENTER);
		this.jpGauche.add(this.jcbProprietesJoueurGauche,BorderLayout.SOUTH);
		this.jpDroite.add(this.jcbAutreJoueurs,BorderLayout.NORTH);
		this.jpDroite.add(jpLabelDroite,BorderLayout.CENTER);
		this.jpDroite.add(this.jcbProprietesJoueurDroite,BorderLayout.SOUTH);
		
		jpPortefeuilleGauche.add(new JLabel("Montant : "));
		jpPortefeuilleGauche.add(this.jtfPortefeuilleGauche);
		jpPortefeuilleGauche.add(new JLabel("Cartes : "));
		jpPortefeuilleGauche.add(this.jtfCarteGauche);
		jpPortefeuilleDroite.add(new JLabel("Montant : "));
		jpPortefeuilleDroite.add(this.jtfPortefeuilleDroite);
		jpPortefeuilleDroite.add(new JLabel("Cartes : "));
		jpPortefeuilleDroite.add(this.jtfCarteDroite);
		this.jpCentreBoutonsGauche.add(this.jbAjouterTousGauche);
		this.jpCentreBoutonsGauche.add(this.jbAjouterGauche);
		this.jpCentreBoutonsGauche.add(this.jbRetireGauche);
		this.jpCentreBoutonsGauche.add(this.jbRetireTousGauche);
		
		this.jpCentreBoutonsDroite.add(this.jbAjouterTousDroite);
		this.jpCentreBoutonsDroite.add(this.jbAjouterDroite);
		this.jpCentreBoutonsDroite.add(this.jbRetireDroite);
		this.jpCentreBoutonsDroite.add(this.jbRetireTousDroite);
		
		// Offered lists sit toward the middle and the buttons on the outside, next to each
		// player's owned list, which is why the offer arrow points right on the left side and left
		// on the right side.
		jpProprietesGauche.add(this.jpCentreBoutonsGauche);
		jpProprietesGauche.add(this.jcbEchangeJoueurGauche);
		jpProprietesDroite.add(this.jcbEchangeJoueurDroite);
		jpProprietesDroite.add(this.jpCentreBoutonsDroite);
		
		this.jpCentreGauche.add(jpPortefeuilleGauche,BorderLayout.NORTH);
		this.jpCentreGauche.add(jpProprietesGauche,BorderLayout.SOUTH);
		this.jpCentreDroite.add(jpPortefeuilleDroite,BorderLayout.NORTH);
		this.jpCentreDroite.add(jpProprietesDroite,BorderLayout.SOUTH);
		
		this.jpCentreGauche.setBorder(BorderFactory.createTitledBorder("Echange "+this.joueurGauche.getNom()));
		this.jpCentreDroite.setBorder(BorderFactory.createTitledBorder("Echange ?"));
		
		this.jpCentre.add(this.jpCentreGauche,BorderLayout.WEST);
		this.jpCentre.add(this.jpCentreDroite,BorderLayout.EAST);
		this.jpProposition.add(this.jbProposer);
		this.jpProposition.add(this.jbAnnuler);
		
		this.jpAccord.add(jbContreProposition);
		this.jpAccord.add(jbAccepter);
		this.jpAccord.add(jbRefuser);
		
		// Ajout des panels sur le panel global
		this.jpGlobal.add(jpApercu,BorderLayout.NORTH);
		this.jpGlobal.add(jpDroite,BorderLayout.EAST);
		this.jpGlobal.add(jpCentre,BorderLayout.CENTER);
		this.jpGlobal.add(jpGauche,BorderLayout.WEST);
		this.jpGlobal.add(jpProposition,BorderLayout.SOUTH);
		
		this.add(jpGlobal);
	
		// Both stay off until a partner is chosen, because accepterEchange and the AI pricing read
		// joueurDroite.
		this.jbAccepter.setEnabled(false);
		this.jbProposer.setEnabled(false);
		// Fills the left list before pack so the dialog is sized with it; the first name added
		// becomes selected and fires itemStateChanged, which shows its preview.
		this.initialiseProprietesGauche();
		
		this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		this.pack();
		Dimension d = Jeu.getInstance().getTaillePlateau();
		// Centred on the board's size, not the screen: a board 800 wide and a dialog 400 wide give
		// x = 400 - 200 = 200.
		this.setLocation(d.width/2 - getWidth()/2,d.height/2 - getHeight()/2);
		this.setResizable(false);
		// For a modal dialog this call blocks until the dialog is hidden or disposed, so the
		// constructor returns only after the trade window closes.
		this.setVisible(true);
	}

	/**
        @return l'instance courante de la fenêtre d'échange
    */
	public static FenetreEchange getInstance() {
		return FenetreEchange.instance;
	}

	/**
        Fermer la fenêtre
    */
	public void fermerFenetre(){
		// Used by cancel, by refuse and after a completed exchange.
		this.dispose();
	}

	/**
        Ajouter les propriétés du joueur gauche
    */
	public void initialiseProprietesGauche(){
		// Adds names, not objects, and nothing clears the list first, so each call appends the
		// names again.
		for(Achetable a : this.joueurGauche.getAchetable()){
			this.jcbProprietesJoueurGauche.addItem(a.getNom());
		}
	}
	
	/**
        Mettre à jour les propriétés du joueur droite
    */
	public void mettreAJourProprietesDroite(){
		// With "Aucun joueur" selected no name matches below, and joueurSelection stays null.
		String nomJoueurDroite = this.jcbAutreJoueurs.getSelectedItem().toString();
		
		Joueur joueurSelection = null;
		for (Joueur j : this.listAutreJoueur){
			// There is no break, so if two players shared a name the last one in the list would be
			// chosen.
			if (j.getNom().equals(nomJoueurDroite)) joueurSelection =j;
		}
		// Clears both right lists, so anything the previous partner offered is dropped; the left
		// offer list is kept.
		this.videListeDroite();
		
		this.joueurDroite = joueurSelection;
		if (joueurSelection!=null){
			
			for(Achetable a : joueurSelection.getAchetable()){
				this.jcbProprietesJoueurDroite.addItem(a.getNom());
			}
			this.jpCentreDroite.setBorder(BorderFactory.createTitledBorder("Echange "+joueurSelection.getNom()));
			this.jlPortefeuilleDroite.setText("Argent : "+joueurSelection.getPortefeuille()+" €");
			this.jlCarteDroite.setText("Anti-triche : "+joueurSelection.getNbCarteSortiePrison());
			// Only the right amount is reset; the left amount keeps its text unless the AI pricing
			// below overwrites it.
			this.jtfPortefeuilleDroite.setText("0");
			this.jbAccepter.setEnabled(true);
			this.jbProposer.setEnabled(true);
			if (joueurSelection.isIA()){
				this.autreJoueurIA = true;
				// Nothing typed for a human partner stays in the trade
				this.jtfCarteGauche.setText("0");
				this.jtfCarteDroite.setText("0");
				// Prices what the left side already offers against the empty right list, and may
				// turn Proposer off again right after it was enabled above.
				this.calculerValeurEchangeSiJoueurIA();
			}else{
				this.autreJoueurIA = false;
			}
			// Amounts and card counts can be edited only with a human partner; with an AI they
			// come from the pricing.
			this.jtfCarteDroite.setEnabled(!this.autreJoueurIA);
			this.jtfCarteGauche.setEnabled(!this.autreJoueurIA);
			this.jtfPortefeuilleDroite.setEnabled(!this.autreJoueurIA);
			this.jtfPortefeuilleGauche.setEnabled(!this.autreJoueurIA);
		}else{
			// With no partner both buttons are off, so accepterEchange can't be reached from its
			// button while joueurDroite is null.
			this.jbAccepter.setEnabled(false);
			this.jbProposer.setEnabled(false);
		}
		// Repacks because the border title and labels change width with the chosen player.
		this.pack();
	}
	
	/**
        Modifier l'aperçu d'une des propriétés
        @param nomPropriete le nom de la propriété
    */
	public void changeApercuProprietes(String nomPropriete){
		// Drops the previous preview so only one property panel shows at a time.
		this.jpApercu.removeAll();

		Achetable propriete = null;
		// Looks the name up on the board; if several cases shared it the last would win, and the
		// cast expects the case found to be an Achetable.
		for (Case c : Jeu.getInstance().getPlateau().getCases()){
			if (c.getNom().equals(nomPropriete)){
				propriete = (Achetable)c;
			}
		}
		JPanel panneauPropriete = new JPanel();
		// An unknown name leaves an empty panel, which clears the preview area.
		if (propriete!=null){
			panneauPropriete = new FenetreDetailPropriete(propriete).getPanel();
		}
		this.jpApercu.add(panneauPropriete);
		
		this.pack();
	}

	/**
        Remplacer les boutons de proposition par le panel d'accord (contre-proposition, accepter, refuser)
    */
	public void proposerEchange(){
		// BorderLayout keeps one component per region, so adding jpAccord to SOUTH takes that
		// slot; jpProposition is hidden as well because it is still a child of jpGlobal.
		this.jpProposition.setVisible(false);
		this.jpGlobal.add(this.jpAccord,BorderLayout.SOUTH);
		this.pack();
	}
	
	/**
        Revenir aux boutons de proposition pour modifier l'offre (contre-proposition)
    */
	public void contreProposition(){
		// Removing jpAccord frees SOUTH, and jpProposition must be added again because the layout
		// no longer holds it in that slot; setVisible(true) undoes the hide from proposerEchange.
		this.jpGlobal.remove(this.jpAccord);
		this.jpProposition.setVisible(true);
		this.jpGlobal.add(this.jpProposition,BorderLayout.SOUTH);
		this.pack();
	}
	
	/**
        Accepter l'échange
    */
	public void accepterEchange(){
		// The getters map an empty field to "0", so parseInt only sees typed text; text that isn't
		// an integer makes it throw NumberFormatException.
		int montantGauche = Integer.parseInt(this.getMontantGauche());
		int montantDroite = Integer.parseInt(this.getMontantDroite());
		
		ArrayList<Achetable> achetableGauche = new ArrayList<Achetable>();
		ArrayList<Achetable> proprieteJoueurGauche = this.joueurGauche.getAchetable();
		ArrayList<Achetable> achetableDroite = new ArrayList<Achetable>();
		ArrayList<Achetable> proprieteJoueurDroite = this.joueurDroite.getAchetable();
		
		// Turns each offered name back into its owner's Achetable; a name matching several of them
		// adds each one.
		for (int i=0;i<this.jcbEchangeJoueurGauche.getItemCount();i++){
			String nom = this.jcbEchangeJoueurGauche.getItemAt(i).toString();
			for (Achetable a : proprieteJoueurGauche){
				if (a.getNom().equals(nom)) achetableGauche.add(a);
			}
		}
		
		// Same lookup for the partner; joueurDroite is non-null here because Accepter is enabled
		// only while a partner is selected.
		for (int i=0;i<this.jcbEchangeJoueurDroite.getItemCount();i++){
			String nom = this.jcbEchangeJoueurDroite.getItemAt(i).toString();
			for (Achetable a : proprieteJoueurDroite){
				if (a.getNom().equals(nom)) achetableDroite.add(a);
			}
		}

		// Card counts are parsed the same way; with an AI partner they were set to 0 when it was
		// chosen and their fields are disabled.
		int carteGauche = Integer.parseInt(this.getNbCarteSaisiGauche());
		int carteDroite = Integer.parseInt(this.getNbCarteSaisiDroite());

		// Arguments are the left player, money, properties and cards, then the same four for the
		// right player; the dialog closes once the call returns.
		Jeu.getInstance().echangerProprietesEntresJoueurs(this.joueurGauche, montantGauche, achetableGauche, carteGauche, this.joueurDroite, montantDroite, achetableDroite, carteDroite);
		this.fermerFenetre();
	}
	
	/**
        Ajouter toutes les propriétés de joueur gauche 
    */
	public void ajouteToutesProprietesEchangeGauche(){
		// The count is read once, and each pass selects index 0 and moves it, so 3 items take 3
		// passes and the list ends empty; with an AI partner each pass also reprices.
		for (int i=this.jcbProprietesJoueurGauche.getItemCount();i>0;i--){
			this.jcbProprietesJoueurGauche.setSelectedIndex(0);
			this.ajouteProprieteEchangeGauche();
		}
		
		// Final pricing after the whole batch, on the same lists as the last per-move run.
		if (this.autreJoueurIA) this.calculerValeurEchangeSiJoueurIA();
	}
	
	/**
        Ajouter une propriété de joueur gauche 
    */
	public void ajouteProprieteEchangeGauche(){
		// Guards against an empty list, where getSelectedIndex is -1 and getSelectedItem is null.
		if (this.jcbProprietesJoueurGauche.getSelectedIndex()>=0){
			String proprieteSelectionne = this.jcbProprietesJoueurGauche.getSelectedItem().toString();
			this.jcbEchangeJoueurGauche.addItem(proprieteSelectionne);
			// The name is appended to the end of the offered list and then removed from the owned
			// list; removing the selected item changes the selection and refreshes the preview.
			this.jcbProprietesJoueurGauche.removeItem(proprieteSelectionne);
		}
		
		// Repricing after each single move keeps the AI amounts in step with the offered lists.
		if (this.autreJoueurIA) this.calculerValeurEchangeSiJoueurIA();
	}
	
	/**
        Retirer toutes les propriétés de joueur gauche 
    */
	public void retireToutesProprietesEchangeGauche(){
		// Mirror of the add-all loop: each pass takes back the first offered name until the list
		// is empty.
		for (int i=this.jcbEchangeJoueurGauche.getItemCount();i>0;i--){
			this.jcbEchangeJoueurGauche.setSelectedIndex(0);
			this.retireProprieteEchangeGauche();
		}
		
		if (this.autreJoueurIA) this.calculerValeurEchangeSiJoueurIA();
	}
	
	/**
        Retirer une propriété de joueur gauche 
    */
	public void retireProprieteEchangeGauche(){
		// Taken-back names go to the end of the owned list, so its order can differ from the
		// start.
		if (this.jcbEchangeJoueurGauche.getSelectedIndex()>=0){
			String proprieteSelectionne = this.jcbEchangeJoueurGauche.getSelectedItem().toString();
			this.jcbProprietesJoueurGauche.addItem(proprieteSelectionne);
			this.jcbEchangeJoueurGauche.removeItem(proprieteSelectionne);
		}
		
		if (this.autreJoueurIA) this.calculerValeurEchangeSiJoueurIA();
	}
	
	/**
        Ajouter toutes les propriétés de joueur droite
    */
	public void ajouteToutesProprietesEchangeDroite(){
		// Same pattern as the left side, on the partner's lists.
		for (int i=this.jcbProprietesJoueurDroite.getItemCount();i>0;i--){
			this.jcbProprietesJoueurDroite.setSelectedIndex(0);
			this.ajouteProprieteEchangeDroite();
		}
		
		if (this.autreJoueurIA) this.calculerValeurEchangeSiJoueurIA();
	}
	
	/**
        Ajouter une propriété de joueur droite
    */
	public void ajouteProprieteEchangeDroite(){
		// Same guard and move as ajouteProprieteEchangeGauche, on the partner's boxes.
		if (this.jcbProprietesJoueurDroite.getSelectedIndex()>=0){
			String proprieteSelectionne = this.jcbProprietesJoueurDroite.getSelectedItem().toString();
			this.jcbEchangeJoueurDroite.addItem(proprieteSelectionne);
			this.jcbProprietesJoueurDroite.removeItem(proprieteSelectionne);
		}
		
		if (this.autreJoueurIA) this.calculerValeurEchangeSiJoueurIA();
	}
	
	/**
        Retirer toutes les propriétés de joueur droite
    */
	public void retireToutesProprietesEchangeDroite(){
		// Takes back every name the partner offered, one at a time from index 0.
		for (int i=this.jcbEchangeJoueurDroite.getItemCount();i>0;i--){
			this.jcbEchangeJoueurDroite.setSelectedIndex(0);
			this.retireProprieteEchangeDroite();
		}
		
		if (this.autreJoueurIA) this.calculerValeurEchangeSiJoueurIA();
	}
	
	/**
        Retirer une propriété de joueur droite
    */
	public void retireProprieteEchangeDroite(){
		// The name returns to the end of the partner's owned list.
		if (this.jcbEchangeJoueurDroite.getSelectedIndex()>=0){
			String proprieteSelectionne = this.jcbEchangeJoueurDroite.getSelectedItem().toString();
			this.jcbProprietesJoueurDroite.addItem(proprieteSelectionne);
			this.jcbEchangeJoueurDroite.removeItem(proprieteSelectionne);
		}
		
		if (this.autreJoueurIA) this.calculerValeurEchangeSiJoueurIA();
	}
	
	/**
     *       Vider les listes de propriétés du joueur droite
	 */
	public void videListeDroite(){
		// Emptying a box clears its selection; the item handler ignores index -1, so no preview is
		// looked up for it.
		this.jcbProprietesJoueurDroite.removeAllItems();
		this.jcbEchangeJoueurDroite.removeAllItems();
	}
	
	/**
        @return le portefeuille du joueur gauche
    */
	public int getPortefeuilleGauche(){
		int portefeuille = 0;
		if (this.joueurGauche !=null){
			portefeuille = this.joueurGauche.getPortefeuille();
		}
		return portefeuille;	
	}
	
	/**
        @return le portefeuille du joueur droite
    */
	public int getPortefeuilleDroite(){
		// Returns 0 while no partner is chosen instead of reading joueurDroite.
		int portefeuille = 0;
		if (this.joueurDroite !=null){
			portefeuille = this.joueurDroite.getPortefeuille();
		}
		return portefeuille;
	}
	
	/**
        @return le montant saisi dans le champ de texte pour le joueur de gauche
    */
	public String getMontantGauche(){
		// An empty field reads as "0", so Integer.parseInt in accepterEchange never gets an empty
		// string.
		String montant = "0";
		if (this.jtfPortefeuilleGauche.getText().length()>0) montant = this.jtfPortefeuilleGauche.getText();
		return montant;
	}
	
	/**
        @return le montant saisi dans le champ de texte pour le joueur de droite
    */
	public String getMontantDroite(){
		String montant = "0";
		if (this.jtfPortefeuilleDroite.getText().length()>0) montant = this.jtfPortefeuilleDroite.getText();
		return montant;
	}
	
	/**
        @return le nombre de carte anti-triche du joueur gauche
    */
	public int getNbCarteTricheGauche(){
		int carte = 0;
		if (this.joueurGauche!=null){
			carte = this.joueurGauche.getNbCarteSortiePrison();
		}
		return carte;	
	}
	
	/**
        @return le nombre de carte anti-triche du joueur droite
    */
	public int getNbCarteTricheDroite(){
		// Returns 0 before a partner is chosen.
		int carte = 0;
		if (this.joueurDroite!=null){
			carte = this.joueurDroite.getNbCarteSortiePrison();
		}
		return carte;
	}
	
	/**
        @return le nombre de carte saisi dans le champ de texte pour le joueur gauche
    */
	public String getNbCarteSaisiGauche(){
		// Same empty-to-"0" rule as the amount getters.
		String carte = "0";
		if (this.jtfCarteGauche.getText().length()>0) carte = this.jtfCarteGauche.getText();
		return carte;
	}
	
	/**
        @return le nombre de carte saisi dans le champ de texte pour le joueur droite
    */
	public String getNbCarteSaisiDroite(){
		String carte = "0";
		if (this.jtfCarteDroite.getText().length()>0) carte = this.jtfCarteDroite.getText();
		return carte;
	}

	/**
        Enregistrer la vue courante sur le jeu
    */
	public void registerVue(){
		// Adds this dialog to the game's view list; the constructor doesn't call it.
		Jeu.getInstance().addVue(this);
	}

	/**
        Désenregistrer la vue courante du jeu
    */
	public void unregisterVue(){
		// Counterpart of registerVue, taking the dialog out of the game's view list.
		Jeu.getInstance().removeVue(this);
	}
	
	/**
        Mettre à jour la vue lorsqu'un changement a été effectué dans le modèle
    */
	public void updateVue(ArrayList<Case> cases,ArrayList<Joueur> joueurs,ArrayList<Carte> cartes){
	}	
	
	/**
        Afficher l'aperçu de la propriété sélectionnée lors d'un clic sur une liste
		@param e élément MouseEvent
    */
	public void mouseClicked(MouseEvent e){
		// Only the four property boxes register this listener, so the cast to JComboBox holds; a
		// click on an empty box does nothing.
		if (((JComboBox)e.getSource()).getSelectedIndex()>-1){
			String nomPropriete = ((JComboBox)e.getSource()).getSelectedItem().toString();
			FenetreEchange.getInstance().changeApercuProprietes(nomPropriete);
		}
	}
	
	/**
        Cette méthode est invoquée lorsque le bouton de la souris est pressé
		@param e élément MouseEvent
    */
	public void mousePressed(MouseEvent e){
	}
	
	/**
        Cette méthode est invoquée quand le bouton de la souris est relâchée dans la composante
		@param e élément MouseEvent
    */
	public void mouseReleased(MouseEvent e){
	}
	
	/**
        Cette méthode est invoquée lorsque le curseur de la souris entre dans les limites de l'élément
		@param e élément MouseEvent
    */
	public void mouseEntered(MouseEvent e){
	}
	
	/**
        Cette méthode est invoquée lorsque le curseur de la souris sorte les limites de l'élément
		@param e élément MouseEvent
    */
	public void mouseExited(MouseEvent e){
	}
	
	/**
        Méthode invoquée lorsque qu'un changement est opéré sur un évènement
		@param e objet ItemEvent
    */
	public void itemStateChanged(ItemEvent e) {
		// Fires on selection changes and when items are added to or removed from the four property
		// boxes; index -1 means the box is empty or has no selection.
		if (((JComboBox)e.getSource()).getSelectedIndex()>-1){
			String nomPropriete = ((JComboBox)e.getSource()).getSelectedItem().toString();
			FenetreEchange.getInstance().changeApercuProprietes(nomPropriete);
		}
	}
	
	/**
	 *      Calculer la valeur de l'échange et remplir les montants que chaque joueur doit payer
	 *      lorsque l'autre joueur est une IA
	 */
	private void calculerValeurEchangeSiJoueurIA(){
		// Requires joueurDroite to be set; both totals are rebuilt from the offered names on every
		// call, not kept as running sums.
		ArrayList<Achetable> achetableGauche = new ArrayList<Achetable>();
		ArrayList<Achetable> proprieteJoueurGauche = this.joueurGauche.getAchetable();
		ArrayList<Achetable> achetableDroite = new ArrayList<Achetable>();
		ArrayList<Achetable> proprieteJoueurDroite = this.joueurDroite.getAchetable();
		
		int valeurGauche = 0;
		int valeurDroite = 0;
		int montantAPayerGauche = 0;
		int montantAPayerDroite = 0;
		// Each property the left player offers counts at its getMontant.
		for (int i=0;i<this.jcbEchangeJoueurGauche.getItemCount();i++){
			String nom = this.jcbEchangeJoueurGauche.getItemAt(i).toString();
			for (Achetable a : proprieteJoueurGauche){
				if (a.getNom().equals(nom)){
					valeurGauche += a.getMontant();
					achetableGauche.add(a);
				}
			}
		}
		for (int i=0;i<this.jcbEchangeJoueurDroite.getItemCount();i++){
			String nom = this.jcbEchangeJoueurDroite.getItemAt(i).toString();
			for (Achetable a : proprieteJoueurDroite){
				if (a.getNom().equals(nom)){
					// Each property the partner gives counts getMontant + 300, so one property of
					// 150 counts as 450.
					valeurDroite += (a.getMontant()+300);
					achetableDroite.add(a);
				}
			}
		}
		// The two differences are opposites, so the test below only asks which side offers more
		// value: left offering 600 and right nothing gives 600 for the right and -600 for the
		// left, so the right player pays.
		montantAPayerDroite = valeurGauche - valeurDroite;
		montantAPayerGauche = valeurDroite - valeurGauche;
		// Le joueur de droite doit payer la différence
		if (montantAPayerDroite>montantAPayerGauche){
			// The partner can't cover the difference: its field shows its whole wallet, a message
			// is shown and Proposer is turned off.
			if (montantAPayerDroite > this.joueurDroite.getPortefeuille()){
				this.jtfPortefeuilleDroite.setText(""+this.joueurDroite.getPortefeuille());
				this.jtfPortefeuilleGauche.setText("0");
				JOptionPane.showMessageDialog(this, "La proposition que vous avez faite n'est pas suffisante");
				this.jbProposer.setEnabled(false);
			}else {
				this.jtfPortefeuilleDroite.setText(""+montantAPayerDroite);
				this.jtfPortefeuilleGauche.setText("0");
				// Proposer turns on only when something is offered; with both lists empty it keeps
				// its earlier state.
				if (valeurDroite!=0 || valeurGauche!=0) this.jbProposer.setEnabled(true);
			}
		}
		// Sinon le joueur de gauche paie la différence
		else{
			// Also reached when both values are equal, where both differences are 0 and the left
			// pays 0. Example: left offers 200 and right one property of 150 (450), so the left
			// pays 250 if its wallet holds at least 250.
			if(montantAPayerGauche > this.joueurGauche.getPortefeuille()){
				// When the left player cannot cover the difference, the amount shown is their
				// wallet minus 300. Example: wallet 1000 gives 700. Proposer is turned off.
				this.jtfPortefeuilleGauche.setText(""+(this.joueurGauche.getPortefeuille()-300));
				this.jtfPortefeuilleDroite.setText("0");
				this.jbProposer.setEnabled(false);
			}else {
				// The left pays the difference and the right pays nothing.
				this.jtfPortefeuilleGauche.setText(""+montantAPayerGauche);
				this.jtfPortefeuilleDroite.setText("0");
				if (valeurDroite!=0 || valeurGauche!=0) this.jbProposer.setEnabled(true);
			}
		}
	}
}
