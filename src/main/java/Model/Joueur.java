package Model;

import Controller.Jeu;
import Controller.Reseau.Client;

import Framework.LogErreurs;

import Vue.FenetreFaillite;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.util.ArrayList;

import javax.swing.JOptionPane;

/**
 * Chaque joueur c'est une nouvelle instance de joueur et il faudra que l'instance
 * de ce joueur sois stocké
 */
public class Joueur {

  /////////////////////////////////////////////////////////////
  ////                    ATTRIBUTS                        ////
  /////////////////////////////////////////////////////////////

  //String contenant le nom du joueur
  private String nom;
  //Argent possédé par le joueur
  private int portefeuille;
  //Nombre de tours restant en prison (0 si le joueur n'est pas en prison)
  private int enPrison;
  //nombre de gares possédées par le joueur
  private int nbGares;
  //nombre de compagnies possédées par le joueur
  private int nbCompagnies;
  //Couleur du joueur
  private Color couleur;
  //Icone du joueur
  private BufferedImage icone;
  //ID du joueur
  private int ID;
  //ListAchetable contient toutes les cases achetées
  private ArrayList<Achetable> achetable;
  /**
   * Paired with nbCarteSortiePrison. addCarte updates both, but removeCarte changes only this list
   * and retireCartePrison changes only the counter, so the two are not kept equal.
   */
  private ArrayList<Carte> carte;
  //attribut carte "libère prisonnier"
  private int nbCarteSortiePrison;
  //groupePropriete contient la liste des groupes de propriete du joueur
  private ArrayList<GroupePropriete> groupePropriete;
  //Case courante sur laquelle est le joueur
  private Case caseCourante;
  //Case precedente où était le joueur
  private Case casePrecedente;
  //Représente si le joueur est une IA ou non
  private boolean IA;
  //Représente le fait que le joueur peut jouer ou non
  private boolean peutJouer;



  /////////////////////////////////////////////////////////////
  ////                    CONSTRUCTEURS                    ////
  /////////////////////////////////////////////////////////////

  /**
   * Constructeur complet du joueur
   * @param nom : nom du joueur
   * @param portefeuille : argent possédé par le joueur
   * @param enPrison : si le joueur est en prison ou non et si oui depuis combien de tour
   * @param nbGares : nombre de gares possédées par le joueur
   * @param nbCompagnies : nombre de compagnies possédées par le joueur
   * @param couleur : couleur du joueur
   * @param icone : icone du joueur
   * @param ID : ID du joueur
   * @param achetable : propriétés achetées par le joueur
   * @param carte : cartes "libère prisonnier" possédées par le joueur
   * @param nbCarteSortiePrison : nombre de cartes "libère prisonnier" possédées par le joueur
   * @param groupePropriete : groupes de propriétés possédés par le joueur
   * @param caseCourante : case sur laquelle est le joueur
   * @param casePrecedente : case où était le joueur précédemment
   * @param isIA : si le joueur est une IA ou non (soit humain)
   */
  public Joueur(String nom, int portefeuille, int enPrison, int nbGares, int nbCompagnies, Color couleur, BufferedImage icone, int ID, ArrayList<Achetable> achetable, ArrayList<Carte> carte, int nbCarteSortiePrison, ArrayList<GroupePropriete> groupePropriete, Case caseCourante, Case casePrecedente, boolean isIA) {
    // The lists are stored as given, not copied, so the caller and this player share them. Null
    // lists are accepted here, unlike setAchetable, which swaps null for an empty list.
    this.nom = nom;
    this.portefeuille = portefeuille;
    this.enPrison = enPrison;
    this.nbGares = nbGares;
    this.nbCompagnies = nbCompagnies;
    this.couleur = couleur;
    this.icone = icone;
    this.ID = ID;
    this.achetable = achetable;
    this.carte = carte;
    this.nbCarteSortiePrison = nbCarteSortiePrison;
    this.groupePropriete = groupePropriete;
    this.caseCourante = caseCourante;
    this.casePrecedente = casePrecedente;
    this.IA = isIA;
    // Every new player starts able to play whatever the arguments; within this class only
    // setPeutJouer changes it.
    peutJouer = true;
    // Creation is logged as INFO, while the setter failures below log as ERROR.
    LogErreurs.EcrireLogDansFichier("Création du joueur " + ID + " : " + nom, LogErreurs.INFO);

  }

