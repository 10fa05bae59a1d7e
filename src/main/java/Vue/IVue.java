package Vue;

import Model.Carte;
import Model.Case;
import Model.Joueur;

import java.util.ArrayList;

/**
 * Interface Vue
 *
 */
public interface IVue {

   /**
    * Elle permet de definir une classe comme vue
    */
   public void registerVue();
   
   /**
    * Elle permet de retirer une classe comme vue
    */
   public void unregisterVue();
   
   /**
    * Elle permet à une classe de se mettre à jour
    * @param cases : Liste des cases
    * @param joueurs : Liste des joueurs
    * @param cartes : Liste des cartes
    */
   public void updateVue(ArrayList<Case>cases, ArrayList<Joueur> joueurs, ArrayList<Carte> cartes);
}
