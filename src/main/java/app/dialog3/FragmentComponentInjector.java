/*
 * Lets a component fill an AppUpdateDialogFragment; InjectableFragment casts its generated
 * component to this type and calls it once.
 */
package app.dialog3;

public interface FragmentComponentInjector {
    void injectFragment(AppUpdateDialogFragment fragment);
}
