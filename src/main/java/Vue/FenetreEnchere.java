/*
 * Runs a modal auction for one purchasable square among all players from the game singleton. Turns
 * rotate from the player after the current one and skip anyone withdrawn or unable to play. A
 * human bids by pressing Ok or Enter in a field that accepts only digits, and an empty entry means
 * withdrawing; AI turns are settled at once through recursive calls. The turn index, the remaining
 * count, the top bid and the per-player bid labels are shared state that every step reads and
 * updates. When one bidder is left, deroulementSiDernierJoueur either settles straight away or
 * enables the closing button, and valider then sells the square through Jeu.acheterCase and
 * disposes the dialog.
 */
package Vue;

import Controller.Jeu;

import Framework.LogErreurs;

import Model.Achetable;
import Model.Joueur;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.Random;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Class qui affiche la fenetre d'enchere d'une propriete
 */
public class FenetreEnchere extends JDialog
{
    /**
     * Always this dialog, set at the start of the constructor so preparerFenetreInfoEnchere can
     * swap its panels.
     */
    private FenetreEnchere fenetreEnchere;
    
    /**
     * un TextField avec une seule régle, uniquemement des chiffres.
     */
    class DocumentTextField extends PlainDocument
    {
        /**
         * Methode qui modifie l'ajout de caractéres au TextField pour valider qu'ils s'agit d'un chiffre
         * @throws BadLocationException 
         */ 
        @Override
        public void insertString(int offset, String texte, AttributeSet attributs) throws BadLocationException 
        {
            // Only the digits of the inserted text reach the document, so a paste of "1a2" adds
            // "12".
            if (!texte.isEmpty()) super.insertString(offset, verif(texte), attributs);
        }
        
        /**
         * Keeps the digits in their order and drops every other character, for example "x4 5"
         * gives "45" and "abc" gives an empty string.
         */
        public String verif(String texte)
        {
            String chaine = "";
            for (int i = 0; i < texte.length(); i++) 
            {
                if (Character.isDigit(texte.charAt(i))) chaine += texte.charAt(i);
            }
            return chaine;
        }
    }
    
    
    private Achetable proprieteAEchanger = null;
    private JPanel infoPropriete = new JPanel();
    private JPanel infoEnchere = new JPanel(new BorderLayout());
    private ArrayList<Joueur> joueurs = new ArrayList<>();
    /**
     * These arrays are indexed by a player's position in joueurs and sized nbJoueurs in the
     * constructor.
     */
    private JLabel[] labelJoueurs;
    /**
     * True for a player who withdrew or cannot play; every turn rotation skips these entries.
     */
    private boolean[] joueurAbandon;
    /**
     * The text of each label is that player's last bid, starting at "0";
     * miseEnvaleurJoueurQuiGagne and valider parse it back, so these labels are the record of
     * bids.
     */
    private JLabel[] montantEncheres;
    private JTextField[] montantAAjouter;
    private JButton[] boutonsOk;
    private JButton jbOk = new JButton("Clore la réunion");
    /**
     * Index into joueurs of the player whose turn it is; the constructor derives it from getID() +
     * 1, so an ID is treated as a list position.
     */
    private int idJoueurCourant = 0;
    /**
     * Players still bidding; the auction closes when it reaches 1.
     */
    private int nbJoueursRestant = 0;
    private int nbJoueurs = 0;
    /**
     * Highest accepted bid, 0 while nobody has bid; a human bid must be strictly greater than it.
     */
    private int maxEnchere = 0;
    
