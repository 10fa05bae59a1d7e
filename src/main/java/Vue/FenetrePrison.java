package Vue;

import Controller.Jeu;
import Controller.Reseau.Client;

import Model.Carte;
import Model.Case;
import Model.Des;
import Model.Joueur;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Fenetre gerant le rattrapage prison
 *
 */
public class FenetrePrison extends JDialog implements IVue{


    private JPanel jpGlobal;
    private JButton jbLancerDes;
    private JButton jbCarteSortie;
    private JButton jbPayer;

    private Joueur joueur;
    /**
     * The jail roll of the current turn, shared by every FenetrePrison; Jeu clears it at the start
     * of each jailed player's turn, and tenterDouble(), appliquerChoix() and setDes() are the only writers.
     * When it is not null, the card and bribe exits move the player by its sum instead of ending the turn without dice.
     */
    private static int[] des = null;
    // Contiens la reference vers le fenetre prison courente
    private static FenetrePrison instance=null;
    /**
     * Constructeur de la fenetre prison
     * @param possedeCarte
     */
    public FenetrePrison(boolean possedeCarte)
    {
        // Modal, and the title-bar close is ignored below, so the player leaves only through one
        // of the three buttons.
        super(Jeu.getInstance().getFenetrePrincipale(), "Vous êtes au rattrapage !",true);
        // On assigne l'instance courente
        instance=this;
        // On recupere le joueur courant
        this.joueur = Jeu.getInstance().getJoueurCourant();
        // Initialisation du panel global avec un gridlayout
        jpGlobal = new JPanel(new GridLayout(3,1));
        // On initialise les 3 boutons
        jbLancerDes = new JButton("Essayer de faire un double avec les dès !");
        // On associe une action au bouton
        jbLancerDes.addActionListener(new ActionListener(){
            @Override
            public void actionPerformed(ActionEvent e){
                // Appel a la methode de lancer des
                FenetrePrison.tenterDouble();
            }
        });
        jbCarteSortie = new JButton("Utiliser sa carte triche !");
        // On associe une action au bouton
        jbCarteSortie.addActionListener(new ActionListener(){
            @Override
            public void actionPerformed(ActionEvent e){
                // On sort le joueur de la prison avec la carte
                FenetrePrison.sortirAvecCartePrison();
            }
        });
        jbPayer = new JButton("Soudoyer M. Durand pour passer le rattrapage !");
        // On associe une action au bouton
        jbPayer.addActionListener(new ActionListener(){
            @Override
            public void actionPerformed(ActionEvent e){
                // On soudoie le correcteur pour s'échapper de la prison
                FenetrePrison.soudoyerJmm();
            }
        });

        // Si le joueur possede une carte prison on active le bouton carte prison
        jbCarteSortie.setEnabled(possedeCarte);
        // Si le joueur a moins de 50 on grise le bouton payer
        if(joueur.getPortefeuille() < 50) jbPayer.setEnabled(false);
        // On ajoute les 3 boutons au panel
        jpGlobal.add(jbLancerDes);
        // The card button follows possedeCarte and the bribe button needs a wallet of at least 50,
        // the amount soudoyerJmm() removes.
        jpGlobal.add(jbCarteSortie);
        jpGlobal.add(jbPayer);
        // On ajoute le panel a la fenetre
        add(jpGlobal);
        // On empeche la fenetre de se fermer avec les selecteurs de fenetres clasiques
        setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
        // On la redimenssione
        pack();
        // On recup la taille du plateau
        Dimension d = Jeu.getInstance().getTaillePlateau();
        // On se repere par rapport au plateau
        setLocation((int)d.getWidth()/2-getWidth()/2, (int)d.getHeight()/2-getHeight()/2);
        // On s'inscrit a la vue, avant l'affichage modal qui ne rend la main qu'à la fermeture
        registerVue();
        // On la rend visible
        setVisible(true);
    }

