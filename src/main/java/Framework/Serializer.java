package Framework;

import Controller.Jeu;

import Model.Joueur;
import Model.Plateau;

import Vue.FenetreOptions;

import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Cette classe permet de sérialiser et décéraliser le modèle du jeu afin de le sauvegarder / recharger
 * les informations du jeu sont alors sauvegarder dans un fichier avec une extension .telvoza
 */
public class Serializer {
	
     /**
     * Cette méthode permet de sérialiser le modèle du jeu (les joueurs, le joueur courant, les des, le plateau, et l'argent dans le portefferuille)
     * @return true si tout c'est bien passé, false sinon
     */
    public static boolean save(){
        try {
            // Choix du fichier
            JFileChooser jfc = new JFileChooser();
            FileNameExtensionFilter filtre = new FileNameExtensionFilter("Fichiers Telvoza", "telvoza");
            jfc.addChoosableFileFilter(filtre);

            int res = jfc.showSaveDialog(Jeu.getInstance().getFenetrePrincipale());
            if(res!=JFileChooser.APPROVE_OPTION) // annulation
                return false;
            String nomFichier = jfc.getSelectedFile().toString();
            if(!nomFichier.endsWith(".telvoza"))
            	nomFichier +=".telvoza";
            if(new File(nomFichier).exists())
            {
                int ecraser = JOptionPane.showConfirmDialog(null, "Fichier déjà existant ! Ecraser le fichier ?");
                if(ecraser != JOptionPane.OK_OPTION)
                    return false;
                else
                    new File(nomFichier).delete();
            }
            XMLEncoder encoder= new XMLEncoder(new FileOutputStream(nomFichier));
            try {
                Jeu j = Jeu.getInstance();
                encoder.writeObject(j.getJoueurs());
                encoder.writeObject(j.getJoueurCourant());
                encoder.writeObject(j.getValeurDes());
                encoder.writeObject(j.getPlateau());
                encoder.writeObject(j.getPortefeuilleDeDepart());
                encoder.writeObject(j.getNbDouble());
                
                encoder.flush();
            } finally {
                encoder.close();
            }
            return true;
        } catch (Exception ex) {
            LogErreurs.EcrireLogDansFichier("Erreur, lors de la création des fichiers sauvegarde : "+ex,LogErreurs.ERROR);
            return false;
        }
    }
    
    /*
    on a crée un fichier pour sauvegarder
    Objets à lire dans un fichier avec un encoder :
    - La liste des joueurs.
    - Le joueur courant.
    - Les dés.
    - Le plateau.
    - Le portefeuille de départ.
    - Le nombre de doubles.
    */
    
     /**
     * Cette méthode permet de décéraliser le modèle du jeu (les joueurs, le joueur courant, les des, le plateau, et l'argent dans le portefferuille)
     * @return false si le chargement est annulé ou si le fichier ne se lit pas (l'erreur est enregistrée dans le log), true sinon
     */
    public static boolean load(){
        try {
            JFileChooser jfc = new JFileChooser();
            FileNameExtensionFilter filtre = new FileNameExtensionFilter("Fichiers Telvoza", "telvoza");
            jfc.addChoosableFileFilter(filtre);

            int res = jfc.showOpenDialog(Jeu.getInstance().getFenetrePrincipale());
            if(res!=JFileChooser.APPROVE_OPTION || !jfc.getSelectedFile().toString().endsWith(".telvoza")) // annulation
                return false; 
            Jeu j = Jeu.getInstance();
            verifier(jfc.getSelectedFile());
            
            // Tout est lu avant que rien ne change : un fichier tronqué ou abîmé laisse la partie en cours
            ArrayList<Joueur> joueurs;
            Joueur joueurCourant;
            int[] des;
            Plateau plateau;
            Integer portefeuilleDeDepart, nbDouble;
            try (XMLDecoder decoder= new XMLDecoder(new FileInputStream (jfc.getSelectedFile().toString()), null, ex -> { throw new IllegalStateException(ex); })) {
                joueurs = (ArrayList<Joueur>)decoder.readObject();
                joueurCourant = (Joueur)decoder.readObject();
                des = (int[])decoder.readObject();
                plateau = (Plateau)decoder.readObject();
                portefeuilleDeDepart = (Integer)decoder.readObject();
                nbDouble = (Integer)decoder.readObject();
            }
            j.setJoueurs(joueurs);
            j.setJoueurCourant(joueurCourant);
            j.setValeurDes(des);
            j.setPlateau(plateau);
            j.setPortefeuilleDeDepart(portefeuilleDeDepart);
            j.setNbDouble(nbDouble);
            
            j.getFenetrePrincipale().recommencerPartie();
            j.getFenetrePrincipale().initialiseTableauDeBord(j.getJoueurs().size());
            for (Joueur joueur : j.getJoueurs())
                j.getFenetrePrincipale().getTableauDeBord().ajouterJoueur(joueur.getNom(), joueur.getCouleur(),joueur.isIA());
            j.getFenetrePrincipale().getTableauDeBord().getPanneauJoueur(j.getJoueurCourant().getNom()).setNomBorder(" \u2192 "+j.getJoueurCourant().getNom());
            j.updateVue();
            // Packed again now that the panels show the loaded amounts, which "?" did not make room for.
            j.getFenetrePrincipale().pack();
            
            // fermeture de la fenetre d'options
            FenetreOptions.getInstance().fermerFenetre();
            
        } catch (Exception ex) {
            LogErreurs.EcrireLogDansFichier("Erreur, lors du chargement des fichiers de sauvegarde : "+ex,LogErreurs.ERROR);            
            return false;
        }
        return true;
    }

    /** Les balises, les classes hors du modèle et les méthodes que save() écrit */
    private static final List<String> BALISES = Arrays.asList("java", "object", "void", "array", "int", "string", "char", "boolean", "null");
    private static final List<String> CLASSES = Arrays.asList("java.beans.XMLDecoder", "java.util.ArrayList", "java.awt.Color", "int");
    private static final List<String> METHODES = Arrays.asList("add", "getField", "set");

    /**
     * XMLDecoder crée les objets et appelle les méthodes que le fichier nomme : un fichier qui nomme
     * autre chose que ce que save() écrit (les classes du modèle et leurs propriétés) est refusé.
     */
    private static void verifier(File fichier) throws Exception {
        Set<String> proprietes = new HashSet<>();
        List<String> lues = new ArrayList<>();
        SAXParserFactory fabrique = SAXParserFactory.newInstance();
        fabrique.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        fabrique.newSAXParser().parse(fichier, new DefaultHandler() {
            @Override
            public void startElement(String uri, String local, String balise, Attributes a) throws SAXException {
                String classe = a.getValue("class"), methode = a.getValue("method");
                boolean modele = classe != null && classe.matches("Model\\.\\w+");
                if (!BALISES.contains(balise) || a.getValue("field") != null
                        || classe != null && !modele && !CLASSES.contains(classe)
                        || methode != null && !METHODES.contains(methode))
                    throw new SAXException("Contenu refusé dans la sauvegarde : <" + balise + ">");
                try {
                    if (modele)
                        for (PropertyDescriptor p : Introspector.getBeanInfo(Class.forName(classe, false, Serializer.class.getClassLoader()), Object.class).getPropertyDescriptors())
                            proprietes.add(p.getName());
                } catch (ClassNotFoundException | IntrospectionException ex) {
                    throw new SAXException(ex);
                }
                if (a.getValue("property") != null)
                    lues.add(a.getValue("property"));
            }
        });
        if (!proprietes.containsAll(lues))
            throw new SAXException("Propriété refusée dans la sauvegarde");
    }
}
