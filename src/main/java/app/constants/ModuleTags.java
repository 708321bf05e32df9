/*
 * MODULE_TAG is a public, non-final static string that any caller can reassign.
 */
package app.constants;

public abstract class ModuleTags {
    public static String MODULE_TAG = "bl.a";
}