    /**
     * Methode permettant de tenter un double au dès
     */
    public static void tenterDouble()
    {
        // On recupere le joueur a qui c'ets le tour
        Joueur j = Jeu.getInstance().getJoueurCourant();
        // On lance les dès ; un autre programme reçoit ceux du joueur par appliquerChoix
        if(joueIci(j))
            des = Des.lancerDes();
        envoyerChoix(j, "double");
        // On definis les valeurs des dès pour affichage joueur
        Jeu.getInstance().setValeurDes(des);
        // On test si les 2 des sont identitques (ie un double a été faits)
        if(des[0] == des[1])
        {
            // A double, such as 4 and 4, frees the player and moves them 8 squares at once.
            Jeu.getInstance().ajouterMessageHistorique(j.getNom()+" à passé le rattrapage en ayant de la chance.", j.getCouleur());
            // Every dialog and fermerFenetre() call in these static methods is guarded by
            // humainIci(j), so an IA, or another program's player, goes without the window.
            if(humainIci(j))
                JOptionPane.showMessageDialog(getInstance(), "Vous avez passé les rattrapages en faisant un double.");
            // On sort le joueur de sa prison
            Jeu.getInstance().sortirJoueurPrison();
            // On le fait advancer
            Jeu.getInstance().avancerJoueur(des[0]+des[1]);
            // On demare le thread d'attente ; l'arrivée n'est traitée que par le programme du joueur
            if(joueIci(j))
                Jeu.getInstance().demarreThreadAttente();
            // On finis le tour du joueur (Utiliser dans le placement des pions)
            Jeu.getInstance().getFenetrePrincipale().getMonPanneauPlateau().finTour(true);
            // On ferme la fenetre si c'est pas une IA
            if(humainIci(j))
                getInstance().fermerFenetre();
        }
        else
        {
            // On reduit le nombre de tour de Rattrapages
            j.setNbTourPrison( j.getNbTourPrison() - 1 );
            // Example: with 3 turns left, a failed roll shows 2 remaining.
            if(humainIci(j))
                JOptionPane.showMessageDialog(getInstance(), "Pas de chance les rattrapages sont corriace cette année !\nIl vous reste "+j.getNbTourPrison()+" tour(s) de rattrapage.");

            // Si le nombre de tour de rattrapages est superieur a 0
            if(j.getNbTourPrison() > 0)
            {
                // Turns remain: a human's window closes and the turn ends.
                Jeu.getInstance().ajouterMessageHistorique(j.getNom()+" reste au rattrapage.", j.getCouleur());
                // Etant donné que c'un echec, on ferme la fenetre
                if(humainIci(j))
                    getInstance().fermerFenetre();
            }
            else
            {
                // At zero the roll button is disabled and the window stays open, leaving only the
                // card or the bribe.
                Jeu.getInstance().ajouterMessageHistorique(j.getNom()+" à fini ses rattrapages mais ne sais pas comment s'en sortir.\nPayer M. Durand, ou tricher pour vous en sortir !.", j.getCouleur());
                if(humainIci(j))
                    getInstance().getJbLancerDes().setEnabled(false);
            }
            // On finis le tour du joueur (Utiliser dans le placement des pions)
            Jeu.getInstance().getFenetrePrincipale().getMonPanneauPlateau().finTour(true);
        }
        // On update la vue
        Jeu.getInstance().updateVue();
    }

