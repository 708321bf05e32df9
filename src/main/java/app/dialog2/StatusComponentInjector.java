/*
 * HiltStatusFragment casts its component to this to inject an ErrorDialogFragment.
 */
package app.dialog2;

public interface StatusComponentInjector {
    void injectStatusComponent(ErrorDialogFragment fragment);
}
