package Model;

import Controller.Jeu;

import Framework.LogErreurs;

import java.util.ArrayList;

/**
 * Classe Propriete
 */
public class Propriete extends Achetable{

    /////////////////////////
    //// Attributs
    /////////////////////////
    //ID du groupe de propriete
    private int IDGroupePropriete;
    //tableau qui contient les prix selon le nombre de maisons construites
    private int[] loyer;
    //Le nombre de maisons construites
    private int nbMaisons;
    //Prix d'une maison
    private int prixMaison;
    //Prix d'un hôtel
    private int prixHotel;



    /////////////////////////
    //// Constructeurs
    /////////////////////////
    public Propriete(){

    }

    /**
     * La construction d'un objet Propriete.
     * Chaque paramètre doit être valide au paravant, une propriete peut
     * ne pas posséder d'hotel ou de maison.
     */
    public Propriete( String nom, Rectangle position, int ID, int montant, int groupePropriete, int[] loyer, int prixMaison, int prixHotel){
        super( nom, position, ID, montant);
        this.IDGroupePropriete = groupePropriete;
        this.loyer = loyer;
        this.prixMaison = prixMaison;
        this.prixHotel = prixHotel;
    }


    /////////////////////////
    //// Methodes
    /////////////////////////

    public boolean peutConstruireBatiment(){
    	// Precondition: the property is owned, since possede is dereferenced below when it is not
    	// mortgaged.
    	Joueur joueur = this.possede;

    	//Verifier si le joueur possede toutes les proprietes du meme groupe que la propriete actuelle
    	if(!this.isHypotheque() && joueur.getPossedeGroupeCarte(this) && this.nbMaisons < 5){
    		int nbMaisonMax = 0;
    	    // The minimum starts at 5, the highest possible count, so any owned group member
    	    // lowers it.
    	    int nbMaisonMin = 5;

    		//Verifier que le nombre de maisons est correct (que la répartition de maisons des proprietes soient réguliers)
            //Recuperer le nombre de maisons minimal posséder par le groupe de propriété et le nombre de maisons max posséder par le groupe de propriété
    		for(Achetable a : joueur.getAchetable()){
                if(a instanceof Propriete){
                  Propriete proprieteJoueur = (Propriete) a;
                  if(proprieteJoueur.getIDGroupePropriete() == this.getIDGroupePropriete()){
                      if(nbMaisonMax < proprieteJoueur.getNbMaisons()){
                          nbMaisonMax = proprieteJoueur.getNbMaisons();
                      }

                      if(nbMaisonMin > proprieteJoueur.getNbMaisons()){
                          nbMaisonMin = proprieteJoueur.getNbMaisons();
                      }
                  }
                }
            }

            //Analyse des valeurs de nbMaisonMin, nbMaisonMax
            if(this.nbMaisons == nbMaisonMin){ //Si le nombre de maison de la propriété courante est le minimum du groupe, on peut construire
                return true;
            }else{ //Sinon on ne peut pas construire
                return false;
            }
    	}else{//Le joueur ne possède pas toutes les propriétés du groupe => return false
    		return false;
    	}

    }

    /**
     * Methode qui détermine si le joueur peut vendre un batiment
     * @return boolean
     */
    public boolean peutVendreBatiment(){
        Joueur joueur = this.possede;

    	//Verifier si le joueur possede toutes les proprietes du meme groupe que la propriete actuelle
    	if(!this.isHypotheque() && joueur.getPossedeGroupeCarte(this) && this.nbMaisons > 0){
    		int nbMaisonMax = 0;
    	    int nbMaisonMin = 5;

    		//Verifier que le nombre de maisons est correct (que la répartition de maisons des proprietes soient réguliers)
            //Recuperer le nombre de maisons minimal posséder par le groupe de propriété et le nombre de maisons max posséder par le groupe de propriété
    		for(Achetable a : joueur.getAchetable()){
                if(a instanceof Propriete){
                  Propriete proprieteJoueur = (Propriete) a;
                  if(proprieteJoueur.getIDGroupePropriete() == this.getIDGroupePropriete()){
                      if(nbMaisonMax < proprieteJoueur.getNbMaisons()){
                          nbMaisonMax = proprieteJoueur.getNbMaisons();
                      }

                      if(nbMaisonMin > proprieteJoueur.getNbMaisons()){
                          nbMaisonMin = proprieteJoueur.getNbMaisons();
                      }
                  }
                }
            }

            //Analyse des valeurs de nbMaisonMin, nbMaisonMax
            if(this.nbMaisons == nbMaisonMax){ //Si le nombre de maison de la propriété courante est le maximum du groupe, on peut vendre une maison
                return true;
            }else{ //Sinon on ne peut pas vendre
                return false;
            }
    	}else{//Le joueur ne possède pas toutes les propriétés du groupe => return false
    		return false;
    	}
    }

