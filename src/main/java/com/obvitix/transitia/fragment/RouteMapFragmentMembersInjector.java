/*
 * Static setters used by injection to fill RouteMapFragment's dependency fields. Each setter only
 * assigns its argument to the field.
 */
package com.obvitix.transitia.fragment;

import com.obvitix.transitia.model.object.system.SystemManager;

import app.location2.LocationPermissionHelper;

import location.ServiceLocator;

public abstract class RouteMapFragmentMembersInjector {
    public static void injectLocationProvider(RouteMapFragment routeMapFragment, LocationPermissionHelper locationProvider) {
        routeMapFragment.locationProvider = locationProvider;
    }

    public static void injectDataSource(RouteMapFragment routeMapFragment, ServiceLocator.DataProvider dataProvider) {
        // Whatever is set here is replaced in RouteMapFragment.onCreate by the provider from
        // ServiceLocator.
        routeMapFragment.dataSource = dataProvider;
    }

    public static void injectSystemManager(RouteMapFragment routeMapFragment, SystemManager systemManager) {
        routeMapFragment.systemManager = systemManager;
    }
}
