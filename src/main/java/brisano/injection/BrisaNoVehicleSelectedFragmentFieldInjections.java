/*
 * Static helpers that set a BrisaNoVehicleSelectedFragment's notification center and system
 * manager fields directly.
 */
package brisano.injection;

import com.obvitix.transitia.model.object.system.SystemManager;
import com.obvitix.transitia.ui.brisano.fragment.BrisaNoVehicleSelectedFragment;

import app.notification.NotificationCenter;

public abstract class BrisaNoVehicleSelectedFragmentFieldInjections {
    /**
     * The NotificationCenter is stored in the field named notificationHelper.
     */
    public static void injectNotificationHelper(BrisaNoVehicleSelectedFragment fragment, NotificationCenter notificationCenter) {
        fragment.notificationHelper = notificationCenter;


    }

    public static void injectManager(BrisaNoVehicleSelectedFragment fragment, SystemManager manager) {
        fragment.systemManager = manager;

    }
}
