package Vue;

import java.awt.Component;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/***********************************************/
/* METHODES FONCTIONNEMENT TEXTE FIELD SAISIE */
/*********************************************/
/**
 * Utilisé pour différents JTextField
 */

public class TextFieldAction extends PlainDocument  implements DocumentListener, KeyListener {
    
    /**
     * nomChamp selects the filtering and the window type: NOM_JOUEUR needs a
     * FenetreNouvellePartie, the PORTEFEUILLE_ and CARTE_ fields a FenetreEchange, or the casts
     * below fail.
     */
    String nomChamp;
    JDialog fenetre;
    
    public TextFieldAction(String nom, JDialog fenetre)  {
        
        nomChamp = nom;
        this.fenetre = fenetre;
        
        // The document listens to itself, so every edit of a name field re-checks whether the add
        // button can be enabled.
        addDocumentListener(this);
    }
    
    /** 
     * Format du paramètre d'entrée :
     *  - sa position lors d'un appel de l'insertion dans un champ de saisie
     *  - son contenu (ici, cela correspond à un morceau de 'texte' en fonction de l'entrée  de l'utilisateur)
     *  - son style (simple)
     */
    @Override
    public void insertString(int offs, String texte, AttributeSet attributs) throws BadLocationException {      

        // A lone "-" is dropped in every field; for any nomChamp not listed below, nothing is ever
        // inserted.
        if(!texte.equals("-")) {

            if(nomChamp.equals("NOM_JOUEUR")) {
                super.insertString(offs, texte, attributs);
            }
            
            else if(nomChamp.equals("PORTEFEUILLE_GAUCHE") || nomChamp.equals("PORTEFEUILLE_DROITE")) {
                

                int portefeuille = 0;
                String montant = "";

                if(nomChamp.equals("PORTEFEUILLE_GAUCHE")) {
                    portefeuille = ((FenetreEchange)fenetre).getPortefeuilleGauche();
                    montant = ((FenetreEchange)fenetre).getMontantGauche();

                }
                else if(nomChamp.equals("PORTEFEUILLE_DROITE")) {
                    portefeuille = ((FenetreEchange)fenetre).getPortefeuilleDroite();
                    montant = ((FenetreEchange)fenetre).getMontantDroite();
                }

                String caractere = texte;

                try {

                    String chaine1, chaine2;
                    // When the stored amount reads "0", the candidate is the typed text alone.
                    // Otherwise it is spliced in at offs: with a wallet of 1500 and "150", typing
                    // "0" at the end gives 1500 and is kept; typing it into "1500" gives 15000 and
                    // is dropped.
                    if(montant.equals("0")) {
                        chaine1 = "";
                        chaine2 = "";
                    }
                    else {
                        chaine1 = montant.substring(0, offs);
                        chaine2 = montant.substring(offs);
                    }
                    
                    int nombre = Integer.parseInt(chaine1 + texte + chaine2);

                    if(nombre > portefeuille)
                        caractere = "";
                }
                catch(Exception e) {
                    // Non-digits, values beyond int range and an offs past the stored text all
                    // land here. The empty string makes the insert below a no-op, so no document
                    // event fires.
                    caractere = "";
                }

                // Insertion
                super.insertString(offs, caractere, attributs);
            }
            
            else if(nomChamp.equals("CARTE_GAUCHE") || nomChamp.equals("CARTE_DROITE")) {

                int carteJoueur = 0;
                String carteSaisi = "";

                if(nomChamp.equals("CARTE_GAUCHE")) {
                    carteJoueur = ((FenetreEchange)fenetre).getNbCarteTricheGauche();
                    carteSaisi = ((FenetreEchange)fenetre).getNbCarteSaisiGauche();
                }
                else if(nomChamp.equals("CARTE_DROITE")) {
                    carteJoueur = ((FenetreEchange)fenetre).getNbCarteTricheDroite();
                    carteSaisi = ((FenetreEchange)fenetre).getNbCarteSaisiDroite();
                }

                String caractere = texte;

                try {

                    String chaine1, chaine2;
                    // Same rule as the amounts, capped at the player's number of cards.
                    if(carteSaisi.equals("0")) {
                        chaine1 = "";
                        chaine2 = "";
                    }
                    else {
                        chaine1 = carteSaisi.substring(0, offs);
                        chaine2 = carteSaisi.substring(offs);
                    }

                    int nombre = Integer.parseInt(chaine1 + texte + chaine2);

                    if(nombre > carteJoueur)
                        caractere = "";
                }
                catch(Exception e) {
                    caractere = "";
                }

                super.insertString(offs, caractere, attributs);
            }

        }

	}
	