    /**
     * COnstructeur de la fenetre d'enchere
     * @param proprieteAEchanger Propriete à vendre
     */
    public FenetreEnchere(Achetable proprieteAEchanger) 
    {
        // Modal with the main window as owner, so setVisible at the end blocks the constructor
        // until dispose is called.
        super(Jeu.getInstance().getFenetrePrincipale(), "Réunion secrète", true);
        fenetreEnchere = this;
        this.proprieteAEchanger = proprieteAEchanger;
        joueurs = Jeu.getInstance().getJoueurs();
        nbJoueurs = Jeu.getInstance().getJoueurs().size();
        idJoueurCourant = Jeu.getInstance().getJoueurCourant().getID() + 1;
        // Wraps past the end, for example with 4 players and current ID 3, 3 + 1 = 4 becomes 0.
        if (idJoueurCourant == nbJoueurs) idJoueurCourant = 0;
        nbJoueursRestant = nbJoueurs;
        montantEncheres = new JLabel[nbJoueurs];
        montantAAjouter = new JTextField[nbJoueurs];
        boutonsOk = new JButton[nbJoueurs];
        labelJoueurs = new JLabel[nbJoueurs];
        joueurAbandon = new boolean[nbJoueurs];
        // Must run before addListener, which loops over the button and field arrays this fills.
        preparerFenetreInfoEnchere();
        addListener();
        infoPropriete = new FenetreDetailPropriete(proprieteAEchanger).getPanel();
        add(infoEnchere, BorderLayout.WEST);
        JPanel separation = new JPanel();
        separation.setPreferredSize(new Dimension(1,1));
        separation.setBackground(Color.BLACK);
        add(separation, BorderLayout.CENTER);
        add(infoPropriete, BorderLayout.EAST);
        setResizable(false);
        setIconImage(Jeu.getInstance().getIconeFenetre());
        // The window's close button does nothing; only valider disposes the dialog.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        // A run of AI bidders plays synchronously here, before the window appears. idJoueurCourant
        // ends on whoever the chain stopped at, and that player's controls are enabled below.
        // If that chain left a single bidder, deroulementSiDernierJoueur has already run and
        // nobody bids again.
        if (joueurs.get(idJoueurCourant).isIA()) deroulementSiNextJoueurIsIa();
        if (nbJoueursRestant > 1)
        {
            montantAAjouter[idJoueurCourant].setEnabled(true);
            montantAAjouter[idJoueurCourant].grabFocus();
            boutonsOk[idJoueurCourant].setEnabled(true);
        }
        // When every player is an AI, the dialog is never shown, and the AI chain above is what
        // drives the auction.
        if (!isTousLesJoueursIA()) setVisible();
    }    
    
    /**
     * Méthode qui affiche la fenetre
     */
    public void setVisible()
    {
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // pack comes first so that getWidth and getHeight give the real size used to centre the
        // dialog on the screen.
        pack();
        setLocation((int)screenSize.getWidth()/2 - getWidth()/2, (int)screenSize.getHeight()/2 - getHeight()/2);
        setVisible(true);
    }
    
    
    /**
     * Methode qui prépare la fenetre d'enchére
     */
    private void preparerFenetreInfoEnchere() 
    {
        // The old panel is kept so it can be removed from the dialog once the new one is built.
        JPanel temp = infoEnchere;
        try
        {
            infoEnchere = new JPanel(new BorderLayout());
            JTextField jtf;
            JLabel jl;

            for (int i = 0; i < nbJoueurs; i++) 
            {
                jtf = new JTextField("");
                // The digit-only document guarantees verifier's parseInt sees only digits or an
                // empty string.
                jtf.setDocument(new DocumentTextField());
                jtf.setPreferredSize(new Dimension(50, 20));
                jtf.setFocusable(false);
                jtf.setFocusable(true);
                jtf.setEnabled(false);
                montantAAjouter[i] = jtf;
                boutonsOk[i] = new JButton("Ok");
                boutonsOk[i].setAlignmentX(Component.CENTER_ALIGNMENT);
                // Every field and Ok button starts disabled; only the player whose turn it is gets
                // them enabled.
                boutonsOk[i].setEnabled(false);
                jl = new JLabel("0"); // 0 pour eviter le NULL
                jl.setHorizontalAlignment(SwingConstants.CENTER);
                montantEncheres[i] = jl;
                jl = new JLabel(joueurs.get(i).getNom() + " : ");
                jl.setHorizontalAlignment(SwingConstants.CENTER);
                labelJoueurs[i] = jl;
            }
            // Bilder le panel
            JPanel infoJoueurs = new JPanel(new GridLayout(nbJoueurs, 4));
            for (int i = 0; i < nbJoueurs; i++)
            {
                infoJoueurs.add(labelJoueurs[i]);
                infoJoueurs.add(montantEncheres[i]);
                JPanel jp = new JPanel(new GridBagLayout());
                GridBagConstraints c = new GridBagConstraints();
                c.weightx = 1.0;
                c.fill = GridBagConstraints.HORIZONTAL;
                // Horizontal fill with weight 1 stretches the field across its cell.
                jp.add(montantAAjouter[i], c);
                infoJoueurs.add(jp);
                jp = new JPanel();
                jp.setLayout(new BoxLayout(jp, BoxLayout.PAGE_AXIS));
                // Glue above and below centres the Ok button vertically in its cell.
                jp.add(Box.createVerticalGlue());
                jp.add(boutonsOk[i]);
                jp.add(Box.createVerticalGlue());
                infoJoueurs.add(jp);
            }
            infoEnchere.add(infoJoueurs, BorderLayout.CENTER);
            JPanel jpSouth = new JPanel();
            jpSouth.add(jbOk);
            // The closing button stays off until a single bidder remains.
            jbOk.setEnabled(false);
            infoEnchere.add(jpSouth, BorderLayout.SOUTH);
        } 
        catch(Exception ex) { LogErreurs.EcrireLogDansFichier("Erreur lors du remplissage de la fenêtre d'enchère (partie enchère) " + ex, LogErreurs.ERROR); }
        // Runs after the arrays are filled, since it disables entries in them.
        desactiverJoueursEnFaillite();
        fenetreEnchere.remove(temp);
        fenetreEnchere.add(infoEnchere, BorderLayout.WEST);
        fenetreEnchere.pack();
        fenetreEnchere.validate();
        fenetreEnchere.repaint();
    }
    
