package telvoza;

import static org.junit.Assert.*;

import java.util.List;

import org.junit.Test;

public class ReseauDepartTest {

    /** The current player's program is gone: the others see the connection end, not "null" lines. */
    @Test
    public void leDepartDuJoueurCourantFermeLaPartie() throws Exception {
        List<Reseau.Programme> invites = Reseau.partie("Alice", "Bob");
        Outils.courant(1);
        invites.get(0).socket.close();
        assertNull(invites.get(1).lire());
    }
}
