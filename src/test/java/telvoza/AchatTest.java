package telvoza;

import static org.junit.Assert.*;

import Controller.Jeu;

import Model.Achetable;

import org.junit.BeforeClass;
import org.junit.Test;

public class AchatTest {

    @BeforeClass
    public static void partie() {
        Outils.partie(false, true, true);
    }

    private static Achetable c(int id) {
        return (Achetable) Jeu.getInstance().getPlateau().getCases().get(id);
    }

    @Test
    public void completerUnGroupeDonneSonNumero() throws Exception {
        Jeu.getInstance().acheterCase(0, c(1), 60);
        Jeu.getInstance().acheterCase(0, c(3), 80);
        assertEquals(1, Outils.lignes("regroupement de matière N°0"));
        assertEquals(0, Outils.lignes("GroupePropriete@"));
        assertSame(Jeu.getInstance().getJoueurs().get(0), Jeu.getInstance().getPlateau().getGroupProp().get(0).getJoueur());
    }
}
