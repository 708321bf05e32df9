/*
 * Static helper that writes the given SystemManager into the fragment's public systemManager
 * field.
 */
package brisano.injection;

import com.obvitix.transitia.model.object.system.SystemManager;
import com.obvitix.transitia.ui.brisano.fragment.AlertMapPreviewFragment;

public abstract class AlertMapPreviewFragmentFieldInjections {
    public static void injectManager(AlertMapPreviewFragment fragment, SystemManager manager) {
        fragment.systemManager = manager;

    }
}
