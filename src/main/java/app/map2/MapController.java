/*
 * Drives one map screen on top of a shared SystemManager. It registers the map's camera, click and
 * marker listeners, moves the camera to the first location fix, and loads the saved or default
 * transit system. After the manager calls onFinishSetupNewSystem, the chain continues through
 * polylines and loadNodesAndFocus, which draws stops and focuses the one nearest the user. A stop
 * is selected through changeSelectedNode, which fetches that stop's operating networks and starts
 * vehicle polling. Manager events are forwarded to listener, UI events go to stateListener, and
 * the current MapPage decides what a marker tap does.
 */
package app.map2;

import android.app.NotificationManager;
import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.maps.GoogleMap;
import com.huawei.hms.maps.HuaweiMap;
import com.obvitix.transitia.StringIds;
import com.obvitix.transitia.model.object.SystemLayerNodeId;
import com.obvitix.transitia.model.object.data.SessionManager;
import com.obvitix.transitia.model.object.data.TDataManager;
import com.obvitix.transitia.model.object.direction.DirectionRoute;
import com.obvitix.transitia.model.object.direction.DirectionRouteObject;
import com.obvitix.transitia.model.object.error.APIError;
import com.obvitix.transitia.model.object.layer.Layer;
import com.obvitix.transitia.model.object.layer.LayerManager;
import com.obvitix.transitia.model.object.network.Network;
import com.obvitix.transitia.model.object.node.Node;
import com.obvitix.transitia.model.object.node.NodeSequence;
import com.obvitix.transitia.model.object.node.NodeVisibilityInMapBound;
import com.obvitix.transitia.model.object.search.system.SearchSystemObject;
import com.obvitix.transitia.model.object.system.SystemLayerNodeIdDistance;
import com.obvitix.transitia.model.object.system.SystemManager;
import com.obvitix.transitia.model.object.utility.time.CurrentTime;
import com.obvitix.transitia.model.preference.CurrentUserPreferences;
import com.obvitix.transitia.model.preference.TransitPreferences;
import com.obvitix.transitia.view.MapInteractionView;

import app.map.CameraIdleListeners;
import app.map.CameraMoveListeners;
import app.map.CameraMoveStartedListeners;
import app.map.InfoWindowCloseListeners;
import app.map.MapCameraUpdate;
import app.map.MapCameraUpdateFactory;
import app.map.MapClickListeners;
import app.map.MarkerClickListeners;
import app.map.marker.IntHolder;
import app.map.marker.MarkerClickListener;
import app.map.marker.NodeMarker;
import app.map.marker.NodeMarkerManager;
import app.connectivity.SystemVehicleMapper;
import app.core.util.ConnectivityChecker;
import app.di.EntryPointHelper;
import app.location.UserLocation;
import app.location2.LocationPermissionHelper;
import app.network.LoadCallback;
import app.network.TransitApiClient;
import app.network.error.ErrorTimeouts;
import app.network.error.NetworkErrorStatus;
import drawing.MapCameraController;
import app.map.infowindow.MarkerInfoWindowAdapter;
import app.map.infowindow.VehicleInfoWindowData;
import storage.DataSource;
import flags.BuildFlags;
import io.belbevia.viaauth.AuthCallback;
import location.CallbackRegistry;
import location.LocationUpdateCallback;
import location.ServiceLocator;
import logging.Logger;
import app.mainthread.ThreadHelper;
import io.reactivex.rxjava3.core.SingleObserver;
import page.MapPage;
import app.callback.LoadSystemCallback;
import app.callback.NetworkCallback;
import app.callback.NodeSequenceCallback;
import app.callback.NodeSequenceListener;
import app.callback.SystemCallback;
import callback.CompletionCallback;

import com.annimon.stream.Stream;

import java.util.ArrayList;

import androidx.annotation.Nullable;

import app.util.DimensionUtils;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import java.util.Optional;
import java.util.function.Consumer;

import org.xms.g.maps.model.CameraPosition;
import org.xms.g.maps.model.LatLng;
import org.xms.g.maps.model.MapStyleOptions;
import org.xms.g.maps.model.LatLngBounds;
import org.xms.g.maps.model.Marker;
import org.xms.g.maps.model.MarkerOptions;
import org.xms.g.maps.model.PolylineOptions;

public class MapController implements SystemManager.SystemManagerAdvanceCallbackListener {

    /**
     * Entry point that the constructor looks up through EntryPointHelper to obtain the user
     * preferences for this context.
     */
    public interface PreferencesProvider {
        CurrentUserPreferences getPreferences();
    }

    /**
     * Start point of the camera: initMap opens the map here at zoom 12 before any fix. It is also
     * the last fallback of getCurrentLocation and the direction and route pages' position when a
     * fix is null.
     */
    static final LatLng DEFAULT_LOCATION = new LatLng(13.764944, 100.5366778);

    private Context context;
    private app.map.MapController map;
    private SystemManager systemManager;
    /**
     * Attached to every animation that animateCameraTo starts; it stays null until
     * setPendingCallback sets it.
     */
    private app.map.MapController.CameraCallback pendingCallback = null;
    /**
     * Once true, onLocationReceived stops moving the camera. Drawing polylines and selectNode set
     * it, so a late first fix cannot pull the camera away from what they show.
     */
    private boolean locationHandled = false;
    private boolean firstLocationObtained = false;
    /**
     * Gates changeSelectedNode: networks and vehicles of a newly selected stop are fetched only
     * while this is true. Only setNetworkLoaded changes it.
     */
    private boolean networkLoaded = false;
    /**
     * loadNodesAndFocus resets this before each load. The first load completion after a reset sets
     * it again and fires stateListener.onMapReady, so onMapReady fires at most once per reset.
     */
    private boolean cameraUpdating = false;
    /**
     * In selectNearestNode, true puts the nearest stop in the main slot and makes it selected;
     * false only puts it in the on-focus slot and moves the camera.
     */
    private boolean mainMarkerMode = true;
    /**
     * Set by attachCompassView and fed every camera position from onCameraMove, so the compass
     * view turns while the map turns.
     */
    private CompassListener compassListener = null;
    private View compassView;
    /**
     * The selected stop; changeSelectedNode compares each new value with this one to decide
     * whether listeners hear of a change.
     */
    private SystemLayerNodeId selectedNode;
    /**
     * Last tapped marker, recorded on each tap; hideInfoWindow closes its window.
     */
    private Marker selectedMarker;
    /**
     * Receives UI events: stop selection and focus, vehicles, networks, zoom, map clicks and map
     * ready. Each use checks it for null, and release clears it.
     */
    private MapEventListener stateListener;
    private final ServiceLocator.DataProvider locationProvider;
    private final LocationPermissionHelper locationSource;
    /**
     * Receives the SystemManager events this class forwards, plus the requests to enable or
     * disable the map interaction view.
     */
    private SystemManager.SystemManagerAdvanceCallbackListener listener;
    private final CurrentUserPreferences userPreferences;
    private InteractionListener interactionListener;
    /**
     * Latest fix passed to onLocationReceived, possibly null. When online with location services
     * available, getCurrentLocation prefers it.
     */
    private Location lastLocation;
    private MapPage currentPage = MapPage.MAIN_PAGE;
    private MapInteractionListener pageChangeListener;
    /**
     * Whether vehicle polling runs while the screen is shown: onResume restarts it only when this
     * is on.
     */
    private boolean autoRefreshEnabled = false;

    private TransitApiClient markerHelper = new TransitApiClient();

    int selectedIndex = 0;

    /**
     * An extra camera-move-started listener set through setCameraMoveListener; it hears every
     * reason after the internal handling has run.
     */
    private app.map.MapController.CameraMoveStartedCallback externalCameraListener;

    /**
     * Marker click mode set through setMarkerClickMode. 0 only reports the tapped node or
     * vehicle. 1 also makes the tapped node the main marker and snaps the camera to it. Other
     * values fall through with the default handling.
     */
    private IntHolder markerClickMode = new IntHolder();

    /**
     * Called when an info window closes, through the listener that initMap installs. setPage swaps
     * in a new do-nothing listener on each page it handles.
     */
    private MarkerClickListener infoWindowListener = new MarkerClickListener() {
        @Override
        public void onMarkerClick(Marker marker) {
        }
    };

    /**
     * Last padding applied to the map, in left, top, right, bottom order. setTopPaddingView keeps
     * the other three sides from here when it changes only the top. getPadding returns this array
     * itself, not a copy.
     */
    private final int[] mapPadding = new int[]{0, 0, 0, 0};
    private CameraPosition cameraPosition = null;
    /**
     * Last zoom reported to stateListener. Because it starts at 0, the first camera move at any
     * other zoom is reported.
     */
    private Float zoomLevel = 0.0f;
    /**
     * Draws the route polylines for the direction methods below; it is built in the constructor on
     * the same map.
     */
    private MapCameraController polylineDrawer;


