/*
 * Rolls two dice, each an integer from 1 to 6, returned as a two-element array.
 */
package Model;

import java.util.Random;

public class Des {
    public static int[] lancerDes(){
        int[] resultatDes = new int[2];
        Random rand = new Random();
        resultatDes[0] = rand.nextInt(6) + 1;
        rand = new Random();
        resultatDes[1] = rand.nextInt(6) + 1;
        
        return resultatDes;
    }
    
}
