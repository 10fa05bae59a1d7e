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
        Jeu.getInstance().ajouterMessageHistorique(joueurCourant.getNom()+" va aux rattrapages suite à ses mauvais résultats",joueurCourant.getCouleur());
        // A failure to jail the player is only logged. envoyerJoueurEnPrison ends the turn (an
        // AI's passes on at once); the network message is sent after that.
        try{
            Jeu.getInstance().envoyerJoueurEnPrison();
        }catch(Exception ex){
            Logger.getLogger(GotoPrison.class.getName()).log(Level.SEVERE, null, ex);
        }
        if (Jeu.getInstance().isPartieEnReseau()){
            Client.envoyerMessage(Client.GOTO_PRISON+":2");
        }
    }
}