    /**
     * Routes marker taps by markerClickMode. The value returned is the inverse of useDefault: true
     * claims the tap, and false leaves the map's default marker handling to run.
     */
    private final app.map.MapController.MarkerClickCallback markerClickHandler = new app.map.MapController.MarkerClickCallback() {
        @Override
        public HuaweiMap.OnMarkerClickListener getHuaweiListener() {
            return MarkerClickListeners.toHuawei(this);
        }

        @Override
        public GoogleMap.OnMarkerClickListener getGoogleListener() {
            return MarkerClickListeners.toGoogle(this);
        }

        @Override
        public boolean onMarkerClick(Marker marker) {
            // When set, the click is left to the map's default marker handling
            boolean useDefault = false;
            // Recorded before the mode check, so hideInfoWindow can later close this marker's
            // window in every mode.
            selectedMarker = marker;
            // With any mode other than 0 or 1, useDefault stays false and the tap is claimed with
            // no other effect.
            switch (markerClickMode.getValue()) {

                case 0: {
                    // A null result means the marker is not a stop marker. The else branch then
                    // treats a tagged marker as a vehicle.
                    SystemLayerNodeId systemLayerNodeId = systemManager.getSLNd(marker);
                    if (systemLayerNodeId != null) {
                        if (stateListener != null) {
                            stateListener.onNodeSelected(systemLayerNodeId);
                            stateListener.onNodeFocused(systemLayerNodeId);
                        }
                    } else {
                        // info or vehicle
                        if (stateListener != null) {
                            if (marker.getTag() != null) {
                                // Tagged markers that are not stops must carry
                                // VehicleInfoWindowData; a tag of any other type throws
                                // ClassCastException at this cast.
                                VehicleInfoWindowData vehicleInfoWindowData = (VehicleInfoWindowData) marker.getTag();
                                stateListener.onVehicleClick(vehicleInfoWindowData.getVehicle());
                            }
                        }

                    }
                    // Mode 0 hands every tap, stop or vehicle, back to the map's default handling
                    // after reporting it.
                    useDefault = true;
                    break;
                }
                case 1: {
                    // Makes the tapped stop the main marker and returns its id. A null return
                    // means the marker is not a stop, so the tap goes to the vehicle branch.
                    SystemLayerNodeId nearest = systemManager.setMainMarkerNode(marker);
                    if (nearest != null) {
                        changeSelectedNode(nearest);
                        if (stateListener != null) {
                            stateListener.onNodeFocused(nearest);
                        }
                        Node node = nearest.getNode();
                        if (node != null) {
                            // The snap zoom comes from the node and takes 400 ms; the interaction
                            // view is re-enabled after the same delay. selectNearestNode searches
                            // again from this position, and when it finds the same stop, its own
                            // changeSelectedNode call sees no change and notifies nothing.
                            selectNearestNode(node.getLatLng(), nearest.getSnapZoomLevel(), true, 400);
                        }
                    } else {
                        if (stateListener != null) {
                            if (marker.getTag() != null) {
                                VehicleInfoWindowData vehicleInfoWindowData = (VehicleInfoWindowData) marker.getTag();
                                stateListener.onVehicleClick(vehicleInfoWindowData.getVehicle());
                            }
                        }
                        // In mode 1 only taps on markers that are not stops keep the default
                        // handling; a stop tap is claimed after the camera snap has started.
                        useDefault = true;
                    }
                    break;
                }
            }
            return !useDefault;

        }
    };


    private final app.map.MapController.CameraIdleCallback cameraIdleListener;

    {
        // Built in an instance initializer, which runs before the constructor body, so the field
        // is set by the time initMap registers it.
        cameraIdleListener= new app.map.MapController.CameraIdleCallback() {
            @Override
            public HuaweiMap.OnCameraIdleListener getHuaweiListener() {
                return CameraIdleListeners.toHuawei(this);
            }

            @Override
            public GoogleMap.OnCameraIdleListener getGoogleListener() {
                return CameraIdleListeners.toGoogle(this);
            }

            @Override
            public void onCameraIdle() {
                // The idle flag is set before onCameraChange runs, so the manager's redraw and
                // onCameraIdle run with the camera marked idle.
                systemManager.setCameraIdle(true);
                systemManager.onCameraChange(getMap(), false);

                systemManager.onCameraIdle(getMap());


                // Both the map and its camera position are checked before the compass visibility
                // is updated.
                app.map.MapController googleMap = getMap();
                if (googleMap != null) {
                    if (googleMap.getCameraPosition() != null) {
                        updateCompassVisibility(googleMap.getCameraPosition());
                    }
                }
            }
        }
        ;
    }

    private app.map.MapController.CameraListener cameraListener = new app.map.MapController.CameraListener() {
    };
    private final app.map.MapController.CameraMoveStartedCallback cameraMoveStartedListener = new app.map.MapController.CameraMoveStartedCallback() {
        @Override
        public HuaweiMap.OnCameraMoveStartedListener getHuaweiListener() {
            return CameraMoveStartedListeners.toHuawei(this);
        }

        @Override
        public GoogleMap.OnCameraMoveStartedListener getGoogleListener() {
            return CameraMoveStartedListeners.toGoogle(this);
        }

        @Override
        public void onCameraMoveStarted(int reason) {
            // Only user gestures clear the idle flag and trigger a redraw; API and developer
            // animations leave the idle flag unchanged.
            if (reason == CameraMoveStartedListeners.gestureReason()) {
                systemManager.setCameraIdle(false);
                systemManager.onCameraChange(getMap(), false);
            } else if (reason == CameraMoveStartedListeners.apiAnimationReason()) {

            } else if (reason == CameraMoveStartedListeners.developerAnimationReason()) {

            }
            if (externalCameraListener != null) {
                externalCameraListener.onCameraMoveStarted(reason);
            }
        }
    };
    private final app.map.MapController.CameraMoveCallback cameraMoveListener = new app.map.MapController.CameraMoveCallback() {
        @Override
        public HuaweiMap.OnCameraMoveListener getHuaweiListener() {
            return CameraMoveListeners.toHuawei(this);
        }

        @Override
        public GoogleMap.OnCameraMoveListener getGoogleListener() {
            return CameraMoveListeners.toGoogle(this);
        }

        @Override
        public void onCameraMove() {
            // Stores the position and feeds the compass on every move. stateListener hears only of
            // real zoom changes: panning at zoom 15 stays silent, while a pinch from 15 to 15.5
            // reports 15.5 once.
            CameraPosition cameraPosition = getMap().getCameraPosition();
            MapController.this.cameraPosition = cameraPosition;
            if (compassListener != null) {
                compassListener.onCameraPosition(cameraPosition);
            }
            if (cameraPosition != null) {
                Float currentZoom = cameraPosition.getZoom();
                if (!zoomLevel.equals(currentZoom)) {
                    zoomLevel = currentZoom;
                    if (stateListener != null) {
                        stateListener.onZoomChanged(currentZoom);
                    }
                }
            }
        }
    };
    private final app.map.MapController.MapClickCallback mapClickListener = new app.map.MapController.MapClickCallback() {
        @Override
        public HuaweiMap.OnMapClickListener getHuaweiListener() {
            return MapClickListeners.toHuawei(this);
        }

        @Override
        public GoogleMap.OnMapClickListener getGoogleListener() {
            return MapClickListeners.toGoogle(this);
        }

        @Override
        public void onMapClick(LatLng latLng) {
            if (stateListener != null) {
                stateListener.onMapClick(latLng);
            }
        }
    };

    private interface CompassListener {
        void onCameraPosition(CameraPosition cameraPosition);
    }

    /**
     * Sends each fix from the location client into onLocationReceived; initMap registers this one
     * listener with the provider.
     */
    private final LocationUpdateCallback locationListener = this::onLocationReceived;

    // Constructor
    public MapController(
            Context context,
            app.map.MapController map,
            SystemManager systemManager,
            MapPage currentPage,
            ServiceLocator.DataProvider locationProvider,
            LocationPermissionHelper locationSource
    ) {

        this.context = context;
        this.map = map;
        this.systemManager = systemManager;
        // Registered before the rest of setup, so manager events from here on reach the forwarding
        // methods at the end of this class.
        this.systemManager.setListener(this);
        // Runs inside the constructor, so a new controller already has its page's marker mode and
        // has recorded the page in SessionManager.
        setPage(currentPage);
        this.locationProvider = locationProvider;
        this.locationSource = locationSource;
        // Preferences come from the dependency-injection entry point; getCurrentLocation reads the
        // saved last position from them.
        this.userPreferences = EntryPointHelper.getEntryPoint(context, PreferencesProvider.class).getPreferences();
        this.polylineDrawer = new MapCameraController(map, context);
        // Runs last because it reads context, map and locationProvider and registers the listener
        // fields; all of them must be set by then.
        initMap();
    }

    /**
     * Lets LocationFailureCallback, a separate class in this package, reach the private permission
     * helper.
     */
    static LocationPermissionHelper getLocationSource(MapController controller) {
        return controller.locationSource;
    }

    /**
     * Entry used by DefaultSystemCallback, which passes a null listener, so the fetched default
     * system is not handed to anyone.
     */
    static void retryLoadDefaultSystemWithCallback(MapController controller, NodeSequenceListener listener) {
        controller.loadDefaultSystemWithCallback(listener);
    }


    /**
     * Each handled page sets a selected index, a marker click mode and a new do-nothing
     * info-window listener. Main and direction pages use mode 1, while route, network-path and
     * alert pages use mode 0. A page with no case here only updates currentPage and the session's
     * page.
     */
    public void setPage(MapPage currentPage) {

        this.currentPage = currentPage;
        SessionManager.INSTANCE.setCurrentMapUIPage(currentPage);
        switch (currentPage) {
            case MAIN_PAGE: {
                setSelectedIndex(0);
                setMarkerClickMode(1);

                this.setInfoWindowListener(new MarkerClickListener() {
                    @Override
                    public void onMarkerClick(Marker marker) {
                    }
                });

                break;
            }
            case DIRECTION_PAGE: {
                setSelectedIndex(2);
                setMarkerClickMode(1);
                this.setInfoWindowListener(new MarkerClickListener() {
                    @Override
                    public void onMarkerClick(Marker marker) {

                    }
                });
                break;
            }
            case ROUTE_PAGE: {
                setSelectedIndex(1);
                setMarkerClickMode(0);

                this.setInfoWindowListener(new MarkerClickListener() {
                    @Override
                    public void onMarkerClick(Marker marker) {

                    }
                });
                break;
            }
            case NETWORK_PATH_PAGE:

                setSelectedIndex(1);
                setMarkerClickMode(0);

                this.setInfoWindowListener(new MarkerClickListener() {
                    @Override
                    public void onMarkerClick(Marker marker) {

                    }
                });

                break;

            case VIA_ALERT_PAGE:

                setSelectedIndex(0);
                setMarkerClickMode(0);
                this.setInfoWindowListener(new MarkerClickListener() {
                    @Override
                    public void onMarkerClick(Marker marker) {

                    }
                });

                break;
        }

    }

    public void attachCompassView(View compass) {
        app.map.MapController googleMap = this.getMap();
        // The view is stored even without a map, so updateCompassVisibility can still show or hide
        // it.
        this.compassView = compass;

        if (googleMap != null) {
            // The SDK's own zoom buttons and compass are turned off, so the given view takes over
            // as the compass. The view turns on each camera move through compassListener.
            googleMap.getUiSettings().setZoomControlsEnabled(false);
            googleMap.getUiSettings().setCompassEnabled(false);

            this.setCompassListener(it -> updateViewRotation(compass, it));
            // The position is read at tap time, so the current zoom and target are kept and only
            // the bearing goes back to 0.
            compass.setOnClickListener(v -> googleMap.animateCamera(
                    MapCameraUpdateFactory.newCameraPosition(
                            CameraPosition.builder()
                                    .bearing(0f)
                                    .zoom(googleMap.getCameraPosition().getZoom())
                                    .target(googleMap.getCameraPosition().getTarget())
                                    .build()
                    )
            ));
        }
    }

