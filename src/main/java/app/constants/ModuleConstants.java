/*
 * MODULE_TAG is public and not final, so any code can reassign it.
 */
package app.constants;

public abstract class ModuleConstants {
    public static String MODULE_TAG = "bl.a";
}
