/*
 * Runs one player's network link: it connects to the server at a given IP and port, reads the text
 * lines the server relays and replays each game action on the local Jeu singleton, so every
 * program mirrors the moves of the current player. Each message is colon-separated: the first
 * field names the command (one of the constants below) and the other fields are its arguments. run
 * opens the socket and then blocks in ecouterMessage, which hands each line to traiterMessage on
 * the Swing event thread. Outgoing lines go through the static envoyerMessage, which shares the
 * static socket, writer and player id with the listening thread.
 */
package Controller.Reseau;

import Controller.Jeu;

import Framework.LogErreurs;

import Model.Achetable;
import Model.Carte;
import Model.CarteChance;
import Model.CarteCommunaute;
import Model.Compagnie;
import Model.Gare;
import Model.Joueur;
import Model.Propriete;
import Model.Taxe;

import Vue.FenetreAchat;
import Vue.FenetrePartieReseau;
import Vue.FenetrePrison;
import Vue.PanneauPlateau;

import java.awt.Color;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.lang.reflect.InvocationTargetException;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Runs as its own thread so the blocking reads of ecouterMessage do not freeze the Swing
 * interface; start() must be called once the object is built.
 */
public class Client extends Thread
{
    /**
     * Constantes contenant les différentes commandes qui peuvent arriver depuis le client ou depuis le serveur
     */
    public static final String DEPLACEMENT			= "deplacementJoueur";
    /**
     * Each constant is the first colon-separated field of a message; the server forwards a line
     * from the current player to the other clients unchanged, so both ends must spell these
     * strings identically.
     */
    public static final String ACHAT_PROPRIETE 		= "achatPropriete";
    public static final String START_ECHANGE		= "startEchange";
    public static final String PROPOSITION_ECHANGE  = "nouvelEchange";
    public static final String ACCEPT_ECHANGE		= "acceptEchange";
    public static final String TOUR_SUIVANT 		= "tourSuivant";
    public static final String ACHAT_MAISON 		= "achatMaison";
    public static final String VENTE_MAISON 		= "venteMaison";
    /**
     * A listeJoueurs line carries this client's id as its second field; it is followed by one
     * "name:rgb" line per player and a closing finListeJoueurs line.
     */
    public static final String LISTE_JOUEURS		= "listeJoueurs";
    public static final String FIN_LISTE_JOUEURS	= "finListeJoueurs";
    public static final String DEBUT_PARTIE			= "debutPartie";
    public static final String GOTO_PRISON			= "gotoPrison";
    public static final String LOYER				= "loyer";
    public static final String START_ENCHERES		= "startEncheres";   
    public static final String DOUBLE_REJOUE        = "doubleRejoue";    
    public static final String FAILLITE             = "faillite";
    public static final String CARTE_CHANCE         = "carteChance";
    public static final String CARTE_COMMUNAUTE     = "carteCommunaute";
    public static final String CASE_DEPART          = "passageCaseDepart";  
    public static final String TAXE                 = "caseTaxe";  
    public static final String HYPOTHEQUE_MAISON    = "hypothequeMaison";  
    public static final String DESYPOTHEQUE_MAISON    = "desypothequeMaison";  
    public static final String SORTIE_PRISON        = "sortiePrison";
    public static final String AMENDE               = "amende";
    