    /**
     * Methode permettant au joueur de s'echapper de la prison en tricahnt... Mais avec la carte !
     */
    public static void sortirAvecCartePrison()
    {
        // Starts at YES_OPTION, so an IA, or a player whose own program already
        // chose, skips the confirmation and is treated as having accepted.
        int res=JOptionPane.YES_OPTION;
        // On recup la valeur de retour par defaut
        // Si c'est un humain on demande si le joueur est sur
        Joueur j = Jeu.getInstance().getJoueurCourant();
        // OK_OPTION and YES_OPTION are both 0, so OK passes the test below; Cancel or closing the
        // dialog does not.
        if(humainIci(j))
            res = JOptionPane.showConfirmDialog(getInstance(),"Etes vous sur de vouloir soudoyer M. Durand ?","Tricher !",JOptionPane.OK_CANCEL_OPTION);
        // Si c'est une IA ou si c'est un humain et que le choix = OUI
        if(res == JOptionPane.YES_OPTION)
        {
            envoyerChoix(j, "carte");
            // On retire la carte prison
            j.retireCartePrison();
            // On retire le joueur de la prison
            Jeu.getInstance().sortirJoueurPrison();
            if(humainIci(j))
                JOptionPane.showMessageDialog(getInstance(), "Vous avez passé les rattrapages, lancer les dès.");
            // Without a stored roll the turn ends with no movement; with one, the player moves by
            // its sum right away.
            Jeu.getInstance().ajouterMessageHistorique(j.getNom()+" à passé le rattrapage en trichant.", j.getCouleur());
            // Si les dès n'ont pas été encore joué
            if(des == null)
            {
                // On finis le tour du joueur et pas de dès
                Jeu.getInstance().getFenetrePrincipale().getMonPanneauPlateau().finTour(false);
            }
            else
            {
                // Si les dès ont déjà été joués
                // On fais avancer le joueur en fonction des des
                Jeu.getInstance().avancerJoueur(des[0]+des[1]);
                // On demare un thread d'attente
                if(joueIci(j))
                    Jeu.getInstance().demarreThreadAttente();

                // On informe le joueur qu'il y a déjà eut un lancé de dès
                if(humainIci(j))
                    JOptionPane.showMessageDialog(getInstance(), "Vous avez déjà lancé les dès !");
                // On finis le tour du joueur et possede un dès
                Jeu.getInstance().getFenetrePrincipale().getMonPanneauPlateau().finTour(true);
            }
            // On update la vue
            Jeu.getInstance().updateVue();
            // On ferme la fenetre si c'est pas une IA
            if(humainIci(j))
                getInstance().fermerFenetre();
        }
    }

    /**
     * Methode permettant au joueur de s'échapper en payant
     */
    public static void soudoyerJmm()
    {
        int res=JOptionPane.YES_OPTION;
        // On recup la valeur de retour par defaut
        // Si c'est un humain on demande si le joueur est sur
        Joueur j = Jeu.getInstance().getJoueurCourant();
        // Same confirmation rule as the card exit: an IA keeps res at YES_OPTION and pays
        // without being asked.
        if(humainIci(j))
            res = JOptionPane.showConfirmDialog(getInstance(),"Etes vous sur de vouloir soudoyer M. Durand ?","Tricher !",JOptionPane.OK_CANCEL_OPTION);
        // Si c'est une IA ou si c'est un humain et que le choix = OUI
        if(res == JOptionPane.YES_OPTION)
        {
            envoyerChoix(j, "payer");
            // Example: a wallet of 120 becomes 70. Any exception from setPortefeuille is only
            // logged, and the player is freed anyway.
            try {
                // On lui retire 50€
                j.setPortefeuille(j.getPortefeuille()-50);
            } catch (Exception ex) {
                Logger.getLogger(FenetrePrison.class.getName()).log(Level.SEVERE, null, ex);
            }
            // On sort le joueur de sa prison
            Jeu.getInstance().sortirJoueurPrison();
            if(humainIci(j))
                JOptionPane.showMessageDialog(getInstance(), "Vous avez passé les rattrapages, lancer les dès.");
            Jeu.getInstance().ajouterMessageHistorique(j.getNom()+" à passé le rattrapage en soudoyant M. Durand.", j.getCouleur());
            // Example: a failed roll of 2 and 5 earlier this turn leaves des set, so paying moves the player
            // 7 squares immediately and ends the turn with dice.
            if(des == null)
            {
                // On finis le tour du joueur et pas de dès
                Jeu.getInstance().getFenetrePrincipale().getMonPanneauPlateau().finTour(false);
            }
            else
            {
                // Si les dès ont déjà été joués
                // On fais avancer le joueur en fonction des des
                Jeu.getInstance().avancerJoueur(des[0]+des[1]);
                // On demare un thread d'attente
                if(joueIci(j))
                    Jeu.getInstance().demarreThreadAttente();
                if(humainIci(j))
                    JOptionPane.showMessageDialog(getInstance(), "Vous avez déjà lancé les dès !");
                // On finis le tour du joueur et possede un dès
                Jeu.getInstance().getFenetrePrincipale().getMonPanneauPlateau().finTour(true);
            }
            // On update la vue
            Jeu.getInstance().updateVue();
            // On ferme la fenetre si c'est pas une IA
            if(humainIci(j))
                getInstance().fermerFenetre();
        }
    }

