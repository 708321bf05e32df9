/*
 * Static setter that writes a CurrentUserPreferences into a PdpaConsentWall's userPreferences
 * field, overwriting any earlier value without a null check.
 */
package app.onboarding.inject;

import com.obvitix.transitia.model.preference.CurrentUserPreferences;
import com.obvitix.transitia.ui.onboarding.fragment.PdpaConsentWall;

public abstract class PdpaConsentWallInjections {
    public static void injectCurrentUserPreferences(PdpaConsentWall instance, CurrentUserPreferences currentUserPreferences) {
        instance.userPreferences = currentUserPreferences;
    }
}
