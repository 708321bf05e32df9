/*
 * Tests whether a string has at least one character: null and "" give false, while " " gives true.
 */
package text.checks;

public abstract class Strings {
    public static boolean isNotEmpty(String str) {
        return str != null && !str.equals("") && str.length() > 0;
    }
}
