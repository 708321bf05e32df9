/*
 * Static helpers that each assign one dependency straight into a public field of a
 * SearchNetworkTripFragment: location control, system manager, view model factory and location
 * checker. Each one overwrites the field without checking for null or for an earlier value.
 */
package app.booking;

import com.obvitix.transitia.fragment.booking.SearchNetworkTripFragment;
import com.obvitix.transitia.model.object.system.SystemManager;

import booking.viewmodel.SearchBookingViewModel;

import locator.ServiceLocator;

import app.location2.LocationPermissionHelper;

public abstract class SearchNetworkTripFragmentFieldInjections {

    public static void injectLocationControl(SearchNetworkTripFragment fragment, ServiceLocator.DataProvider locationControl) {
        fragment.locationControl = locationControl;

    }

    public static void injectSystemManager(SearchNetworkTripFragment fragment, SystemManager systemManager) {
        fragment.systemManager = systemManager;


    }

    /**
     * The factory is stored in the field named searchNetworkTripViewModelFactory, not in one named
     * after this parameter.
     */
    public static void injectViewModelFactory(SearchNetworkTripFragment fragment, SearchBookingViewModel.SearchBookingViewModelFactory viewModelFactory) {
        fragment.searchNetworkTripViewModelFactory = viewModelFactory;

    }
    public static void injectLocationChecker(SearchNetworkTripFragment fragment, LocationPermissionHelper locationChecker) {
        fragment.locationChecker = locationChecker;

    }

}
