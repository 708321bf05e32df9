package app.system;

import com.obvitix.transitia.model.object.system.System;
import com.obvitix.transitia.model.object.system.SystemManager;

import javax.inject.Inject;

/**
 * Gives the map page the system the user has on the map now, as SystemManager keeps it.
 */
public class SystemRepository {
    private final SystemManager systemManager;

    @Inject
    public SystemRepository(SystemManager systemManager) {
        this.systemManager = systemManager;
    }

    /**
     * @return the current system, or null while none is selected or loaded
     */
    public System getCurrentSystem() {
        return systemManager.getCurrentSystem();
    }
}
