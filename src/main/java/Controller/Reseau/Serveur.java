package Controller.Reseau;

import Controller.Jeu;

import Framework.LogErreurs;

import Model.Joueur;

import java.awt.Color;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.lang.reflect.InvocationTargetException;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.List;

import javax.swing.SwingUtilities;

public class Serveur extends Thread
{
	/**
	 * Constantes contenant les différentes commandes qui peuvent arriver depuis le client ou depuis le serveur
	 */
        public static final String LISTE_JOUEURS	="listeJoueurs";
        public static final String FIN_LISTE_JOUEURS	="finListeJoueurs";
        public static final String DEBUT_PARTIE		="debutPartie";
	/**
	 * Déclaration des différentes variables
	 */
	private int				port;
	private ServerSocket	serverSocket;
	private Socket[]		listeJoueursConnectes;
	private BufferedReader[]listener;
	private PrintWriter[]	speaker;
	private int				nbJoueurs;
	private static boolean completeTeam;

	/**
	 * Constructeur de la classe
	 * Initialisation des membres, du port et ouverture du socket serveur
	 * @param numeroPort
	 * @throws IOException 
	 */
	public Serveur(int numeroPort) throws IOException
        {
            port=numeroPort;
            listeJoueursConnectes=new Socket[6];
            listener=new BufferedReader[6];
            speaker=new PrintWriter[6];
            nbJoueurs=0;
            completeTeam=false;

            try
            {
                serverSocket=new ServerSocket(port);
                serverSocket.setSoTimeout(100);
                LogErreurs.EcrireLogServeurDansFichier("Ouverture du socket serveur", LogErreurs.INFO);
            } catch (IOException ex)
            {
                LogErreurs.EcrireLogServeurDansFichier("Erreur lors de la création du socket server : "+ex,LogErreurs.ERROR);
                throw ex;
            }
        }
	 /**
     * Elle sert tout simplement à notifier le lancement de la partie
     * @param equipeComplete: en fonction d'un booleen
     */
    public static void setCompleteTeam(boolean equipeComplete) {
        completeTeam = equipeComplete;
    }

	/**
	 * Fonction principale du serveur.
	 * On attend la connection des clients et on les ajoute à la liste des joueurs
	 */
    @Override
    public void run()
    {
        
        LogErreurs.EcrireLogServeurDansFichier("Ecoute du socket serveur", LogErreurs.INFO);
        while(nbJoueurs<6 && !completeTeam) //Boucle d'écoute de la connection des joueurs
        {
            try
            {
                listeJoueursConnectes[nbJoueurs]=serverSocket.accept();                        
                speaker[nbJoueurs]=new PrintWriter(new BufferedWriter(new OutputStreamWriter(listeJoueursConnectes[nbJoueurs].getOutputStream())),true);
                listener[nbJoueurs]=new BufferedReader(new InputStreamReader(listeJoueursConnectes[nbJoueurs].getInputStream()));
                LogErreurs.EcrireLogServeurDansFichier("Connection entrante de "+listeJoueursConnectes[nbJoueurs].getLocalAddress().toString().substring(1)+":"+listeJoueursConnectes[nbJoueurs].getPort(),LogErreurs.INFO);
                // A client that sends no join message within 5 s does not hold up the others
                listeJoueursConnectes[nbJoueurs].setSoTimeout(5000);
                int nbAvant = Jeu.getInstance().getJoueurs().size();
                ecouterInfoJoueur();
                // A join that added no player frees its slot for the next connection
                if(Jeu.getInstance().getJoueurs().size()==nbAvant)
                {
                    listeJoueursConnectes[nbJoueurs].close();
                    continue;
                }
                listeJoueursConnectes[nbJoueurs].setSoTimeout(100);
                nbJoueurs++;
            } catch (Exception e){}
        }
            try
            {
                serverSocket.setSoTimeout(0);
            } catch (SocketException ex)
            {
                LogErreurs.EcrireLogServeurDansFichier("Impossible de supprimer le timeout du serverSocket : "+ex, LogErreurs.WARNING);
            }
            LogErreurs.EcrireLogServeurDansFichier("Equipe complete, fin du accept sur serveur, début de l'écoute des messages clients",LogErreurs.INFO);
            notifierDebutPartie();
            ecouter();
    }