    /**
     * Vrai si le joueur joue dans ce programme : toujours en local, en réseau seulement dans le sien
     */
    private static boolean joueIci(Joueur j)
    {
        return !Jeu.getInstance().isPartieEnReseau() || Client.getIdJoueur() == j.getID();
    }

    /**
     * Vrai si le joueur choisit ici, dans la fenetre : un humain qui joue dans ce programme
     */
    private static boolean humainIci(Joueur j)
    {
        return !j.isIA() && joueIci(j);
    }

    /**
     * En réseau, le programme du joueur envoie son choix aux autres, avec les dès du rattrapage
     * s'il y en a, avant de l'appliquer
     */
    private static void envoyerChoix(Joueur j, String choix)
    {
        if(Jeu.getInstance().isPartieEnReseau() && joueIci(j))
            Client.envoyerMessage(Client.SORTIE_PRISON+":"+choix+(des == null ? "" : ":"+des[0]+":"+des[1]));
    }

    /**
     * Applique dans ce programme le choix que le programme du joueur a envoyé, avec ses dès
     * @param choix : "double", "carte" ou "payer"
     * @param d : les dès du rattrapage, null si aucun n'a été lancé
     */
    public static void appliquerChoix(String choix, int[] d)
    {
        des = d;
        if(choix.equals("double"))
            tenterDouble();
        else if(choix.equals("carte"))
            sortirAvecCartePrison();
        else
            soudoyerJmm();
    }

    /**
     * Getteur de l'instance de la fenetre prison
     * @return l'instance de la fenetre prison si elle existe sinon null
     */
    public static FenetrePrison getInstance()
    {
        // Null before the first window and after fermerFenetre().
        return instance;
    }

    /**
     * Methode permettant de fermer la fenetre prison
     */
    public void fermerFenetre()
    {
        // Cleared before disposing, so getInstance() gives null once this window is closed.
        instance=null;
        unregisterVue();
        dispose();
    }

    public Joueur getJoueur()
    {
        return this.joueur;
    }

    /**
     * Getteur du tableau des valeurs des deux des
     * @return le tableau des valeurs des des si il a été lancé sinon null
     */
    public int[] getDes()
    {
        return des;
    }
    /**
     * Indices 0 and 1 are the two dice used here; throws when des is null.
     */
    public int getDes(int n)
    {
        return des[n];
    }

    /**
     * Setteur du tableau des valeurs des des
     * @param d le nouveau tableau des valeurs des dès
     */
    public static void setDes(int[] d)
    {
        // Writes the shared static value, so it affects every FenetrePrison and the next card or
        // bribe exit.
        des=d;
    }

    /**
     * Getteur du bouton lancer des
     * @return le bouton lancer des
     */
    public JButton getJbLancerDes()
    {
        return this.jbLancerDes;
    }

    /* metode inherer a l'interface IVue */
    @Override
    public final void registerVue() {
        // The window only joins Jeu's view list; its updateVue is empty.
        Jeu.getInstance().addVue(this);
    }

    /* metode inherer a l'interface IVue */
    @Override
    public final void unregisterVue() {
        Jeu.getInstance().removeVue(this);
    }

    /* metode inherer a l'interface IVue */
    @Override
    public final void updateVue(ArrayList<Case>cases, ArrayList<Joueur> joueurs, ArrayList<Carte> cartes){
    }
}
