/*
 * HiltTargetFragment casts its component to this to inject an ActionDialogFragment.
 */
package app.dialog2;

public interface TargetFragmentInjector {
    void inject(ActionDialogFragment actionDialogFragment);
}