    /**
     * Le joueur achete un batiment : le prix est soustrait du porte-feuille du joueur et le nombre
     * de maisons de la propriete est incrementé.
     * Si la propriete a déjà 4 maisons, le joueur paie un hotel et le nombre d'hotels du plateau est decrementé,
     * sinon il paie une maison et le nombre de maisons du plateau est decrementé.
     */
    public void construireBatiment(){
        // Neither funds nor plateau stock are checked here. The wallet may go negative, and the
        // stock stops at 0 because its setters refuse negatives. The 4 houses replaced by a hotel
        // are not returned to the house stock.
        if(this.getNbMaisons() == 4){
            //si le joueur a déjà 4 maisons, il paie le prix de l'hotel
            possede.setPortefeuille(possede.getPortefeuille() - prixHotel);
            //Mise à jour du nombre d'hotel du plateau
            Jeu.getInstance().getPlateau().setNbHotels( Jeu.getInstance().getPlateau().getNbHotels() - 1);
        }else{
            possede.setPortefeuille( possede.getPortefeuille() - prixMaison);
            Jeu.getInstance().getPlateau().setNbMaisons( Jeu.getInstance().getPlateau().getNbMaisons() - 1);
        }
        this.nbMaisons++;
    }

    public void vendreBatiment(){
        // The count drops before the test. Going from 5 to 4 sells the hotel at half prixHotel and
        // returns it to stock. Each lower step sells a house at half prixMaison, with integer
        // division, so a 75 house gives back 37.
        this.nbMaisons--;
        if(this.getNbMaisons() < 4){
            possede.setPortefeuille( possede.getPortefeuille() + prixMaison/2);
            Jeu.getInstance().getPlateau().setNbMaisons( Jeu.getInstance().getPlateau().getNbMaisons() + 1);
        }else{
            possede.setPortefeuille( possede.getPortefeuille() + prixHotel/2);
            Jeu.getInstance().getPlateau().setNbHotels(Jeu.getInstance().getPlateau().getNbHotels() + 1);
        }
    }

    //vendre tout les batiments de la propriete
    public void vendreToutBat(){
        // Precondition: nbMaisons is not negative, since the loop stops only at exactly 0.
        // Example: 5 sells one hotel, then four houses.
        while(this.nbMaisons !=0){
            vendreBatiment();
        }
    }


    /////////////////////////
    //// Accesseur
    /////////////////////////

    /**
     * L'ID du groupe de la propriete. Chaque propriete correspond à un groupe.
     *
     * @return l'ID du groupe.
     */
    public int getIDGroupePropriete(){
        return IDGroupePropriete;
    }

     /**
     * Accesseur du Loyer, est un tableau car il depend du nombre de maison et/ou hôtel
     * de la propriété
     *
     * @return le loyer
     */
    public int[] getLoyer(){
        return loyer;
    }

    /**
     * Accesseur du nombre de maison sur la parcelle
     *
     * @return le nombre de maison déjà construits
     */
    public int getNbMaisons(){
        return nbMaisons;
    }


    /**
     * Accesseur du prix d'un hotel
     *
     * @return le prix d'un hotel sur la parcelle
     */
    public int getPrixHotel(){
        return prixHotel;
    }

    /**
     * Accesseur du prix d'une maison
     *
     * @return le prix d'une maison sur la parcelle
     */
    public int getPrixMaison(){
        return prixMaison;
    }


     //////////////////////////////////////////
     /////////    Mutateurs           ///////
     ////////////////////////////////////////
     /**
     * Changer l'attribut du IDGroupeProprietes
     *
     * @param IDGroupePropriete
     */
     public void setIDGroupePropriete( int IDGroupePropriete){
         this.IDGroupePropriete = IDGroupePropriete;
     }

     /**
     * Changer l'attribut du loyer de la propriete
     *
     * @param loyer
     */
     public void setLoyer( int[] loyer){
        this.loyer = loyer;
     }

     /**
     * Changer le nombre de maisons sur la parcelle
     *
     * @param nbMaisons
     */
     public void setNbMaisons( int nbMaisons){
         this.nbMaisons = nbMaisons;
     }

