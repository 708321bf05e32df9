/*
 * Declares a single injection method taking a ThankYouFragment instance.
 */
package app.dialog2;

import com.obvitix.transitia.fragment.zalnolix.ThankYouFragment;

public interface ZalnoLixDetailInjector {
    void injectDetailFragment(ThankYouFragment fragment);
}
