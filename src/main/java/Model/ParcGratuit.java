package Model;

/**
 * La classe ParcGratuit est une sous classe de la classe NonAchetable
 */
public class ParcGratuit extends NonAchetable {

    /////////////////////////////////////////////////////////////
    ////                    ATTRIBUTS                        ////
    /////////////////////////////////////////////////////////////
    //Montant total des taxes
    private int totalTaxe;



    /////////////////////////////////////////////////////////////
    ////                    CONSTRUCTEURS                    ////
    /////////////////////////////////////////////////////////////
    /**
     * Constructeur par défaut de la classe ParcGratuit
     */
    public ParcGratuit(){

    }

    /**
     * Constructeur complet de la classe ParcGratuit
     * @param nom : nom de la case
     * @param position : position de la case
     * @param id : id
     * @param totalTaxe : montant des taxes
     */
    public ParcGratuit (String nom, Rectangle position, int id, int totalTaxe) {
        super(nom, position, id);
        // totalTaxe is only stored. Nothing in this class pays it out, Taxe.action does not add to
        // it, and it changes only through setTotalTaxe.
        this.totalTaxe = totalTaxe;
    }


    /////////////////////////////////////////////////////////////
    ////                    METHODES                         ////
    /////////////////////////////////////////////////////////////
    /**
     * Action de la case (redéfinie)
     */
    @Override
    public void action(){}


    /////////////////////////////////////////////////////////////
    ////                    GETTERS / SETTERS                ////
    /////////////////////////////////////////////////////////////
     /**
     * Accesseur du montant des taxes
     * @return totalTaxe : montant des taxes
     */
    public int getTotalTaxe() {
        return totalTaxe;
    }

     /**
     * Setter du montant des taxes
     * @param totalTaxe
     */
    public void setTotalTaxe(int totalTaxe) {
        // No check, so negative totals are accepted.
        this.totalTaxe = totalTaxe;
    }

}
