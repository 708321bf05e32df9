/*
 * Fragment that shows a computed route on a map. newInstance stores a wrapped RouteEncapsulator in
 * the arguments. onViewCreated builds a RouteMapController over the bound views and gives it the
 * route. onMapReady configures the map, makes the route's system current, and attaches a map proxy
 * to the controller. Location fixes flow through locationListener into the controller's map:
 * onResume starts them and onPause stops them. hostContext is set in onAttach and the controller
 * is created in onViewCreated, and the later callbacks dereference both, so they depend on that
 * order.
 */
package com.obvitix.transitia.fragment;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obvitix.transitia.R;
import com.obvitix.transitia.databinding.FragmentRouteMapBinding;
import com.obvitix.transitia.model.object.encapsulator.RouteEncapsulator;
import com.obvitix.transitia.model.object.system.SystemManager;

import app.core.util.ConnectivityChecker;

import logging.Logger;


import app.map.MapController;
import app.map.UiSettingsWrapper;

import org.parceler.Parcels;

import page.MapPage;

import app.location2.LocationPermissionHelper;

import app.routemap.RouteMapController;

import location.CallbackRegistry;
import location.LocationUpdateCallback;
import location.ServiceLocator;

import app.location.UserLocation;

public class RouteMapFragment extends Hilt_RouteMapFragment {
    /**
     * Bundle key for the wrapped RouteEncapsulator. Both setupMap and onViewCreated read it.
     */
    private static final String DIRECTION_MAP_RESULT_DATA_ENCAPSULATION_ARGUMENT = "direction_map_result_data_encapsulation_argument";

    public RouteMapFragment() {
        super(R.layout.fragment_route_map);
    }

    /**
     * A single stored callback, so the instance passed to fetchLocation is the same one later
     * passed to stopLocationUpdates.
     */
    private final LocationUpdateCallback locationListener = this::updateLocation;

    private final CallbackRegistry.BooleanCallback visibilityListener = this::handleVisibilityChange;

    private void updateLocation(@Nullable Location location) {
        // getMap stays null until setupMap calls setMap, so fixes that arrive before the map is
        // ready are dropped.
        if (routeMapController.getMap() != null) {
            routeMapController.getMap().onLocationReceived(location);
        }
    }

    private void handleVisibilityChange(boolean visible) {
        // When the map is hidden, a null location is pushed to clear it. When it is visible, a
        // fresh fix is requested through locationListener.
        if (!visible) {
            if (routeMapController.getMap() != null) {
                routeMapController.getMap().onLocationReceived(null);
            }
        } else {
            locationProvider.fetchLocation(false, locationListener);
        }
    }

    private Context hostContext;
    public LocationManager locationManager;
    private RouteMapController routeMapController;

    SystemManager systemManager;

    protected LocationPermissionHelper locationProvider;
    protected ServiceLocator.DataProvider dataSource;

    private final RouteMapListener routeMapListener = new RouteMapListener() {
        
    };

    public static RouteMapFragment newInstance(RouteEncapsulator encapsulation) {
        RouteMapFragment fragment = new RouteMapFragment();

        Bundle args = new Bundle();
        // The encapsulator is wrapped with Parceler so that it fits in the Bundle as a Parcelable.
        args.putParcelable(DIRECTION_MAP_RESULT_DATA_ENCAPSULATION_ARGUMENT, Parcels.wrap(encapsulation));

        fragment.setArguments(args);

        return fragment;
    }

    private void setupMap(@NonNull MapController map) {
        UiSettingsWrapper settings = map.getUiSettings();
        if (settings != null) {
            // The built-in map toolbar and my-location button are turned off.
            settings.setMapToolbarEnabled(false);
            settings.setMyLocationButtonEnabled(false);
        }

        // The map is cleared before the route's system is applied and the proxy is attached.
        map.clear();

        if (getArguments() != null) {
            RouteEncapsulator encapsulation = (RouteEncapsulator) Parcels.unwrap(getArguments().getParcelable(DIRECTION_MAP_RESULT_DATA_ENCAPSULATION_ARGUMENT));

            if (encapsulation != null) {
                // The selected system must be set before the map controller is built from systemManager.
                systemManager.setAsCurrentSystem(encapsulation.getSystemId());
            }
        }

        // Camera moves do not trigger node loading on the route page.
        systemManager.setShouldLoadNodeOnCameraChange(false);

        // The proxy shares the injected systemManager, locationProvider and dataSource and is
        // marked as the route page. It becomes the target of location callbacks.
        app.map2.MapController mapProxy = new app.map2.MapController(hostContext, map, systemManager, MapPage.ROUTE_PAGE, dataSource, locationProvider);

        routeMapController.setMap(mapProxy);

        // Without connectivity, the my-location layer and the location stream are never started.
        if (ConnectivityChecker.isConnected(hostContext)) {
            UserLocation.Companion uLocation = UserLocation.Companion;
            // The my-location layer is enabled only when location permission is granted.
            map.setMyLocationEnabled(uLocation.hasLocationPermission(hostContext));
            uLocation.getBestLocation(map, hostContext);

            locationManager = (LocationManager) hostContext.getSystemService(Context.LOCATION_SERVICE);

            final Criteria criteria = new Criteria();
            criteria.setAccuracy(Criteria.ACCURACY_FINE);

            // Location delivery starts without a resolution prompt, and each fix goes straight to
            // the proxy.
            dataSource.showResolutionDialog(false)
                .start(mapProxy::onLocationReceived);
        }
    }

    @Override
    public void onMapReady(@NonNull MapController map) {
        setupMap(map);
    }

    @Override
    public void onFeedbackDismissed() {
        super.onFeedbackDismissed();

        routeMapController.bindKeyListener(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The activity is stored instead of the context that was passed in.
        hostContext = requireActivity();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // dataSource is assigned here from the ServiceLocator provider.
        dataSource = ServiceLocator.locatorFor(this).dataProvider();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        Logger.debug("Fragment Hidden: %1$s", hidden);

        // Showing the fragment again reruns onFeedbackDismissed, which rebinds the key listener on
        // the controller.
        if (!hidden) {
            onFeedbackDismissed();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // The same listener instance that onResume registered is unregistered here.
        locationProvider.stopLocationUpdates(locationListener);

        routeMapController.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        Logger.debug("On Resume");

        locationProvider.fetchLocation(false, locationListener);

        routeMapController.onResume();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The controller is created anew for each view, so onPause, onResume and the map callbacks
        // need the view to exist.
        routeMapController = new RouteMapController(hostContext);

        FragmentRouteMapBinding binding = FragmentRouteMapBinding.bind(view);

        // The route map view is given the sliding panel, the top frame, and the back button, which
        // serves as its compass button.
        binding.routeMapView.setSlidingUpPanelLayout(binding.slidingPanel);
        binding.routeMapView.setRouteMapContainerLayout(binding.frameTop);
        binding.routeMapView.setCustomCompassImageButton(binding.backButton);

        routeMapController.setViewSet(binding.routeMapView);

        routeMapController.setFragmentListener(routeMapListener);

        routeMapController.initViews();

        if (getArguments() != null) {
            RouteEncapsulator encapsulation = (RouteEncapsulator) Parcels.unwrap(getArguments().getParcelable(DIRECTION_MAP_RESULT_DATA_ENCAPSULATION_ARGUMENT));

            if (encapsulation != null) {
                // The system id is passed as the selected index before the route is set.
                routeMapController.setSelectedIndex(encapsulation.getSystemId());
                routeMapController.setRoute(encapsulation.getDirectionRoute());
            }
        }
    }

    public interface RouteMapListener {
        
    }
}
