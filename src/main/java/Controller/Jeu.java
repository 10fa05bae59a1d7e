package Controller;

import Controller.Reseau.Client;

import Framework.LogErreurs;

import Model.Achetable;
import Model.Carte;
import Model.CarteChance;
import Model.CarteCommunaute;
import Model.Case;
import Model.Compagnie;
import Model.Des;
import Model.Gare;
import Model.Joueur;
import Model.Plateau;
import Model.Propriete;

import Vue.FenetreEnchere;
import Vue.FenetreNouvellePartie;
import Vue.FenetreOptions;
import Vue.FenetrePrincipale;
import Vue.FenetrePrison;
import Vue.IVue;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Image;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Random;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;

/**
 * Classe représentant le Jeu
 */
public class Jeu implements Serializable{

    /** Liste des vues du Jeu */
    private ArrayList<IVue> vues = new ArrayList<>();

    /** Liste des joueurs du Jeu */
    private ArrayList<Joueur> joueurs = new ArrayList<>();

    /** Le joueur à qui c'est le tour de jouer */
    private Joueur joueurCourant;

    /** Tableau d'entier des valeurs des dés  */
    private int[] valeurDes;
    
    /** Le plateau de jeu */
    private Plateau plateau;
    
    /** La classe Jeu est un singleton : cette variable contient l'instance unique de la classe */
    private static Jeu jeu = null;
    
    /** Le montant du porte-feuilles au début de la partie */
    private int portefeuilleDeDepart;
    
    /** Le nombre de double de suite réalisé */
    private int nbDouble;
    
    /** Le thread d'attente */
    private ThreadAttente thread=null;
    
    /** Boolean qui dit si on est en jeu par réseau ou non */
    private boolean partieEnReseau;
    
    /**
     * Constructeur de la classe Jeu
     */
    private Jeu(){
	// The defaults are a 1500 starting wallet and a local game. The wallet is read when players
	// are added, so setPortefeuilleDeDepart must come before AjouterJoueur.
	this.plateau = new Plateau();
	this.nbDouble = 0;
	this.portefeuilleDeDepart = 1500;
    this.partieEnReseau = false;
    }
    
    /**
     * Méthode permettant de récupérer l'instance du jeu
     * @return jeu
     */
    public static Jeu getInstance(){
	// Created lazily without synchronisation. setJeu can replace the instance this returns.
	if (Jeu.jeu == null) {
	    Jeu.jeu = new Jeu();
	}
	return Jeu.jeu;
    }
    
    /**
    * Renvoie la fenêtre principale du jeu
    * @return FenetrePrincipale
    */
    public FenetrePrincipale getFenetrePrincipale(){
        // Returns the first registered main window, or null when none was added. Most methods here
        // dereference the result directly, so one must be registered through addVue before play.
        for (IVue v : this.vues) {
            if (v instanceof FenetrePrincipale) {
                return (FenetrePrincipale) v;
            }
        }
        return null;
    }
    
    /**
    * Change la fenêtre principale du jeu
    * @param f - Le nouvelle fentère principale du jeu
    */
    public void setFenetrePrincipale(FenetrePrincipale f){
        // Only replaces existing entries: if no main window is registered, f is not added. Every
        // matching entry is replaced.
        for (int i = 0; i < this.vues.size(); i++) {
            if (this.vues.get(i) instanceof FenetrePrincipale) {
                this.vues.set(i, f);
            }
        }
    }
    
    /**
     * Méthode permettant de déplacer le pion du Joueur courant
     * @param nbCase - Le nombre de case à déplacer
     */
    public void avancerJoueur(int nbCase) {
	    try {
            int idCaseCourante = this.joueurCourant.getCaseCourante().getID();
            // Case IDs serve as indices into the 40-case list, and the modulo wraps past the last
            // case. Example: from 38 with 5, (38+5)%40 = 3. A sum that stays negative throws and
            // is logged, and the player stays put. The views are refreshed either way.
            joueurCourant.setCaseCourante(plateau.getCases().get(((idCaseCourante) + nbCase) % 40));
        } catch (Exception ex) {
            LogErreurs.EcrireLogDansFichier("Erreur dans le changement de case courante du joueur courant " + nbCase + " : " + ex, LogErreurs.WARNING);
        }
        this.updateVue();
    }

    /**
     * Méthode permettant de déplacer le pion du Joueur courant
     * @param nouvelleCase - La nouvelle case du joueur
     */
    public void avancerJoueur(Case nouvelleCase) {
	try {
            joueurCourant.setCaseCourante(nouvelleCase);
        } catch (Exception ex) {
            Logger.getLogger(Jeu.class.getName()).log(Level.SEVERE, null, ex);
        }
        this.updateVue();
    }
    