    @Override
    public void insertUpdate(DocumentEvent e) {
        // Suite aux modifications du texte, on vérifie si les champs Joueurs sont tous remplis
        if(nomChamp.equals("NOM_JOUEUR")) {
            verifieTousJTFJoueurs();
        }
	}
	
    @Override
    public void removeUpdate(DocumentEvent e) {
        // Suite aux modifications du texte, on vérifie si les champs Joueurs sont tous remplis
        if(nomChamp.equals("NOM_JOUEUR")) {
            verifieTousJTFJoueurs();
        }
	}
	
    @Override
    public void changedUpdate(DocumentEvent e) {
        // Suite aux modifications du texte, on vérifie si les champs Joueurs sont tous remplis
        if(nomChamp.equals("NOM_JOUEUR")) {
            verifieTousJTFJoueurs();
        }
	}
    
    /**
     * On passe chaque panneau/joueur un à un et on regarde si leurs JTextField sont remplis.
     * Si tous sont remplis alors on active le bouton JBAjouterJoueurs
     * S'il manque un champs -> on désactive le bouton JBAjouterJoueurs
     */
    public void verifieTousJTFJoueurs() {

        ArrayList<JPanel> listPanneau = ((FenetreNouvellePartie)fenetre).getListPanneauJoueurs();
   
        // Starts true, so with no player panels the button is enabled. Only empty text fails; a
        // name made of spaces counts as filled.
        boolean tousLesChampsRempli = true;

        // Pour chaque panneau nous regardons le contenu de la TextField
        for(JPanel jp: listPanneau) {

            // Récupère les différents composants du panneau joueur
            Component[] tableauComposants = jp.getComponents();

            // On vérifie si le nom n'est pas VIDE
            for(Component composantDuPanneau: tableauComposants) {
                
                // Every component of a player panel needs a non-null name, since equals is called
                // on it; those named "text" must be JTextFields.
                if(composantDuPanneau.getName().equals("text")){
                    JTextField jtf = ((JTextField) composantDuPanneau);
                    
                    /* EST VIDE -> Pas bon => On désactive le bouton */
                    if(jtf.getText().length() == 0)
                        tousLesChampsRempli = false;
                }
            }
        }

        /** Nous venons de vérifier si tous les joueurs ont bien un nom.
            si oui -> Bouton actif | si non -> Bouton inactif
        */

        // Modifie l'état du bouton en fonction de la variable booléenne
        ((FenetreNouvellePartie)fenetre).activeJBAjouterJoueurs(tousLesChampsRempli);
    }

	
	// Utilisé pour la touche entrée. 
    @Override
    public void keyTyped(KeyEvent e) {}
    
    /**
     * Enter adds the player only while the button is enabled, so it cannot bypass the empty-name
     * check; the cast runs only for NOM_JOUEUR.
     */
    @Override
    public void keyPressed(KeyEvent e) {
        // [1] c'est la touche entrée  [2] Si c'est une zone de texte du nom  [3]Le Bouton Ajouter Joueur doit être activé 
        if(e.getKeyCode() == KeyEvent.VK_ENTER && nomChamp.equals("NOM_JOUEUR") && ((FenetreNouvellePartie)fenetre).estActiveJBAjouterJoueurs() ) {
            ((FenetreNouvellePartie)fenetre).ajouterJoueurAuPlateau();
        }
    }

    @Override
    public void keyReleased(KeyEvent e) {}
}