    private void initMap() {
        // The camera first moves to DEFAULT_LOCATION at zoom 12, so the map has a defined position
        // before any fix or system arrives.
        map.moveCamera(MapCameraUpdateFactory.newLatLngZoom(DEFAULT_LOCATION, 12));

        map.setOnCameraIdleListener(cameraIdleListener);
        map.setOnCameraMoveStartedListener(cameraMoveStartedListener);
        map.setOnCameraMoveListener(cameraMoveListener);
        map.setOnMapClickListener(mapClickListener);
        map.setOnMarkerClickListener(markerClickHandler);

        // When offline, neither the first-fix request nor the my-location layer is set up here;
        // setUserLocation and moveToUserLocation can supply them later.
        if (ConnectivityChecker.isConnected(context)) {
            // Location Listener
            if (locationProvider != null) {
                // Asks for a fix with high priority off; each success goes through
                // locationListener to onLocationReceived.
                locationProvider
                        .getClient()
                        .setPriorityHigh(false)
                        .addOnSuccessListener(locationListener);
            }

            // The blue my-location layer is turned on only when location permission is held at
            // this moment.
            map.setMyLocationEnabled(UserLocation.Companion.hasLocationPermission(context));
        }

        // Info Window
        map.setInfoWindowAdapter(new MarkerInfoWindowAdapter(context));

        map.setOnInfoWindowCloseListener(new app.map.MapController.InfoWindowCloseCallback() {
            @Override
            public HuaweiMap.OnInfoWindowCloseListener getHuaweiListener() {
                return InfoWindowCloseListeners.toHuawei(this);
            }

            @Override
            public GoogleMap.OnInfoWindowCloseListener getGoogleListener() {
                return InfoWindowCloseListeners.toGoogle(this);
            }

            @Override
            public void onInfoWindowClose(Marker marker) {
                // Closing any info window calls the page's info-window listener with that marker.
                infoWindowListener.onMarkerClick(marker);
            }
        });

        if (stateListener != null) {
            stateListener.attachMap(map);
        }

        // When a system is already current, its map style is applied at once; test builds skip
        // styling. onFinishSetupNewSystem does the same for later systems.
        com.obvitix.transitia.model.object.system.System system = getCurrentSystem();
        if (system != null) {
            if (!BuildFlags.isTestBuild()) {
                getMap().setMapStyle(new MapStyleOptions(system.getMapStyle()));
            }
        }

    }


    /**
     * Fetches the system list, then checks whether the saved system is still in it. If so, it
     * switches to that system, and on success DefaultSystemCallback starts a default-system fetch
     * with no listener. If no saved id is found, or the saved system is no longer listed, the
     * server default is loaded instead.
     */
    private void loadSystemList(boolean loadAnySystem) {
        DataSource dataSource = new DataSource(context);
        CurrentUserPreferences preferences = new CurrentUserPreferences(context);
        fetchSystemList(result -> {
                    // The list callback gets an untyped result, which is cast to the searchable
                    // systems.
                    List<SearchSystemObject> nodeSequenceObjects = (List<SearchSystemObject>) result;
                    // Maps the saved preference to a stored system id; null leads straight to the
                    // server default.
                    Integer systemId = dataSource.findSystemId(preferences.getSavedSystemId());
                    if (systemId == null) {
                        loadDefaultSystem(null);
                        return;
                    }

                    // Example: saved id 5 with listed ids 3 and 5 switches to system 5; with
                    // listed ids 3 and 4, the server default is loaded.
                    if (nodeSequenceObjects.stream()
                            .filter(it -> it.getSystemId() == systemId)
                            .findFirst()
                            .isPresent()) {
                        setCurrentSystem(systemId, new DefaultSystemCallback(this));
                    } else {
                        // Previous System is disabled
                        loadDefaultSystem(null);
                    }
                }
        );

    }

    /**
     * Asks the manager for the server's default system and switches to it without a completion
     * callback. Authorization and network failures retry right away on the main thread, with no
     * delay or count, so attempts repeat until one completes. A null system ends the chain without
     * a switch. loadSystemCallback is only passed on to the retries.
     */
    private void loadDefaultSystem(LoadSystemCallback loadSystemCallback) {
        this.systemManager.obtainingDefaultSystem(new SystemCallback<com.obvitix.transitia.model.object.system.System, APIError>() {


            @Override
            public void onComplete(com.obvitix.transitia.model.object.system.System system) {
                if (system == null) {
                    return;
                }
                setCurrentSystem(system.getId(), null);
            }

            @Override
            public void onAuthorizationFailed(AuthCallback.AuthFailureReason authFailReason) {
                ThreadHelper.INSTANCE.runOnMainThread(() -> {
                    loadDefaultSystem(loadSystemCallback);
                });

            }

            @Override
            public void onFailure(APIError e) {
                ThreadHelper.INSTANCE.runOnMainThread(() -> {
                    loadDefaultSystem(loadSystemCallback);
                });
            }
        });
    }

    /**
     * Uses the same fetch and retry as loadDefaultSystem, but only hands the system, which may be
     * null, to the listener. It does not switch to it.
     */
    private void loadDefaultSystemWithCallback(NodeSequenceListener systemListener) {
        this.systemManager.obtainingDefaultSystem(new SystemCallback<com.obvitix.transitia.model.object.system.System, APIError>() {

            @Override
            public void onComplete(com.obvitix.transitia.model.object.system.System system) {
                if (systemListener != null) {
                    systemListener.onComplete(system);
                }
            }

            @Override
            public void onAuthorizationFailed(AuthCallback.AuthFailureReason authFailReason) {
                ThreadHelper.INSTANCE.runOnMainThread(() -> {
                    loadDefaultSystemWithCallback(systemListener);
                });
            }

            @Override
            public void onFailure(APIError e) {
                ThreadHelper.INSTANCE.runOnMainThread(() -> {
                    loadDefaultSystemWithCallback(systemListener);
                });
            }
        });
    }

    public void setCurrentSystem(int id, CompletionCallback systemCallback) {
        // Always loads the system's data; setCurrentSystemAndLoad also allows a switch without
        // loading.
        this.setCurrentSystemAndLoad(id, true, systemCallback);
    }

    public void fetchSystemList(NodeSequenceListener networkCallback) {
        this.systemManager.fetchSystemList(networkCallback);
    }

    public List<SearchSystemObject> getSearchSystemObjects() {
        return this.systemManager.getCurrentSearchSystemObjects();
    }

    /**
     * Saves the id through DataSource together with the value of preferences.getSavedSystemId();
     * loadSystemList reads it back through findSystemId.
     */
    private void persistSystem(int id) {
        DataSource dataSource = new DataSource(context);
        CurrentUserPreferences preferences = new CurrentUserPreferences(context);
        dataSource.saveSystem(id, preferences.getSavedSystemId());
    }

    /**
     * Does nothing when there is no manager. On success the layers of the current layer manager
     * are fetched, and the caller's callback hears onComplete only when a layer manager exists;
     * with none, the caller hears nothing. A failure reaches the callback's onFailure.
     */
    public void setCurrentSystemAndLoad(int id, boolean isLoad, CompletionCallback systemCallback) {
        if (this.systemManager != null) {
            boolean isFetchNodes = this.systemManager.setAsCurrentSystem(id, true, isLoad, new CompletionCallback() {
                @Override
                public void onComplete() {
                    LayerManager layerManager = systemManager.getCurrentLayerManager();
                    if (layerManager != null) {
                        // The fetched layers are not used here; a failed fetch is only logged and
                        // does not reach the caller.
                        layerManager.fetchLayerAndSetCurrentIfNeeded(new NodeSequenceCallback<List<Layer>>() {
                            @Override
                            public void onComplete(List<Layer> layers) {
                            }

                            @Override
                            public void onFailure() {
                                Logger.info("Fail to retrieve layer");
                            }
                        });

                        if (systemCallback != null) {
                            systemCallback.onComplete();
                        }
                    }

                }


                @Override
                public void onFailure() {
                    if (systemCallback != null) {
                        systemCallback.onFailure();
                    }
                }
            });

            // The id is saved right away only when setAsCurrentSystem returns false;
            // onFinishSetupNewSystem also saves the id of each system it finishes.
            if (!isFetchNodes) {
                this.persistSystem(id);
            }
        }
    }


    public SystemLayerNodeId getSelectedNode() {
        return this.selectedNode;
    }

    /**
     * Only sets the field: no listener is told and no networks are fetched. changeSelectedNode
     * does those as well.
     */
    public void setSelectedNode(SystemLayerNodeId arrivalSLNd) {
        this.selectedNode = arrivalSLNd;

    }

    /**
     * Returns false when nothing is selected or the selection has no node. Otherwise it snaps to
     * the nearest stop around the selection at zoom 16.5 over 1000 ms.
     */
    public boolean moveToSelectedNode() {
        if (this.getSelectedNode() == null || this.getSelectedNode().getNode() == null) {
            return false;
        }
        this.selectNearestNode(this.getSelectedNode().getNode().getLatLng(), 16.5f, true, 1000);
        return true;
    }


    public void setLocationHandled(boolean locationHandled) {
        this.locationHandled = locationHandled;
    }

    public boolean isNetworkLoaded() {
        return networkLoaded;
    }

    public NodeMarker createNodeMarker(int systemId, int layerId, Node node) {
        // Plain stop marker on this map; the two overloads below place the marker in a marker
        // group or a fixed slot.
        return this.systemManager.createMarkerNode(systemId, layerId, node, this.getMap(), false);
    }

    public NodeMarker createInterchangeMarker(int systemId, int layerId, Node node, NodeMarkerManager.MarkerGroup group) {
        return this.systemManager.createMarkerNode(systemId, layerId, node, this.getMap(), false, group);
    }