  /**
   * Constructeur de joueur avec les informations pour le démarriage du jeu
   * @param nom : nom du joueur
   * @param porte : argent possédé par le joueur
   * @param couleur : couleur du joueur
   * @param id : ID du joueur
   * @param caseDep : case départ
   * @param isIA : si le joueur est une IA ou non
   */
  public Joueur(String nom, int porte, Color couleur, int id, Case caseDep, boolean isIA){
    // Both the current and previous squares start on caseDep, so getCasePrecedente is not null for
    // a player built here. The player gets no icon, no prison turns, no cards and fresh empty
    // lists.
    this( nom,  porte,  0,  0,  0,  couleur,  null,  id,  new ArrayList<Achetable>(),  new ArrayList<Carte>(),  0,  new ArrayList<GroupePropriete>(),  caseDep,  caseDep, isIA);
  }

  //Constructeur par défaut
  public Joueur() {
    // Needs Jeu's plateau already loaded with at least one case, since this reads cases.get(0).
    // The player gets ID -1 and an empty name, which setNom would reject.
    this("", 0, java.awt.Color.BLACK, -1, Jeu.getInstance().getPlateau().getCases().get(0), false);
  }
  /////////////////////////////////////////////////////////////
  ////                    METHODES                         ////
  /////////////////////////////////////////////////////////////
  public boolean isIA(){return IA; }
  public void setIA(boolean IA){this.IA = IA; }
  /**
   * Accesseur de couleur
   * @return la couleur du joueur
   */
  public Color getCouleur(){
      return couleur;
  }

  /**
   * Accesseur de ID du joueur
   * @return renvoie l'ID du joueur
   */
  public int getID(){
    return ID;
  }

  /**
   * Accesseur de la case où est le joueur
   * @return la case où le joueur est
   */
  public Case getCaseCourante(){
    return caseCourante;
  }

  public Case getCasePrecedente(){
    return casePrecedente;
  }

  /**
   * Accesseur des achetables du joueur
   * @return les achats du joueur
   */
  public ArrayList<Achetable> getAchetable() {
    return achetable;
  }

  public ArrayList<Carte> getCarte(){
    return carte;
  }

  /**
   * renvoie si oui ou non le joueur est en prison
   */
  public boolean isEnPrison() {
    // Any positive count means in prison; zero or a negative value both read as free.
    return enPrison > 0;
  }

  /**
   * accesseur du nmbre de tour restant en prison
   * @return le nombre de tour à rester en prison
   */
  public int getNbTourPrison(){
    return enPrison;
  }

  /**
   * Writes the same counter as setEnPrison, and neither setter checks the value.
   */
  public void setNbTourPrison(int NbTourPrison){
    enPrison = NbTourPrison;
  }

  /**
   * Accesseur de groupePropriete du joueur
   * @return groupePropriete : groupes de propriétés du joueur
   */
  public ArrayList<GroupePropriete> getGroupePropriete() {
    return groupePropriete;
  }

  /**
   * Accesseur de nbCompagnies du joueur
   * @return : nombre de compagnies possédées par le joueur
   */
  public int getNbCompagnies(){
    return this.nbCompagnies;
  }

  /**
   * Accesseur de nbGares du joueur
   * @return : nombre de gares possédées par le joueur
   */
  public int getNbGares(){
    return this.nbGares;
  }

  /**
   * Accesseur de nom du joueur
   * @return le nom du joueur
   */
  public String getNom() {
    return nom;
  }

  /**
   * Accesseur de portefeuille du joueur
   * @return le portefeuille du joueur
   */
  public int getPortefeuille() {
    return portefeuille;
  }

  public int getNbCarteSortiePrison(){
    return nbCarteSortiePrison;
  }

  public void setNbCarteSortiePrison(int nbCarteSortiePrison){
    this.nbCarteSortiePrison = nbCarteSortiePrison;
  }

  /**
   * Reads only the counter, not the carte list.
   */
  public boolean getPossedeCartePrison(){
    boolean possedeCartePrison = false;
    if(getNbCarteSortiePrison() > 0){
      possedeCartePrison = true;
    }
    return possedeCartePrison;
  }

  /**
   * Setter de couleur
   * @param Couleur : nouvelle couleur du joueur
   * @throws Exception : lève une exception si la couleur passé en paramètre est incorrecte
   */
  public final void setCouleur(Color Couleur) throws Exception {
      if (Couleur != null) {
          this.couleur = Couleur;
      } else {
          LogErreurs.EcrireLogDansFichier("Erreur lors de la création du joueur : couleur invalide !", LogErreurs.ERROR);
          throw new Exception("Couleur invalide !");
      }
  }

