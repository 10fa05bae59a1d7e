package Vue;

import Controller.Jeu;
import Controller.Reseau.Client;
import Controller.Reseau.Serveur;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class FenetrePartieReseau extends JDialog {

    private JLabel jlIp = new JLabel("Adresse IP du serveur : ");
    private JLabel jlPort = new JLabel("Port du serveur : ");
    private JTextField jtfIp;
    private JTextField jtfPort;
    private JButton jbOk;
    private JButton jbCancel;
    private JLabel jlNom = new JLabel("Pseudo : ");
    private JTextField jtfNom;
    private JLabel jlCouleur;
    private JButton jbCouleur;
    private JColorChooser jccCouleur;
    /**
     * True only once this program has started its own server, which turns the next OK click into
     * the launch step instead of a new connection.
     */
    private boolean estConnecte;
    private JDialog colorChooserFrame;
    /**
     * Assigned only in the constructor, so it holds the last dialog built, even after that dialog
     * is disposed.
     */
    private static FenetrePartieReseau fpr;

    public FenetrePartieReseau()
    {
        super(Jeu.getInstance().getFenetrePrincipale(), "Informations du serveur",true);
        // With this default address, OK takes the host path and starts a local server.
        jtfIp = new JTextField("127.0.0.1");
        jtfPort = new JTextField("64587");
        jtfNom = new JTextField("Joueur");
        jlCouleur = new JLabel("Couleur : ");
        jbCouleur = new JButton();
        // The button's background stores the chosen colour; its RGB value is what gets sent at
        // connection, so red is sent if the player picks nothing.
        jbCouleur.setBackground(Color.RED);
        jbCouleur.setPreferredSize(new Dimension(20,20));
        jbOk = new JButton("Connecter");
        jbCancel = new JButton("Annuler");
        fpr = this;

        JPanel haut = new JPanel();
        JPanel bas = new JPanel();
        JPanel boutons = new JPanel();

        jbCouleur.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e)
            {
                // Instancier par defaut la couleur actuel du joueur ou debutant
                jccCouleur = new JColorChooser(jbCouleur.getBackground());

                // A new modal chooser is built on each click and opens on the current colour.
                colorChooserFrame = new JDialog(Jeu.getInstance().getFenetrePrincipale(), "Choix Couleur", true);
                colorChooserFrame.getContentPane().add(jccCouleur, BorderLayout.CENTER);
                JButton validerCouleur = new JButton("Valider");
                colorChooserFrame.getContentPane().add(validerCouleur, BorderLayout.SOUTH);
                validerCouleur.addActionListener(new ActionListener(){
                    public void actionPerformed(ActionEvent e)
                    {
                        // Only Valider copies the colour; closing the chooser another way keeps
                        // the previous one.
                        jbCouleur.setBackground(jccCouleur.getColor());
                        colorChooserFrame.dispose();
                    }
                });
                colorChooserFrame.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
                colorChooserFrame.pack();

                // Placed before the modal show, which returns only once the chooser is closed
                Dimension d = Jeu.getInstance().getTaillePlateau();
                colorChooserFrame.setLocation((int)d.getWidth()/2-colorChooserFrame.getWidth()/2, (int)d.getHeight()/2-colorChooserFrame.getHeight()/2 - 100);
                colorChooserFrame.setVisible(true);

            }
        });
        jbOk.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e)
            {
                if(estConnecte)
                {
                    // Host launch step, reached only after the local server started, with OK
                    // relabelled "Lancer la partie".
                    Serveur.setCompleteTeam(true);
                    fpr.dispose();
                }
                else
                {

                    // Exact text match: "localhost" or any other spelling of the local machine
                    // takes the guest path and starts no server.
                    if(jtfIp.getText().equals("127.0.0.1"))
                    {
                        try
                        {
                            // A non-numeric port fails here inside the generic catch, so on the
                            // host path the parse at the Client step below always succeeds.
                            Serveur s = new Serveur(Integer.parseInt(jtfPort.getText()));
                            s.start();
                            jbOk.setText("Lancer la partie");
                        }
                        catch(Exception ex)
                        {
                            // If creating or starting the server throws, including for a
                            // non-numeric port or a port in use, OK is disabled so the launch
                            // step can't be reached, the user is told, and nobody connects.
                            jbOk.setEnabled(false);
                            JOptionPane.showMessageDialog(fpr, "Impossible de créer la partie sur le port "+jtfPort.getText()+" : "+ex.getMessage(), "Erreur", JOptionPane.ERROR_MESSAGE);
                            return;
                        }
                        // Set only after start() returned without throwing, so a failed start
                        // leaves the dialog in guest mode with OK disabled.
                        estConnecte = true;
                    }
                    Client c;
                    try
                    {
                        c = new Client(Integer.parseInt(jtfPort.getText()),jtfIp.getText());
                    }
                    catch(NumberFormatException ex)
                    {
                        // Only reachable on the guest path, where the port text has not been
                        // parsed yet.
                        JOptionPane.showMessageDialog(fpr, "Port invalide : "+jtfPort.getText(), "Erreur", JOptionPane.ERROR_MESSAGE);
                        return;
                    }
                    c.start();

                    try {
                        // A fixed wait; nothing checks that the connection actually succeeded
                        // before the first message is sent.
                        Thread.sleep(200);// On attend 200ms que le client soit initialisé
                    } catch (InterruptedException ex) {
                        Logger.getLogger(FenetrePartieReseau.class.getName()).log(Level.SEVERE, null, ex);
                    }
                    // With the defaults this sends "Joueur:-65536", the RGB int of pure red with
                    // full alpha.
                    Client.envoyerMessage(jtfNom.getText()+":"+jbCouleur.getBackground().getRGB());
                    // Initialiser le tableau de bord et la vue
                    Jeu.getInstance().getFenetrePrincipale().initialiseTableauDeBord(Jeu.getInstance().getJoueurs().size());
                    Jeu.getInstance().updateVue();

                    // On ferme la fenêtre des options
                    FenetreOptions.getInstance().fermerFenetre();

                    // Set after the options window closes, so the abandon check in that window
                    // does not see a networked game while it is still open.
                    Jeu.getInstance().setPartieEnReseau(true);
                    // A guest connects once, then waits for the host to launch the game
                    if(!estConnecte)
                        jbOk.setEnabled(false);
                }
            }
        });
        jbCancel.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e)
            {
                fpr.dispose();
            }
        });

        haut.add(jlIp);
        haut.add(jtfIp);
        haut.add(jlPort);
        haut.add(jtfPort);
        bas.add(jlNom);
        bas.add(jtfNom);
        bas.add(jlCouleur);
        bas.add(jbCouleur);
        boutons.add(jbOk);
        boutons.add(jbCancel);

        add(haut,BorderLayout.NORTH);
        add(bas,BorderLayout.CENTER);
        add(boutons,BorderLayout.SOUTH);


        // Packing first gives getWidth and getHeight real values for the centring below.
        pack();

        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

        // On recup la taille du plateau
        Dimension d = Jeu.getInstance().getTaillePlateau();
        // On se repere par rapport au plateau
        setLocation((int)d.getWidth()/2-getWidth()/2, (int)d.getHeight()/2-getHeight()/2 - 100);

        // On rend visible
        setVisible(true);

    }

    public static FenetrePartieReseau getInstance()
    {
        return fpr;
    }
}