    public NodeMarker createMarkerWithIndex(int systemId, int layerId, Node node, NodeMarkerManager.MarkerSlot index) {
        return this.systemManager.createMarkerNode(systemId, layerId, node, this.getMap(), false, index);
    }

    /**
     * Builds the marker on this map (anew, as the shared manager may hold the node's marker of another
     * screen's map), makes it the main marker, then runs onCameraChange so the manager redraws with the new slot.
     */
    public NodeMarker createMainMarker(SystemLayerNodeId systemLayerNodeId) {
        NodeMarker nodeMarker = this.systemManager.createMarkerNode(systemLayerNodeId.getSystemId(), systemLayerNodeId.getLayerId(), systemLayerNodeId.getNode(), this.getMap(), true);
        if (nodeMarker != null) {
            this.systemManager.setMainMarkerNode(nodeMarker.getMarker());
        }
        // Runs even when no marker was created, so the manager redraws in either case.
        this.systemManager.onCameraChange(this.getMap());
        return nodeMarker;
    }

    public boolean focusOnNode(SystemLayerNodeId selectedNode) {
        // Focuses with a camera move and an 800 ms animation; see focusOnSelectedNode.
        return focusOnSelectedNode(selectedNode, true, 800);
    }

    /**
     * Makes the marker the main marker. If the manager maps it to a stop, the camera optionally
     * animates there and then the stop becomes the selection. Returns false without a manager, or
     * when the marker is not a stop.
     */
    private boolean selectMarkerNode(app.map.MapController map, Marker marker, float snapZoomLevel, float snapBearing, boolean moveToNode, int duration) {
        if (systemManager == null) {
            return false;
        }
        SystemLayerNodeId nearest = systemManager.setMainMarkerNode(marker);
        if (nearest != null) {
            if (moveToNode) {
                moveToMarker(map, marker, snapZoomLevel, snapBearing, moveToNode, duration);
            }
            changeSelectedNode(nearest);
            return true;
        }
        return false;
    }

    /**
     * Finds the stop nearest latLng, puts its marker in the main or on-focus slot and snaps the
     * camera to it. When a stop is found, the interaction view is re-enabled after duration ms,
     * when the snap animation should end; with no stop it is re-enabled at once. Returns whether a
     * stop was found.
     */
    private boolean selectNearestNode(LatLng latLng, float snapZoomLevel, boolean moveToNode, int duration) {
        boolean nearest = systemManager != null;
        SystemLayerNodeIdDistance systemLayerNodeIdDistance = systemManager.findNearestNode(latLng);
        nearest &= systemLayerNodeIdDistance != null;
        if (nearest) {
            // Posted on the calling thread's looper with the same delay as the animation, for
            // example 1000 ms from moveToSelectedNode.
            new Handler(Looper.myLooper()).postDelayed(this::notifyInteractionEnabled, duration); // Delay Enable MapInteractionView
            LayerManager layerManager = systemManager.getCurrentLayerManager();
            if (layerManager != null) {
                // The slot is assigned first; the marker is then looked up by the same layer and
                // node ids.
                layerManager.assignSingleMarkerIndex(
                        mainMarkerMode
                                ? NodeMarkerManager.MarkerSlot.MAIN_INDEX
                                : NodeMarkerManager.MarkerSlot.ON_FOCUS_INDEX,
                        systemLayerNodeIdDistance.getLayerId(), systemLayerNodeIdDistance.getNodeId()
                );
                NodeMarker nodeMarker = layerManager.getMarkerNode(systemLayerNodeIdDistance.getLayerId(), systemLayerNodeIdDistance.getNodeId());
                if (nodeMarker != null) {
                    if (mainMarkerMode) {
                        // The current bearing is passed on, or 0 when the position is unknown, so
                        // the snap keeps the map's rotation.
                        selectMarkerNode(
                                this.map, nodeMarker.getMarker(), snapZoomLevel,
                                this.map.getCameraPosition() != null ? this.map.getCameraPosition().getBearing() : 0,
                                moveToNode, duration
                        );
                    } else {
                        moveToMarker(this.map, nodeMarker.getMarker(), snapZoomLevel,
                                this.map.getCameraPosition() != null ? this.map.getCameraPosition().getBearing() : 0,
                                moveToNode, duration
                        );
                    }
                }
            }

            // The search point is logged whenever a stop was found, even if the layer manager was
            // missing and nothing moved.
            Logger.info("Latitude: %s, Longtitude: %s", latLng.getLatitude(), latLng.getLongitude());
        } else {
            // Without a nearby node, re-enable the interaction view right away
            if (listener != null) {
                listener.onShouldMapInteractionViewEnable(true);
            }
        }
        return nearest;
    }

    private void moveToMarker(app.map.MapController map, Marker marker, float snapZoomLevel, float snapBearing, boolean moveToNode, int duration) {
        // A marker with no position is skipped and the camera stays where it is.
        LatLng latLng = marker.getPosition();
        if (latLng != null) {
            this.animateCameraTo(map, latLng, snapZoomLevel, snapBearing, duration);
        }
    }

    public void setMainMarkerMode(boolean mainMarkerMode) {
        this.mainMarkerMode = mainMarkerMode;
    }

    /**
     * Animates to the target with the given zoom and bearing and a tilt of 0, over duration ms,
     * with pendingCallback attached. Since callers pass the current bearing, snaps keep the
     * rotation but flatten any tilt.
     */
    private void animateCameraTo(app.map.MapController map, LatLng latLng, float snapZoomLevel, float snapBearing, int duration) {
        map
                .animateCamera(
                        MapCameraUpdateFactory.newCameraPosition(
                                CameraPosition
                                        .builder()
                                        .target(latLng)
                                        .zoom(snapZoomLevel)
                                        .bearing(snapBearing)
                                        .tilt(0)
                                        .build()
                        ),
                        duration,
                        pendingCallback
                );
    }

    public void setMapPadding(int left, int top, int right, int bottom) {
        app.map.MapController map = getMap();
        // Padding is stored and applied only when a map exists; without one the call is ignored
        // and mapPadding keeps its old values.
        if (map != null) {
            this.mapPadding[0] = left;
            this.mapPadding[1] = top;
            this.mapPadding[2] = right;
            this.mapPadding[3] = bottom;
            map.setPadding(left, top, right, bottom);
        }

    }

    public int[] getPadding() {
        return this.mapPadding;
    }


    public void setInteractionListener(InteractionListener interactionListener) {
        this.interactionListener = interactionListener;
    }

    public void zoomTo(float zoom) {
        // Absolute zoom; zoomBy below is relative.
        this.getMap().animateCamera(MapCameraUpdateFactory.zoomTo(zoom));
    }

    public void zoomBy(float amount) {
        // Relative to the current zoom: at 14 with amount -1, the camera animates to 13. Nothing
        // happens when the position is unknown.
        CameraPosition position = this.getMap().getCameraPosition();
        if (position != null) {
            float zoom = position.getZoom();
            this.getMap().animateCamera(MapCameraUpdateFactory.zoomTo(zoom + amount));
        }
    }

    public void reloadNodes() {
        this.reloadNodesWith(true);
    }

    public void reloadNodesWith(boolean shouldFocusOfNearestNode) {
        this.reloadNodesWithOptions(shouldFocusOfNearestNode, true);
    }

    public void reloadNodesWithOptions(boolean shouldFocusOfNearestNode, boolean focusNearestLocationsIfNeeded) {
        // Every reload entry point ends here with singleAnimation true and no vehicle camera move,
        // so reloadNodes calls loadNodesAndFocus(true, true, true, false).
        loadNodesAndFocus(shouldFocusOfNearestNode, true, focusNearestLocationsIfNeeded, false);
    }

