/*
 * Shows one player's status in a panel: a titled border with the name, a coloured inner border,
 * the money, a count of anti-cheat cards shown only when nonzero, and a drop-down of owned
 * property names. The constructor builds the nested panels first, then applies the colour and
 * title through the same setters callers use later, so updates only change labels, borders and
 * list items.
 */
package Vue;

import Model.Achetable;

import java.awt.BorderLayout;
import java.awt.Color;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class PanneauJoueur extends JPanel
{
    private String nom;
    private Color couleur;
    /**
     * Read by setNomBorder to add the IA suffix to the title.
     */
    private boolean isIA;

    private JPanel jpGlobal;
    private JLabel jlPortefeuille;
    private JLabel jlMontantPortefeuille;
    private JLabel jlCarteSortiePrison;
    private JLabel jlProprietes;
    private JComboBox jcbProprietes;

    public PanneauJoueur(String n, Color c, boolean isIA)
    {
        super(new BorderLayout());

        this.nom = n;
        this.couleur = c;
        this.isIA = isIA;

        // jpGlobal must exist before setCouleur runs below, because the colour is drawn as its
        // border.
        jpGlobal = new JPanel(new BorderLayout());
        jlPortefeuille = new JLabel("Argent : ", JLabel.CENTER);
        // Shows ? until setPortefeuille is first called.
        jlMontantPortefeuille = new JLabel("?", JLabel.CENTER);
        jlCarteSortiePrison = new JLabel("Carte Anti-Triche : 0", JLabel.CENTER);
        jlProprietes = new JLabel("Proprietes : ", JLabel.CENTER);
        jcbProprietes = new JComboBox();

        // Hidden at the start; setNbCarteAntiTriche shows it once the count is nonzero.
        jlCarteSortiePrison.setVisible(false);

        JPanel jpNord = new JPanel();
        jpNord.add(jlPortefeuille);
        jpNord.add(jlMontantPortefeuille);

        JPanel jpSud = new JPanel(new BorderLayout());
        jpSud.add(jlProprietes, BorderLayout.NORTH);
        jpSud.add(jcbProprietes, BorderLayout.SOUTH);

        jpGlobal.add(jpNord, BorderLayout.NORTH);

        jpGlobal.add(jlCarteSortiePrison, BorderLayout.CENTER);

        jpGlobal.add(jpSud, BorderLayout.SOUTH);

        setCouleur(couleur);

        setNomBorder(nom);

        add(jpGlobal, BorderLayout.CENTER);
    }

    public String getNom()
    {
        return nom;
    }

    public void setNom(String nom)
    {
        this.nom = nom;
        setNomBorder(nom);
    }

    /**
     * The title follows isIA at call time, so a player named Bot with isIA set gets "Bot (IA)";
     * setIsIA alone keeps the old title until this method or setNom runs again.
     */
    public void setNomBorder(String nom)
    {
        if (this.isIsIA())
            setBorder(BorderFactory.createTitledBorder(nom + " (IA)"));
        else
            setBorder(BorderFactory.createTitledBorder(nom));
    }

    public Color getColor()
    {
        return couleur;
    }

    public void setCouleur(Color c)
    {
        this.couleur = c;
        // A 3-pixel matte border in the player's colour around the inner panel, sitting inside the
        // titled border set on this panel.
        jpGlobal.setBorder(BorderFactory.createMatteBorder(3, 3, 3, 3, couleur));
    }

    public void setPortefeuille(int argent)
    {
        // Example: 1500 shows as "1500 €", with no digit grouping.
        jlMontantPortefeuille.setText(Integer.toString(argent) + " \u20ac");
    }

    public void setProprietes(ArrayList<Achetable> proprietes)
    {
        // Clears first, so repeated calls replace the list rather than add to it; an empty list
        // leaves the box empty.
        supprimerPropriete();
        for (Achetable a : proprietes)
        {
            ajouterPropriete(a.getNom());
        }
    }

    public void setNbCarteAntiTriche(int nb)
    {
        // Any nonzero count, negative ones included, shows the label with that count; zero hides
        // it and leaves the old text in place.
        if (nb == 0)
        {
            jlCarteSortiePrison.setVisible(false);
        } else
        {
            jlCarteSortiePrison.setVisible(true);
            jlCarteSortiePrison.setText("Carte Anti-Triche : " + String.valueOf(nb));
        }
    }

    public void ajouterPropriete(String titre)
    {
        jcbProprietes.addItem(titre);
    }

    public void supprimerPropriete()
    {
        jcbProprietes.removeAllItems();
    }

    public boolean isIsIA()
    {
        return isIA;
    }

    public void setIsIA(boolean isIA)
    {
        // Does not refresh the title; call setNomBorder or setNom afterwards for the suffix to
        // change.
        this.isIA = isIA;
    }
    
}
