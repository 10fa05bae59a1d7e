package Vue;

import Controller.Jeu;
import Controller.Reseau.Client;

import Framework.Serializer;

import Model.Carte;
import Model.Case;
import Model.Joueur;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * La fenetre des options, contient toutes les actions possible au joueur
 *
 */
public class FenetreOptions extends JDialog implements IVue{

    // Attributs
    private JPanel jpGlobal;
    private JButton jbNouvellePartie;
    private JButton jbNouvellePartieReseau;
    private JButton jbSauvegarder;
    private JButton jbCharger;
    private JButton jbFaillite;
    private JButton jbQuitter;


    // Instance de la fenetre Options
    private static FenetreOptions instance=null;

    /**
     * Constructeur de la fenetre Options
     * @param fermeture
     */
    public FenetreOptions(boolean fermeture)
    {
        // Appel au constructeur parent
        super(Jeu.getInstance().getFenetrePrincipale(), "Options disponible",true);
        // Published before the dialog is shown: it is modal, so the listeners run while this
        // constructor is still inside setVisible(true), and they reach the window only through
        // getInstance().
        instance=this;

        // Initialisation du panel principale
        jpGlobal = new JPanel(new GridLayout(6,1));

        // Initialisation des boutons
        jbNouvellePartie = new JButton("Faire une nouvelle partie ?");
        jbNouvellePartie.addActionListener(new ActionListener(){

            @Override
            public void actionPerformed(ActionEvent e) {
                FenetreOptions.getInstance().nouvellePartie();
            }

        });
        jbNouvellePartie.addKeyListener(new KeyListener(){

            @Override
            public void keyTyped(KeyEvent e) {
            }

            @Override
            public void keyPressed(KeyEvent e) {
                // Enter on the focused button does the same as a click; other keys are ignored.
                if(e.getKeyCode() == KeyEvent.VK_ENTER)
                    FenetreOptions.getInstance().nouvellePartie();
            }

            @Override
            public void keyReleased(KeyEvent e) {
            }
        });

        jbNouvellePartieReseau = new JButton("Faire une nouvelle partie en réseau ?");
        jbNouvellePartieReseau.addActionListener(new ActionListener(){

            @Override
            public void actionPerformed(ActionEvent e) {
                // Opens the modal network dialog over this one; once connected, that dialog closes
                // this window itself through getInstance().
                new FenetrePartieReseau();
            }

        });
        jbSauvegarder = new JButton("Sauvegarder");
        jbSauvegarder.addActionListener(new ActionListener(){
            @Override
            public void actionPerformed(ActionEvent e) {
                // Appel a la methode de sauvergarde
                if(Serializer.save())
                {
                    // The confirmation shows only when save() returns true; on false nothing is
                    // shown here.
                    JOptionPane.showMessageDialog(FenetreOptions.getInstance(), "Partie sauvegardé !", "Sauvegarde de la partie", JOptionPane.INFORMATION_MESSAGE);
                }
            }
        });
        jbCharger = new JButton("Charger");
        jbCharger.addActionListener(new ActionListener(){
            @Override
            public void actionPerformed(ActionEvent e) {
                // Appel a la methode charger
                if(Serializer.load())
                {
                    // Same rule as saving: a false result from load() shows nothing.
                    JOptionPane.showMessageDialog(FenetreOptions.getInstance(), "Partie chargée !","Chargement de la partie",JOptionPane.INFORMATION_MESSAGE);
                }
            }
        });
        jbFaillite = new JButton("Abandonner la formation");
        jbFaillite.addActionListener(new ActionListener(){

            @Override
            public void actionPerformed(ActionEvent e) {
                int decision = JOptionPane.showConfirmDialog(FenetreOptions.getInstance(),"Voulez vous vraiment abandonner ?","Confirmer",JOptionPane.YES_NO_OPTION);
                // No, or closing the confirmation, leaves the game unchanged.
                if(decision == JOptionPane.YES_OPTION)
                {
                    if(Jeu.getInstance().isPartieEnReseau())
                    {
                        // In a network game the others are told first, with a message
                        // "faillite:<ID>", before the bankruptcy is applied locally.
                        Client.envoyerMessage(Client.FAILLITE+":" + Jeu.getInstance().getJoueurCourant().getID());
                    }
                    // On declare le joueur courant en faillite
                    Jeu.getInstance().failliteJoueur(Jeu.getInstance().getJoueurCourant());
                    // On ferme la fenetre d'option
                    FenetreOptions.getInstance().fermerFenetre();
                }
            }
        });

        jbQuitter = new JButton("Quitter");
        jbQuitter.addActionListener(new ActionListener(){

            @Override
            public void actionPerformed(ActionEvent e) {
               Jeu.getInstance().quitterLaPartie();
               FenetreOptions.getInstance().dispose();
            }

        });

        // Ajout des boutons aux Panel
        jpGlobal.add(jbNouvellePartie);
        // Six buttons for the 6-row, 1-column grid; another button needs the grid resized.
        jpGlobal.add(jbNouvellePartieReseau);
        jpGlobal.add(jbSauvegarder);
        jpGlobal.add(jbCharger);
        jpGlobal.add(jbFaillite);
        jpGlobal.add(jbQuitter);

        // Ajout du panel principal
        add(jpGlobal);

        // Si la partie n'a pas commencé
        if(Jeu.getInstance().getJoueurs().isEmpty())
        {
            // On change le texte du bouton nouvelle partie
            jbNouvellePartie.setText("Commencer une nouvelle partie ?");
            // On grise les elements inutile
            jbSauvegarder.setEnabled(false);

            // An empty player list means no game is running: nothing to save or abandon, while
            // Charger stays enabled.
            jbFaillite.setEnabled(false);
        }
        // En réseau, seul le programme du joueur courant peut l'abandonner, comme pour les boutons d'action
        else if(Jeu.getInstance().isPartieEnReseau() && Client.getIdJoueur() != Jeu.getInstance().getJoueurCourant().getID())
            jbFaillite.setEnabled(false);

        // On definit si le joueur peut ou non quitter la liste des options
        if(fermeture)
            setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        else
            setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
        // Where it is allowed, the close box closes as fermerFenetre does
        addWindowListener(new WindowAdapter(){
            @Override
            public void windowClosing(WindowEvent e) {
                if(fermeture)
                    fermerFenetre();
            }
        });

        // pack() must come before the centering below, which reads getWidth() and getHeight().
        // Example: a 800x600 board and a 300x200 dialog give (250, 100), 100 pixels above centre.
        pack();

        // On recup la taille du plateau
        Dimension d = Jeu.getInstance().getTaillePlateau();
        // On se repere par rapport au plateau
        setLocation((int)d.getWidth()/2-getWidth()/2, (int)d.getHeight()/2-getHeight()/2 - 100);

        // On se declare comme Vue, avant l'affichage modal qui ne rend la main qu'à la fermeture
        registerVue();

        // On rend visible
        setVisible(true);
    }

