package Framework;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Calendar;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * Cette classe représente un Logger, c'est-à-dire un objet qui permet
 * d'ajouter des lignes sur des fichiers (ici ajout dans des fichiers dont le
 * chemin est prédéterminé)
 */
public class LogErreurs {
    
    /**
     * L'url relative (par rapport à la racine du projet) du fichier Log
     */
    private static final String URLFichierLog="./lib/logs/log.txt";
    
    
    /**
     * L'url relative (par rapport à la racine du projet) du fichier Log du serveur
     */
    private static final String URLFichierLogServeur="./lib/logs/logServeur.txt";
    
    /**
     * L'url relative (par rapport à la racine du projet) du fichier Log du client
     */
    private static final String URLFichierLogClient="./lib/logs/logClient.txt";
    
    /**
     * Identifente le type d'erreur INFO
     */
    public static final int INFO=0;
    
    /**
     * Identifente le type d'erreur WARNING
     */
    public static final int WARNING=1;
    
    /**
     * Identifente le type d'erreur ERROR
     */
    public static final int ERROR=2;
    
    /**
     * Cette fonction permet d'effacer les fichiers de log (l'ancien fichier est supprimé
     */
    
    public static void effacerFichier(){
        File fichier = new File(URLFichierLog);
        fichier.delete();
        File fichier2 = new File(URLFichierLogClient);
        fichier2.delete();
        File fichier3 = new File(URLFichierLogServeur);
        fichier3.delete();
        try {
            fichier.createNewFile();
            fichier2.createNewFile();
            fichier3.createNewFile();
        } catch (IOException ex) {
            JOptionPane.showMessageDialog(new JFrame(), "Impossible de créer le fichier de log !! "+ex);
        }
    }
    /**
     * Permet d'écrire une nouvelle ligne dans le fichier de log (le type d'erreur est disponible sous la forme d'une caractérisque en capitale (INFO, ERROR ou WARNING)
     * @param Message : le message à ajouter au fichier de log
     * @param TypeErreur : le type d'erreur (repéré par une constante : voir les possibilités)
     */
    public static void EcrireLogDansFichier(String Message,int TypeErreur){
        new LogErreurs().Ecrire(Message,TypeErreur,URLFichierLog);
    }
    
    /**
     * Permet d'écrire une nouvelle ligne dans le fichier de log du Serveur (le type d'erreur est disponible sous la forme d'une caractérisque en capitale (INFO, ERROR ou WARNING)
     * @param Message : le message à ajouter au fichier de log
     * @param TypeErreur : le type d'erreur (repéré par une constante : voir les possibilités)
     */
    public static void EcrireLogServeurDansFichier(String Message,int TypeErreur){
        new LogErreurs().Ecrire(Message,TypeErreur,URLFichierLogServeur);
    }
    
    /**
     * Permet d'écrire une nouvelle ligne dans le fichier de log du Client (le type d'erreur est disponible sous la forme d'une caractérisque en capitale (INFO, ERROR ou WARNING)
     * @param Message : le message à ajouter au fichier de log
     * @param TypeErreur : le type d'erreur (repéré par une constante : voir les possibilités)
     */
    public static void EcrireLogClientDansFichier(String Message,int TypeErreur){
        new LogErreurs().Ecrire(Message,TypeErreur,URLFichierLogClient);
    }
    
    private void Ecrire(String texte,int TypeErreur,String URL)
    {
        File fichier = new File(URL);
        try {
            if (!fichier.exists()) {
                fichier.createNewFile();
            }
            FileWriter fw = new FileWriter(URL,true); // permet d'écrire dans le fichier (l'argument true permet de le compléter, et non de le recréer à chaque écriture)
            BufferedWriter output = new BufferedWriter(fw);
            String message="";
            switch (TypeErreur)
            {
                case INFO : message+="[INFO] - "; break;
                case WARNING : message+="[WARNING] - "; break;
                case ERROR : message+="[ERROR] - "; break;
            }
            Calendar c = Calendar.getInstance();
            int heures = c.get(Calendar.HOUR_OF_DAY);
            int minute = c.get(Calendar.MINUTE);
            int seconde = c.get(Calendar.SECOND);
            String minutes=minute < 10 ? "0":"";
            minutes+=minute;
            String secondes=seconde < 10 ? "0":"";
            secondes+=seconde;
            message+=heures+":"+minutes+":"+secondes+" - ";
            message+=texte;
            
            output.write(message); // écriture de la nouvelle ligne
            output.newLine(); // passage à la ligne suivante dans le fichier
            
            output.flush(); // purge de la variable d'écriture
            output.close(); // fermeture du fichier
            
        } catch (IOException ex) {
            JOptionPane.showMessageDialog(new JFrame(), "Impossible de créer le fichier de log !! "+ex);
        }
    }
}