    /**
     * Variables pour la connection client
     */
    private int									port;
    /**
     * Static so envoyerMessage can be called without a Client instance; it is null before run
     * connects and is set back to null when run ends, which is what envoyerMessage checks.
     */
    private static Socket						serveur;
    private BufferedReader						listener;
    /**
     * Created with autoflush on, so each println is written out at once.
     */
    private static PrintWriter					speaker;
    private String								ip;
    /**
     * Stays 0 until the first listeJoueurs message arrives; it is compared with Joueur.getID() of
     * the current player to decide whether this program may act.
     */
    private static int                          idJoueur;
    /**
     * Constructeur de la classe
     * On recoit un numero de port et une ip et on fixe les membres de l'objet en fonction
     * @param numeroPort: Numero de port du serveur
     * @param ipServeur: Adresse IP du serveur
     */
    public Client(int numeroPort, String ipServeur)
    {
        // Only stores the target; nothing connects until the thread runs.
        port = numeroPort;
        ip = ipServeur;
    }
    /**
     * Fonction principale du thread : on ouvre le socket client et on se connecte au serveur
     */
    @Override
    public void run()
    {
        // The local copy lets the finally block close the socket this run opened and clear the
        // static field only if it still points to that socket.
        Socket socket = null;
        try {
            LogErreurs.EcrireLogClientDansFichier("Ouverture du socket client", LogErreurs.INFO);
            // The Socket constructor connects at once; an unknown host or a refused connection
            // throws here and ends run after logging.
            serveur=socket=new Socket(ip, port);
            listener=new BufferedReader(new InputStreamReader(serveur.getInputStream()));
            speaker=new PrintWriter(new BufferedWriter(new OutputStreamWriter(serveur.getOutputStream())),true);
            LogErreurs.EcrireLogClientDansFichier("Connection au serveur "+ip+":"+port+" depuis le port "+serveur.getLocalPort(), LogErreurs.INFO);
            
            // Blocks for the rest of the game, until the server closes the stream or a read fails.
            ecouterMessage();
        } catch (Exception ex) {
            // If the failure happens before any player list, the logged id is still 0.
            LogErreurs.EcrireLogClientDansFichier("["+idJoueur+"] Erreur lors de la connexion au serveur : "+ex, LogErreurs.ERROR);
        } finally {
            // The connection is over: later messages are reported as sent with no connection
            try {
                if(socket!=null)
                    socket.close();
            } catch (IOException ex) {}
            // Another connection may have replaced the static field meanwhile; only this run's
            // socket is cleared.
            if(serveur==socket)
                serveur=null;
        }
    }
    
    /**
     * Procédure permettant d'envoyer un message au serveur
     * @param message: Message envoyé au serveur
     */
    public static void envoyerMessage(String message)
    {
        // Can be called from any thread, such as button handlers; without a connection the message
        // is dropped and only logged.
        if(serveur!=null)
        {
            // The server reads line by line, so a message that contains a line break would arrive
            // as two messages.
            speaker.println(message);
            speaker.flush();
            LogErreurs.EcrireLogClientDansFichier("["+idJoueur+"] Envoi du message \""+message+"\" au serveur", LogErreurs.INFO);
        } else
        {
            LogErreurs.EcrireLogClientDansFichier("["+idJoueur+"] Erreur lors de l'envoi du message \""+message+"\". Pas de connexion au serveur !", LogErreurs.ERROR);

        }
    }
    