    /**
     * Méthode qui permet de déplacer le pion d'un certain nombre de case
     * @param nbCase 
     */
    public void avancePion(int nbCase) {
        avancerJoueur(nbCase);
        if(!this.isPartieEnReseau()){
            if (!this.joueurCourant.isIA()) {
                // Shows the dice stored by setValeurDes, so they must be set before moving.
                JOptionPane.showMessageDialog(getFenetrePrincipale(), "Vous venez de faire " + this.getValeurDes()[0] + " et " + this.getValeurDes()[1] + " avec les dés, avancez à la case " + this.joueurCourant.getCaseCourante().getNom(), "Valeur des dés", JOptionPane.INFORMATION_MESSAGE);
            }
            // In a local game every move hands off to the wait thread, which runs the landing
            // action once the move ends.
            demarreThreadAttente();    
        } else {
            if (!this.joueurCourant.isIA() && Client.getIdJoueur() == this.joueurCourant.getID()) {
                JOptionPane.showMessageDialog(getFenetrePrincipale(), "Vous venez de faire " + this.getValeurDes()[0] + " et " + this.getValeurDes()[1] + " avec les dés, avancez à la case " + this.joueurCourant.getCaseCourante().getNom(), "Valeur des dés", JOptionPane.INFORMATION_MESSAGE);
            }
            // In a network game only the client that owns the current player hands off to the wait
            // thread, so the landing logic runs once across clients.
            if(Client.getIdJoueur()==this.joueurCourant.getID()) {
                demarreThreadAttente();
            }
        } 
    }
    /**
     * Méthode qui permet de déplacer le pion sur la nouvelle case
     * @param nouvelleCase
     */
    public void avancePion(Case nouvelleCase) {
        avancerJoueur(nouvelleCase);
        if(!this.isPartieEnReseau()){
            if (!this.joueurCourant.isIA()) {
                // Shows whatever dice values were last stored, whatever led to this move.
                JOptionPane.showMessageDialog(getFenetrePrincipale(), "Vous venez de faire " + this.getValeurDes()[0] + " et " + this.getValeurDes()[1] + " avec les dés, avancez à la case " + this.joueurCourant.getCaseCourante().getNom(), "Valeur des dés", JOptionPane.INFORMATION_MESSAGE);
            }
            demarreThreadAttente();    
        } else {
            if (!this.joueurCourant.isIA() && Client.getIdJoueur() == this.joueurCourant.getID()) {
                JOptionPane.showMessageDialog(getFenetrePrincipale(), "Vous venez de faire " + this.getValeurDes()[0] + " et " + this.getValeurDes()[1] + " avec les dés, avancez à la case " + this.joueurCourant.getCaseCourante().getNom(), "Valeur des dés", JOptionPane.INFORMATION_MESSAGE);
            }
            if(Client.getIdJoueur()==this.joueurCourant.getID()) {
                demarreThreadAttente();
            }
        } 
    }
    
    /**
     * Méthode permettant d'ajouter un Joueur dans la liste des joueurs du Jeu
     * @param nom - Le nom du Joueur
     * @param couleur - La couleur du Joueur
     * @param isIA - Vraie si le joueur est une IA
     */
    public void AjouterJoueur(String nom, Color couleur, boolean isIA) {
	try {
            // The ID is the list size at insertion, so IDs run 0..n-1 and match list positions,
            // which tourSuivant relies on. Each player starts on case 0 with the starting wallet
            // in force at this moment.
            Joueur j = new Joueur(nom, portefeuilleDeDepart, couleur, joueurs.size(), this.plateau.getCases().get(0),isIA);
            this.joueurs.add(j);
        } catch (Exception ex) {
            LogErreurs.EcrireLogDansFichier("Erreur lors de la création du joueur au niveau du plateau ! : " + ex, LogErreurs.ERROR);
        }
	this.updateVue();
    }
    
    /**
     * Méthode qui renvoie la liste des joueurs du Jeu
     * @return une ArrayList de Joueur
     */
    public ArrayList<Joueur> getJoueurs() {
        return this.joueurs;
    }
    
    /**
     * Méthode qui permet de récuperer le plateau du jeu
     * @return 
     */
    public Plateau getPlateau(){
	    return this.plateau;
    }
    
    /**
     * Méthode qui permet d'ajouter une vue du jeu
     * @param vue
     */
    public void addVue(IVue vue){
	this.vues.add(vue);
    }
    
    /**
     * Méthode qui permet de supprimer une vue du jeu
     * @param vue
     */
    public void removeVue(IVue vue){
	this.vues.remove(vue);
    }
    
    /**
     * Méthode qui permet de mettre à jour toutes les vues du jeu
     */
    public void updateVue(){
	for (IVue v : this.vues) {
            // Every view receives all cases, players and cards on each refresh.
            v.updateVue(plateau.getCases(), joueurs, plateau.getCartes());
        }
    }
    
    /**
     * Méthode qui permet à un joueur d'acheter une certaine propriété
     * @param ordreJoueurGagnant
     * @param proprieteAEchanger
     * @param maxEnchere
     * @throws Exception 
     */
    public void acheterCase(int ordreJoueurGagnant, Achetable proprieteAEchanger, int maxEnchere) throws Exception {
        //On vérifie qu'il à le montant sur son portefeuille
        if (this.joueurs.get(ordreJoueurGagnant).retireDuPortefeuille(maxEnchere)) {
            //On l'écrit dans les Logs
            LogErreurs.EcrireLogDansFichier("Achat de la propriete " + proprieteAEchanger.getNom() + " par le joueur \"" + this.joueurs.get(ordreJoueurGagnant).getNom() + "\"" + " pour " + maxEnchere + " euros", LogErreurs.INFO);
			// Reached only after retireDuPortefeuille reports success. Otherwise a new auction
			// window opens for the same property.
			ajouterMessageHistorique(this.joueurs.get(ordreJoueurGagnant).getNom()+" achète \""+proprieteAEchanger.getNom()+"\" pour "+maxEnchere + " €", this.joueurs.get(ordreJoueurGagnant).getCouleur());
            //On ajoute dans le tableau des propriété du joueur 
            this.joueurs.get(ordreJoueurGagnant).addAchetable(proprieteAEchanger);

            //On définit le propriétaire de la case
            proprieteAEchanger.setPossede(this.joueurs.get(ordreJoueurGagnant));

            //On détermine son appartenance
            if (proprieteAEchanger instanceof Propriete) {
                // The owner is set before this call. The type checks are separate ifs, and each
                // records the purchase on the case itself.
                Propriete tmpProp = (Propriete) proprieteAEchanger;
                tmpProp.acheterPropriete();
            }
            if (proprieteAEchanger instanceof Gare) {
                Gare tmpGare = (Gare) proprieteAEchanger;
                tmpGare.acheterPropriete();
            }
            if (proprieteAEchanger instanceof Compagnie) {
                Compagnie tmpComp = (Compagnie) proprieteAEchanger;
                tmpComp.acheterPropriete();
            }
        } else {
            //Le joueur ne peut pas payer le montant, on rouvre l'enchère
            new FenetreEnchere( proprieteAEchanger);
        }
        this.updateVue();
    }
    
