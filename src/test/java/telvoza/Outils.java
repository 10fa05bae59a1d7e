package telvoza;

import Controller.Jeu;

import Vue.FenetreNouvellePartie;
import Vue.FenetreOptions;
import Vue.FenetrePrincipale;
import Vue.PanneauPlateau;
import Vue.Pion;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Drives the real windows as a player would: starts the program through Main, answers the modal
 * dialogs by pressing their buttons on the event thread.
 */
public class Outils {

    public static void attendre(BooleanSupplier condition) {
        long fin = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > fin) throw new AssertionError("délai dépassé");
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new AssertionError(e); }
        }
    }

    public static void surEdt(Runnable r) {
        try { SwingUtilities.invokeAndWait(r); } catch (Exception e) { throw new AssertionError(e); }
    }

    /** The showing window of the given class, waited for. */
    public static <T extends Window> T fenetre(Class<T> type) {
        Window[] trouve = new Window[1];
        attendre(() -> {
            for (Window w : Window.getWindows())
                if (type.isInstance(w) && w.isShowing()) { trouve[0] = w; return true; }
            return false;
        });
        return type.cast(trouve[0]);
    }

    public static <T extends Component> T composant(Container c, Class<T> type, String texte) {
        for (Component f : c.getComponents()) {
            if (type.isInstance(f) && (texte == null || (f instanceof AbstractButton && texte.equals(((AbstractButton) f).getText()))))
                return type.cast(f);
            if (f instanceof Container) {
                T t = composant((Container) f, type, texte);
                if (t != null) return t;
            }
        }
        return null;
    }

    public static <T extends Component> java.util.List<T> tous(Container c, Class<T> type) {
        java.util.List<T> liste = new java.util.ArrayList<>();
        for (Component f : c.getComponents()) {
            if (type.isInstance(f)) liste.add(type.cast(f));
            if (f instanceof Container) liste.addAll(tous((Container) f, type));
        }
        return liste;
    }

    /** The button with this text, an enabled one first. */
    public static AbstractButton bouton(Container c, String texte) {
        AbstractButton trouve = null;
        for (AbstractButton b : tous(c, AbstractButton.class))
            if (texte.equals(b.getText()) && (trouve == null || !trouve.isEnabled())) trouve = b;
        return trouve;
    }

    public static boolean montre(Container c, String texte) {
        AbstractButton b = bouton(c, texte);
        return b != null && b.isShowing();
    }

    /** Presses a button later on the event thread: the click may open a modal dialog. */
    public static void cliquer(Container c, String texte) {
        AbstractButton b = bouton(c, texte);
        if (b == null) throw new AssertionError("pas de bouton " + texte);
        SwingUtilities.invokeLater(b::doClick);
    }

    /** Answers yes to the question that shows. */
    public static JDialog oui() {
        return repondre(javax.swing.UIManager.getString("OptionPane.yesButtonText"));
    }

    public static Jeu jeu() {
        return Jeu.getInstance();
    }

    public static Model.Joueur joueur(int i) {
        return Jeu.getInstance().getJoueurs().get(i);
    }

    public static Model.Achetable achetable(int id) {
        return (Model.Achetable) Jeu.getInstance().getPlateau().getCases().get(id);
    }

    /** Gives a square to a player for nothing, as a purchase does. */
    public static void donner(int joueur, int... cases) {
        for (int id : cases)
            try { Jeu.getInstance().acheterCase(joueur, achetable(id), 0); } catch (Exception e) { throw new AssertionError(e); }
    }

    /** Makes this player the current one, as tourSuivant does. */
    public static void courant(int i) {
        Jeu.getInstance().setJoueurCourant(joueur(i));
    }

    /** Waits for a showing dialog with that button and presses it. */
    public static JDialog repondre(String texte) {
        JDialog[] trouve = new JDialog[1];
        attendre(() -> (trouve[0] = fenetreAvecBouton(texte)) != null);
        String message = texteDe(trouve[0]);
        cliquer(trouve[0], texte);
        attendre(() -> !trouve[0].isShowing());
        trouve[0].setName(message);
        return trouve[0];
    }

    /** The message of a JOptionPane dialog, or "". */
    public static String texteDe(JDialog d) {
        JOptionPane p = composant(d, JOptionPane.class, null);
        return p == null ? "" : String.valueOf(p.getMessage());
    }

    static volatile boolean messagesAcceptes = false;

    /** Presses OK on every message dialog that shows (not on questions), until the end of the test JVM. */
    public static void accepterMessages() {
        messagesAcceptes = true;
        Thread t = new Thread(() -> {
            while (true) {
                for (Window w : Window.getWindows()) {
                    JOptionPane p = w instanceof JDialog && w.isShowing() ? composant((JDialog) w, JOptionPane.class, null) : null;
                    if (p != null && p.getOptionType() == JOptionPane.DEFAULT_OPTION && bouton((JDialog) w, "OK") != null) {
                        AbstractButton ok = bouton((JDialog) w, "OK");
                        SwingUtilities.invokeLater(ok::doClick);
                    }
                }
                try { Thread.sleep(50); } catch (InterruptedException e) { return; }
            }
        });
        t.setDaemon(true);
        t.start();
    }

    /** Starts the program as Main does and waits for the options dialog. */
    public static FenetreOptions lancer() {
        try { Main.main(new String[0]); } catch (InterruptedException e) { throw new AssertionError(e); }
        return fenetre(FenetreOptions.class);
    }

    /** True once every pawn stands on its square. */
    public static boolean pionsArretes() {
        for (Pion p : PanneauPlateau.getListePion())
            if (!p.getPositionCourante().equals(p.getPositionFinale())) return false;
        return true;
    }

    /** Once a landing is handled, waits for the pawns and a little more for the wait thread's next steps. */
    public static void calme() {
        attendre(() -> (jeu().getThread() == null || !jeu().getThread().isDeplacement()) && pionsArretes());
        try { Thread.sleep(300); } catch (InterruptedException e) { throw new AssertionError(e); }
    }

    /** Puts the current player on a square, as a move does, and waits for his pawn. */
    public static void placer(int idCase) {
        Jeu jeu = Jeu.getInstance();
        surEdt(() -> jeu.avancerJoueur(jeu.getPlateau().getCases().get(idCase)));
        attendre(Outils::pionsArretes);
    }

    /**
     * Rolls these dice for the current player as the DES button does, and answers the dice dialog
     * of a human once his pawn has arrived.
     */
    public static void lancer(int de1, int de2) {
        Jeu jeu = Jeu.getInstance();
        boolean humain = !jeu.getJoueurCourant().isIA();
        SwingUtilities.invokeLater(() -> {
            jeu.setValeurDes(new int[]{de1, de2});
            jeu.avancePion(de1 + de2);
            jeu.updateVue();
        });
        if (humain && !messagesAcceptes) {
            attendre(() -> fenetreAvecBouton("OK") != null);
            attendre(Outils::pionsArretes);
            repondre("OK");
        }
    }

    /** The showing dialog that holds a component of this class, waited for. */
    public static JDialog fenetreAvec(Class<? extends Component> type) {
        JDialog[] trouve = new JDialog[1];
        attendre(() -> {
            for (Window w : Window.getWindows())
                if (w instanceof JDialog && w.isShowing() && composant((JDialog) w, type, null) != null) { trouve[0] = (JDialog) w; return true; }
            return false;
        });
        return trouve[0];
    }

    public static JDialog fenetreAvecBouton(String texte) {
        for (Window w : Window.getWindows())
            if (w instanceof JDialog && w.isShowing() && bouton((JDialog) w, texte) != null) return (JDialog) w;
        return null;
    }

    /** Lines of the history so far. */
    public static java.util.List<String> historique() {
        java.util.List<String> lignes = new java.util.ArrayList<>();
        for (Component c : principale().getTableauDeBord().getJpHistorique().getComponents())
            lignes.add(((javax.swing.JLabel) c).getText());
        return lignes;
    }

    public static long lignes(String morceau) {
        return historique().stream().filter(l -> l.contains(morceau)).count();
    }

    public static FenetrePrincipale principale() {
        return Jeu.getInstance().getFenetrePrincipale();
    }

    /**
     * Fills the new-game dialog already shown, one player per flag (true for an AI player), names
     * left at J1, J2...; the players are not added yet.
     */
    public static FenetreNouvellePartie inscrire(boolean... ia) {
        FenetreNouvellePartie f = fenetre(FenetreNouvellePartie.class);
        JComboBox<?> nombre = composant(f, JComboBox.class, null);
        surEdt(() -> nombre.setSelectedItem(ia.length));
        cliquer(f, "Ajouter");
        attendre(() -> f.getListPanneauJoueurs().size() == ia.length);
        surEdt(() -> {
            for (int i = 0; i < ia.length; i++)
                composant(f.getListPanneauJoueurs().get(i), JCheckBox.class, null).setSelected(ia[i]);
        });
        return f;
    }

    public static void remplirNouvellePartie(boolean... ia) {
        FenetreNouvellePartie f = inscrire(ia);
        cliquer(f, "Ajouter les joueurs");
        attendre(() -> !f.isShowing() && FenetreOptions.getInstance() == null);   // the options dialog closes after it
        surEdt(() -> {});                                                          // and the events it queued have run
    }

    public static JTextField champNom(JPanel panneauJoueur) {
        return composant(panneauJoueur, JTextField.class, null);
    }

    /** Starts the program and a local game with these players. */
    public static void partie(boolean... ia) {
        FenetreOptions o = lancer();
        cliquer(o, "Commencer une nouvelle partie ?");
        remplirNouvellePartie(ia);
        attendre(() -> Jeu.getInstance().getJoueurs().size() == ia.length && principale().getTableauDeBord() != null);
    }
}