    /**
     * Draws the stops already known, restores the manager's main marker as the selection, then
     * asks the manager to load stops. On success, the stop nearest the current location is
     * focused, or the camera only re-enables the interaction view. On failure the view is
     * re-enabled and the load retries after a timeout that depends on the error.
     */
    public void loadNodesAndFocus(boolean shouldFocusOfNearestNode, boolean singleAnimation, boolean focusNearestLocationsIfNeeded, boolean applyVehicleFetch) {
        // Existing stops are drawn before the network call, so the map shows them while loadNodes
        // runs.
        this.systemManager.createMarkerNodeWithAllExistedNodes(this.getMap());
        SystemLayerNodeId slNd = this.systemManager.getCurrentMainMarkerSLNd();
        // Captured before the load, so a selection made while loading does not change which branch
        // onComplete takes.
        boolean haveSelectedNode = slNd != null;
        if (slNd != null) {
            this.changeSelectedNode(slNd);
        }
        // Resetting here lets this load's completion fire onMapReady again.
        this.setCameraUpdating(false);
        this.systemManager.loadNodes(1800, this.getMap(), true, new NetworkCallback<Map, NetworkErrorStatus>() {

            // Retries through reloadNodesWithOptions, so a retry runs with singleAnimation true
            // and applyVehicleFetch false whatever the first call passed.
            private void retryReload(boolean shouldFocusOfNearestNode, boolean focusNearestLocationsIfNeeded) {
                reloadNodesWithOptions(shouldFocusOfNearestNode, focusNearestLocationsIfNeeded);
            }


            @Override
            public void onFailure(NetworkErrorStatus networkError) {

                if (listener != null) {
                    listener.onShouldMapInteractionViewEnable(true);
                }
                // A null timeout means this error is not retried; the interaction view has already
                // been re-enabled.
                Long timeout = ErrorTimeouts.Companion.getTimeoutMillis(networkError);
                if (timeout != null) {
                    ThreadHelper.INSTANCE.runDelayed(timeout, () -> {
                        retryReload(shouldFocusOfNearestNode, focusNearestLocationsIfNeeded);

                    });
                }
            }

            @Override
            public void onComplete(Map stringListMap) {
                // getCurrentLocation never returns null, since its last fallback is
                // DEFAULT_LOCATION, so the copy below needs no check.
                LatLng currentLocation = getCurrentLocation();
                LatLng latLng = new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude());
                // && binds tighter than ||, so this reads (!haveSelectedNode && singleAnimation)
                // || focusNearestLocationsIfNeeded. reloadNodes passes focusNearest true and
                // always searches. The direction page's first fix passes false for both, so it
                // takes the else branch and only re-enables the view.
                if (!haveSelectedNode && singleAnimation
                        || focusNearestLocationsIfNeeded
                ) {

                    // When TDataManager has the nearest stop, the search point becomes that stop's
                    // own position, and selectNearestNode searches again from there.
                    SystemLayerNodeIdDistance systemLayerNodeIdDistance = systemManager.findNearestNode(latLng, true);
                    if (systemLayerNodeIdDistance != null) {
                        Node node = TDataManager.getInstance().getNode(systemLayerNodeIdDistance.getSystemId(), systemLayerNodeIdDistance.getLayerId(), systemLayerNodeIdDistance.getNodeId());
                        if (node != null) {
                            latLng = node.getLatLng();
                        }
                    }
                    // Snaps at zoom 16.5 over 1000 ms; the camera moves only when
                    // shouldFocusOfNearestNode is set.
                    boolean success = selectNearestNode(latLng, 16.5f, shouldFocusOfNearestNode, 1000);
                    if (!success) {
                        // Clearing the field first makes changeSelectedNode see an old value of
                        // null, so it reports the change, with onNodeSelected(null) and an empty
                        // network list. stateListener then hears onNodeSelected(null) a second
                        // time.
                        setSelectedNode(null);
                        changeSelectedNode(null);
                        if (stateListener != null) {
                            stateListener.onNodeSelected(null);
                        }
                    }
                } else {
                    if (applyVehicleFetch) {
                        // Only a vehicle-fetch load moves the camera to the current location when
                        // it does not focus a stop.
                        MapController.this.moveCameraTo(latLng);
                        if (listener != null) {
                            listener.onShouldMapInteractionViewEnable(true);
                        }
                    } else {
                        if (listener != null) {
                            listener.onShouldMapInteractionViewEnable(true);
                        }
                    }
                }

                // Redraws the markers once the focus step has run, on either branch.
                systemManager.onCameraChange(MapController.this.getMap(), true, false);

                if (!cameraUpdating) {
                    cameraUpdating = true;
                    if (stateListener != null) {
                        stateListener.onMapReady();
                    }
                }
            }
        });
    }

    public void setInfoWindowListener(MarkerClickListener infoWindowListener) {
        this.infoWindowListener = infoWindowListener;
    }

    public void pauseVehicleFetch() {
        // Pauses the manager's repeating vehicle fetches; resumeVehicleFetch restarts them.
        systemManager.pauseAllFetchVehicleInterval();
    }

    public void resumeVehicleFetch() {
        systemManager.resumeAllFetchVehicleInterval();
    }

    public void moveCameraTo(LatLng center) {
        // Snaps to center at zoom 16.5 over 1000 ms, keeping the current bearing, or 0 when the
        // position is unknown.
        animateCameraTo(this.getMap(), center, 16.5f, this.getMap().getCameraPosition() != null ? this.getMap().getCameraPosition().getBearing() : 0, 1000);
    }

    /**
     * Creates the stop's marker, makes it the main marker and snaps to it at zoom 16.5 over 1500
     * ms. If no marker is created, a warning is logged and nothing moves.
     */
    public void showMainMarkerNode(int systemId, int layerId, Node node) {
        NodeMarker nodeMarker = this.systemManager.createMarkerNode(systemId, layerId, node, getMap());
        if (nodeMarker == null) {
            Logger.warn("Fail Create MarkerNode as main and snapping");
            return;
        }
        selectMarkerNode(
                this.getMap(), nodeMarker.getMarker(), 16.5f,
                this.getMap().getCameraPosition() != null ? this.getMap().getCameraPosition().getBearing() : 0,
                true, 1500);
    }

    /**
     * Shows the given node at once. With focus set, it also loads the node again from the manager
     * on an IO thread; back on the main thread, it rebuilds the marker and snaps to it a second
     * time. An empty result keeps the first marker, and errors are only logged.
     */
    public void loadAndShowNode(int systemId, int layerId, Node node, boolean focus) {

        showMainMarkerNode(systemId, layerId, node);

        if (focus) {
            systemManager.loadNode(
                            systemId,
                            layerId,
                            node.getId(),
                            800f,
                            node.getLatLng()
                    )
                    .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(
                            new SingleObserver<Optional<Node>>() {
                                @Override
                                public void onSubscribe(io.reactivex.rxjava3.disposables.Disposable d) {

                                }

                                @Override
                                public void onSuccess(Optional<Node> nodeOptional) {
                                    if (nodeOptional.isPresent()) {
                                        Node node = nodeOptional.get();
                                        NodeMarker nodeMarker = systemManager.createMarkerNode(systemId, layerId, node, getMap(), true); // Create Markers
                                        if (nodeMarker != null) {
                                            selectMarkerNode(getMap(), nodeMarker.getMarker(), 16.5f,
                                                    getMap().getCameraPosition() != null ? getMap().getCameraPosition().getBearing() : 0,
                                                    true, 1500);
                                        }
                                    }
                                }

                                @Override
                                public void onError(Throwable e) {
                                    Logger.error(e);
                                }
                            }
                    );
        }
    }

    public void updateNodeMarkerIcons(List<Node> nodes) {
        // Each node's marker takes the icon the manager picks for it; an empty list changes
        // nothing.
        SystemManager manager = getSystemManager();
        for (Node node : nodes) {
            manager.setNodeMarkerProperIcon(node);
        }
    }


    /**
     * Picks a position in this order. Online with the location service available: the last fix,
     * else DEFAULT_LOCATION. Online without the service: the saved last position. Offline on the
     * main page: the saved position. Offline elsewhere: the map's own location. With none of
     * these, DEFAULT_LOCATION.
     */
    private LatLng getCurrentLocation() {
        LatLng fallbackLocation = DEFAULT_LOCATION;
        if (ConnectivityChecker.isConnected(context)) {
            // Online with location services but no fix yet, the search ends at DEFAULT_LOCATION
            // without trying the saved position.
            if (CallbackRegistry.isAvailable(context)) {
                if (lastLocation != null) {
                    return new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude());
                }
            } else if (userPreferences.getLastLatLng() != null) {
                return userPreferences.getLastLatLng();
            }
        } else {
            if (currentPage == MapPage.MAIN_PAGE) {
                // A first run has no saved position yet: DEFAULT_LOCATION.
                if (userPreferences.getLastLatLng() != null) return userPreferences.getLastLatLng();
            } else {
                Location location = UserLocation.Companion.getBestLocation(map, context);
                if (location != null) {
                    return new LatLng(location.getLatitude(), location.getLongitude());
                }
            }
        }
        return fallbackLocation;
    }


    public void setSystemManagerListener(SystemManager.SystemManagerAdvanceCallbackListener listener) {
        this.listener = listener;
    }

    public void setPageChangeListener(MapInteractionListener pageChangeListener) {
        this.pageChangeListener = pageChangeListener;
    }

    /** Loads the system this page shows (the saved one, else the server default). */
    public void refresh() {
        restoreSavedSystem();
    }

    /** Takes a location fix from the screen; null means none is available (permission refused). */
    public void setUserLocation(Location location) {
        onLocationReceived(location);
    }

    /** Shows the given node as the main marker; nothing while there is none. */
    public void loadMainMarkers(SystemLayerNodeId mainMarker) {
        if (mainMarker != null && mainMarker.getNode() != null) {
            createMainMarker(mainMarker);
        }
    }

    /** The number of this app's notifications still shown in the status bar. */
    public int getNotificationCount() {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // getSystemService can return null, in which case the count is 0.
        if (notificationManager == null) {
            return 0;
        }
        return notificationManager.getActiveNotifications().length;
    }

    /** Switches to the given system; the callback (may be null) hears when it is set or failed. */
    public void selectSystem(int systemId, CompletionCallback callback) {
        setCurrentSystem(systemId, callback);
    }

    /** Turns the map's my-location layer on or off (off when location may not be used). */
    public void setMyLocationEnabled(boolean enabled) {
        map.setMyLocationEnabled(enabled);
    }

    public void onPause() {
        // Pausing does not depend on autoRefreshEnabled, so a poll stopped here restarts on resume
        // only when auto refresh is on.
        pauseVehicleFetch();
    }

    public void onResume() {
        if (autoRefreshEnabled) {
            resumeVehicleFetch();
        }
    }

    public void setAutoRefreshEnabled(boolean autoRefreshEnabled) {
        // The new setting takes effect at once, starting or pausing polling, not only at the next
        // onResume.
        this.autoRefreshEnabled = autoRefreshEnabled;
        if (autoRefreshEnabled) {
            resumeVehicleFetch();
        } else {
            pauseVehicleFetch();
        }
    }

    /** The favourite state of these nodes changed: their markers take the matching icon. */
    public void updateCalneRel(List<Node> calneRel) {
        updateNodeMarkerIcons(calneRel);
    }

    /** Drops the vehicle selection: its info window closes. */
    public void clearSelectedVehicle() {
        hideInfoWindow();
    }

    /** Pads the map's top by the height of the view laid over it, once the view is laid out. */
    public void setTopPaddingView(View view) {
        // Posting to the view defers reading getHeight until its queue runs, rather than during
        // setup. For example, a 120 px bar gives a top padding of 120, with the other sides taken
        // from mapPadding.
        view.post(() -> setMapPadding(mapPadding[0], view.getHeight(), mapPadding[2], mapPadding[3]));
    }

    /** Fetches the system list and hands the searchable systems to the callback. */
    public void loadSearchSystemObjects(Consumer<List<SearchSystemObject>> callback) {
        // The raw fetch result is ignored; the callback gets the search list the manager holds
        // when the fetch answers.
        fetchSystemList(result -> callback.accept(getSearchSystemObjects()));
    }

    // region layer Viewing

    public void fetchVehicles(Map systemNetworkIdMap, LatLng latLng, float zoomLevel, int refreshAmount, int refreshInSeconds, boolean clearPreviousVehicles, LoadCallback callback) {
        // Stops all running vehicle polls, then starts this one with the caller's callback passed
        // straight through.
        this.systemManager.stopAllfetchVehicleInterval();

        this.systemManager.fetchVehicleInterval(systemNetworkIdMap, latLng, this.getMap(), zoomLevel, refreshAmount, refreshInSeconds, clearPreviousVehicles, callback);

    }

    public void fetchVehiclesByIds(Map systemNetworkIdMap, LatLng latLng, float zoomLevel, int radius, int refreshAmount, int refreshInSeconds, boolean clearPreviousVehicles, Map queryNetworksMap, SystemLayerNodeId nearbyNodesBinding, LoadCallback callback) {
        // Stops every running poll before starting this one, as fetchVehicles does.
        this.systemManager.stopAllfetchVehicleInterval();

        // The wrapper forwards every event to the caller. Each completed poll is also reported to
        // stateListener, as loaded and as updated.
        this.systemManager.fetchVehicleIntervalByIds(systemNetworkIdMap, latLng, this.getMap(), zoomLevel, radius, refreshAmount, refreshInSeconds, clearPreviousVehicles, queryNetworksMap, nearbyNodesBinding, new LoadCallback<List>() {
            @Override
            public void onStart() {

                if (callback != null) {
                    callback.onStart();
                }
            }

            @Override
            public void onFailure() {
                if (callback != null) {
                    callback.onFailure();
                }
            }

            @Override
            public void onRefresh() {
                if (callback != null) {
                    callback.onRefresh();
                }
            }

            @Override
            public void onStop() {

                if (callback != null) {
                    callback.onStop();
                }
            }

            @Override
            public void onComplete(List vehicles) {
                if (callback != null) {
                    callback.onComplete(vehicles);
                }
                if (stateListener != null) {
                    stateListener.onVehiclesLoaded(vehicles);
                    stateListener.onVehiclesUpdated(vehicles);
                }
            }
        });

    }

    public void stopVehicleFetch() {
        // Stops every vehicle poll the manager runs, not only the one started last.
        this.systemManager.stopAllfetchVehicleInterval();
    }


    // endregion

    // region Directions
    public void addPolyline(PolylineOptions polyline) {
        app.map.MapController map = this.getMap();
        if (map != null) {
            // Marks location as handled, so a later first fix does not move the camera off the
            // drawn route.
            this.setLocationHandled(true);
            polylineDrawer.drawPolylineOptions(polyline, false);
        }
    }

    public void addPolylineWithIndex(PolylineOptions polyline, int index) {
        app.map.MapController map = this.getMap();
        if (map != null) {
            this.setLocationHandled(true);
            polylineDrawer.drawIndexedPolyline(polyline, false, index);

            // Unlike addPolyline, this redraws the manager's markers after drawing.
            systemManager.onCameraChange(map, true);
        }
    }

    public void drawPolylineWithUserLocation(ArrayList<LatLng> points, boolean includePreviousLocation) {
        // When includePreviousLocation is set and a location is known, the user's position is
        // appended to the caller's own list, which is changed.
        Location userLocation = UserLocation.Companion.getBestLocation(map, context);
        if (userLocation != null && includePreviousLocation) {
            points.add(new LatLng(userLocation.getLatitude(), userLocation.getLongitude()));
        }
        app.map.MapController map = this.getMap();
        if (map != null) {
            this.setLocationHandled(true);
            polylineDrawer.drawRoutePoints(points);
        }
    }

    /**
     * Marks each route leg's nodes. The first node of the first leg gets START, the last node of
     * the last leg gets STOP, other leg ends become interchange markers, and inner nodes become
     * plain markers. Two legs of three nodes each give START, plain, interchange, interchange,
     * plain, STOP.
     */
    public void showDirectionRoute(DirectionRoute route) {
        if (route == null) {
            return;
        }
        int stops = route.getDirectionRouteObjects().size();
        int stopIndex = 0;
        for (DirectionRouteObject directionRouteObject : route.getDirectionRouteObjects()) {
            List<NodeSequence> nodeSequences = directionRouteObject.getNodeSequences();
            int size = nodeSequences.size();
            int nodeSequenceIndex = 0;
            for (NodeSequence nodeSequence : nodeSequences) {
                int systemId = nodeSequence.getSequenceSystemId();
                int layerId = nodeSequence.getSequenceLayerId();

                Node node = nodeSequence.getNode();
                if (node != null) {
                    // The start check comes first, so a one-node leg never reaches the stop check;
                    // a final one-node leg gets START or an interchange marker, not STOP.
                    if (nodeSequenceIndex == 0) {
                        // Start Node
                        if (stopIndex == 0) {
                            // Start Index
                            createMarkerWithIndex(systemId, layerId, node, NodeMarkerManager.MarkerSlot.START_INDEX);
                        } else {
                            // Interchange Stop
                            createInterchangeMarker(systemId, layerId, node, NodeMarkerManager.MarkerGroup.INTERCHANGE_INDEX);
                        }
                    } else if (nodeSequenceIndex == size - 1) {
                        // Stop Node
                        if (stopIndex == stops - 1) {
                            // Stop Index
                            createMarkerWithIndex(systemId, layerId, node, NodeMarkerManager.MarkerSlot.STOP_INDEX);

                        } else {
                            // Interchange Stop
                            createInterchangeMarker(systemId, layerId, node, NodeMarkerManager.MarkerGroup.INTERCHANGE_INDEX);

                        }
                    } else {
                        createNodeMarker(systemId, layerId, node);
                    }
                }
                // Counted even when the node is null, so a leg whose first node is null gets no
                // start or interchange marker at that end.
                nodeSequenceIndex++;
            }
            stopIndex++;
        }

        // Redraws once after every leg has its markers.
        this.systemManager.onCameraChange(this.getMap(), true);
    }

    /**
     * startIndexes, endIndexes and focusedNodeIndex count only sequences that have a node. With
     * sequences [A, no node, B], focusedNodeIndex 1 means B.
     */
    public void showNodeSequences(List<NodeSequence> nodeSequenceList, List<Integer> startIndexes, List<Integer> endIndexes, int focusedNodeIndex) {
        int index =0;
        for (NodeSequence nodeSequence : nodeSequenceList) {
            Node node = nodeSequence.getNode();
            if (node != null) {
                NodeMarker nodeMarker = systemManager.createMarkerNode(nodeSequence.getSystemId(), nodeSequence.getLayerId(), node, getMap());
                if (nodeMarker != null) {
                    // The focused position becomes the main marker even when it is also listed as
                    // a start or end.
                    if (index == focusedNodeIndex) {
                        systemManager.setMainMarkerNode(nodeMarker.getMarker());
                    } else {
                        // A position in both lists gets START, since that check comes first.
                        if (startIndexes.contains(index) ) {
                            systemManager.setMarkerNode(NodeMarkerManager.MarkerSlot.START_INDEX, nodeMarker.getMarker());
                        } else if (endIndexes.contains(index)) {
                            systemManager.setMarkerNode(NodeMarkerManager.MarkerSlot.STOP_INDEX, nodeMarker.getMarker());
                        }
                    }
                }

                // Only sequences that have a node are counted
                index++;
            }
        }
        // Redraws once after every marker and slot is set.
        systemManager.onCameraChange(getMap());
    }


    // Callback
    public void setCameraMoveListener(app.map.MapController.CameraMoveStartedCallback cameraListener) {
        // This listener hears every move start, after the internal gesture handling.
        this.externalCameraListener = cameraListener;
    }

    // endregion

    public void setMarkerClickMode(int mode) {
        // Read by markerClickHandler on each tap, so a change applies from the next tap.
        markerClickMode.setValue(mode);
        markerClickMode.getValue();

    }

    /**
     * The compass view turns opposite to the map, so a bearing of 30 gives a rotation of -30; test
     * builds use the bearing as it is.
     */
    private void updateViewRotation(View view, CameraPosition cameraPosition) {
        if (cameraPosition != null) {
            updateCompassVisibility(cameraPosition);
            float mapRotation = cameraPosition.getBearing();
            view.setRotation(!BuildFlags.isTestBuild() ? -mapRotation : mapRotation);
        }
    }

    /**
     * The compass is hidden only when the map faces north with no tilt. Any bearing or tilt shows
     * it, and INVISIBLE keeps its layout space.
     */
    private void updateCompassVisibility(CameraPosition cameraPosition) {
        if (compassView != null) {
            float bearing = cameraPosition.getBearing();
            float tilt = cameraPosition.getTilt();
            if (bearing == 0 && tilt == 0) {
                compassView.setVisibility(View.INVISIBLE);
            } else {
                compassView.setVisibility(View.VISIBLE);
            }

        }
    }

    public SystemManager getSystemManager() {
        return this.systemManager;
    }

    public com.obvitix.transitia.model.object.system.System getCurrentSystem() {
        return this.systemManager.getCurrentSystem();
    }

    public int getCurrentSystemId() {
        return this.systemManager.getCurrentSystemId();
    }

    public app.map.MapController getMap() {
        return map;
    }


    /**
     * Runnable that selectNearestNode posts with a delay to re-enable the interaction view after a
     * snap.
     */
    private void notifyInteractionEnabled() {
        if (listener != null) {
            listener.onShouldMapInteractionViewEnable(true);
        }
    }

    /**
     * Always stores the fix, but moves the camera only on the first call while locationHandled is
     * false. The main page goes to the fix, or else to getCurrentLocation, at zoom 16.5 and
     * reloads stops if layers are ready. The direction page goes to the fix or DEFAULT_LOCATION
     * and loads stops without refocusing. The route page only moves, and the alert page does
     * nothing more.
     */
    public void onLocationReceived(Location location) {
        lastLocation = location;
        if (!isLocationHandled()) {
            // Set before the page check, so a page with no branch below also uses up the one-time
            // camera move.
            this.setLocationHandled(true);
            if (currentPage == MapPage.MAIN_PAGE) {
                // With a null fix, lastLocation is now null too, so online with services this
                // falls back to DEFAULT_LOCATION, and otherwise to the saved position.
                LatLng latLng = getCurrentLocation();
                if (location != null) {
                    latLng = new LatLng(location.getLatitude(), location.getLongitude());
                }
                map.moveCamera(MapCameraUpdateFactory.newLatLngZoom(latLng, 16.5f));

                firstLocationObtained = true;
                // When layers are not ready, stops are not loaded here; onFinishSetupNewSystem
                // loads them once a system is set up.
                if (systemManager.isSystemLayerReady()) {
                    reloadNodes();
                }
                Logger.info("First Location Get: %s, %s", latLng.getLatitude(), latLng.getLongitude());
            } else if (currentPage == MapPage.DIRECTION_PAGE) {
                LatLng latLng = DEFAULT_LOCATION;

                if (location != null) {
                    latLng = new LatLng(location.getLatitude(), location.getLongitude());
                }
                map.moveCamera(MapCameraUpdateFactory.newLatLngZoom(latLng, 16.5f));

                firstLocationObtained = true;
                if (systemManager.isSystemLayerReady()) {

                    loadNodesAndFocus(true, false, false, false);
                }
                Logger.info("First Location Get: %s, %s", latLng.getLatitude(), latLng.getLongitude());
            } else if (currentPage == MapPage.ROUTE_PAGE) {
                LatLng latLng = DEFAULT_LOCATION;
                if (location != null) {
                    latLng = new LatLng(location.getLatitude(), location.getLongitude());
                }
                map.moveCamera(MapCameraUpdateFactory.newLatLngZoom(latLng, 16.5f));
            } else if (currentPage == MapPage.VIA_ALERT_PAGE) {
                if (location != null) {
                    LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
                }
            }
        }
    }

    /**
     * Needs both the my-location layer and a known location. Returns null when the nearest stop is
     * farther than maxDistance: nearest at 350 with maxDistance 300 gives null, while nearest at
     * exactly 300 gives the stop.
     */
    public SystemLayerNodeId findNearestNodeToUser(int maxDistance) {
        Location location = UserLocation.Companion.getBestLocation(map, context);
        if (map.isMyLocationEnabled() && location != null) {
            LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
            SystemLayerNodeIdDistance systemLayerNodeIdDistance = systemManager.findNearestNode(latLng);
            if (systemLayerNodeIdDistance != null) {
                if (systemLayerNodeIdDistance.getDistance() > maxDistance) {
                    return null;
                }
                return systemLayerNodeIdDistance.getSLNd();
            }
        }
        return null;
    }

    /**
     * Without a map, a toast is shown and nothing else happens. Otherwise a callback is registered
     * with the permission helper, which runs fetchLocation with the grant result. Nothing is
     * registered when the helper or the provider is missing.
     */
    public void moveToUserLocation(app.map.MapController.CameraCallback cameraCallback) {
        if (this.map == null) {
            Toast.makeText(this.context, this.context.getString(StringIds.map_unavailable), Toast.LENGTH_SHORT).show();
            return;
        }

        if (ConnectivityChecker.isConnected(this.context)) {
            // When online, the my-location layer follows the current permission state before any
            // fix is requested.
            this.map.setMyLocationEnabled(UserLocation.Companion.hasLocationPermission(this.context));
        }

        CallbackRegistry registry = this.locationSource;
        if (registry != null) {
            ServiceLocator.DataProvider locationProvider = this.locationProvider;
            if (locationProvider != null) {
                registry.registerCallback(
                        granted -> {
                            this.fetchLocation(cameraCallback, granted);
                        }
                );
            }
        }
    }

    /**
     * Only a granted permission leads to a high-priority request. Its success animates to the fix
     * with the caller's callback, and a failure asks the permission helper to show its dialog; a
     * refusal does nothing.
     */
    private void fetchLocation(app.map.MapController.CameraCallback cameraCallback, boolean granted) {
        if (granted) {
            this.locationProvider.getClient().addOnFailureListener(new LocationFailureCallback(this))
                    .setPriorityHigh(true)
                    .addOnSuccessListener(location -> this.animateToLocation(cameraCallback, location));
        }
    }

    public void setPendingCallback(app.map.MapController.CameraCallback pendingCallback) {
        this.pendingCallback = pendingCallback;
    }

    public void setNetworkLoaded(boolean networkLoaded) {
        this.networkLoaded = networkLoaded;
    }

    public boolean isLocationHandled() {
        return locationHandled;
    }

    private void setCameraUpdating(boolean cameraUpdating) {
        this.cameraUpdating = cameraUpdating;
    }

    private void setCompassListener(CompassListener compassListener) {
        this.compassListener = compassListener;
    }

    public void setStateListener(MapEventListener listener) {
        this.stateListener = listener;
    }

    public void hideInfoWindow() {
        // The window is hidden only when the last tapped marker still shows it.
        Marker marker = selectedMarker;
        if (marker != null && marker.isInfoWindowShown()) {
            selectedMarker.hideInfoWindow();
        }
    }

    /**
     * Only the main, network-path and alert pages load a system; other pages, such as direction
     * and route, return without loading.
     */
    public void restoreSavedSystem() {
        switch (currentPage) {
            case MAIN_PAGE:
                loadSystemList(false);
                return;
            case NETWORK_PATH_PAGE:
                loadSystemList(false);
                return;
            case VIA_ALERT_PAGE:
                loadSystemList(false);
                return;
            default:
                return;
        }
    }

    /**
     * Animates to the fix at zoom 16 over 700 ms, wrapping the caller's callback in
     * CameraCallback. A null location does nothing, so the caller hears neither finish nor cancel.
     */
    private void animateToLocation(app.map.MapController.CameraCallback cameraCallback, Location location) {
        if (location != null) {
            LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
            CameraPosition cameraPosition = new CameraPosition.Builder()
                    .target(latLng)
                    .zoom(16f)
                    .build();
            this.map.animateCamera(
                    MapCameraUpdateFactory.newCameraPosition(cameraPosition),
                    700,
                    new CameraCallback(this, cameraCallback)
            );
        }
    }

    /**
     * This and the forwarders below pass each manager event on to listener when one is set.
     */
    @Override
    public void onFinishCreateNetworkPolyline(boolean success) {
        if (listener != null) {
            listener.onFinishCreateNetworkPolyline(success);
        }
    }

    /**
     * Applies the system's map style (not in test builds), tells listener and saves the system id.
     * It then asks the manager for network polylines. If that call returns false, stops are
     * reloaded at once. Otherwise the polyline completion reloads them, focusing the nearest stop
     * only when the system does not set bounds for its polyline, and each refresh reselects the
     * manager's main marker.
     */
    @Override
    public void onFinishSetupNewSystem(int systemId) {
        Logger.info("System Set Done id: %s", systemId);
        com.obvitix.transitia.model.object.system.System system = TDataManager.getInstance().getSystem(systemId);
        if (system != null && !BuildFlags.isTestBuild()) {
            getMap().setMapStyle(new MapStyleOptions(system.getMapStyle()));
        }
        if (listener != null) {
            listener.onFinishSetupNewSystem(systemId);
        }
        persistSystem(systemId);
        if (!systemManager.createNetworkPolylineIfNeeded(getMap(), true, new SystemManager.OnNetworkRoutingCallback<com.obvitix.transitia.model.object.system.System>() {
            @Override
            public void onComplete(com.obvitix.transitia.model.object.system.System system) {
                boolean shouldFocusOfNearestNode = !system.isSetBoundForPolyline();
                reloadNodesWith(shouldFocusOfNearestNode);
            }

            @Override
            public void onRefresh() {
                changeSelectedNode(systemManager.getCurrentMainMarkerSLNd());
            }
        })) {
            reloadNodes();
        }
    }

    @Override
    public void onMapInteractionViewStateChanged(MapInteractionView.State state) {
        if (listener != null) {
            listener.onMapInteractionViewStateChanged(state);
        }
    }

    @Override
    public void onSearchSystemObjectsUpdate() {
        if (listener != null) {
            listener.onSearchSystemObjectsUpdate();
        }
    }

    @Override
    public void onSelectedNodeVisibilityInVisibleRegionChanged(NodeVisibilityInMapBound visibility) {
        if (listener != null) {
            listener.onSelectedNodeVisibilityInVisibleRegionChanged(visibility);
        }
    }

    @Override
    public void onShouldMapInteractionViewEnable(boolean enable) {
        if (listener != null) {
            listener.onShouldMapInteractionViewEnable(enable);
        }
    }

    @Override
    public void onStartSetupNewSystem(int systemId) {
        if (listener != null) {
            // The interaction view is switched off before listener hears of the new system; with
            // no listener, neither call happens.
            listener.onShouldMapInteractionViewEnable(false);
            listener.onStartSetupNewSystem(systemId);
        }
    }

    @Override
    public void systemLayerReadinessChanged(boolean ready) {
    }

    /**
     * Puts an existing marker in the on-focus slot, redraws, optionally animates to it without
     * making it main, and opens its info window. Returns false when the stop has no marker yet,
     * since nothing is created here.
     */
    public boolean focusOnSelectedNode(SystemLayerNodeId systemLayerNodeId, boolean moveToNode, int duration) {
        NodeMarker nodeMarker = systemManager.getMarkerNode(systemLayerNodeId);
        if (nodeMarker != null) {
            systemManager.setMarkerNode(NodeMarkerManager.MarkerSlot.ON_FOCUS_INDEX, nodeMarker.getMarker());
            systemManager.onCameraChange(this.getMap(), true);
            if (moveToNode) {
                selectNode(systemLayerNodeId, false, duration);
            }
            nodeMarker.getMarker().showInfoWindow();
            return true;
        }
        return false;
    }

    /**
     * Creates or fetches the marker. With mainMarker set, it becomes the main marker and
     * selectNearestNode snaps over 1000 ms, whatever duration says; otherwise only the camera
     * animates, over duration ms. Returns false when the stop has no node or no marker.
     */
    public boolean selectNode(SystemLayerNodeId systemLayerNodeId, boolean mainMarker, int duration) {
        Node node = systemLayerNodeId.getNode();
        if (node != null) {
            // Marks location as handled, so a late first fix does not move the camera away from
            // the chosen stop.
            this.setLocationHandled(true);
            NodeMarker nodeMarker = systemManager.createMarkerNode(systemLayerNodeId.getSystemId(), systemLayerNodeId.getLayerId(), node, getMap());
            if (nodeMarker != null) {
                if (mainMarker) {
                    systemManager.setMainMarkerNode(nodeMarker.getMarker());
                    selectNearestNode(node.getLatLng(), 16.5f, true, 1000);
                } else {
                    LatLng positionLatLng = nodeMarker.getMarker().getPosition();
                    if (positionLatLng != null) {
                        this.animateCameraTo(
                                getMap(), positionLatLng, 16.5f,
                                this.getMap().getCameraPosition() != null ? this.getMap().getCameraPosition().getBearing() : 0,
                                duration
                        );
                    }
                }
                return true;
            }
        }
        return false;
    }

    public void setSelectedIndex(int selectedIndex) {

        this.selectedIndex = selectedIndex;
    }

    /**
     * Sets the selection and, only when it changes, tells stateListener. A null selection also
     * clears the network list. A non-null one, with networks loaded and a node present, fetches
     * the stop's networks, keeps those operating now, reports them and starts vehicle polling for
     * them.
     */
    public void changeSelectedNode(SystemLayerNodeId nodeId) {
        SystemLayerNodeId oldNodeId = getSelectedNode();
        setSelectedNode(nodeId);

        // A previous null always counts as a change, even null to null; selecting the stop that is
        // already selected does nothing.
        boolean isChange = oldNodeId == null || !oldNodeId.equals(getSelectedNode());
        if (isChange) {
            if (stateListener != null) {
                stateListener.onNodeSelected(nodeId);
            }
            if (nodeId == null) {
                if (stateListener != null) {
                    stateListener.onNetworksLoaded(Collections.emptyList());

                }
            }
            if (nodeId != null) {
                if (isNetworkLoaded()) {

                    int systemId = nodeId.getSystemId();
                    int layerId = nodeId.getLayerId();
                    int nodeIdId = nodeId.getNodeId();
                    Node node = nodeId.getNode();
                    if (node != null) {
                        // Preferences are read when the selection is made, so a preference change
                        // during the network fetch does not affect this poll.
                        TransitPreferences transitPreferences = new TransitPreferences(this.context);

                        boolean isShowAllBusLarge = transitPreferences.isShowAllBusLarge();
                        boolean isShowAllBusSmall = transitPreferences.isShowAllBusSmall();
                        if (stateListener != null) {
                            stateListener.onVehicleLoadStart();
                        }
                        systemManager.fetchNetworkFromNodeIfNeeded(systemId, layerId, nodeIdId, new NodeSequenceCallback<List<Network>>() {
                            @Override
                            public void onComplete(List<Network> networks) {
                                // A late answer for a stop the user has since left changes nothing.
                                if (!nodeId.equals(getSelectedNode())) {
                                    return;
                                }
                                if (stateListener != null) {
                                    // Cleared before the null check, so a null network list leaves
                                    // the list cleared.
                                    stateListener.onNetworksCleared();
                                }
                                if (networks == null) {
                                    return;
                                }
                                // Null entries are dropped, and only networks whose schedule runs
                                // at this moment are kept.
                                List<Network> operatingNetworkList = Stream.of(networks).withoutNulls()
                                        .filter(network -> network.getWos().isOperateOn(CurrentTime.now()))
                                        .toList();
                                if (stateListener != null) {
                                    stateListener.onNetworksLoaded(Stream.of(operatingNetworkList).toList());
                                }


                                // Networks that have a valid pair id but cannot track the pair.
                                // Any such network raises the refresh amount from 3 to 6.
                                List<Network> isPairEnabledList = Stream.of(operatingNetworkList).filter(
                                        network -> !network.isCanTrackPairNetwork() && network.hasValidPairId()
                                ).toList();


                                // Defaults are -1 seconds, amount 3 and radius 400000. The
                                // large-bus preference sets 12, 240 and 600000, and the small-bus
                                // one sets 6, 120 and 400000; both override the paired-network
                                // bump. A paired network with neither preference gives 6, and with
                                // the large preference 12.
                                int vehicleFetchRefreshInSeconds = -1;
                                int vehicleFetchPerRequest = 3;
                                int vehicleFetchRefreshAmount = 3;
                                float radiusGoogle = 400000.0F;

                                if (!isPairEnabledList.isEmpty()) {
                                    vehicleFetchRefreshAmount = 6;
                                }

                                if (isShowAllBusLarge) {
                                    vehicleFetchRefreshAmount = 12;
                                    vehicleFetchRefreshInSeconds = 240;
                                    radiusGoogle = 600000.0F;
                                } else if (isShowAllBusSmall) {
                                    vehicleFetchRefreshAmount = 6;
                                    vehicleFetchRefreshInSeconds = 120;
                                    radiusGoogle = 400000.0F;
                                }

                                // Running polls are stopped before the new stop's poll starts.
                                systemManager.stopAllfetchVehicleInterval();

                                Map queryNetworksMap = new HashMap<>();
                                // Only networks of the selected stop's system are queried; each
                                // network's set is copied into a list, and a network with a null
                                // set is skipped.
                                Map vehicleIdMap = SystemVehicleMapper.buildVehicleIdMap(context, operatingNetworkList);
                                if (vehicleIdMap.containsKey(systemId)) {
                                    Map<Integer, Set> networkMap = (Map<Integer, Set>) vehicleIdMap.get(systemId);
                                    for (Map.Entry<Integer, Set> entry : networkMap.entrySet()) {
                                        Integer netId = entry.getKey();
                                        Set nodeIdList = entry.getValue();
                                        if (nodeIdList != null) {
                                            List queryBy = new ArrayList<>(nodeIdList);
                                            queryNetworksMap.put(netId, queryBy);
                                        }
                                    }
                                }

                                // Each completed poll reaches stateListener only as
                                // onVehiclesUpdated, unlike fetchVehiclesByIds, which also reports
                                // onVehiclesLoaded; other poll events are ignored.
                                systemManager.fetchVehicleIntervalByIds(
                                        queryNetworksMap, node.getLatLng(), map, radiusGoogle,
                                        3, vehicleFetchRefreshAmount,
                                        vehicleFetchRefreshInSeconds, true, nodeId, new LoadCallback<List>() {
                                            @Override
                                            public void onStart() {

                                            }

                                            @Override
                                            public void onFailure() {

                                            }

                                            @Override
                                            public void onRefresh() {

                                            }

                                            @Override
                                            public void onStop() {

                                            }

                                            @Override
                                            public void onComplete(List vehicles) {
                                                if (stateListener != null) {
                                                    stateListener.onVehiclesUpdated(vehicles);
                                                }
                                            }
                                        }
                                );
                            }

                            @Override
                            public void onFailure() {
                                // A failed network fetch clears the shown networks, even if the
                                // user has since selected another stop.
                                if (stateListener != null) {
                                    stateListener.onNetworksCleared();
                                }

                            }
                        });
                    }
                }
            }
        }

    }

    // region preview map (the alert screens hold the map as a still preview)

    /** Markers the screen adds itself through getMarkerCollection; clearMarkers takes them off. */
    private final MarkerCollection markerCollection = new MarkerCollection();

    /**
     * Markers added straight to the map by the screen, kept so they can be taken off together.
     */
    public class MarkerCollection {
        /**
         * Only markers added through addMarker are held here; the manager's stop and vehicle
         * markers are not.
         */
        private final List<Marker> markers = new ArrayList<>();

        @Nullable
        public Marker addMarker(MarkerOptions options) {
            // A null marker from the map is returned to the caller but not kept.
            Marker marker = map.addMarker(options);
            if (marker != null) {
                markers.add(marker);
            }
            return marker;
        }

        /**
         * Removes each kept marker from the map, then empties the list, so a second call does
         * nothing.
         */
        void clear() {
            for (Marker marker : markers) {
                marker.remove();
            }
            markers.clear();
        }
    }

    public MarkerCollection getMarkerCollection() {
        return markerCollection;
    }

    public void clearMarkers() {
        markerCollection.clear();
    }

    /**
     * Sets what a marker tap does (the marker click mode: 0 reports the tapped node or vehicle, 1 makes
     * the tapped node the main marker).
     */
    public void setMode(int mode) {
        // Same effect as setMarkerClickMode: markerClickHandler reads the value on the next tap.
        markerClickMode.setValue(mode);
    }

    /** The map's marker tap handler; null leaves marker taps to the map. */
    public void setClickListener(@Nullable app.map.MapController.MarkerClickCallback listener) {
        // This replaces markerClickHandler, so markerClickMode no longer affects taps once this is
        // called.
        map.setOnMarkerClickListener(listener);
    }

    public void setZoomEnabled(boolean enabled) {
        map.getUiSettings().setZoomControlsEnabled(enabled);
    }

    /** Switches to the system and loads its layers (stops, routes). */
    public void showNetworkLayer(int systemId, @Nullable CompletionCallback callback) {
        // Switches to the system and loads its data, passing the callback straight to
        // setCurrentSystemAndLoad.
        setCurrentSystemAndLoad(systemId, true, callback);
    }

    /**
     * Moves the camera so that every point shows; a single point is shown at the node zoom.
     */
    public void fitBounds(List<LatLng> points, boolean animate) {
        if (points == null || points.isEmpty()) {
            return;
        }
        MapCameraUpdate update;
        if (points.size() == 1) {
            update = MapCameraUpdateFactory.newLatLngZoom(points.get(0), 16.5f);
        } else {
            // Starts from opposite extremes, so the first point sets all four sides. Points (1, 2)
            // and (3, 0) give south 1, north 3, west 0 and east 2.
            double south = 90, west = 180, north = -90, east = -180;
            for (LatLng point : points) {
                south = Math.min(south, point.getLatitude());
                north = Math.max(north, point.getLatitude());
                west = Math.min(west, point.getLongitude());
                east = Math.max(east, point.getLongitude());
            }
            // The box is kept 48 dp from the map's edges.
            update = MapCameraUpdateFactory.newLatLngBounds(new LatLngBounds(new LatLng(south, west), new LatLng(north, east)), DimensionUtils.INSTANCE.dpToPx(48));
        }
        if (animate) {
            map.animateCamera(update);
        } else {
            map.moveCamera(update);
        }
    }

    /**
     * Makes the map ready for another page: vehicle polling stops, the selection is dropped and
     * the screen's own markers are taken off.
     */
    public void reloadForPage() {
        // selectedNode is cleared directly, so no listener hears of it and no network fetch
        // starts.
        stopVehicleFetch();
        selectedNode = null;
        selectedMarker = null;
        clearMarkers();
        hideInfoWindow();
    }

    /** Stops the map's work for a screen that goes away. */
    public void release() {
        // Stops polling, takes off the screen's markers, drops stateListener and removes the
        // marker tap handler; the camera, map-click and info-window listeners set in initMap stay
        // registered.
        stopVehicleFetch();
        clearMarkers();
        stateListener = null;
        map.setOnMarkerClickListener(null);
    }

    // endregion
}
