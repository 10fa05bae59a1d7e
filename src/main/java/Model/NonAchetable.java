package Model;

/**
 * Base for board squares that cannot be bought; it adds nothing to Case beyond its two
 * constructors.
 */
public abstract class NonAchetable extends Case {

	/////////////////////////////////////////////////////////////
  ////                    CONSTRUCTEURS                     ////
  /////////////////////////////////////////////////////////////
  /**
   * Constructeur par défaut de la classe NonAchetable
   */
	public NonAchetable(){

	}

  /**
   * Constructeur complet de la classe NonAchetable
   * @param nom : nom de la case
   * @param position : position de la case
   * @param id : id de la case
   */
	public NonAchetable (String nom, Rectangle position, int id) {
        super(nom, position, id);
    }
}
