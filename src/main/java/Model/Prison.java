package Model;

/**
 * La classe Prison est une sous classe de la classe NonAchetable
 */
public class Prison extends NonAchetable {

    /////////////////////////////////////////////////////////////
    ////                    ATTRIBUTS                        ////
    /////////////////////////////////////////////////////////////
    //Nombre de tours en prison
    private int nbTour;
    //Montant de la somme à payer pour sortir de prison
    private int amende;


    /////////////////////////////////////////////////////////////
    ////                    CONSTRUCTEURS                    ////
    /////////////////////////////////////////////////////////////
    /**
     * Constructeur par défaut de la classe prison
     */
    public Prison(){

    }

    /**
     * Constructeur complet de la classe prison
     * @param nom : nom de la case prison
     * @param position : position de la prison
     * @param id : id de la prison
     * @param nbTour : nombre de tours à passer en prison
     * @param amende : montant de l'amende à payer
     */
    public Prison (String nom, Rectangle position, int id, int nbTour, int amende) {
        super(nom, position, id);
        // nbTour and amende are only stored. Nothing in this class sends a player to prison,
        // counts turns or charges the fine; a player's turns are kept in Joueur's enPrison
        // counter.
        this.nbTour = nbTour;
        this.amende = amende;
    }


    /////////////////////////////////////////////////////////////
    ////                    GETTERS / SETTERS                ////
    /////////////////////////////////////////////////////////////
     /**
     * Accesseur du montant de l'amende
     * @return amende : montant de l'amende de prison
     */
    public int getAmende() {
        return amende;
    }

    /**
     * Accesseur du nombre de tours en prison
     * @return nbTour : Nombre de tours en prison
     */
    public int getNbTour() {
        return nbTour;
    }

    /**
     * Setter du montant de l'amende de prison
     * @param amende : montant de l'amende de prison
     */
    public void setAmende(int amende) {
        // No range check, so zero or negative fines are accepted.
        this.amende = amende;
    }

    /**
     * Setter du nombre de tours en prison
     * @param nbTour : nombre de tours en prison
     */
    public void setNbTour(int nbTour) {
        // No range check on the number of turns either.
        this.nbTour = nbTour;
    }

    /////////////////////////////////////////////////////////////
    ////                    METHODES                         ////
    /////////////////////////////////////////////////////////////
    /**
     * Action de la case (redéfinie)
     */
    @Override
    public void action() {
    }

}
