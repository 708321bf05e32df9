/*
 * HiltDialogFragment casts its generated component to this type to inject a dialog.
 */
package app.ui.injection;

public interface DialogFragmentInjector {
  void injectDialog(BaseDialogFragment baseDialog);
}
