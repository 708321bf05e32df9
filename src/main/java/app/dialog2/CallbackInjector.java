/*
 * HiltCallbackFragment casts its component to this to inject a FeatureInfoSheet.
 */
package app.dialog2;

public interface CallbackInjector {
    void inject(FeatureInfoSheet featureInfoSheet);
}
