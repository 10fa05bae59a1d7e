package Framework;

import Model.Carte;
import Model.CarteChance;
import Model.CarteCommunaute;
import Model.Case;
import Model.Chance;
import Model.Communaute;
import Model.Compagnie;
import Model.Depart;
import Model.Gare;
import Model.GotoPrison;
import Model.GroupePropriete;
import Model.ParcGratuit;
import Model.Prison;
import Model.Propriete;
import Model.Rectangle;
import Model.Taxe;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

/**
 * Contient les methodes permettant de lire des fichiers XML, à l'aide de la
 * bibliotheque JDOM.
 */
public class LectureXML {
    /**
     * Cette méthode lit le fichier des cases du plateau en XML et retourne la liste
     * des cases du plateau.
     * 
     * @param url : le chemin vers le fichier xml (relatif à l'execution du jar)
     * @return listeCase : une liste contenant toutes les cases lu dans le fichier XML
     */
    @SuppressWarnings({ "unchecked", "rawtypes", "unused" })
    public static ArrayList<Case> lectureDesCases(String url) {
        Document doc = null;
        ArrayList<Case> listeCase = new ArrayList<Case>();

        SAXBuilder sxb = new SAXBuilder();
        // refus des entités externes
        sxb.setFeature("http://xml.org/sax/features/external-general-entities", false);
        sxb.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        try {
            doc = sxb.build(new File(url)); // ouverture du fichier
            Element racine = doc.getRootElement(); // mise en place d'un pointeur sur la racine

            // Tant que le fichier contiens encore des Propriétées à lire
            List listeCaseXml = racine.getChildren("propriete");
            Iterator i = listeCaseXml.iterator();
            while (i.hasNext()) {

                /**
                 * Déclaration d'un tableau contenant les différents loyer associé à une case
                 * (suivant le nombre de maison sur la case)
                 */
                int[] tabLoyer = new int[6];

                Element elementCourant = (Element) i.next();

                tabLoyer[0] = Integer.parseInt(elementCourant.getChild("loyerSansMaison").getText());
                tabLoyer[1] = Integer.parseInt(elementCourant.getChild("loyer1Maisons").getText());
                tabLoyer[2] = Integer.parseInt(elementCourant.getChild("loyer2Maisons").getText());
                tabLoyer[3] = Integer.parseInt(elementCourant.getChild("loyer3Maisons").getText());
                tabLoyer[4] = Integer.parseInt(elementCourant.getChild("loyer4Maisons").getText());
                tabLoyer[5] = Integer.parseInt(elementCourant.getChild("loyerHotel").getText());

                // creation de la case spécifié dans le fichier xml
                listeCase.add(new Propriete(
                        // Le nom de la case
                        elementCourant.getChild("nom").getText(),
                        // La position de la case
                        new Rectangle(Integer.parseInt(elementCourant.getChild("x").getText()),
                                Integer.parseInt(elementCourant.getChild("y").getText()),
                                Integer.parseInt(elementCourant.getChild("width").getText()),
                                Integer.parseInt(elementCourant.getChild("height").getText())),
                        // ID de la case
                        Integer.parseInt(elementCourant.getChild("ID").getText()),
                        // Le prix d'achat de la progriété
                        Integer.parseInt(elementCourant.getChild("montant").getText()),
                        // Le groupe de propriété de la Propriété
                        Integer.parseInt(elementCourant.getChild("groupePropriete").getText()),
                        // Le loyer associé à la Propriété
                        tabLoyer,
                        // Le coût d'achat d'une maison sur la Propriété
                        Integer.parseInt(elementCourant.getChild("prixMaison").getText()),
                        // Le coût d'achat d'une d'hotel Propriété
                        Integer.parseInt(elementCourant.getChild("prixHotel").getText())));
            }

            // Tant que le fichier contient des Compagnies à lire
            listeCaseXml = racine.getChildren("compagnie");
            i = listeCaseXml.iterator();
            while (i.hasNext()) {
                Element elementCourant = (Element) i.next();
                listeCase.add(new Compagnie(
                        // Le nom de la case
                        elementCourant.getChild("nom").getText(),
                        // La position de la case
                        new Rectangle(Integer.parseInt(elementCourant.getChild("x").getText()),
                                Integer.parseInt(elementCourant.getChild("y").getText()),
                                Integer.parseInt(elementCourant.getChild("width").getText()),
                                Integer.parseInt(elementCourant.getChild("height").getText())),
                        // ID de la case
                        Integer.parseInt(elementCourant.getChild("ID").getText()),
                        // Le prix d'achat de la progriété
                        Integer.parseInt(elementCourant.getChild("montant").getText())));
            }

            // Tant que le fichier contient des Gares à lire
            listeCaseXml = racine.getChildren("gare");
            i = listeCaseXml.iterator();
            while (i.hasNext()) {
                Element elementCourant = (Element) i.next();
                listeCase.add(new Gare(
                        // Le nom de la case
                        elementCourant.getChild("nom").getText(),
                        // La position de la case
                        new Rectangle(Integer.parseInt(elementCourant.getChild("x").getText()),
                                Integer.parseInt(elementCourant.getChild("y").getText()),
                                Integer.parseInt(elementCourant.getChild("width").getText()),
                                Integer.parseInt(elementCourant.getChild("height").getText())),
                        // ID de la case
                        Integer.parseInt(elementCourant.getChild("ID").getText()),
                        // Le prix d'achat de la progriété
                        Integer.parseInt(elementCourant.getChild("montant").getText())));
            }

            // Tant que le fichier contient des Chance à lire
            listeCaseXml = racine.getChildren("chance");
            i = listeCaseXml.iterator();
            while (i.hasNext()) {
                Element elementCourant = (Element) i.next();
                listeCase.add(new Chance(
                        // Le nom de la case
                        elementCourant.getChild("nom").getText(),
                        // La position de la case
                        new Rectangle(Integer.parseInt(elementCourant.getChild("x").getText()),
                                Integer.parseInt(elementCourant.getChild("y").getText()),
                                Integer.parseInt(elementCourant.getChild("width").getText()),
                                Integer.parseInt(elementCourant.getChild("height").getText())),
                        // ID de la case
                        Integer.parseInt(elementCourant.getChild("ID").getText())));
            }

            // Tant que le fichier contient des cases Communautées à lire
            listeCaseXml = racine.getChildren("communauté");
            i = listeCaseXml.iterator();
            while (i.hasNext()) {
                Element elementCourant = (Element) i.next();
                listeCase.add(new Communaute(
                        // Le nom de la case
                        elementCourant.getChild("nom").getText(),
                        // La position de la case
                        new Rectangle(Integer.parseInt(elementCourant.getChild("x").getText()),
                                Integer.parseInt(elementCourant.getChild("y").getText()),
                                Integer.parseInt(elementCourant.getChild("width").getText()),
                                Integer.parseInt(elementCourant.getChild("height").getText())),
                        // ID de la case
                        Integer.parseInt(elementCourant.getChild("ID").getText())));
            }

            // Tant que le fichier contient des cases taxes à lire
            listeCaseXml = racine.getChildren("taxe");
            i = listeCaseXml.iterator();
            while (i.hasNext()) {
                Element elementCourant = (Element) i.next();
                listeCase.add(new Taxe(
                        // Le nom de la case
                        elementCourant.getChild("nom").getText(),
                        // La position de la case
                        new Rectangle(Integer.parseInt(elementCourant.getChild("x").getText()),
                                Integer.parseInt(elementCourant.getChild("y").getText()),
                                Integer.parseInt(elementCourant.getChild("width").getText()),
                                Integer.parseInt(elementCourant.getChild("height").getText())),
                        // ID de la case
                        Integer.parseInt(elementCourant.getChild("ID").getText()),
                        // Le prix d'achat de la progriété
                        Integer.parseInt(elementCourant.getChild("montant").getText())));
            }
            
            /* Ajout des quatres cases statiques du plateau (départ, pause intercours, rattrapage, mauvaise note 
                (elles sont tout le temps au même endroit (l'ID de la case détermine sa position) sur le plateau */
            
            listeCase.add(new Depart(
                    "Debut d'année",
                    new Rectangle(674, 674, 110, 110),
                    0, 200, 1500));

            listeCase.add(new GotoPrison(
                    "Mauvaise Note",
                    new Rectangle(674, 12, 110, 110),
                    30));
            listeCase.add(new ParcGratuit(
                    "Pause Intercours",
                    new Rectangle(12, 12, 110, 110),
                    20, 0));

            listeCase.add(new Prison(
                    "Rattrapages",
                    new Rectangle(12, 674, 110, 110),
                    10,3,50));
            
           
            // Tri de la liste un fonction de l'ID des cases du plateau
            listeCase = trierListeCase(listeCase);

        } catch (Exception e) {
            LogErreurs.EcrireLogDansFichier("Erreur d'ouverture du fichier cases.xml", LogErreurs.ERROR);
        }
        return listeCase;
    }