	/**
	 * Procedure d'écoute des messages clients
	 * On écoute le message du joueur courant et on le retransmet aux autres clients
	 */
    private void ecouter()
    {
        int joueurCourant;

        while(true)
        {
            joueurCourant = Jeu.getInstance().getJoueurCourant().getID();

            try
            {
                String buffer = listener[joueurCourant].readLine();
                if(buffer==null)
                    throw new EOFException("connexion fermée par le client");
                LogErreurs.EcrireLogServeurDansFichier("Reception du message \""+buffer+"\" du client "+joueurCourant, LogErreurs.INFO);
                try
                {
                    for(int i=0;i<nbJoueurs;i++)
                    {
                        if(i!=joueurCourant && listeJoueursConnectes[i].isConnected())
                        {
                            speaker[i].println(buffer);
                            speaker[i].flush();
                            LogErreurs.EcrireLogServeurDansFichier("Envoi du message \""+buffer+"\" au client "+i, LogErreurs.INFO);
                        }
                    }
                } catch(Exception e)
                {
                    LogErreurs.EcrireLogServeurDansFichier("Erreur lors de l'envoi du message à un client !"+e, LogErreurs.ERROR);
                }
            } catch (SocketTimeoutException ex)
            {
                // Nothing from the current player within the timeout: listen again
            } catch (IOException ex)
            {
                // The current player's program is gone: the game cannot go on, so every
                // connection is closed and the others see the end of the stream
                LogErreurs.EcrireLogServeurDansFichier("Perte du client "+joueurCourant+" : "+ex, LogErreurs.ERROR);
                for(int i=0;i<nbJoueurs;i++)
                {
                    try
                    {
                        listeJoueursConnectes[i].close();
                    } catch (IOException e) {}
                }
                return;
            }
        }
    }

	/**
	 * Procedure permettant d'envoyer la liste des joueurs au client
	 * @param speaker: PrintWriter correspondant au joueur auquel il faut envoyer la liste des joueurs
	 */
    private void envoyerListeJoueurs(PrintWriter speaker, int idClient, List<Joueur> joueurs)
    {
        speaker.println(LISTE_JOUEURS+":"+idClient);
        
        for(Joueur j: joueurs)
        {
            speaker.println(j.getNom()+":"+j.getCouleur().getRGB());
        }
        
        speaker.println(FIN_LISTE_JOUEURS);
        speaker.flush();
    }

	/**
	 * Procedure permettant d'ajouter un joueur à la liste des joueurs
	 * Cette procedure permet également d'envoyer la liste des joueurs à tous les clients
	 */
    private void ecouterInfoJoueur()
    {
        try {
            String buffer="";
            String[] arguments;
            buffer = listener[nbJoueurs].readLine();
            LogErreurs.EcrireLogServeurDansFichier("Reception du message \""+buffer+"\" du joueur "+nbJoueurs,LogErreurs.INFO);
            if(buffer!=null)
            {
                arguments = buffer.split(":");

                SwingUtilities.invokeAndWait(() -> Jeu.getInstance().AjouterJoueur(arguments[0], new Color(Integer.parseInt(arguments[1])),false));
                LogErreurs.EcrireLogServeurDansFichier("Ajout du joueur "+arguments[0],LogErreurs.INFO);

                for(int i=1;i<=nbJoueurs;i++)
                {

                    if(listeJoueursConnectes[i].isConnected())
                    {
                        // The new client gets the whole list and its own id, the others only
                        // the new player.
                        List<Joueur> joueurs = Jeu.getInstance().getJoueurs();
                        envoyerListeJoueurs(speaker[i], i, i==nbJoueurs ? joueurs : joueurs.subList(nbJoueurs, nbJoueurs+1));
                        LogErreurs.EcrireLogServeurDansFichier("Envoi de la liste des joueurs au client "+i,LogErreurs.INFO);
                    }
                    else
                    {
                        LogErreurs.EcrireLogServeurDansFichier("Erreur, joueur "+i+" non connecté !",LogErreurs.INFO);

                    }

                }
                LogErreurs.EcrireLogServeurDansFichier("Fin envoi liste joueurs aux clients",LogErreurs.INFO);
            }
            else
                LogErreurs.EcrireLogServeurDansFichier("Erreur, buffer null O_o !",LogErreurs.WARNING);

        } catch (IOException | InterruptedException | InvocationTargetException ex) {
            LogErreurs.EcrireLogServeurDansFichier("Erreur lors de la reception des infos du nouveau joueur : "+ex, LogErreurs.ERROR);
        }

    }
    
    /**
     * Procedure de notification du début de la partie
     */
    private void notifierDebutPartie()
    {
        for(int i=0;i<nbJoueurs;i++)
        {
            if(listeJoueursConnectes[i].isConnected())
            {
                speaker[i].println(DEBUT_PARTIE);
                speaker[i].flush();
            }
        }
    }
    
    
}
