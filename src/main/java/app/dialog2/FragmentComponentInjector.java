/*
 * HiltComponentFragment casts its component to this to inject a FeatureMessageDialog.
 */
package app.dialog2;

public interface FragmentComponentInjector {
    void inject(FeatureMessageDialog featureMessageDialog);
}