  /**
   * Setter de nbCompagnies du joueur
   * @param nbCompagnies : nombre de compagnies posédées par le joueur
   * @throws Exception : lève une exception si le nombre de compagnies est incorrect
   */
  public void setNbCompagnies(int nbCompagnies) throws Exception {
      if (nbCompagnies >= 0) {
        this.nbCompagnies = nbCompagnies;
      } else {
          LogErreurs.EcrireLogDansFichier("Erreur lors de la création du joueur : nombre de compagnie invalide !", LogErreurs.ERROR);
          throw new Exception("Nombre de compagnies invalide !");
      }
  }

  /**
   * Setter de nbGares du joueur
   * @param nbGares : nombre de gares posédées par le joueur
   * @throws Exception : lève une exception si le nombre de gares est incorrect
   */
  public void setNbGares(int nbGares) throws Exception {
      if (nbGares >= 0) {
        this.nbGares = nbGares;
      } else {
          LogErreurs.EcrireLogDansFichier("Erreur lors de la création du joueur : nombre de gare invalide !", LogErreurs.ERROR);
          throw new Exception("Nombre de gares invalide !");
      }
  }

  /**
   * Setter de nom du joueur
   * @param nom : nouveau nom du joueur
   * @throws Exception : lève une exception si le nom du joueur est incorrect
   */
  public final void setNom(String nom) throws Exception {
      if (nom != null && nom.length() > 0) {
          this.nom = nom;
      } else {
          LogErreurs.EcrireLogDansFichier("Erreur lors de la création du joueur : Nom invalide !", LogErreurs.ERROR);
          throw new Exception("Nom invalide !");
      }
  }

  /**
   * Setter de portefeuille du joueur
   * @param solde : nouveau portefeuille du joueur
   * @throws Exception : lève une exception si le montant est incorrect
   */
  public final void setSolde(int solde) throws Exception {
      // Rejects negatives, unlike setPortefeuille. retireDuPortefeuille relies on setPortefeuille
      // to let the balance drop below zero.
      if (solde >= 0) {
          this.setPortefeuille(solde);
      } else {
          LogErreurs.EcrireLogDansFichier("Erreur lors de la création du joueur : montant invalide !", LogErreurs.ERROR);
          throw new Exception("Montant invalide ! " + solde);
      }
  }

  /**
   * Setter de la case courante sur laquelle est le joueur
   * @param caseJoueur : case où le joueur est
   * @throws Exception : lève une exception si la case est incorrecte
   */
  public final void setCaseCourante(Case caseJoueur) throws Exception {
      if (caseJoueur != null) {
          // The old square becomes the previous one only when the move is accepted; a null move
          // leaves both unchanged.
          this.casePrecedente = this.caseCourante;
          this.caseCourante = caseJoueur;
      } else {
          LogErreurs.EcrireLogDansFichier("Erreur lors de la création du joueur : case invalide !", LogErreurs.ERROR);
          throw new Exception("Case invalide !");
      }
  }

  public void setCasePrecedente(Case casePrecedente){
    this.casePrecedente = casePrecedente;
  }

  /**
   * Lowers only the counter, with no floor at zero. The matching Carte stays in the carte list
   * until removeCarte is called.
   */
  public void retireCartePrison(){
    this.setNbCarteSortiePrison(this.getNbCarteSortiePrison()-1);
  }

  public BufferedImage getIcone() {
    return icone;
  }

  public void setIcone(BufferedImage icone) {
    this.icone = icone;
  }

  /**
   * Setter de portefeuille du joueur
   * @param portefeuille : nouveau portefeuille du joueur
   */
    public void setPortefeuille(int portefeuille) {
        this.portefeuille = portefeuille;
    }


