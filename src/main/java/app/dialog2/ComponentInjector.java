/*
 * HiltDetailFragment casts its component to this to inject a FeatureInfoFragment.
 */
package app.dialog2;

public interface ComponentInjector {
    void injectComponent(FeatureInfoFragment featureInfoFragment);
}
