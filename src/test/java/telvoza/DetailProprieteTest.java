/*
 * Clicks the centre of square 16 on the board panel and checks that a detail window opens with
 * that square's label. It then clicks inside that window and waits for it to close.
 */
package telvoza;

import static org.junit.Assert.*;
import static telvoza.Outils.*;

import Model.Rectangle;

import Vue.FenetreDetailPropriete;
import Vue.PanneauPlateau;

import java.awt.Window;
import java.awt.event.MouseEvent;

import org.junit.Test;

public class DetailProprieteTest {

    /**
     * Returns the first showing detail window among all windows, or null if none is showing;
     * hidden windows are skipped, so a closed one doesn't count.
     */
    private static FenetreDetailPropriete montree() {
        for (Window w : Window.getWindows())
            if (w instanceof FenetreDetailPropriete && w.isShowing()) return (FenetreDetailPropriete) w;
        return null;
    }

    @Test
    public void unClicSurUneCaseMontreSaCarte() {
        Outils.partie(false, false);
        PanneauPlateau plateau = principale().getMonPanneauPlateau();
        Rectangle r = achetable(16).getPosition();
        surEdt(() -> plateau.dispatchEvent(new MouseEvent(plateau, MouseEvent.MOUSE_CLICKED, 0, 0,
                r.getX() + r.getWidth() / 2, r.getY() + r.getHeight() / 2, 1, false)));
        attendre(() -> montree() != null);
        FenetreDetailPropriete carte = montree();
        assertTrue(tous(carte, javax.swing.JLabel.class).stream().anyMatch(l -> "Mécanique".equals(l.getText())));

        surEdt(() -> carte.dispatchEvent(new MouseEvent(carte, MouseEvent.MOUSE_CLICKED, 0, 0, 10, 10, 1, false)));
        attendre(() -> montree() == null);
    }
}