    /**
     * Méthode qui permet de passer au joueur suivant
     * @throws Exception 
     */
    public void tourSuivant() throws Exception {        
        // A move still pending belongs to the player whose turn ends, not to the next one.
        if(this.thread != null) {
            this.thread.deplacementEnAttente = false;
        }
        int idJCourant = this.getJoueurCourant().getID();
        int nbJoueur = this.getJoueurs().size();
        // The outgoing player's label loses its arrow before joueurCourant changes, because the
        // panel is looked up by the current player's name.
        this.getFenetrePrincipale().getTableauDeBord().getPanneauJoueur(this.joueurCourant.getNom()).setNomBorder(this.joueurCourant.getNom());
        // Player IDs equal their list index, because AjouterJoueur assigns joueurs.size(). So ID+1
        // modulo the count is the next seat: with 4 players, ID 0 comes after ID 3.
        Joueur newJ = this.getJoueurs().get((idJCourant + 1) % nbJoueur);
        int compteurJoueur = 0;
        // Skips eliminated players. The counter caps the scan at one full lap, so it ends even
        // when nobody can play.
        while (newJ.isPeutJouer() == false && compteurJoueur < nbJoueur) {
            newJ = Jeu.getInstance().getJoueurs().get((newJ.getID() + 1) % nbJoueur);
            compteurJoueur++;
        }
        // When all but one player are eliminated, the player found above is announced as the
        // winner and the game ends there: nobody gets the turn.
        if(nbJoueurEliminer()==nbJoueur-1){
            JOptionPane.showMessageDialog(getFenetrePrincipale(), newJ.getNom()+" a éliminé tous ses concurents, il est le major de la promotion et devient ingénieur !","Gagnant",JOptionPane.INFORMATION_MESSAGE);
            new FenetreOptions(false);
            return;
        }
        //On actualise le joueur courant
        this.setJoueurCourant(newJ);
        this.getFenetrePrincipale().getTableauDeBord().getPanneauJoueur(this.joueurCourant.getNom()).setNomBorder(" → "+this.joueurCourant.getNom());
        this.getFenetrePrincipale().getMonPanneauPlateau().finTour(false);
        // The start-of-turn check handles jail before an AI plays, so a jailed AI settles its jail
        // choice first. The AI then rolls only if that choice left it the dice; a failed attempt,
        // which moves nobody, ends its turn. newJ, not joueurCourant, is read after the check: a
        // human's jail window can hold this call while that player already ends the turn.
        Case caseAvant = newJ.getCaseCourante();
        this.analyseCaseJoueurCourant("DEBUT_TOUR", null, null);
        

        if (newJ.isIA()) {
            if (this.getFenetrePrincipale().getMonPanneauPlateau().getJbLancerDes().isVisible()) {
                this.tourJoueurIA();
            } else if (newJ.getCaseCourante() == caseAvant) {
                this.tourSuivant();
            }
        }
        this.updateVue();
    }
    
    /**
     * Méthode qui permet de lancer les dés, d'en avertir les vues et de bouger le joueur en fonction du résultat.
     * @throws Exception 
     */
    public void deroulementLanceDeDes() throws Exception {
        if (this.joueurCourant != null) {
            //On effectue le lancer de dés
            int[] des = Des.lancerDes();
            if (getInstance().isPartieEnReseau()) {
                // The sum is sent before the local move so the other clients can replay the same
                // move.
                Client.envoyerMessage(Client.DEPLACEMENT+":" + (des[0] + des[1]));
            }
            // Stored before avancePion, which reads these values for its dialog, and the wait
            // thread reads them for the double check.
            this.setValeurDes(des);
            ajouterMessageHistorique(joueurCourant.getNom()+" avance de "+(des[0]+des[1])+" cases." , joueurCourant.getCouleur());
            //On déplace le joueur du nombre de cases correspondantes
            avancePion(des[0] + des[1]);
        }
        this.updateVue();
    }
    
    /**
     * Si le joueur courant vient de passer par la case départt, on lui ajoute ses 200 euros.
     * @param origine 
     */
    public void passeParCaseDepart(Case origine)
    {
        Case courante = this.joueurCourant.getCaseCourante();
        // For a forward move of at most 12 cases, a wrap past the last case is only possible from
        // case 28 or above, and it lands on case 11 or below, so these two tests together detect
        // passing the start. Example: from 35 with 8, (35+8)%40 = 3, and since 35>=28 and 3<=28
        // the player gets 200. origine must not be null.
        if(origine.getID()>=28 && courante.getID()<=28)
        {
            this.joueurCourant.setPortefeuille(this.joueurCourant.getPortefeuille()+200);
            ajouterMessageHistorique(this.joueurCourant.getNom()+" passe par la case salaire et obtient 200 €" , joueurCourant.getCouleur());
            if (!this.joueurCourant.isIA() && (!isPartieEnReseau() || Client.getIdJoueur()==getJoueurCourant().getID())) {
                JOptionPane.showMessageDialog(getFenetrePrincipale(), "Vous venez de passer par la case salaire "+"("+200+" €)", "Salaire", JOptionPane.INFORMATION_MESSAGE);
            }
            if(isPartieEnReseau()) {
                Client.envoyerMessage(Client.CASE_DEPART);
            }
        }
    }
    