    /**
     * Procédure permettant de recevoir les messages depuis le serveur et d'en tenir compte
     */
    public void ecouterMessage()
    {
        try {
            boolean boucleInfinie=true;
            String buffer;
            LogErreurs.EcrireLogClientDansFichier("Debut de l'écoute client",LogErreurs.INFO);

            while(boucleInfinie)
            {
                buffer = "";
                // No read timeout is set on this socket, so this waits as long as the server sends
                // nothing.
                buffer = listener.readLine();
                LogErreurs.EcrireLogClientDansFichier("["+idJoueur+"] Message recu du serveur : "+buffer,LogErreurs.INFO);
                // null: the server closed the connection
                if(buffer==null)
                    break;

                // A list of players is read whole here; each message is then applied on the Swing
                // event thread, in the order received.
                final ArrayList<String> liste = new ArrayList<String>();
                // The list lines must be read here, on the reader thread, because traiterMessage
                // runs on the Swing thread and never touches the socket.
                if(buffer.startsWith(LISTE_JOUEURS+":"))
                {
                    String ligne;
                    do {
                        ligne = listener.readLine();
                        // The closing finListeJoueurs line is added too, which is how the loop in
                        // traiterMessage knows where to stop.
                        liste.add(ligne);
                    } while (ligne!=null && ligne.compareTo(FIN_LISTE_JOUEURS)!=0);
                }
                // A final copy is needed for use inside the lambda.
                final String message = buffer;
                try {
                    // invokeAndWait keeps the reader waiting until the message has been applied,
                    // so messages change the game one at a time, in arrival order.
                    SwingUtilities.invokeAndWait(() -> {
                        traiterMessage(message, liste.iterator());
                        // Only the program of the current player keeps its action buttons.
                        Joueur courant = Jeu.getInstance().getJoueurCourant();
                        // For example, with idJoueur 2 and a current player whose id is 0, the
                        // four action buttons are hidden after every message.
                        if(courant != null && courant.getID() != idJoueur)
                        {
                            PanneauPlateau pp = PanneauPlateau.getInstance();
                            pp.getJbEchanger().setVisible(false);
                            pp.getJbGererProprietes().setVisible(false);
                            pp.getJbLancerDes().setVisible(false);
                            pp.getJbFinirLeTour().setVisible(false);
                        }
                    });
                } catch (InterruptedException | InvocationTargetException ex) {
                    // InvocationTargetException wraps any exception traiterMessage let through,
                    // such as a failed cast; it is logged and listening goes on with the next
                    // line.
                    LogErreurs.EcrireLogClientDansFichier("["+idJoueur+"] Erreur lors du traitement du message "+message+" : "+ex, LogErreurs.ERROR);
                }
            }
        } catch (IOException ex) {
            LogErreurs.EcrireLogClientDansFichier("["+idJoueur+"] Erreur lors de l'écoute d'un message du serveur : "+ex, LogErreurs.ERROR);
        }
    }

