/*
 * Injection entry point the generated fragment component must implement; HiltFragmentBase casts to
 * it.
 */
package app.alert.warning;

public interface HiltInjectable {
  void inject(WarningWallDialog warningWallDialog);
}
