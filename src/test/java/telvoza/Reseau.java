package telvoza;

import Controller.Jeu;

import Vue.FenetreOptions;
import Vue.FenetrePartieReseau;
import Vue.IVue;

import Model.Carte;
import Model.Case;
import Model.Joueur;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/** Network helpers: this JVM plays one program, raw sockets play the others on loopback. */
public class Reseau {

    /** A view that notes whether the game was ever updated off the Swing event thread. */
    public static class Espion implements IVue {
        public volatile boolean horsEdt = false;

        public Espion() { registerVue(); }
        public void registerVue() { Jeu.getInstance().addVue(this); }
        public void unregisterVue() { Jeu.getInstance().removeVue(this); }
        public void updateVue(ArrayList<Case> cases, ArrayList<Joueur> joueurs, ArrayList<Carte> cartes) {
            if (!SwingUtilities.isEventDispatchThread()) horsEdt = true;
        }
    }

    public static int portLibre() {
        try (ServerSocket s = new ServerSocket(0)) { return s.getLocalPort(); } catch (Exception e) { throw new AssertionError(e); }
    }

    public static Espion espion;

    /** Opens the network dialog from the options and presses "Connecter". */
    public static FenetrePartieReseau connecter(String ip, int port, String pseudo) {
        FenetrePartieReseau f = remplir(ip, port, pseudo);
        Outils.attendre(() -> Jeu.getInstance().isPartieEnReseau() && FenetreOptions.getInstance() == null);
        return f;
    }

    /** The same, without waiting for the connection. */
    public static FenetrePartieReseau remplir(String ip, int port, String pseudo) {
        FenetreOptions o = Outils.lancer();
        espion = new Espion();
        Outils.cliquer(o, "Faire une nouvelle partie en réseau ?");
        FenetrePartieReseau f = Outils.fenetre(FenetrePartieReseau.class);
        List<JTextField> champs = Outils.tous(f, JTextField.class);
        Outils.surEdt(() -> { champs.get(0).setText(ip); champs.get(1).setText("" + port); champs.get(2).setText(pseudo); });
        Outils.cliquer(f, "Connecter");
        return f;
    }

    /** The host (this program) and these guests on sockets, the game launched: each guest has read "debutPartie". */
    public static List<Programme> partie(String... pseudos) throws Exception {
        int port = portLibre();
        FenetrePartieReseau f = connecter("127.0.0.1", port, "Hote");
        List<Programme> invites = new ArrayList<>();
        for (String pseudo : pseudos) {
            invites.add(Programme.rejoindre(port, pseudo));
            for (Programme p : invites) p.lireListe();
        }
        Outils.attendre(() -> Jeu.getInstance().getJoueurs().size() == pseudos.length + 1);
        Outils.cliquer(f, "Lancer la partie");
        for (Programme p : invites) org.junit.Assert.assertEquals("debutPartie", p.lire());
        return invites;
    }

    /** Another program, seen from the wire. */
    public static class Programme {
        final Socket socket;
        final BufferedReader entree;
        final PrintWriter sortie;

        public Programme(Socket s) throws Exception {
            socket = s;
            socket.setSoTimeout(15000);
            entree = new BufferedReader(new InputStreamReader(s.getInputStream()));
            sortie = new PrintWriter(s.getOutputStream(), true);
        }

        public static Programme rejoindre(int port, String pseudo) throws Exception {
            Programme p = new Programme(new Socket("localhost", port));
            p.envoyer(pseudo + ":" + java.awt.Color.BLUE.getRGB());
            return p;
        }

        public void envoyer(String ligne) {
            sortie.println(ligne);
        }

        public String lire() throws Exception {
            return entree.readLine();
        }

        /** The lines of a list of players, header and end included. */
        public List<String> lireListe() throws Exception {
            List<String> lignes = new ArrayList<>();
            String l;
            do { l = lire(); lignes.add(l); } while (!"finListeJoueurs".equals(l));
            return lignes;
        }
    }
}