     /**
     * Changer le prix d'un hotel de la propriete
     *
     * @param prixHotel
     */
     public void setPrixHotel( int prixHotel){
         this.prixHotel = prixHotel;
     }

     /**
     * Changer le prix d'une maison de la propriete
     */
     public void setPrixMaison( int prixMaison){
         this.prixMaison = prixMaison;
     }

    /////////////////////////////////////////
    /////////////////////////////////////////

    @Override
    public void action(){
        super.action();
    }


    /**
     * Permet d'obtenir le loyer de la propriété
     * @return le loyer à payer
     */
    @Override
    public int calculerCout(){
        int coutPropriete = 0;

        // Mortgaged land earns 0.
        if(!this.isHypotheque()){//Si le terrain n'est pas hypopthéqué
            // loyer is indexed by nbMaisons, so it needs 6 entries, with index 5 used at hotel
            // level.
            coutPropriete = getLoyer()[getNbMaisons()];
            if (getNbMaisons() == 0) { //Si pas de batiment sur propriété
                // Bare land in a complete group pays double: loyer[0] = 10 gives 20.
                if (getPossede().getPossedeGroupeCarte(this)){ //et que le groupe est choppé par le joueur, on double le prix
                    coutPropriete *= 2;
                }
            }
        }

        return coutPropriete;
    }

    /**
     * Permet l'achat d'une propiété à un joueur
     */
    @Override
	public void acheterPropriete() {
		// Counts only what is already in the owner's list, so the group completes only if this
		// property was added before the call.
		int resultTestGroup = 0;

		//Parcours des propriétés du joueur
		for(int i = 0; i < possede.getAchetable().size();i++){
			if(possede.getAchetable().get(i) instanceof Propriete){ // On ne regarde que les propriétés

				Propriete tmpDeListe = (Propriete) possede.getAchetable().get(i);
				if(tmpDeListe.getIDGroupePropriete() == IDGroupePropriete){ //Si la propriété possède le même ID de Groupe de Propriété comptabilise une occurence.
						resultTestGroup++;
				}
			}
		}

		// Uses the group ID as a list index. There is no check for an earlier add, so a repeated
		// call with a full group adds the group again.
		if(Jeu.getInstance().getPlateau().getGroupProp().get(IDGroupePropriete).getNbProp() == resultTestGroup){
			possede.addGroupeProp(Jeu.getInstance().getPlateau().getGroupProp().get(IDGroupePropriete));
			//Dans le fichiers de regroupement le groupe de proprietés vont dans le bonne ordre donc getGroup[2] c'est
			//la même chose que getGroup[2] dans la liste de regroupement ici
			Jeu.getInstance().getPlateau().getGroupProp().get(IDGroupePropriete).setJoueur(possede);
                        LogErreurs.EcrireLogDansFichier(this.possede.getNom() + " devient à la main mise sur le regroupement de matière N°" + Jeu.getInstance().getPlateau().getGroupProp().get(IDGroupePropriete).getID(), LogErreurs.INFO);
                        Jeu.getInstance().ajouterMessageHistorique(this.possede.getNom() + " devient à la main mise sur le regroupement de matière N°" + Jeu.getInstance().getPlateau().getGroupProp().get(IDGroupePropriete).getID(), this.possede.getCouleur());

		}
	}

    /**
     * Permet d'hypothequer le terrain du joueur
     */
	@Override
	public void hypothequer() {
		// Selling every building of the group first pays the owner half price for each, on top of
		// the mortgage value.
		ArrayList<Achetable> listAchetable = this.possede.getAchetable();
		//Vendre tout les batiments du group de la propriete
		for(Achetable a : listAchetable){
			if(a instanceof Propriete){
				Propriete tmp = (Propriete)a;
				if(tmp.getIDGroupePropriete() == this.IDGroupePropriete){
					tmp.vendreToutBat();
				}
			}
		}
		//Vendre tout les bat de la propriete
		this.vendreToutBat();
		possede.setPortefeuille(this.possede.getPortefeuille() + valeurHypotheque);
		// The earlier state is not checked, so a second call pays valeurHypotheque again.
		this.hypotheque = true;
	}

	/**
	 * Permet de retirer la valeur d'une hypotheque
	 */
	@Override
	public void deshypothequer(){
		// Charges exactly valeurHypotheque and nothing more. Funds are not checked, so the wallet
		// may go negative.
		possede.setPortefeuille(this.possede.getPortefeuille() - valeurHypotheque);
		this.hypotheque = false;
	}
}
