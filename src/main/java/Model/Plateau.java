package Model;

import Framework.LectureXML;
import Framework.LogErreurs;

import java.util.ArrayList;

/**
 * Holds the board: cases, property groups, cards and the remaining stock of houses and hotels.
 */
public class Plateau {

	////////////////////////////
	//// Attributs
	////////////////////////////

	// Liste des groupes de propriété
	private ArrayList<GroupePropriete> groupProp;
	// Liste des cases du plateau
	private ArrayList<Case> cases;
	// Liste des cartes
	private ArrayList<Carte> cartes;
	// Nombre de maisons restante sur le plateau
	private int nbMaisons;
	// Nombre d'hôtels restant sur le plateau
	private int nbHotels;

	////////////////////////////
	//// Constructeurs
	////////////////////////////

	//Constructeur par défaut
	public Plateau() {
		// Le plateau dispose de 32 maisons et 12 hotels au debut de la partie
		nbMaisons = 32;
		// This stock is shared by all players. Propriete.construireBatiment and vendreBatiment
		// move buildings in and out of it.
		nbHotels = 12;

		//Chargement des ArrayList
		cases = LectureXML.lectureDesCases("./lib/cases.xml");
		// Paths are relative to the working directory. Propriete indexes this list by group ID, so
		// the file must place group i at index i. Joueur looks groups up by getID instead.
		groupProp = LectureXML.lectureDesGroupesDePropriete("./lib/regroupement.xml");
		cartes = LectureXML.lectureDesCartes("./lib/cartes.xml");
	}

	////////////////////////////
	//// Accesseurs
	////////////////////////////
	/**
	 * Accesseur pour les cases
	 * @return ArryaList<Case> cases : liste des cases du jeu. Si cases a été correctement chargée,
	 *          alors la liste est non null.
	 */
	public ArrayList<Case> getCases(){
		// Returns the live list, not a copy. Joueur's default constructor reads index 0 as the
		// starting square.
		return cases;
	}

	/**
	 * Accesseur pour recuperer toutes les cartes chance et caisse de communauté
	 * @return ArryaList<Carte> cases : liste des cartes du jeu. Si cartes a été correctement chargée,
	 *          alors la liste est non null.
	 */
	public ArrayList<Carte> getCartes(){
		return cartes;
	}

	/**
	 * Accesseur pour recuperer tous les regroupement de matiere
	 * @return ArryaList<GroupPropriete> groupProp : liste des groupes du jeu. Si groupProp a été correctement chargée,
	 *          alors la liste est non null.
	 */
	public ArrayList<GroupePropriete> getGroupProp(){
		return groupProp;
	}

	/**
	 * Accesseur pour tous les hotel restant sur le plateau
	 * @return int nbHotels : nombre d'hotel restant
	 */
	public int getNbHotels(){
		return nbHotels;
	}

	/**
	 * Accesseur pour tous les maisons restant sur le Plateau
	 * @return int nbMaisons : nombre de maisons restant
	 */
	public int getNbMaisons(){
		return nbMaisons;
	}

	////////////////////////////
	//// Mutateurs
	////////////////////////////

	/**
	 * Changer le nombre d'hotels restant sur le plateau, une valeur négative est refusée
	 *
	 * @param nbHotels : nombre d'hotels sur le plateau
	 */
	public void setNbHotels( int nbHotels){
		// A negative value is logged and ignored, so the old count stays. Building with none left
		// therefore leaves the stock at 0.
		if( nbHotels >= 0)
			this.nbHotels = nbHotels;
		else
			LogErreurs.EcrireLogDansFichier("Erreur lors du setNbHotels dans Plateau : " + nbHotels, LogErreurs.ERROR);
	}

	/**
	 * Changer le nombre de maisons restant sur le plateau, une valeur négative est refusée
	 * 
	 * @param nbMaisons : nombre de maisons sur le plateau
	 */
	public void setNbMaisons( int nbMaisons){
		if( nbMaisons >= 0)
			this.nbMaisons = nbMaisons;
		else
			LogErreurs.EcrireLogDansFichier("Erreur lors du setNbMaison dans Plateau : " + nbMaisons, LogErreurs.ERROR);
	}

	/**
	 * mettre a jour la liste des cartes du Plateau
	 *
	 * @param cartes
	 */
	public void setCartes( ArrayList<Carte> cartes){
		this.cartes = cartes;
	}

	/**
	 * mettre a jour la liste des cases du Plateau
	 *
	 * @param cases
	 */
	public void setCases( ArrayList<Case> cases){
		this.cases = cases;
	}

	/**
	 * mettre a jour la liste des groupProp du Plateau
	 *
	 * @param groupProp
	 */
	public void setGroupProp( ArrayList<GroupePropriete> groupProp){
		this.groupProp = groupProp;
	}
}
