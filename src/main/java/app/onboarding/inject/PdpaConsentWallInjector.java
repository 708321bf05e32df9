/*
 * Declares one call that supplies a PdpaConsentWall instance with its dependencies.
 */
package app.onboarding.inject;

import com.obvitix.transitia.ui.onboarding.fragment.PdpaConsentWall;

public interface PdpaConsentWallInjector {
    void inject(PdpaConsentWall fragment);
}
