/*
 * Base for drawn cards, each carrying a money effect and an optional move. action first applies
 * effetPortefeuille to the current player: small non-zero values are added as they are, and the
 * values 9995 to 9999 select special rules. It then moves the player by a count of squares if
 * nbCaseDeplacement is non-zero, or else to square idCaseDeplacement when that lies between 0 and
 * 40. In a network game, analyseIci keeps the fine choice and the waiting thread on the current
 * player's program.
 */
package Model;

import Controller.Jeu;
import Controller.Reseau.Client;

import Framework.LogErreurs;

import javax.swing.JOptionPane;

public abstract class Carte{
    
    protected String nom;
    protected String description;
    protected int effetPortefeuille;
    protected int ID;
    protected int idCaseDeplacement;
    protected Joueur possede;
    protected int passageParCarseDepart;
    protected int nbCaseDeplacement;
    
    public Carte(){}
    
    /**
     * Arguments come in the order name, description, money effect, target square, ID, square
     * count, start-passing value. The target square comes before the ID, so swapping them silently
     * builds a different card.
     */
    public Carte(String nom, String description, int effetPortefeuille, int idCaseDeplacement,int ID, int nbCaseDeplacement, int passageDep){
        this.nom = nom;
        this.description = description;
        this.effetPortefeuille = effetPortefeuille;
        this.idCaseDeplacement = idCaseDeplacement;
        this.ID = ID;
        this.nbCaseDeplacement = nbCaseDeplacement;
        this.passageParCarseDepart = passageDep;
           
    }

    @Override
    public String toString(){
        // For example, ID 3 named Bonus with effect 50 and target -1 gives "3 Bonus <description>
        // effetPortefeuille:50 idCaseDeplacement:-1".
        return ""+ID+" "+nom+" "+description+" effetPortefeuille:"+effetPortefeuille+" idCaseDeplacement:"+idCaseDeplacement;
    }

    public String getInformation(){
       return description;
    }
    public abstract String toStringCarte();
    
    public String getNom() {
        return nom;
    }

    public int getID() {
        return ID;
    }
        
    public void setID(int ID) {
        this.ID = ID;
    }

    public String getDescription() {
        return description;
    }
    
    public void setDescription(String description) {
        this.description = description;
    }
    
    public int getEffetPortefeuille() {
        return effetPortefeuille;
    }

    public void setEffetPortefeuille(int effet_portefeuille) {
        this.effetPortefeuille = effet_portefeuille;
    }

    public int getIdCaseDeplacement() {
        return idCaseDeplacement;
    }

    public void setIdCaseDeplacement(int idCaseDeplacement) {
        this.idCaseDeplacement = idCaseDeplacement;
    }

    public int getNbCaseDeplacement() {
        return nbCaseDeplacement;
    }

    public void setNbCaseDeplacement(int nbCaseDeplacement) {
        this.nbCaseDeplacement = nbCaseDeplacement;
    }

    public Joueur getPossede() {
        return possede;
    }

    public void setPossede(Joueur possede) {
        this.possede = possede;
    }

    /**
     * Any positive value counts as true; zero and negatives count as false.
     */
    public boolean isPassageParCarseDepart() {
        return passageParCarseDepart > 0;
    }

    public int getPassageParCarseDepart() {
        return passageParCarseDepart;
    }
    