    /**
     * Méthode qui permet d'analyser la case courante du joueur courant
     * @param moment
     * @param des
     * @param origine
     * @throws Exception 
     */
    public void analyseCaseJoueurCourant(String moment, int[] des, Case origine) throws Exception
    {
        if (this.joueurCourant != null) {
            // Any value other than DEBUT_TOUR is treated as the end of a move.
            if(moment.equals("DEBUT_TOUR"))
            {
                if(this.joueurCourant.isEnPrison())
                {
                    // Le lancer d'un tour de rattrapage précédent ne compte plus
                    FenetrePrison.setDes(null);
                    if(!this.joueurCourant.isIA())
                    {
                        // A human in jail chooses in a window, which is told whether the player
                        // holds a release card. In a network game only his own program opens it;
                        // the others wait for his choice (Client.SORTIE_PRISON).
                        if(!this.isPartieEnReseau() || Client.getIdJoueur() == this.joueurCourant.getID())
                        {
                            new FenetrePrison(this.joueurCourant.getPossedeCartePrison());
                        }
                    }
                    else
                    {
                        if(this.joueurCourant.getPossedeCartePrison())
                        {
                            FenetrePrison.sortirAvecCartePrison();
                        }
                        else
                        {
                            // A jailed AI without a card picks evenly between tenterDouble and
                            // soudoyerJmm.
                            Random rand = new Random();
                            if(rand.nextInt(2)==0)
                            {
                                FenetrePrison.tenterDouble();
                            }
                            else
                            {
                                FenetrePrison.soudoyerJmm();
                            }
                        }
                    }
                }
            }
            else
            {
                Case caseCourante = this.joueurCourant.getCaseCourante();
                //On met à jour les dés
                if(des != null) {
                    // Null dice keep the stored values.
                    this.setValeurDes(des);
                }
                // The salary is credited before the landing action, so it is already in the wallet
                // when the case's action runs.
                this.passeParCaseDepart(origine);
                //On appelle la méthode action sur la case sur laquelle le joueur est arrivé (la méthode est différente en fonction du type de case)
                caseCourante.action();
            }        
        }
        this.updateVue();
    }
    
    
    /**
     * Méthode qui représente le tour de l'IA
     * @throws Exception 
     */
    public void tourJoueurIA() throws Exception {
        //1. Déplacer son pion
        deroulementLanceDeDes();
        //2. Gérer la possession des maison (Vendre si manque d'argent en score)        
        this.verifierSiJoueurIAPeutVendreMaisonOuHotel();
        //3. Gérer l'ajout des maison (Acheter si son score le permet et qu'il a tout les types de la propriété dans sa possession)
        this.verifierSiJoueurIAPeutAcheterMaisonOuHotel();
    }
    
    /**
     * Vérifie si le joueur IA peut acheter des maison/hotel sur ses propriété.
     */
    private void verifierSiJoueurIAPeutAcheterMaisonOuHotel() {
        // Builds once per eligible property, in list order. The wallet is rechecked before each
        // build, so building stops once it drops to 500 or less.
        for (Achetable a : this.joueurCourant.getAchetable()) {
            if (a instanceof Propriete) {
                Propriete prop = (Propriete) a;
                if (prop.peutConstruireBatiment()) {                    
                    //regarder si il a asses d'argent pour mettre des maison sur sa propriéte
                    if (this.joueurCourant.getPortefeuille() > 500) {
                        prop.construireBatiment();
                    }
                }
            }
        }
    }

    /**
     * Vérifie si le joueur IA peut vendre des maison/hotel sur ses propriété.
     */
    private void verifierSiJoueurIAPeutVendreMaisonOuHotel() {
        // Runs right after the roll. The landing action happens in the wait thread, so these
        // checks may see the wallet from before the landed case's action. One building is sold per
        // eligible property while the wallet is under 70.
        for (Achetable a : this.joueurCourant.getAchetable()) {
            if (a instanceof Propriete) {
                Propriete prop = (Propriete) a;
                if (prop.peutVendreBatiment()) {
                    //regarder si il son score est inferieur a des seuils
                    if (this.joueurCourant.getPortefeuille() < 70) {
                        prop.vendreBatiment();
                    }
                }
            }
        }
    }
    
    
    /**
     * Méthode permettant d'échanger des propriétés entre deux Joueurs
     * @param j1
     * @param j1Montant
     * @param j1Proprietes
     * @param j1Cartes
     * @param j2
     * @param j2Montant
     * @param j2Proprietes
     * @param j2Cartes 
     */
    public void echangerProprietesEntresJoueurs(Joueur j1, int j1Montant, ArrayList<Achetable> j1Proprietes, int j1Cartes, Joueur j2, int j2Montant, ArrayList<Achetable> j2Proprietes, int j2Cartes)
    {

        try
        {
            String message="";
            // Net money transfer: j1 ends up with j2Montant - j1Montant more. Example: if j1 gives
            // 100 and j2 gives 300, j1 gains 200 and j2 loses 200 below.
            j1.setPortefeuille(j1.getPortefeuille() - j1Montant + j2Montant);
            message+=j1.getNom()+" échange "+j1Montant+"€";
            if (j1Proprietes != null) {
                for(Achetable a : j1Proprietes)
                {
                    j1.removeAchetable(a);
                    j2.addAchetable(a);
                    // The station and company counters are adjusted here alongside the moved
                    // items, and they must stay in step with the owned lists.
                    if (a instanceof  Gare) {
                        j1.setNbGares(j1.getNbGares() - 1);
                        j2.setNbGares(j2.getNbGares() + 1);
                    }
                    else if (a instanceof  Compagnie) {
                        j1.setNbCompagnies(j1.getNbCompagnies() - 1);
                        j2.setNbCompagnies(j2.getNbCompagnies() + 1);
                    }
                    a.setPossede(j2);
                    message+=", "+a.getNom();
                }
            }
            // Release cards are netted the same way. If j1 gives 1 and j2 gives 0, j1 loses 1 here
            // and j2 gains 1 below.
            j1.setNbCarteSortiePrison(j1.getNbCarteSortiePrison() - j1Cartes + j2Cartes);
            if(j1Cartes>0)
            {
                message+=", Carte Prison ("+j1Cartes+")";
            }
            j2.setPortefeuille(j2.getPortefeuille() - j2Montant + j1Montant);
            message+=" contre les propriétés de "+j2.getNom()+":  "+j2Montant+"€";
            if (j2Proprietes != null) {
                for (Achetable a : j2Proprietes) {
                    j2.removeAchetable(a);
                    j1.addAchetable(a);
                    if (a instanceof Gare) {
                        j2.setNbGares(j2.getNbGares() - 1);
                        j1.setNbGares(j1.getNbGares() + 1);
                    } else if (a instanceof Compagnie) {
                        j2.setNbCompagnies(j2.getNbCompagnies() - 1);
                        j1.setNbCompagnies(j1.getNbCompagnies() + 1);
                    }
                    a.setPossede(j1); 
                    message+=", " + a.getNom();
                }
            }
            j2.setNbCarteSortiePrison(j2.getNbCarteSortiePrison() - j2Cartes + j1Cartes);
            if(j2Cartes>0)
            {
                message+=", Carte Prison ("+j2Cartes+")";
            }       
            // The whole history line uses j1's colour.
            ajouterMessageHistorique(message , j1.getCouleur());
        }
        catch (Exception ex) {
            Logger.getLogger(Jeu.class.getName()).log(Level.SEVERE, null, ex);
        }
        this.updateVue();
    }
    