    /**
     * Cette méthode lit le fichier des groupes de propriétés en XML et retourne la
     * liste des groupes de propriétés.
     * 
     * @param url : le chemin vers le fichier xml (relatif à l'execution du jar)
     * @return listeGroupe : une liste contenant tous les groupes lu dans le fichier XML
     */
    @SuppressWarnings({ "rawtypes", "unchecked" })
    public static ArrayList<GroupePropriete> lectureDesGroupesDePropriete(String url) {
        ArrayList<GroupePropriete> listeGroupe = new ArrayList<GroupePropriete>();
        Document doc = null;
        SAXBuilder sxb = new SAXBuilder();
        // refus des entités externes
        sxb.setFeature("http://xml.org/sax/features/external-general-entities", false);
        sxb.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        try {
            doc = sxb.build(new File(url));
            Element racine = doc.getRootElement(); // pointeur sur la racine

            List listeGroupPropXml = racine.getChildren("regroupement");
            Iterator i = listeGroupPropXml.iterator();
            while (i.hasNext()) {

                Element elementCourant = (Element) i.next();

                listeGroupe.add(new GroupePropriete(
                        Integer.parseInt(elementCourant.getChild("ID").getText()),
                        Integer.parseInt(elementCourant.getChild("NBR").getText())));
            }

        } catch (Exception e) {
            LogErreurs.EcrireLogDansFichier("Erreur d'ouverture du fichier regroupement.xml", LogErreurs.ERROR);
        }
        return listeGroupe;
    }