    public void action() throws Exception{
        Case caseCourante = Jeu.getInstance().getJoueurCourant().getCaseCourante();
        Joueur joueurCourant = Jeu.getInstance().getJoueurCourant();
        // In a network game only the program of the current player runs the landing and makes the
        // fine card's choice.
        boolean analyseIci = !Jeu.getInstance().isPartieEnReseau() || Client.getIdJoueur() == joueurCourant.getID();
        // Only used by the 9997 branch.
        int res;
        int montantAPayer;
        // Any non-zero value below 9000 is added directly, so -50 takes 50 and 100 gives 100. Zero
        // and values of 9000 or more fall through to the special codes, and a code not listed
        // below changes no money.
        if (effetPortefeuille!= 0 && effetPortefeuille <9000 ) {
            joueurCourant.setPortefeuille(joueurCourant.getPortefeuille()+effetPortefeuille);
        }else{
            if (effetPortefeuille==9999) {
               // Charge per building: 3 houses and 1 hotel give 3*25 + 1*100 = 175.
               montantAPayer = (joueurCourant.getNbMaison()*25+joueurCourant.getNbHotel()*100);
               joueurCourant.retireDuPortefeuille(montantAPayer);
               if (!joueurCourant.isIA()){
                    JOptionPane.showMessageDialog(Jeu.getInstance().getFenetrePrincipale(),"Vous avez "+joueurCourant.getNbMaison()+" négotiations et "+joueurCourant.getNbHotel()+" contras vous devez payer "+montantAPayer+"€", nom,JOptionPane.INFORMATION_MESSAGE);
               }
            }else{
                if (effetPortefeuille == 9998) {
                    // Same rule with higher rates: 3 houses and 1 hotel give 3*40 + 115 = 235.
                    montantAPayer = (joueurCourant.getNbMaison()*40+joueurCourant.getNbHotel()*115);
                    joueurCourant.retireDuPortefeuille(montantAPayer);
                    if (!joueurCourant.isIA()){
                        JOptionPane.showMessageDialog(Jeu.getInstance().getFenetrePrincipale(),"Vous avez "+joueurCourant.getNbMaison()+" négotiations et "+joueurCourant.getNbHotel()+" contras vous devez payer "+montantAPayer+"€ ", nom,JOptionPane.INFORMATION_MESSAGE);
                    }
                }else{
                    if (effetPortefeuille==9997) {
                        // res starts at -1, so an AI never draws and always pays 10. For a human,
                        // YES_OPTION draws a chance card instead. In a network game only
                        // the player's own program chooses: it sends the drawn card, or the fine,
                        // before applying it, and the other programs apply that line instead.
                        res = -1;
                        if (!joueurCourant.isIA() && analyseIci){
                            res= JOptionPane.showConfirmDialog(Jeu.getInstance().getFenetrePrincipale(), "Voulez vous piochez une carte chance ?", "Choix !", JOptionPane.YES_NO_OPTION);
                        }
                        
                        if (res == JOptionPane.YES_OPTION) {
                             CarteChance carte = Jeu.getInstance().tirerCarteChance();
                             if (Jeu.getInstance().isPartieEnReseau())
                                 Client.envoyerMessage(Client.CARTE_CHANCE+":"+carte.getID());
                             // The drawn chance card runs outside any try, so an exception from it
                             // leaves this method to the caller.
                             carte.action();
                        }else if (analyseIci){
                             if (Jeu.getInstance().isPartieEnReseau())
                                 Client.envoyerMessage(Client.AMENDE);
                             joueurCourant.retireDuPortefeuille(10);
                        }
                    }else{
                        if (effetPortefeuille == 9996){
                            // The card itself is added to the current player's hand; no money
                            // moves.
                            Jeu.getInstance().getJoueurCourant().addCarte(this);
                        }else{
                            if (effetPortefeuille == 9995){
                                montantAPayer = 10;
                                // Each other player still able to play owes 10. The current player
                                // gains 10 only for each withdrawal that reports success, so if
                                // one of three able opponents' withdrawals fails, the gain is 20.
                                for (Joueur j : Jeu.getInstance().getJoueurs()) {
                                    if (!j.equals(joueurCourant) && j.isPeutJouer()){
                                        if (j.retireDuPortefeuille(montantAPayer)) {
                                            joueurCourant.setPortefeuille(joueurCourant.getPortefeuille()+10);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }   
        }
        // A relative move takes precedence: when nbCaseDeplacement is non-zero, idCaseDeplacement
        // is ignored.
        if (nbCaseDeplacement!=0){ 
            try{
                Jeu.getInstance().avancerJoueur(nbCaseDeplacement);
                // The waiting thread is started only where analyseIci holds, not on the other
                // programs.
                if (analyseIci)
                    Jeu.getInstance().demarreThreadAttente();
            }catch(Exception ex){
                // A failed move is logged to the error file and not rethrown, so the card's money
                // effect stays applied.
                LogErreurs.EcrireLogDansFichier("Erreur lors du déplacement du joueur suite à la case : " + toString() + " ; id case courante : " + caseCourante.getID(), LogErreurs.ERROR);
             }
        }else{
            // A negative target, or one above 40, means no move at all.
            if (idCaseDeplacement >=0 && idCaseDeplacement <=40){
                try{
                   Jeu.getInstance().avancerJoueur(Jeu.getInstance().getPlateau().getCases().get(idCaseDeplacement));
                   if (analyseIci)
                       Jeu.getInstance().demarreThreadAttente();
                   // Reaching square 10 this way also calls envoyerJoueurEnPrison after the move.
                   if (idCaseDeplacement ==10){
                       Jeu.getInstance().envoyerJoueurEnPrison();
                   }
                }catch(Exception ex){
                   LogErreurs.EcrireLogDansFichier("Erreur lors du déplacement du joueur suite à la case : " + toString() + "     ;;;     "+ex, LogErreurs.ERROR);
                }
            }
            
        }           
    }  
}