    /**
     * Methode qui vérifie les informations données par l'utilisateur
     */
    private void verifier() 
    {
        boolean ok = false;
        // An empty field counts as withdrawing, which is final for this auction.
        if (montantAAjouter[idJoueurCourant].getText().equals("")) 
        {
            nbJoueursRestant--;
            joueurAbandon[idJoueurCourant] = true;
        } 
        else 
        {
            int montant = Integer.parseInt(montantAAjouter[idJoueurCourant].getText());
            // A bid must be above maxEnchere and within the player's wallet; on either error the
            // method returns with the same player still on turn. Example: with a top bid of 120,
            // entering 120 is refused.
            if (montant <= maxEnchere) 
            {
                JOptionPane.showMessageDialog(this, "Erreur, montant inférieur à l'enchere maximum !");
                montantAAjouter[idJoueurCourant].grabFocus();
                return;
            } 
            else 
            {
                int portefeuilleJCourant = Jeu.getInstance().getJoueurs().get(idJoueurCourant).getPortefeuille();
                if (montant > portefeuilleJCourant) 
                {
                    JOptionPane.showMessageDialog(this, "Vous ne possédez pas cette somme !!!");
                    montantAAjouter[idJoueurCourant].grabFocus();
                    return;
                }
                maxEnchere = montant;
                montantEncheres[idJoueurCourant].setText("" + montant);
                montantAAjouter[idJoueurCourant].setText("");
            }
        }
        miseEnvaleurJoueurQuiGagne();
        
        // The player who just acted loses their controls before the turn moves on.
        montantAAjouter[idJoueurCourant].setEnabled(false);
        boutonsOk[idJoueurCourant].setEnabled(false);
        
        if (nbJoueursRestant == 1) deroulementSiDernierJoueur();
        else 
        {
            // Advances with wraparound to the next player not withdrawn; more than one player
            // remains here, so one is found.
            while (!ok) 
            {
                idJoueurCourant++;
                if (idJoueurCourant == nbJoueurs) idJoueurCourant = 0;
                if (!joueurAbandon[idJoueurCourant]) ok = true;
            }
            // An AI chain can end the auction, which is why the remaining count is checked again
            // before enabling anyone.
            if (joueurs.get(idJoueurCourant).isIA()) deroulementSiNextJoueurIsIa();
            if (nbJoueursRestant > 1) 
            {
                montantAAjouter[idJoueurCourant].setEnabled(true);
                montantAAjouter[idJoueurCourant].grabFocus();
                boutonsOk[idJoueurCourant].setEnabled(true);
            }
        }
    }
    