    /**
     * Algorithme de tri à bulle sur une liste de cases (on les trie par ID
     * croissant)
     * 
     * @param listeCase : la liste des cases à trier
     * @return la liste triée
     */
    private static ArrayList<Case> trierListeCase(ArrayList<Case> listeCase) {
        boolean tabEnOrdre = false;
        int taille = listeCase.size();
        while (!tabEnOrdre) {
            tabEnOrdre = true;
            for (int i = 0; i < taille - 1; ++i) {
                if (listeCase.get(i).getID() > listeCase.get(i + 1).getID()) {
                    Case tmp = listeCase.get(i);
                    listeCase.set(i, listeCase.get(i + 1));
                    listeCase.set(i + 1, tmp);
                    tabEnOrdre = false;
                }
            }
            --taille;
        }
        return listeCase;
    }

    /**
     * Cette méthode lit le fichier des cartes chance/communautés
     * 
     * @param url : le chemin vers le fichier xml (relatif à l'execution du jar)
     * @return res : une liste contenant toutes les cartes lues dans le fichier XML
     */
    @SuppressWarnings({ "rawtypes", "unchecked" })
    public static ArrayList<Carte> lectureDesCartes(String url) {
        ArrayList<Carte> res = new ArrayList<>();
        Document doc = null;
        SAXBuilder sxb = new SAXBuilder();
        // refus des entités externes
        sxb.setFeature("http://xml.org/sax/features/external-general-entities", false);
        sxb.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        try {
            doc = sxb.build(new File(url));
            Element racine = doc.getRootElement(); // pointeur sur la racine

            List listeCarteXml = racine.getChildren("carteChance");
            Iterator i = listeCarteXml.iterator();
            while (i.hasNext()) {
                Element elementCourant = (Element) i.next();
                boolean garder = !elementCourant.getChild("garderCarte").getText().equals("0");

                res.add(new CarteChance(
                        elementCourant.getChild("nom").getText(), // Nom
                        elementCourant.getChild("description").getText(), // description
                        Integer.parseInt(elementCourant.getChild("effetPortefeuille").getText()), // effetPortefeuille
                        Integer.parseInt(elementCourant.getChild("idCaseDeplacement").getText()), // case déplacement
                        Integer.parseInt(elementCourant.getChild("id").getText()), // ID
                        garder,
                        Integer.parseInt(elementCourant.getChild("nbCaseDeplacement").getText()),
                        Integer.parseInt(elementCourant.getChild("passageCaseDepart").getText())));
            }

            listeCarteXml = racine.getChildren("carteCommunaute");
            i = listeCarteXml.iterator();
            while (i.hasNext()) {
                Element elementCourant = (Element) i.next();
                res.add(new CarteCommunaute(
                        elementCourant.getChild("nom").getText(), // Nom
                        elementCourant.getChild("description").getText(), // description
                        Integer.parseInt(elementCourant.getChild("effetPortefeuille").getText()), // effetPortefeuille
                        Integer.parseInt(elementCourant.getChild("idCaseDeplacement").getText()), // case déplacement
                        Integer.parseInt(elementCourant.getChild("id").getText()), // ID
                        Integer.parseInt(elementCourant.getChild("nbCaseDeplacement").getText()),
                        Integer.parseInt(elementCourant.getChild("passageCaseDepart").getText())));
            }

        } catch (Exception e) {
            System.out.println("Erreur ! "+e);
            LogErreurs.EcrireLogDansFichier("Erreur d'ouverture du fichier cartes.xml "+e, LogErreurs.ERROR);
        }
        return res;
    }
}