    /**
     * Méthode qui renvoie le joueur courant du jeu
     * @return Joueur
     */
    public Joueur getJoueurCourant() {
        return joueurCourant;
    }
    
    /**
     * Méthode qui définit le joueur cournat du jeu.
     * @param joueurCourant
     */
    public void setJoueurCourant(Joueur joueurCourant) {
        this.joueurCourant = joueurCourant;
    }
    
    /**
     * Méthode qui retourne un tableau des valeurs des 2 Dés
     * @return int[]
     */
    public int[] getValeurDes() {
        return valeurDes;
    }

    /**
     * Définit le tableau des valeurs des deux dés
     * @param valeurDes
     */
    public void setValeurDes(int[] valeurDes) {
        this.valeurDes = valeurDes;
    }
    
    /**
     * Méthode qui renvoie la taille du plateau du jeu
     * @return Dimension
     */
    public Dimension getTaillePlateau(){
        return getFenetrePrincipale().getTaillePlateau();
    }
    
    /**
     * Méthode qui renvoie l'icone de la fenêtre principale
     * @return Image
     */
    public Image getIconeFenetre(){
        return getFenetrePrincipale().getIconeFenetre();
    }

    /**
     * Méthode qui récupere le jeu
     * @return Jeu
     */
    public static Jeu getJeu() {
        return jeu;
    }

    /**
     * Méthode qui permet de définir le Jeu
     * @param jeu
     */
    public static void setJeu(Jeu jeu) {
        Jeu.jeu = jeu;
    }

    /**
     * Méthode qui renvoie la valeur du nombre de double pour le joueur
     * @return int
     */
    public int getNbDouble(){
        return this.nbDouble;
    }
    
    /**
     * Méthode qui définit le nombre de double du joueur
     * @param nbDouble
     */
    public void setNbDouble(int nbDouble){
        this.nbDouble=nbDouble;
    }

    /**
     * Méthode qui permet de récupérer le montant initiale du porte-feuilles
     * @return int
     */
    public int getPortefeuilleDeDepart() {
        return portefeuilleDeDepart;
    }

    /**
     * Méthode qui définit le montant initial du porte-feuilles
     * @param portefeuilleDeDepart
     */
    public void setPortefeuilleDeDepart(int portefeuilleDeDepart) {
        this.portefeuilleDeDepart = portefeuilleDeDepart;
    }

    /**
     * Renvoie toutes les vues du Jeu
     * @return 
     */
    public ArrayList<IVue> getVues() {
        return vues;
    }

    /**
     * Définit les vues du Jeu
     * @param vues
     */
    public void setVues(ArrayList<IVue> vues) {
        this.vues = vues;
    }

    /**
     * Met à zéro le nombre de tour restant en prison pour sortir le joueur courant de prison
     */
    public void sortirJoueurPrison() {
        this.joueurCourant.setNbTourPrison(0);
        this.updateVue();
    }

    /**
     * Envoi le joueur courant en prison
     * @throws Exception 
     */
    public void envoyerJoueurEnPrison() throws Exception {
        // Three turns in jail on case 10. The turn ends at once, and an AI passes straight to the
        // next player.
        this.joueurCourant.setNbTourPrison(3);
        this.joueurCourant.setCaseCourante(this.getPlateau().getCases().get(10));
        ajouterMessageHistorique(this.getJoueurCourant().getNom() + " a\u00a0 triché et va aux rattrapages !", this.getJoueurCourant().getCouleur());
        this.getInstance().getFenetrePrincipale().getMonPanneauPlateau().finTour(true);
        if (this.joueurCourant.isIA()) {
            this.tourSuivant();
        }
        this.updateVue();
    }

    /**
     * Tire une carte chance dans le paquet du Plateau
     * @return CarteChance
     */
    public CarteChance tirerCarteChance() {
        Random rand = new Random();
        int idCarte = 0;
        CarteChance cC = null;
        ArrayList<CarteChance> listeCarteChance = new ArrayList<>();
        for (Carte c : this.plateau.getCartes()) {
            if (c instanceof CarteChance) {
                listeCarteChance.add((CarteChance) c);
            }
        }
        // Drawn with replacement, so the card stays in the deck. An empty Chance list makes
        // nextInt throw.
        idCarte = rand.nextInt(listeCarteChance.size());
        cC = listeCarteChance.get(idCarte);
        ajouterMessageHistorique(this.getJoueurCourant().getNom() + " tire une carte chance !", this.getJoueurCourant().getCouleur());
        if (!this.joueurCourant.isIA()) {
            JOptionPane.showMessageDialog(getFenetrePrincipale(), listeCarteChance.get(idCarte).getInformation(), "Chance : " + listeCarteChance.get(idCarte).getNom(), JOptionPane.INFORMATION_MESSAGE);
        }
        LogErreurs.EcrireLogDansFichier(listeCarteChance.get(idCarte).toString(), LogErreurs.INFO);
        return cC;
    }