    /**
     * Methode qui : Si le joueur suivant est une IA, alors elle fera une proposition selon son portefeuille et selon le prix d'achat de la propriété
     */
    private void deroulementSiNextJoueurIsIa() 
    {
        boolean ok = false;
        Random rand = new Random();
        // The raise is a random multiple of 10 from 10 to 100.
        int montantAjout = (rand.nextInt(10) + 1) * 10;
        // Cap of one and a half times the price with integer division, for example 201 gives 201 +
        // 100 = 301.
        int montantMaxIa = proprieteAEchanger.getMontant() + proprieteAEchanger.getMontant() / 2;
        // The cap is checked before the raise is added, so a bid can pass it, for example a top
        // bid of 280 under a cap of 300 with a raise of 30 becomes 310. The AI also needs a wallet
        // above both the new bid and 300.
        if (maxEnchere < montantMaxIa && joueurs.get(idJoueurCourant).getPortefeuille() > maxEnchere + montantAjout && joueurs.get(idJoueurCourant).getPortefeuille() > 300) 
        {
            maxEnchere += montantAjout;
            montantEncheres[idJoueurCourant].setText("" + maxEnchere);
            montantAAjouter[idJoueurCourant].setText("");
        } 
        else 
        {
            labelJoueurs[idJoueurCourant].setForeground(Color.RED);
            nbJoueursRestant--;
            joueurAbandon[idJoueurCourant] = true;
        }
        if (nbJoueursRestant == 1) deroulementSiDernierJoueur();
        else 
        {
            miseEnvaleurJoueurQuiGagne();
            while (!ok) 
            {
                idJoueurCourant++;
                if (idJoueurCourant == nbJoueurs) idJoueurCourant = 0;
                if (!joueurAbandon[idJoueurCourant]) ok = true;
            }
            // Each chained AI turn adds a stack frame; the chain stops at a human or when one
            // bidder is left.
            if (joueurs.get(idJoueurCourant).isIA()) deroulementSiNextJoueurIsIa();

        }
    }
    
    /**
     * Methode qui : Si le joueur suivant est le dernier alors la fenetre attendra une validation de sa part, afin de clore la réunion
     */
    private void deroulementSiDernierJoueur() 
    {
        // Stops any further bidding through the Ok buttons.
        for (JButton jb : boutonsOk) jb.setEnabled(false);
        boolean tousLesJoueursIA = isTousLesJoueursIA();
        // With no human to confirm, the sale is settled at once and the dialog disposed.
        if (tousLesJoueursIA) 
        {
            try 
            {    
                valider();
            } 
            catch (Exception ex) { Logger.getLogger(FenetreEnchere.class.getName()).log(Level.SEVERE, null, ex); }
        } 
        else 
        {
            // Focus on the closing button lets Enter confirm through its key listener.
            jbOk.setEnabled(true);
            jbOk.grabFocus();
            // With no bid at all, the remaining bidder, the next one after idJoueurCourant (wrapping)
            // who has not withdrawn, gets the property for 1. Setting the label to "1" lets valider
            // find that player.
            if (maxEnchere == 0) 
            {
                do
                {
                    idJoueurCourant++;
                    if (idJoueurCourant == nbJoueurs) idJoueurCourant = 0;
                } while (joueurAbandon[idJoueurCourant]);
                JOptionPane.showMessageDialog(this, "Aucune proposition. La propriété est donc affectée à " + Jeu.getInstance().getJoueurs().get(idJoueurCourant).getNom() + " pour 1 €");
                maxEnchere = 1;
                montantEncheres[idJoueurCourant].setText("1");
            }
        }
    }
    
    /**
     * Methode qui indique le joueur qui remporte l'enchere en vert.
     */
    private void miseEnvaleurJoueurQuiGagne() 
    {
        // The local maxEnchere hides the field and is rebuilt from the labels; a tie goes to the
        // lowest index because the test is strict, for example bids 0, 150, 150 highlight index 1.
        int idJoueurPlusGrosseMise = -1;
        int maxEnchere = -1;
        for (int i = 0; i < nbJoueurs; i++) 
        {
            if (joueurAbandon[i]) labelJoueurs[i].setForeground(Color.RED);
            else labelJoueurs[i].setForeground(Color.BLACK);
            if (Integer.parseInt(montantEncheres[i].getText()) > maxEnchere) 
            {
                idJoueurPlusGrosseMise = i;
                maxEnchere = Integer.parseInt(montantEncheres[i].getText());
            }
        }
        // Green replaces any red or black set in the loop.
        labelJoueurs[idJoueurPlusGrosseMise].setForeground(Color.GREEN);
    }
    
