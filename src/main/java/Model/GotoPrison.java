package Model;

import Controller.Jeu;
import Controller.Reseau.Client;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;

public class GotoPrison extends NonAchetable {
    
    public GotoPrison(){
        
    }
        
    public GotoPrison(String nom, Rectangle position, int ID) {
        super(nom, position, ID);
    } 
    
    @Override
    public void action(){
        Joueur joueurCourant =Jeu.getInstance().getJoueurCourant(); 
        if (!joueurCourant.isIA())
            JOptionPane.showMessageDialog(Jeu.getInstance().getFenetrePrincipale(),"Vous avez de mauvais résultats ! Aller aux rattrapages");
        Jeu.getInstance().ajouterMessageHistorique(joueurCourant.getNom()+"va aux rattrapages suite à ses mauvais résultats",joueurCourant.getCouleur());
        // A failure to jail the player is only logged; the turn still ends below.
        try{
            Jeu.getInstance().envoyerJoueurEnPrison();
        }catch(Exception ex){
            Logger.getLogger(GotoPrison.class.getName()).log(Level.SEVERE, null, ex);
        }
        // The turn is ended only after the prison move. The network message is sent after that.
        Jeu.getInstance().getFenetrePrincipale().getMonPanneauPlateau().finTour(true);
        if (Jeu.getInstance().isPartieEnReseau()){
            Client.envoyerMessage("gotoPrison:2");
        }
    }
}