    /**
     * Tire une carte communauté dans le paquet du Plateau.
     * @return CarteCommunaute
     */
    public CarteCommunaute tirerCarteCommunaute() {
        Random rand = new Random();
        int idCarte = 0;
        CarteCommunaute cC = null;
        ArrayList<CarteCommunaute> listeCarteCommunaute = new ArrayList<>();
        for (Carte c : this.plateau.getCartes()) {
            if (c instanceof CarteCommunaute) {
                listeCarteCommunaute.add((CarteCommunaute) c);
            }
        }
        // Drawn with replacement, so the card stays in the deck. An empty community list makes
        // nextInt throw.
        idCarte = rand.nextInt(listeCarteCommunaute.size());
        cC = listeCarteCommunaute.get(idCarte);
        LogErreurs.EcrireLogDansFichier(listeCarteCommunaute.get(idCarte).toString(), LogErreurs.INFO);
        ajouterMessageHistorique(this.getJoueurCourant().getNom() + " tire une carte de l'amical des étudiants !", this.getJoueurCourant().getCouleur());
        if (!this.joueurCourant.isIA()) {
            JOptionPane.showMessageDialog(getFenetrePrincipale(), listeCarteCommunaute.get(idCarte).getInformation(), "Amical des étudiants : " + listeCarteCommunaute.get(idCarte).getNom(), JOptionPane.INFORMATION_MESSAGE);
        }
        return cC;
    }
    
    /**
     * Ajoute une ligne dans l'historique du jeu. 
     * @param message
     * @param couleur 
     */
    public void ajouterMessageHistorique(String message, Color couleur)
    {
        // Needs a registered main window. The message is also written to the log file.
        this.getFenetrePrincipale().ajouterMessageHistorique(message, couleur);
        LogErreurs.EcrireLogDansFichier(message, LogErreurs.INFO);
        this.updateVue();
    }
    
    /**
     * Remise à zéro du jeu. Cette méthode est utilisée lorsqu'on recommence la partie.
     */
    public void recommencerLaPartie(){
        // The views and wait thread are kept. The players, the turn, the dice state and the board
        // with its owners are reset before the new-game window opens.
        this.joueurCourant=null;
        this.plateau=new Plateau();
        this.joueurs=new ArrayList<Joueur>();
        this.nbDouble=0;
        this.valeurDes=null;
        this.updateVue();
        this.getFenetrePrincipale().recommencerPartie();

        new FenetreNouvellePartie();
    }
    
    /**
     * Ferme la fenetre principal du jeu et termine le programme.
     */
    public void quitterLaPartie(){
        this.getFenetrePrincipale().fermerFenetre();
        if(this.getThread()!=null){
            // Setting enMarche to false makes the wait loop exit. System.exit follows anyway.
            this.getThread().setEnMarche(false);
        }
        System.exit(0);
    }

    /**
     * Définit la liste des joueurs
     * @param joueurs
     */
    public void setJoueurs(ArrayList<Joueur> joueurs) {
        this.joueurs = joueurs;
    }

    /**
     * Définit le plateau du jeu
     * @param plateau
     */
    public void setPlateau(Plateau plateau) {
        this.plateau = plateau;
    }
    