    /**
     * Methode qui valide la fin de l'enchere
     * @throws Exception 
     */
    private void valider() throws Exception 
    {
        // With no bid at all the dialog closes without any sale.
        if (maxEnchere > 0) 
        {
            int ordreJoueurGagnant = 0;
            boolean trouve = false;
            int i = 0;
            // Scans for the first label equal to maxEnchere, so a tie goes to the lowest index; it
            // depends on some label holding that value.
            while(!trouve)
            {
                if(Integer.parseInt(montantEncheres[i].getText()) == maxEnchere)
                {
                    ordreJoueurGagnant = i;
                    trouve = true;
                }
                i++;
            }
            
            boolean tousLesJoueursIA = isTousLesJoueursIA();
            if (!tousLesJoueursIA) 
            {
                // The result is announced only when a human plays.
                JOptionPane.showMessageDialog(this, "Propriete affectée à : " + Jeu.getInstance().getJoueurs().get(ordreJoueurGagnant).getNom() + " pour la somme de : " + maxEnchere + "€");           
            }
            try 
            {
                // The sale goes through the game controller, with the winner passed as a position
                // in the player list.
                Jeu.getInstance().acheterCase(ordreJoueurGagnant, proprieteAEchanger, maxEnchere);
            } 
            catch (Exception ex) { Logger.getLogger(FenetreEnchere.class.getName()).log(Level.SEVERE, null, ex); }
        }
        // Disposing also ends the modal wait in the constructor.
        dispose();
    }

    /**
     * Ajout des listenners
     */
    private void addListener() 
    {
        // Pressing Ok and pressing Enter in the player's field both go to verifier.
        for (JButton jb : boutonsOk) 
        {
            jb.addActionListener(new ActionListener() 
            {
                @Override
                public void actionPerformed(ActionEvent e) 
                {
                    verifier();
                }
            });
        }
        // A click and Enter on the closing button both go to valider.
        jbOk.addActionListener(new ActionListener() 
        {
            @Override
            public void actionPerformed(ActionEvent e) 
            {
                try 
                {
                    valider();
                } 
                catch (Exception ex) { Logger.getLogger(FenetreEnchere.class.getName()).log(Level.SEVERE, null, ex); }
            }
        });
        jbOk.addKeyListener(new KeyListener() 
        {
            @Override
            public void keyTyped(KeyEvent e) {}

            @Override
            public void keyPressed(KeyEvent e) 
            {
                if (e.getKeyCode() == KeyEvent.VK_ENTER) 
                {
                    try 
                    {
                        valider();
                    } 
                    catch (Exception ex) { Logger.getLogger(FenetreEnchere.class.getName()).log(Level.SEVERE, null, ex); }
                }
            }

            @Override
            public void keyReleased(KeyEvent e) {}
        });
        for (JTextField jtf : montantAAjouter) 
        {
            jtf.addKeyListener(new KeyListener() 
            {
                @Override
                public void keyTyped(KeyEvent e) {}

                @Override
                public void keyPressed(KeyEvent e) 
                {
                    if (e.getKeyCode() == KeyEvent.VK_ENTER) verifier();
                }

                @Override
                public void keyReleased(KeyEvent e) {}
            });
        }
    }
    
    /**
     * Methode qui  désactive les joueurs n'ayant pas d'argent
     */
    private void desactiverJoueursEnFaillite() 
    {
        // Players who cannot play are marked withdrawn before any turn, which lowers the remaining
        // count.
        for (int i = 0; i < joueurs.size(); i++) 
        {
            if (!joueurs.get(i).isPeutJouer()) 
            {
                labelJoueurs[i].setForeground(Color.RED);
                nbJoueursRestant--;
                joueurAbandon[i] = true;
                montantAAjouter[i].setEnabled(false);
                boutonsOk[i].setEnabled(false);
            }
        }
        // Moves the starting index forward to the first player still bidding, so the constructor
        // enables an active player.
        while (joueurAbandon[idJoueurCourant]) 
        {
            idJoueurCourant++;
            if (idJoueurCourant == nbJoueurs) idJoueurCourant = 0;
        }
    }
    
    /**
     * Permet de savoir si tous les joueurs sont des IA
     * @return tousLesJoueursIA
     */
    private boolean isTousLesJoueursIA()
    {
        //regarder si tous les joueurs sont des IA
        boolean tousLesJoueursIA = true;
        // Stops at the first human found.
        for(Joueur j : joueurs)
        {
            if(!j.isIA()) 
            {
                tousLesJoueursIA = false;
                break;
            }
        }
        return tousLesJoueursIA;
    }
}
