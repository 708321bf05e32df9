/*
 * Static helpers that each assign one dependency into a public field of a
 * BrisaNoStationSelectedFragment: location control, system manager and location permission
 * checker. Each one overwrites its field, without checks, when the injector calls it.
 */
package brisano.injection;

import com.obvitix.transitia.model.object.system.SystemManager;
import com.obvitix.transitia.ui.brisano.fragment.BrisaNoStationSelectedFragment;

import locator.ServiceLocator;

import app.location2.LocationPermissionHelper;

public abstract class BrisaNoStationSelectedFragmentFieldInjections {
    public static void injectLocationControl(BrisaNoStationSelectedFragment fragment, ServiceLocator.DataProvider locationControl) {
        fragment.locationControl = locationControl;


    }

    public static void injectSystemManager(BrisaNoStationSelectedFragment fragment, SystemManager systemManager) {
        fragment.systemManager = systemManager;

    }

    /**
     * The helper parameter is stored in the field named locationChecker.
     */
    public static void injectLocationChecker(BrisaNoStationSelectedFragment fragment, LocationPermissionHelper locationPermissionHelper) {
        fragment.locationChecker = locationPermissionHelper;

    }
}