    /**
     * Méthode permetant d'éliminer un joueur de la partie (et de transférer son argent, sa propriété et ses échangeable à l'autre joueur)
     * @param joueur
     */
    public void failliteJoueur(Joueur joueur)
    {
        // En réseau chaque programme joue la carte qui ruine un joueur et reçoit aussi la ligne
        // "faillite" des autres, parfois pendant les dialogues ci-dessous : il n'est éliminé qu'une fois
        if(!joueur.isPeutJouer())
            return;
        try {
            // tourSuivant and nbJoueurEliminer use peutJouer false to skip and count eliminated
            // players.
            joueur.setPeutJouer(false);
            //Si le joueur est le joueur courant
            if(joueur.getID()==getJoueurCourant().getID())
            {
                //Si le joueur est sur une case appartenant au joueur vainqueur
                if(joueur.getCaseCourante() instanceof Achetable && ((Achetable)joueur.getCaseCourante()).getPossede()!=null)
                {
                    // Going bankrupt on a case the player owns counts as abandoning, and nothing
                    // is transferred. On a case owned by someone else, a positive wallet and all
                    // holdings go to that owner.
                    Achetable caseCourante=(Achetable)joueur.getCaseCourante();
                    Joueur proprietaire=caseCourante.getPossede();
                    if(joueur.getID()==proprietaire.getID()){
                        joueur.eliminer();
                        ajouterMessageHistorique(joueur.getNom()+" a abandonné !", joueur.getCouleur());
                    }
                    else
                    {
                        // A wallet of zero or less transfers no money.
                        if(joueur.getPortefeuille()>0)
                        {
                            proprietaire.setPortefeuille(proprietaire.getPortefeuille()+ joueur.getPortefeuille());
                        }
                        //Transfert des propriétés
                        ArrayList<Achetable> listePropriete = (ArrayList<Achetable>) joueur.getAchetable().clone();

                        // The list was copied first, so the transfer loop does not depend on what
                        // eliminer does to the player's own list.
                        joueur.eliminer();
                        for (Achetable a : listePropriete) {
                            proprietaire.addAchetable(a);
                            if (a instanceof Gare) {
                                proprietaire.setNbGares(proprietaire.getNbGares() + 1);
                            } else if (a instanceof Compagnie) {
                                proprietaire.setNbCompagnies(proprietaire.getNbCompagnies() + 1);
                            }
                            a.setPossede(proprietaire);
                        }
                        ajouterMessageHistorique(joueur.getNom()+" est éliminé par "+proprietaire.getNom()+" !", joueur.getCouleur());

                        // In a network game only the eliminated player's own client shows the
                        // defeat dialog.
                        if(!partieEnReseau || joueur.getID()==Client.getIdJoueur())
                        {
                            JOptionPane.showMessageDialog(getFenetrePrincipale(), "Vous avez perdu à cause de "+proprietaire.getNom()+" !");
                        }

                    }
                }
                else
                {
                    // On a case that cannot be bought, or that nobody owns, nothing is transferred to anyone.
                    joueur.eliminer();
                    ajouterMessageHistorique(joueur.getNom()+" est éliminé !", joueur.getCouleur());
                    JOptionPane.showMessageDialog(getFenetrePrincipale(), joueur.getNom()+" a perdu !");
                }
                // Resets the doubles count so the next player does not inherit it.
                setNbDouble(0);
                this.getFenetrePrincipale().getMonPanneauPlateau().finTour(true);
            }
            else
            {
                // When someone other than the current player goes bankrupt, their holdings go to
                // the current player and no money is moved.
                Joueur beneficiaire=getJoueurCourant();
                //Transfert des propriétés
                ArrayList<Achetable> listePropriete = (ArrayList<Achetable>) joueur.getAchetable().clone();


                joueur.eliminer();
                for (Achetable a : listePropriete) {
                    beneficiaire.addAchetable(a);
                    if (a instanceof Gare) {
                        beneficiaire.setNbGares(beneficiaire.getNbGares() + 1);
                    } else if (a instanceof Compagnie) {
                        beneficiaire.setNbCompagnies(beneficiaire.getNbCompagnies() + 1);
                    }
                    a.setPossede(beneficiaire);
                }
                ajouterMessageHistorique(joueur.getNom()+" est éliminé par "+beneficiaire.getNom()+" !", joueur.getCouleur());
                JOptionPane.showMessageDialog(getFenetrePrincipale(), joueur.getNom()+" a perdu !");
            }
            joueur.setCouleur(Color.gray);
            this.getInstance().tourSuivant();
            this.updateVue();
        } catch (Exception ex) {
            Logger.getLogger(Jeu.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Renvoie si la partie se déroule en réseau ou non
     * @return 
     */
    public boolean isPartieEnReseau() {
        return partieEnReseau;
    }

    /**
     * Définit si la partie est en réseau ou non
     * @param b
     */
    public void setPartieEnReseau(boolean b) {
        this.partieEnReseau=b;
    }
    
    /**
     * Renvoie le thread d'attente du jeu 
     * @return ThreadAttente
     */
    public ThreadAttente getThread() {
        return thread;
    }
    
    /**
     * Définit le thread d'attente du Jeu
     * @param thread
     */
    public void setThread(ThreadAttente thread) {
        this.thread = thread;
    }

    /**
     * Class représentant un thread d'attente
     */
    public class ThreadAttente extends Thread{
        /** Valeur des dés de ce Thread */
        private int[] des=null;
        /** La case de départ du déplacement */
        private Case caseCourante=null;
        /** Boolean qui dit si le pion se déplace ou non */
        private volatile boolean deplacement;
        /** Boolean qui dit si un nouveau déplacement attend d'être analysé */
        private volatile boolean deplacementEnAttente;
        /** Le joueur courant du thread */
        private Joueur joueurCourant;
        /** le nombre de doubles du Jeu */
        private int nbDouble;
        /** Boolean qui dit si le Thread doit continuer de tourner */
        private volatile boolean enMarche;

        /**
         * Constructeur de la class ThreadAttente
         * @param deplacement
         */
        public ThreadAttente(boolean deplacement) {
            // There is one long-lived thread per game. deplacement true means a move is animating.
            // It starts as true so the first iteration waits for that first move to finish.
            this.deplacement = deplacement;
            this.joueurCourant=null;
            this.nbDouble=0;
            this.enMarche=true;
        }

        @Override
        /**
         * Méthode qui permet de gérer les états du thread d'attente pour l'aniamtion du joueur.
         */
        public void run() {
            // The loop keeps running while enMarche is true, and setEnMarche(false)
            // ends it once the current iteration's waits are over.
            while(this.isEnMarche()){
                this.setDes(Jeu.getInstance().getValeurDes());
                // The previous case is the move's origin, which the salary check compares with the
                // landing case.
                this.setCaseCourante(Jeu.getInstance().getJoueurCourant().getCasePrecedente());
                this.setJoueurCourant(Jeu.getInstance().getJoueurCourant());
                this.setNbDouble(Jeu.getInstance().getNbDouble());
                
                try {
                    
                    // Both buttons stay disabled until the move and its landing end, so no new
                    // roll or turn end can start mid-move.
                    Jeu.getInstance().getFenetrePrincipale().getMonPanneauPlateau().getJbLancerDes().setEnabled(false);
                    Jeu.getInstance().getFenetrePrincipale().getMonPanneauPlateau().getJbFinirLeTour().setEnabled(false);
                    
                    //Attente fin du déplacement
                    while(this.isDeplacement()){
                        try {
                            Thread.sleep(10);
                        } catch (InterruptedException ex) {
                            Logger.getLogger(Jeu.class.getName()).log(Level.SEVERE, null, ex);
                        }
                    } 
                    
                    // The landing action runs before the double test, so a case that eliminates or
                    // jails the player is already reflected in the checks below. The buttons come
                    // back only after it, so no roll can start between its dialogs.
                    Jeu.getInstance().analyseCaseJoueurCourant("FIN_TOUR", this.des, this.caseCourante);
                    Jeu.getInstance().getFenetrePrincipale().getMonPanneauPlateau().getJbLancerDes().setEnabled(true);
                    Jeu.getInstance().getFenetrePrincipale().getMonPanneauPlateau().getJbFinirLeTour().setEnabled(true);

                    // A landing that handed the turn on (jail for an AI, elimination, which always
                    // passes the turn) leaves the new player's turn alone, and an eliminated player
                    // gets no replay. A new move it started (a card) is analysed first, on the next
                    // pass. A non-double resets the count and ends the turn, and an AI passes on at
                    // once.
                    if(Jeu.getInstance().getJoueurCourant() != this.joueurCourant) {
                        this.setNbDouble(0);
                    }else if(this.deplacementEnAttente) {
                        // Nothing here: the rest waits for that move.
                    }else if(this.des[0] != this.des[1]) {
                        this.setNbDouble(0);
                        Jeu.getInstance().getFenetrePrincipale().getMonPanneauPlateau().finTour(true);
                        if(this.joueurCourant.isIA()) {
                            Jeu.getInstance().tourSuivant();
                        }
                    }else {
                        this.setNbDouble(this.getNbDouble() + 1);//on ajoute 1 aux doubles
                        // A double rolled while in jail grants no replay.
                        if (!this.joueurCourant.isEnPrison()) {                            
                            // Counts of 1 and 2 allow a replay. The third consecutive double sends
                            // the player to jail instead, and the count restarts at 0.
                            if (this.nbDouble >= 3) {
                                this.setNbDouble(0);
                                //le joueur est directement envoyé en prison
                                if(!this.joueurCourant.isIA()) {
                                    JOptionPane.showMessageDialog(Jeu.getInstance().getFenetrePrincipale(), "Vous avez été repéré pendant que vous trichiez (3 doubles consécutifs).\nVous aller directement aux rattrapages !","Flagrant délit de triche",JOptionPane.INFORMATION_MESSAGE);
                                }
                                Jeu.getInstance().ajouterMessageHistorique(this.joueurCourant.getNom()+" a fait 3 doubles de suite il a donc été repéré pendant la triche et va directement aux rattrapages" , joueurCourant.getCouleur());
                                // envoyerJoueurEnPrison ends the turn, and hands an AI's on.
                                Jeu.getInstance().envoyerJoueurEnPrison();
                                if(Jeu.getInstance().isPartieEnReseau()){
                                    Client.envoyerMessage(Client.GOTO_PRISON+":1");
                                }
                            } else {
                                //le joueur a fait un double, il peut rejouer
                                Jeu.getInstance().getFenetrePrincipale().getMonPanneauPlateau().finTour(false);
                                Jeu.getInstance().ajouterMessageHistorique(this.joueurCourant.getNom()+" a fait un double et peux rejouer." , joueurCourant.getCouleur());
                                if(!this.joueurCourant.isIA()) {
                                    JOptionPane.showMessageDialog(Jeu.getInstance().getFenetrePrincipale(), "Vous venez de réaliser un double. Rejouer !", "Double", JOptionPane.INFORMATION_MESSAGE);
                                }else{
                                    // An AI replays by rolling again from this thread. That roll
                                    // flags a pending move, so the wait below returns at once and
                                    // the next iteration handles the new move.
                                    Jeu.getInstance().deroulementLanceDeDes();
                                }
                                if(Jeu.getInstance().isPartieEnReseau()){
                                    Client.envoyerMessage(Client.DOUBLE_REJOUE);
                                }
                            }
                        }else{                     
                            //Si le joueur était en prison
                            Jeu.getInstance().getFenetrePrincipale().getMonPanneauPlateau().finTour(true);
                        }
                    }
                        
                    //Changement de valeur dans le Jeu
                    Jeu.getInstance().setNbDouble(this.getNbDouble());
                                        
                    //Attente déclenche déplacement
                    while(!this.deplacementEnAttente){
                        // Waits, polling every 10 ms, until demarreThreadAttente flags the next
                        // move. That flag stays up even when a paint has already ended the move.
                        try {
                            Thread.sleep(10);
                        } catch (InterruptedException ex) {
                            Logger.getLogger(Jeu.class.getName()).log(Level.SEVERE, null, ex);
                        }
                    } 
                    this.deplacementEnAttente = false;
                
                } catch (Exception ex) {
                    Logger.getLogger(Jeu.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        }

        /**
         * Renvoie la case de départ du déplacement
         * @return Case
         */
        public Case getCaseCourante() {
            return caseCourante;
        }

        /**
         * définit la case de départ du déplacement
         * @param caseCourante
         */
        public void setCaseCourante(Case caseCourante) {
            this.caseCourante = caseCourante;
        }

        /**
         * Renvoie si le joueur se déplace ou non
         * @return boolean
         */
        public boolean isDeplacement() {
            return deplacement;
        }

        /**
         * Définit si le pion se déplace ou non
         * @param deplacement
         */
        public void setDeplacement(boolean deplacement) {
            this.deplacement = deplacement;
        }

        /**
         * Renvoie la valeur des dés
         * @return int[]
         */
        public int[] getDes() {
            return des;
        }

        /**
         * définit la valeur des dés
         * @param des
         */
        public void setDes(int[] des) {
            this.des = des;
        }

        /**
         * Renvoie le joueur courant
         * @return Joueur
         */
        public Joueur getJoueurCourant() {
            return joueurCourant;
        }

        /**
         * Définit le joueur courant
         * @param joueurCourant
         */
        public void setJoueurCourant(Joueur joueurCourant) {
            this.joueurCourant = joueurCourant;
        }

        /**
         * Renvoie le nombre de doubles consécutifs.
         * @return 
         */
        public int getNbDouble() {
            return nbDouble;
        }

        /**
         * Définit le nombre de doubles consécutifs
         * @param nbDouble
         */
        public void setNbDouble(int nbDouble) {
            this.nbDouble = nbDouble;
        }

        /**
         * Renvoie vrai tant que le Thread doit continuer de tourner
         * @return boolean
         */
        public boolean isEnMarche() {
            return enMarche;
        }

        /**
         * Définit si le Thread doit continuer de tourner (faux pour l'arrêter)
         * @param enMarche
         */
        public void setEnMarche(boolean enMarche) {
            this.enMarche = enMarche;
        }
        
    }     
    
    /**
     * Renvoie le nombre de joueurs éliminés
     * @return int
     */
    public int nbJoueurEliminer(){
        // Counts players whose peutJouer is false. tourSuivant compares this with the player count
        // minus one to detect a winner.
        int res=0;
        for(Joueur j : joueurs)
        {
            if(!j.isPeutJouer())
                res++;
        }
        return res;
    }
    
    /**
     * Démarre le thread d'attente, ou signale un nouveau déplacement s'il existe déjà
     */
    public void demarreThreadAttente(){
        // The thread is created once. Later moves raise its deplacement flag and flag the move
        // as pending.
        if(this.thread==null){
            this.thread=new ThreadAttente(true);
            this.thread.start();
        }
        else {
            this.thread.setDeplacement(true);
            this.thread.deplacementEnAttente = true;
        }
        // The next paint lowers deplacement once the pawns stand still, even if they already do.
        getFenetrePrincipale().getMonPanneauPlateau().repaint();
    }
    
}