    /**
     * Le joueur retire la somme montantAPayer de son compte, si au préalable la somme est présente dans son portefeuille
     * @param montantAPayer : argent à payer par le joueur
     * @return true si le montant a été retiré, false si le joueur a fait faillite
     */
    public boolean retireDuPortefeuille(int montantAPayer){
      boolean res;
      // Having exactly the amount is a normal payment: paying 200 from 200 leaves 0.
      if(getPortefeuille() >= montantAPayer){
        setPortefeuille( getPortefeuille() - montantAPayer);
        res = true;
      }else{
        // This dialog is shown to every player, IA included.
        JOptionPane.showMessageDialog(Jeu.getInstance().getFenetrePrincipale(), "Vous ne pouvez pas payer les " + montantAPayer + "€");
        // The debt is taken anyway when the wallet plus buildings and mortgage values cover the
        // amount. Example: wallet 50, amount 200, patrimoine 150 >= 200 - 50, so the wallet becomes
        // -150 and FenetreFaillite opens. A patrimoine of 140 would mean bankruptcy instead.
        if(getPortefeuille() + calculPatrimoine() >= montantAPayer){
            setPortefeuille( getPortefeuille() - montantAPayer);
            new FenetreFaillite(this);
          // Returns true even though the balance is negative, so callers treat the payment as
          // made.
          res = true;
        }else{
          // Bankruptcy: nothing is deducted, and false tells the caller the payment did not
          // happen.
          if(Jeu.getInstance().isPartieEnReseau()){
            // The others are told first, with this player's own ID, before the local elimination.
            Client.envoyerMessage(Client.FAILLITE+":" + getID());
          }
          Jeu.getInstance().failliteJoueur(this);
          res = false;
        }
      }
      return res;
    }

    /**
     * Setter de ID du joueur
     * @param ID  : nouveau ID du joueur
     */
    public void setID(int ID) {
        this.ID = ID;
    }

    /**
     * Setter des achetables
     * @param achetable : les nouveaux achats du joueur
     */
    public void setAchetable(ArrayList<Achetable> achetable) {
        // Null becomes an empty list, so the loops over achetable here and in Propriete never meet
        // null. eliminer relies on this.
        if (achetable != null) {
            this.achetable = achetable;
        } else {
            this.achetable = new ArrayList<Achetable>();
        }
    }

    /**
     * Setter de carte
     * @param carte : Cartes "libère prisonnier" du joueur
     */
    public void setCarte(ArrayList<Carte> carte) {
      this.carte = carte;
    }

    /**
     * Setter de groupePropriete du joueur
     * @param groupePropriete : groupes de propriétés possédés par le joueur
     */
    public void setGroupePropriete(ArrayList<GroupePropriete> groupePropriete) {
      this.groupePropriete = groupePropriete;
    }



    /**
     * Ajoute un achetable au joueur en conservant la liste triée par ID
     * @param NvAchat : nouvelle propriété achetée par le joueur
     */
    public void addAchetable(Achetable NvAchat){
      // Builds a new list sorted by ascending ID and swaps it in, so a list obtained earlier from
      // getAchetable does not get the new item. Example: IDs 3, 8 plus 5 give 3, 5, 8. Duplicates
      // are not rejected.
      ArrayList<Achetable> listAchetable = new ArrayList<>();

      if(this.achetable.isEmpty()){
        listAchetable.add(NvAchat);
      }else{
        boolean ajout = false;
        for(int i = 0; i < achetable.size(); i++){
          if(!ajout){
            // Inserts before the first element with a strictly greater ID, at most once, so an
            // equal ID goes after the existing one.
            if(achetable.get(i).getID() > NvAchat.getID()){
              listAchetable.add(NvAchat);
              ajout =true;
            }
          }
          listAchetable.add(achetable.get(i));
        }
        // No greater ID was found, so the new item goes last.
        if(!ajout){
          listAchetable.add(NvAchat);
        }
      }

      this.achetable = listAchetable;

    }

    /**
     * Enlève un achetable au joueur
     * @param propriete : propriété à enlever des propriétés du joueur
     */
    public void removeAchetable(Achetable propriete){
      // Removes the first element equal to propriete; gares, compagnies and groups are not updated
      // here.
      achetable.remove(propriete);
    }

    /**
     * Permet d`ajouter un groupe de propriété à un jouer
     * @param NvGroup : nouveau groupe de propriétés à ajouter aux propriétés du joueur
     */
    public void addGroupeProp(GroupePropriete NvGroup){
      // No duplicate check.
      groupePropriete.add(NvGroup);
    }

    /**
     * Permet d`ajouter une carte à un joueur
     * @param carte : carte "libère prisonnier" à ajouter aux cartes possédées par le joueur
     */
    public void addCarte(Carte carte){
      this.carte.add(carte);
      // The counter follows the list only when adding.
      setNbCarteSortiePrison(this.getNbCarteSortiePrison() + 1);
    }

    /**
     * Permet d`enlever une carte à un joueur
     * @param propriete : carte "libère prisonnier" à enlever des cartes possédées par le joueur
     */
    public void removeCarte(Carte propriete){
      carte.remove(propriete);
    }

    public int getEnPrison() {
        return enPrison;
    }