    /**
     * Getteur de l'instance de la FenetreOptions
     * @return l'instance de la  fenetre options si elle existe sinon null
     */
    public static FenetreOptions getInstance()
    {
        // Null before the first constructor and after fermerFenetre().
        return instance;
    }

    /**
     * Permet de fermer la fenetre options
     */
    public void fermerFenetre()
    {
        // Cleared first so getInstance() gives null for a closed window; the next constructor sets
        // it again.
        instance=null;
        unregisterVue();
        dispose();
    }

    /**
     * Permet de lancer une nouvelle partie
     */
    public void nouvellePartie()
    {
        // Si la partie a commencé
        if(Jeu.getInstance().getJoueurs().size() > 0)
        {
            // On demande si le joueur veut vraiment quitter la partier en cours
            int res = JOptionPane.showConfirmDialog(FenetreOptions.getInstance(),"Etes vous sur de vouloir quitter cette partie ?","Nouvelle partie",JOptionPane.OK_CANCEL_OPTION);
            // Si il le veut
            if(res == JOptionPane.YES_OPTION)
            {
                // On recommence la partie
                Jeu.getInstance().recommencerLaPartie();
                // On ferme la lsite des options
                fermerFenetre();
            }
        }
        else    // Si la partie n'a pas commencé
        {
            // On ouvre la fenetre des nouvelles partie
            new FenetreNouvellePartie();
            // On ferme la fenetre des options
            fermerFenetre();
        }
    }

    /* metode inherer a l'interface IVue */
    @Override
    public final void updateVue(ArrayList<Case>cases, ArrayList<Joueur> joueurs, ArrayList<Carte> cartes){
    }

    /* metode inherer a l'interface IVue */
    @Override
    public final void registerVue() {
        // The window only joins Jeu's view list; its updateVue is empty, so updates change nothing
        // here.
        Jeu.getInstance().addVue(this);
    }

    /* metode inherer a l'interface IVue */
    @Override
    public final void unregisterVue() {
        Jeu.getInstance().removeVue(this);
    }
}
