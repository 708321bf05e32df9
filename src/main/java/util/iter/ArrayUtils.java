package util.iter;

import java.util.Arrays;
import java.util.List;

abstract class ArrayUtils {
    /**
     * Returns a fixed-size List backed by the array through Arrays.asList, so writes show through.
     */
    static List asList(Object[] array) {
        return Arrays.asList(array);
    }
}
