/*
 * Static setters used by injection to fill MapFragment's dependency fields, one setter per
 * dependency. Each setter only assigns its argument to the matching field. The parameter names and
 * the field names differ in several places, so the mapping below must be kept when renaming.
 */
package com.obvitix.transitia.fragment;

import com.obvitix.transitia.model.object.system.SystemManager;
import com.obvitix.transitia.model.preference.AppHintPreferences;
import com.obvitix.transitia.model.preference.CurrentUserPreferences;

import app.location2.LocationPermissionHelper;

import location.ServiceLocator;

public abstract class MapFragmentMembersInjector {
    public static void injectAppHintPreferences(MapFragment mapFragment, AppHintPreferences appHintPreferences) {
        mapFragment.appHintPreferences = appHintPreferences;
    }

    public static void injectCurrentUserPreferences(MapFragment mapFragment, CurrentUserPreferences currentUserPreferences) {
        // The CurrentUserPreferences instance is stored in the field named userPreferences.
        mapFragment.userPreferences = currentUserPreferences;
    }

    public static void injectLocationProvider(MapFragment mapFragment, LocationPermissionHelper locationProvider) {
        // The LocationPermissionHelper is stored in the field named locationClient.
        mapFragment.locationClient = locationProvider;
    }

    public static void injectDataSource(MapFragment mapFragment, ServiceLocator.DataProvider dataProvider) {
        // The DataProvider is stored in the field named locationManager.
        mapFragment.locationManager = dataProvider;
    }

    public static void injectMapController(MapFragment mapFragment, MapFragment.MapPresenterFactory mapController) {
        // The factory is stored in the field named mapPresenterFactory.
        mapFragment.mapPresenterFactory = mapController;
    }

    public static void injectSystemManager(MapFragment mapFragment, SystemManager systemManager) {
        mapFragment.systemManager = systemManager;
    }
}