    public void setEnPrison(int enPrison) {
        this.enPrison = enPrison;
    }

    /**
     * Permet d`avoir le nombre d`hotel possédés par le joueur
     * @return nb : nombre d`hotels possédés par le joueur
     */
    public int getNbHotel(){
    	int nb = 0;
    	// A property with 5 houses counts as one hotel.
    	for(Achetable c : achetable){
    		if(c instanceof Propriete && ((Propriete) c).getNbMaisons() == 5)
    			nb++;
    	}
    	return nb;
    }

    /**
     * Permet d`avoir le nombre de maison posséder par le joueur
     * @return nb : nombre de maisons possédées par le joueur
     */
    public int getNbMaison(){
    	int nb = 0;
    	// Hotel properties are skipped, so their 5 do not count as houses. Example: properties
    	// with 3, 5 and 2 give 1 hotel and 5 houses.
    	for(Achetable c : achetable){
    		if(c instanceof Propriete && ((Propriete) c).getNbMaisons() != 5)
    			nb += ((Propriete) c).getNbMaisons();
    	}
    	return nb;
    }

    /**
     * Permet de savoir si le joueur possède tout le groupe de la propriété donnée
     * @param p : propriété du groupe concernée
     * @return booléen : Envoie TRUE si le groupage est terminé et FALSE si le groupage n`est pas terminé
     */
    public boolean getPossedeGroupeCarte(Propriete p){
    	int idGroupeProprieteAchetable = p.getIDGroupePropriete();
      boolean joueurPossedeGroupe = false;
      GroupePropriete groupeProprieteAchetable = null;

        //récupération du groupe de propriété de la propriété donnée
      for(GroupePropriete gp : Jeu.getInstance().getPlateau().getGroupProp()){
        // The group is found by its ID here, not by list index as in Propriete.acheterPropriete.
        if(gp.getID() == idGroupeProprieteAchetable){
          groupeProprieteAchetable = gp;
        }
      }

      // Precondition: p's group ID must exist in the plateau list; otherwise
      // groupeProprieteAchetable is still null here.
      int nbProprieteGroupe = groupeProprieteAchetable.getNbProp();
      int compteNbProprieteDuGroupe = 0;

      //Parcours le liste de propriété possédée par le joueur
      for(Achetable a : this.getAchetable()){
        if(a instanceof Propriete){ //s'il s'agit d'une propriété dans la liste
          Propriete proprieteJoueur = (Propriete) a;
          if(proprieteJoueur.getIDGroupePropriete() == idGroupeProprieteAchetable){ //si la propriété possède le même id de groupe de la propriété donnée
            compteNbProprieteDuGroupe++;
          }
        }
      }

      // Mortgaged properties count as owned. The result is true only when the owned count in the
      // group exactly matches getNbProp.
      return nbProprieteGroupe == compteNbProprieteDuGroupe;
	}

    /**
     * Permet d`avoir le patrimoine du joueur
     * @return patrimoine : patrimoine du joueur
     */
    public int calculPatrimoine(){
      // The wallet is not included. Each house counts at full prixMaison and a hotel as 5 houses.
      // The mortgage value of every Achetable is added, mortgaged or not. Example: 2 houses at 50
      // plus a valeur of 30 gives 130; a null list gives 0.
      int patrimoine = 0;


        if(achetable != null){
            for(Achetable a : achetable){
                if(a instanceof Propriete){
                  Propriete prop = ((Propriete)a);
                  patrimoine += (prop.getNbMaisons() * prop.getPrixMaison());
                }

                patrimoine += a.getValeurHypotheque();
            }
        }

      return patrimoine;
    }

    public boolean isPeutJouer(){return peutJouer;}
    public void setPeutJouer(boolean peutJouer){this.peutJouer=peutJouer;}

    public void eliminer(){

        try{
            // Order matters. The wallet is zeroed first, then vendreToutBat credits half price for
            // each building through possede, so the wallet ends holding only those proceeds. That
            // is why setPossede(null) comes after the sale.
            this.setPortefeuille(0);
            for(Achetable a : this.getAchetable()){
                if(a instanceof Propriete){
                    ((Propriete) a).vendreToutBat();
                }
                a.setPossede(null);
            }
            this.setNbGares(0);
            this.setNbCompagnies(0);
            // setAchetable swaps null for a new empty list. Setting gares and compagnies to 0
            // cannot throw, so the empty catch concerns only the other calls in the block.
            this.setAchetable(null);
        }catch(Exception e){
        }

    }

}
