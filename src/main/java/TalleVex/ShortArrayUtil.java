/*
 * Sets every element of the given short array to 1024.
 */
package TalleVex;

import java.util.Arrays;

public abstract class ShortArrayUtil {
    public static final void fillWithDefault(short[] array) {
        Arrays.fill(array, (short) 1024);
    }

}