    /**
     * Procédure appliquant un message du serveur, sur le thread de Swing
     * @param buffer: le message
     * @param liste: les lignes de la liste des joueurs qui suivent un message listeJoueurs
     */
    private void traiterMessage(String buffer, Iterator<String> liste)
    {
                // For example "loyer:2:120" gives {"loyer","2","120"}; an unknown first field
                // matches no branch and the message has no effect.
                String[] arguments = buffer.split(":");

                // A bad number or a missing field is caught at the end, so the message is logged
                // and skipped; steps already applied before the failure are kept.
                try
                {
                if(arguments[0].compareTo(LISTE_JOUEURS)==0)
                {
                    // Taken again from each list header, e.g. "listeJoueurs:3" sets the id to 3.
                    idJoueur=Integer.parseInt(arguments[1]);
                    buffer=liste.next();

                    while (buffer.compareTo(FIN_LISTE_JOUEURS)!=0) {
                        String[] param = buffer.split(":");
                        // param[1] is a Color.getRGB() value, which is often negative;
                        // Integer.parseInt accepts the sign, and new Color(int) reads only the RGB
                        // bits of it.
                        Jeu.getInstance().AjouterJoueur(param[0], new Color(Integer.parseInt(param[1])),false);
                        buffer = liste.next();
                    }
                }else if(arguments[0].compareTo(DEBUT_PARTIE)==0)
                {
                    // The waiting window closes when the server starts the game.
                    FenetrePartieReseau.getInstance().dispose();
                } 
                else if(arguments[0].compareTo(TOUR_SUIVANT)==0)
                {
                    try
                    {
                        // Every program advances the turn on this message, so their notion of the
                        // current player stays the same.
                        Jeu.getInstance().tourSuivant();
                        
                        // Buttons come back only on this player's own turn; the step after
                        // traiterMessage hides them otherwise.
                        if(Jeu.getInstance().getJoueurCourant().getID() == idJoueur){
                            PanneauPlateau pp = PanneauPlateau.getInstance();
                    
                            pp.getJbEchanger().setVisible(true);
                            pp.getJbGererProprietes().setVisible(true);
                        }
                    }catch(Exception ex)
                    {
                        LogErreurs.EcrireLogClientDansFichier("Erreur lors de l'appel a tourSuivant() depuis le client ["+idJoueur+"]  : "+ex, LogErreurs.ERROR);
                    }
                }
                
                else if(arguments[0].compareTo(DEPLACEMENT)==0)               
                {
                    // The history line is written before the move; "deplacementJoueur:7" moves the
                    // current player 7 squares.
                    Jeu.getInstance().ajouterMessageHistorique(Jeu.getInstance().getJoueurCourant().getNom()+" avance de "+arguments[1]+" cases.",Jeu.getInstance().getJoueurCourant().getCouleur());
                    Jeu.getInstance().avancePion(Integer.parseInt(arguments[1]));
                }                
                else if (arguments[0].compareTo(ACHAT_PROPRIETE)==0)
                {                    
                    try
                    {
                        // The purchase is applied to the current player locally, as it was on the
                        // sender's program.
                        FenetreAchat.acheterProp();
                    }catch(Exception ex)
                    {
                        LogErreurs.EcrireLogClientDansFichier("["+idJoueur+"] Erreur lors de l'achat de la propriete par le joueur "+Jeu.getInstance().getJoueurCourant().getNom()+" : "+ex, LogErreurs.ERROR);
                    }
                }                
                else if(arguments[0].compareTo(START_ENCHERES)==0)
                {
                    // The message is otherwise ignored.
                    JOptionPane.showMessageDialog(null, "Action non supportee");
                }
                else if(arguments[0].compareTo(START_ECHANGE)==0)
                {
                    JOptionPane.showMessageDialog(null, "Action non supportee");
                }                
                // [0] = LOYER ; [1] = from ; [2] = montant
                else if (arguments[0].compareTo(LOYER)==0)
                {  
                    // The current player pays and arguments[1] is an index into getJoueurs();
                    // "loyer:2:120" takes 120 from the current player and adds 120 to player 2.
                    Joueur joueurCourant = Jeu.getInstance().getJoueurCourant();
                    int montant = Integer.parseInt(arguments[2]);
                    Joueur j = Jeu.getInstance().getJoueurs().get(Integer.parseInt(arguments[1]));
                    
                    // The payer goes through retireDuPortefeuille, while the receiver's balance is
                    // set directly below.
                    joueurCourant.retireDuPortefeuille(montant);
                    
                    j.setPortefeuille(j.getPortefeuille() + montant);
                    
                    Jeu.getInstance().ajouterMessageHistorique(joueurCourant.getNom()+" donne "+montant+"€ à "+j.getNom()+" pour une bonne note en "+joueurCourant.getCaseCourante().getNom(),joueurCourant.getCouleur());
                }
                
                else if(arguments[0].compareTo(GOTO_PRISON)==0)
                {
                    // "1" marks three doubles in a row; any other value gives the ordinary history
                    // line.
                    if (arguments[1].compareTo("1")==0)
                    {
                        Jeu.getInstance().ajouterMessageHistorique(Jeu.getInstance().getJoueurCourant().getNom()+" a fait 3 doubles de suite il a donc été repéré pendant la triche et va directement aux rattrapages",Jeu.getInstance().getJoueurCourant().getCouleur());
                    }
                    else
                    {
                        Jeu.getInstance().ajouterMessageHistorique(Jeu.getInstance().getJoueurCourant().getNom()+" va aux rattrapages suite à ses mauvais résultats" ,Jeu.getInstance().getJoueurCourant().getCouleur());
                    }
                    try
                    {
                        // The history lines above are written first, while the current player is
                        // still on the square they came from.
                        Jeu.getInstance().envoyerJoueurEnPrison();
                    }catch (Exception e)
                    {
                        LogErreurs.EcrireLogClientDansFichier("["+idJoueur+"] Erreur lors de l'envoi d'un autre joueur en prison", LogErreurs.ERROR);
                    }
                }
                
                // [0] = SORTIE_PRISON ; [1] = choix ; [2], [3] = les dés, absents si aucun lancer
                else if(arguments[0].compareTo(SORTIE_PRISON)==0)
                {
                    // "sortiePrison:c:3:5" passes {3, 5}; with three fields or fewer no dice are
                    // passed and null is given instead.
                    FenetrePrison.appliquerChoix(arguments[1], arguments.length > 3 ? new int[]{Integer.parseInt(arguments[2]), Integer.parseInt(arguments[3])} : null);
                }
                
                else if(arguments[0].compareTo(DOUBLE_REJOUE)==0)
                {
                    // Only a history line; the game state is unchanged.
                    Jeu.getInstance().ajouterMessageHistorique(Jeu.getInstance().getJoueurCourant().getNom()+" a fait un double et peux rejouer." , Jeu.getInstance().getJoueurCourant().getCouleur());
                } 
                else if(arguments[0].compareTo(FAILLITE)==0)
                {  
                    // arguments[1] is an index into getJoueurs().
                    Jeu.getInstance().failliteJoueur(Jeu.getInstance().getJoueurs().get(Integer.parseInt(arguments[1])));
                }
                
                // Le joueur courant a choisi de payer l'amende de la carte 9997 plutôt que de tirer une carte chance
                else if(arguments[0].compareTo(AMENDE)==0)
                {
                    // The amount is fixed at 10 here; the message carries no amount.
                    Jeu.getInstance().getJoueurCourant().retireDuPortefeuille(10);
                }
                
                else if (arguments[0].compareTo(CARTE_COMMUNAUTE)==0)
                {   
                    Jeu.getInstance().ajouterMessageHistorique(Jeu.getInstance().getJoueurCourant().getNom()+" tire une carte de l'amical des étudiants !" , Jeu.getInstance().getJoueurCourant().getCouleur());
                    // The card is found by id among all board cards; with no match, only the
                    // history line is left.
                    int id = Integer.parseInt(arguments[1]);
                    
                    // The loop does not stop at the first match, so every community card with this
                    // id runs its action.
                    for(Carte c: Jeu.getInstance().getPlateau().getCartes())
                    {
                        if(c instanceof CarteCommunaute)
                        {
                            CarteCommunaute cc = (CarteCommunaute) c;
                            
                            if(cc.getID()==id)
                            {
                                try {
                                    cc.action();
                                } catch (Exception ex) {
                                    LogErreurs.EcrireLogClientDansFichier("Erreur lors de l'action de la carte communaute "+cc.getNom()+" : "+ex, LogErreurs.ERROR);
                                }
                            }
                        }
                    }
                }
                else if (arguments[0].compareTo(CARTE_CHANCE)==0)
                {
                    Jeu.getInstance().ajouterMessageHistorique(Jeu.getInstance().getJoueurCourant().getNom()+" tire une carte chance !" , Jeu.getInstance().getJoueurCourant().getCouleur());                    
                    // Same lookup as for community cards, limited to CarteChance instances.
                    int id = Integer.parseInt(arguments[1]);
                    
                    for(Carte c: Jeu.getInstance().getPlateau().getCartes())
                    {
                        if(c instanceof CarteChance)
                        {
                            CarteChance cc = (CarteChance) c;
                            
                            if(cc.getID()==id)
                            {
                                try {
                                    cc.action();
                                } catch (Exception ex) {
                                    LogErreurs.EcrireLogClientDansFichier("Erreur lors de l'action de la carte chance "+cc.getNom()+" : "+ex, LogErreurs.ERROR);
                                }
                            }
                        }
                    }
                   
                }   
                
                else if (arguments[0].compareTo(CASE_DEPART)==0)
                {   
                    Joueur joueurCourant = Jeu.getInstance().getJoueurCourant();
                    // Adds a fixed 200 to the current player's balance.
                    joueurCourant.setPortefeuille(joueurCourant.getPortefeuille()+200);
                    Jeu.getInstance().ajouterMessageHistorique(joueurCourant.getNom()+" passe par la case salaire et obtient 200 €" , joueurCourant.getCouleur());
                }
                
                else if (arguments[0].compareTo(TAXE)==0)
                {   
                    Joueur jCourant = Jeu.getInstance().getJoueurCourant();
                    
                    // The current square is cast to Taxe; if it is another kind of square, the
                    // ClassCastException reaches ecouterMessage and is logged there.
                    Jeu.getInstance().ajouterMessageHistorique(jCourant.getNom()+" paye "+((Taxe)jCourant.getCaseCourante()).getMontant()+"€ pour "+((Taxe)jCourant.getCaseCourante()).getNom() , jCourant.getCouleur());
                    jCourant.retireDuPortefeuille(((Taxe)jCourant.getCaseCourante()).getMontant());
                }
                   
                else if (arguments[0].compareTo(ACHAT_MAISON)==0)
                {   
                    // The id is looked up only among the current player's Achetable items and the
                    // match is cast to Propriete; with no match, nothing changes.
                    int id = Integer.parseInt(arguments[1]);
                    
                    for(Achetable a : Jeu.getInstance().getJoueurCourant().getAchetable())
                    {
                        if(a.getID()==id)
                        {
                            ((Propriete)a).acheterPropriete();
                        }
                    }
                }
                
                else if (arguments[0].compareTo(VENTE_MAISON)==0)
                {   
                    // Same lookup as for buying a house, then one building is sold.
                    int id = Integer.parseInt(arguments[1]);
                    
                    for(Achetable a : Jeu.getInstance().getJoueurCourant().getAchetable())
                    {
                        if(a.getID()==id)
                        {
                            ((Propriete)a).vendreBatiment();
                        }
                    }
                }
                
                else if (arguments[0].compareTo(HYPOTHEQUE_MAISON)==0)
                {   
                    int id = Integer.parseInt(arguments[1]);
                    
                    for(Achetable a : Jeu.getInstance().getJoueurCourant().getAchetable())
                    {
                        if(a.getID()==id)
                        {
                            // The concrete type is tested so that the hypothequer of Propriete,
                            // Gare or Compagnie is called; any other kind is skipped.
                            if(a instanceof Propriete)
                            {
                                Propriete p = (Propriete) a;
                                p.hypothequer();
                            } else if(a instanceof Gare)
                            {
                                Gare g = (Gare) a;
                                g.hypothequer();
                            } else if(a instanceof Compagnie)
                            {
                                Compagnie c = (Compagnie) a;
                                c.hypothequer();
                            }
                        }
                    }
                }
                
                else if (arguments[0].compareTo(DESYPOTHEQUE_MAISON)==0)
                {   
                    // Same lookup as for mortgaging, then the mortgage is lifted.
                    int id = Integer.parseInt(arguments[1]);
                    
                    for(Achetable a : Jeu.getInstance().getJoueurCourant().getAchetable())
                    {
                        if(a.getID()==id)
                        {
                            if(a instanceof Propriete)
                            {
                                Propriete p = (Propriete) a;
                                p.deshypothequer();
                            } else if(a instanceof Gare)
                            {
                                Gare g = (Gare) a;
                                g.deshypothequer();
                            } else if(a instanceof Compagnie)
                            {
                                Compagnie c = (Compagnie) a;
                                c.deshypothequer();
                            }
                        }
                    }
                }
                } catch (NumberFormatException ex) {
                    // Both handlers log the message that failed; the listener keeps running.
                    LogErreurs.EcrireLogClientDansFichier("["+idJoueur+"] Message invalide recu du serveur : "+buffer+" : "+ex, LogErreurs.ERROR);
                } catch (IndexOutOfBoundsException ex) {
                    LogErreurs.EcrireLogClientDansFichier("["+idJoueur+"] Message invalide recu du serveur : "+buffer+" : "+ex, LogErreurs.ERROR);
                }
    }
    /**
     * On fait un getter pour récuperer l'id du joueur courant
     * @return l'id du joueur associé à ce client
     */
    public static int getIdJoueur() {
        // Returns 0 until a player list has been received.
        return idJoueur;
    }
    
    
    
}
