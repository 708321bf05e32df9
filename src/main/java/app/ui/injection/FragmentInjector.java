/*
 * HiltFragment casts its generated component to this type to inject a BaseAlertFragment.
 */
package app.ui.injection;

public interface FragmentInjector {
  void injectFragment(BaseAlertFragment baseFragment);
}
