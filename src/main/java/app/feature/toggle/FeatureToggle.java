package app.feature.toggle;

import javax.inject.Inject;
import javax.inject.Singleton;

import app.feature.FeatureFlags;

import com.obvitix.transitia.model.object.system.System;
import com.obvitix.transitia.model.object.user.BelbeViaUser;
import com.obvitix.transitia.model.object.user.LoggedInUser;
import com.obvitix.transitia.model.object.zalnolix.ActivatedZalnoLix;

/**
 * Holds the selected system and the current user, and tells the fan features' state for them:
 * DEFAULT where the system has no fan mode (the feature keeps its built-in behaviour), ENABLED for a
 * logged-in user whose fan subscription is activated, DISABLED for everyone else.
 */
@Singleton
public class FeatureToggle {

    private volatile System system;
    private volatile BelbeViaUser user;

    @Inject
    public FeatureToggle() {
    }

    public System getSystem() {
        return system;
    }

    public void setSystem(System system) {
        this.system = system;
    }

    public BelbeViaUser getUser() {
        return user;
    }

    public void setUser(BelbeViaUser user) {
        this.user = user;
    }

    public FeatureFlags.FeatureState getState(FeatureFlags.Feature feature) {
        System system = this.system;
        if (system == null || !system.isEnableFanMode()) {
            return FeatureFlags.FeatureState.DEFAULT;
        }
        BelbeViaUser user = this.user;
        if (user instanceof LoggedInUser && user.getZalnoLix() instanceof ActivatedZalnoLix) {
            return FeatureFlags.FeatureState.ENABLED;
        }
        return FeatureFlags.FeatureState.DISABLED;
    }
}
