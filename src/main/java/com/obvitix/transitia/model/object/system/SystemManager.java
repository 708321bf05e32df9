/*
 * Keeps one current transit system, identified by an integer id, and a map from system id to the
 * LayerManager that fetches and draws that system's nodes, markers, polylines and vehicles. System
 * objects are read from and stored into TDataManager and fetched through TransitApiClient, and
 * most failed requests are posted again through ThreadHelper. Camera moves reach onCameraChange,
 * which updates marker visibility and pushes the map into a stream throttled to one item per two
 * seconds; that stream calls loadNodes, and its completion runs setupMapInteraction to tell the
 * listener which map hint to show. setAsCurrentSystem has to succeed first: until it has created
 * the current LayerManager, most node, marker and vehicle methods return null or do nothing.
 */
package com.obvitix.transitia.model.object.system;

import android.content.Context;
import android.location.Location;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.obvitix.transitia.model.network.error.NetworkErrorException;
import com.obvitix.transitia.model.object.SystemLayerNetworkId;
import com.obvitix.transitia.model.object.SystemLayerNodeId;
import com.obvitix.transitia.model.object.data.SessionManager;
import com.obvitix.transitia.model.object.data.TDataManager;
import com.obvitix.transitia.model.object.error.APIError;
import com.obvitix.transitia.model.object.layer.Layer;
import com.obvitix.transitia.model.object.layer.LayerManager;
import com.obvitix.transitia.model.object.layer.LayerNodeIdDistance;
import com.obvitix.transitia.model.object.network.Network;
import com.obvitix.transitia.model.object.node.Node;
import com.obvitix.transitia.model.object.node.NodeVisibilityInMapBound;
import com.obvitix.transitia.model.object.route.NetworkRouter;
import com.obvitix.transitia.model.object.search.system.SearchSystemManager;
import com.obvitix.transitia.model.object.search.system.SearchSystemObject;
import com.obvitix.transitia.model.object.system.result.SystemSubResult;
import com.obvitix.transitia.model.preference.TransitPreferences;
import com.obvitix.transitia.view.MapInteractionView;

import org.xms.g.maps.Projection;
import app.map.MapController;

import app.data.store.SelectedSystemStore;
import app.location.UserLocation;
import app.map.marker.NodeMarker;
import app.map.marker.NodeMarkerManager;
import app.map.marker.VisibilityRules;
import app.network.LoadCallback;
import app.network.TransitApiClient;
import app.network.error.NetworkErrorStatus;

import io.belbevia.viaauth.AuthCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import location.LocationUpdateCallback;

import logging.Logger;

import org.xms.g.maps.model.CameraPosition;
import org.xms.g.maps.model.LatLng;
import org.xms.g.maps.model.LatLngBounds;
import org.xms.g.maps.model.Marker;

import app.mainthread.ThreadHelper;

import com.annimon.stream.Collectors;
import com.obvitix.transitia.model.object.node.NodeSequence;
import com.annimon.stream.Stream;
import location.LocationProvider;

import callback.CompletionCallback;
import app.callback.NetworkCallback;
import app.callback.NodeSequenceCallback;
import app.callback.NodeSequenceListener;
import app.callback.SystemCallback;

/**
 * A class to manage on as key, value object of system and related layerManager .
 */
public class SystemManager implements LayerManager.LayerManagerCallbackListener {


    /**
     * Recomputes the map interaction state once the camera stops moving, using the same rules that
     * run after each node fetch while the camera is idle.
     */
    public void onCameraIdle(@NonNull MapController mapController) {

        setupMapInteraction(mapController);
    }

    /**
     * Chooses one MapInteractionView.State for the listener from three readings of the current
     * layer manager: whether any node lies within 500 of the camera target, whether the selected
     * node is inside the visible bounds, and how many markers are visible there. It returns
     * without notifying when there is no current layer manager, camera position, listener,
     * projection or bounds, so the previous state stays on screen.
     */
    private void setupMapInteraction(@NonNull MapController googleMap) {
        boolean isFetchAllNodes = false;
        // The current system's enableAlwaysShowAllNode flag replaces the marker visibility check
        // below; with no current system it counts as false.
        if (getCurrentSystem() != null) {
            isFetchAllNodes = getCurrentSystem().enableAlwaysShowAllNode();
        }
        LayerManager layerManager = getCurrentLayerManager();
        CameraPosition cameraPosition = googleMap.getCameraPosition();
        if (layerManager == null || cameraPosition == null || mListener == null) {
            return;
        }


        Projection projection = googleMap.getProjection();
        if (projection == null) {
            return;
        }
        LatLngBounds latLngBounds = projection.getVisibleRegion().getLatLngBounds();
        if (latLngBounds == null) {
            return;
        }

        float currentZoom = cameraPosition.getZoom();
        int zoomResultInt = Math.round(currentZoom);

        boolean hasNodeInArea = layerManager.hasNodeInArea(cameraPosition.getTarget(), 500);
        NodeVisibilityInMapBound isSelectedNodeVisibleOnScreen = layerManager.isSelectedNodeVisibleInMapBound(latLngBounds);
        int visibleMarkerCount = layerManager.getTotalVisibleMarkersOnMap(latLngBounds);

        // Selected-node visibility is reported before the state on every pass that gets this far,
        // whatever state is then chosen.
        invokeOnSelectedNodeVisibilityInVisibleRegionChanged(isSelectedNodeVisibleOnScreen);

        // With all nodes always shown, markers count as visible and the state depends only on the
        // readings. Example: 3 visible markers with the selected node off screen give
        // RECOMMEND_PRESS_NODE; 0 visible markers with a node within 500 of the target give
        // ZOOM_OUT, and with no such node NOT_FOUND_NODE.
        if (isFetchAllNodes) {
            if (visibleMarkerCount > 0) {
                invokeOnMapInteractionViewStateChanged((isSelectedNodeVisibleOnScreen == NodeVisibilityInMapBound.VISIBLE ?
                        MapInteractionView.State.HIDDEN : MapInteractionView.State.RECOMMEND_PRESS_NODE));
            } else {
                invokeOnMapInteractionViewStateChanged(hasNodeInArea ? MapInteractionView.State.ZOOM_OUT : MapInteractionView.State.NOT_FOUND_NODE);
            }
        } else {
            // isMarkerVisible holds the result of the last showHideMarker call in onCameraChange;
            // when markers are hidden for the zoom level, ZOOM_IN is sent without looking at the
            // counts.
            if (isMarkerVisible()) {
                if (visibleMarkerCount > 0) {
                    invokeOnMapInteractionViewStateChanged((isSelectedNodeVisibleOnScreen == NodeVisibilityInMapBound.VISIBLE ?
                            MapInteractionView.State.HIDDEN : MapInteractionView.State.RECOMMEND_PRESS_NODE));
                } else {
                    invokeOnMapInteractionViewStateChanged(hasNodeInArea ? MapInteractionView.State.ZOOM_OUT : MapInteractionView.State.NOT_FOUND_NODE);
                }
            } else {
                invokeOnMapInteractionViewStateChanged(MapInteractionView.State.ZOOM_IN);
            }
        }
    }

    /**
     * Null-guarded relay, so calls made after stopAllDelegate are dropped.
     */
    private void invokeOnSelectedNodeVisibilityInVisibleRegionChanged(NodeVisibilityInMapBound isSelectedNodeVisibleOnScreen) {
        if (mListener != null) {
            mListener.onSelectedNodeVisibilityInVisibleRegionChanged(isSelectedNodeVisibleOnScreen);
        }
    }

    /**
     * Every map interaction state in this class goes through this guard, including the interim
     * HIDDEN sent from onCameraChange.
     */
    private void invokeOnMapInteractionViewStateChanged(@NonNull MapInteractionView.State zoomInOrNotFound) {
        if (mListener != null) {
            mListener.onMapInteractionViewStateChanged(zoomInOrNotFound);
        }
    }

    /**
     * Called by a LayerManager, which is registered through setListener in setAsCurrentSystem.
     * Events for any system other than the current one are dropped, since managers of earlier
     * systems stay in the map with this listener. The listener receives isSystemLayerReady(),
     * which needs both a stored current system and a ready current layer, and
     * onFinishSetupNewSystem follows only when that is true, closing the phase opened by
     * onStartSetupNewSystem.
     */
    @Override
    public void onLayerReadinessChanged(boolean isReady, int systemId) {
        if (systemId == getCurrentSystemId()) {
            if (mListener != null) {
                mListener.systemLayerReadinessChanged(isSystemLayerReady());
                if (isSystemLayerReady()) {
                    mListener.onFinishSetupNewSystem(getCurrentSystemId());
                }
            }
        }
    }

    /**
     * Base callback set: readiness of the current system and layer, and the outcome of
     * createNetworkPolylineIfNeeded, which reports false when it draws nothing and true from both
     * routing callbacks.
     */
    public interface SystemManagerCallbackListener {
        void systemLayerReadinessChanged(boolean isReady);

        void onFinishCreateNetworkPolyline(boolean isSuccess);
    }

    /**
     * Full callback set held in mListener; adds search list refreshes after system fetches, map
     * interaction states, selected-node visibility and the start and finish of switching systems.
     */
    public interface SystemManagerAdvanceCallbackListener extends SystemManagerCallbackListener {
        void onSearchSystemObjectsUpdate();

        void onMapInteractionViewStateChanged(MapInteractionView.State zoomInOrNotFound);

        void onSelectedNodeVisibilityInVisibleRegionChanged(NodeVisibilityInMapBound isSelectedNodeVisibleOnScreen);

        void onStartSetupNewSystem(int systemId);

        void onShouldMapInteractionViewEnable(boolean hasNodeVisible);

        void onFinishSetupNewSystem(int systemId);
    }

    /**
     * Passed to each new LayerManager and to the location lookups in loadNodes.
     */
    @NonNull
    private final Context mContext;
    /**
     * Read only for isShowPairNetwork, which decides whether showNetwork and hideNetwork also
     * toggle the paired network's vehicles.
     */
    @NonNull
    private final TransitPreferences settingsPreferences;
    /**
     * Client for every server call here: user systems, a single system, the default system,
     * subscription, system groups and lookups by identifier.
     */
    @NonNull
    private final TransitApiClient networkQuery;



    /**
     * -1 until setAsCurrentSystem succeeds; getCurrentSearchSystemObjectsId drops ids that are not
     * positive, so this starting value never appears in the listed systems.
     */
    private int currentSystemId = -1;
    /**
     * Keyed by system id. Entries are added in setAsCurrentSystem and never removed in this class,
     * so switching back to an earlier system reuses its manager.
     */
    private Map<Integer, LayerManager> systemLayerManagerMap = new HashMap<>();

    /**
     * Written by onCameraChange from showMarker or showHideMarker and read by setupMapInteraction.
     */
    private boolean isMarkerVisible = false;
    /**
     * Gate for loadNodes(MapController): closed when a load starts and reopened by its callbacks
     * or by setAsCurrentSystem, so a second load through that path is skipped while one is pending
     * unless a system switch reopened the gate.
     */
    boolean allowLoading = true;


    /**
     * Caller-controlled switch, combined with the current system's settings in
     * isShouldLoadNodeOnCameraChange.
     */
    private boolean shouldLoadNodeOnCameraChange = true;
    /**
     * Last zoom rounded to two decimals; onCameraChange compares against it to decide whether
     * marker visibility must be re-evaluated.
     */
    private float zoomLevel = 0;

    /**
     * Set from outside; while false, the fetch callbacks in loadNodes skip setupMapInteraction and
     * leave the state to onCameraIdle.
     */
    private boolean isCameraIdle = true;

    public void setCameraIdle(boolean cameraIdle) {
        isCameraIdle = cameraIdle;
    }

    public boolean isCameraIdle() {
        return isCameraIdle;
    }

    /**
     * Source of the throttled camera stream; it emits nothing by itself, only what is pushed into
     * mObserver.
     */
    private io.reactivex.rxjava3.core.Observable observable;
    /**
     * Downstream observer captured in subscribeActual. Because subscribeOn(Schedulers.io()) runs
     * that subscription on an io thread, the assignment can land after the constructor returns and
     * on another thread, which is why the field is volatile and onCameraChange checks it for null.
     */
    private volatile io.reactivex.rxjava3.core.Observer mObserver;
    private org.reactivestreams.Subscription mSubscription;
    /**
     * Subscription to the throttled pipeline; disposing it stops further throttled calls to
     * loadNodes.
     */
    public final io.reactivex.rxjava3.disposables.Disposable throttleLoadNodesDisposable;

    /**
     * Callback to hold.
     */
    @Nullable
    private SystemManagerAdvanceCallbackListener mListener;

    @Nullable
    private MapController cameraGoogleMap;


    /**
     * Stores the three dependencies and starts the throttled camera stream; the third parameter is
     * kept as networkQuery.
     */
    public SystemManager(@NonNull Context context
            , @NonNull TransitPreferences settingsPreferences
            , @NonNull TransitApiClient compositeSubscription
    ) {
        this.mContext = context;

        this.settingsPreferences = settingsPreferences;
        this.networkQuery = compositeSubscription;


        // The subscription below is what triggers subscribeActual, so mObserver is only set once
        // the constructor subscribes. onCameraChange pushes maps through mObserver, and loads
        // nodes directly while this field is not yet assigned.
        observable = new io.reactivex.rxjava3.core.Observable() {
            @Override
            protected void subscribeActual(io.reactivex.rxjava3.core.Observer observer) {
                mObserver = observer;
            }
        };


        // Items pushed from any thread are moved to the main thread, then throttleLast emits only
        // the newest map of each 2000 ms window, also on the main thread. Example: maps pushed at
        // 0.2 s, 0.9 s and 1.7 s into one window give a single loadNodes call with the 1.7 s map
        // at the window's end; a window with no pushes gives nothing.
        throttleLoadNodesDisposable = observable.subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                .throttleLast(2000, TimeUnit.MILLISECONDS, io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe((object) -> loadNodes((MapController) object));

    }

    public boolean isMarkerVisible() {
        return isMarkerVisible;
    }


    /**
     * Entry point of the throttled stream and of unthrottled camera loads. It loads only while
     * allowLoading is open and isShouldLoadNodeOnCameraChange holds, fetching with area 800 around
     * the camera target; otherwise it only logs the attempt.
     */
    private void loadNodes(MapController mapController) {
        Logger.debug("Attempt Loading Node");
        if (allowLoading && isShouldLoadNodeOnCameraChange()) {
            // Closed before the fetch starts so a map arriving in a later window is skipped while
            // this one is pending; both callbacks reopen it.
            allowLoading = false;
            Logger.debug("Success Loading Node");

            loadNodes(800.0F, mapController, new NetworkCallback<Map<Integer, List<Node>>, NetworkErrorStatus>() {
                @Override
                public void onComplete(Map<Integer, List<Node>> nodeByLayersMap) {
                    allowLoading = true;
                }

                @Override
                public void onFailure(@NonNull NetworkErrorStatus error) {
                    allowLoading = true;

                }
            });
        }

    }

    /**
     * True only when the caller switch is on, a current system is stored, and that system's
     * isShowAllNodesEnabled is false; with no current system it is false, so no camera-driven
     * loads happen before a system is set.
     */
    public boolean isShouldLoadNodeOnCameraChange() {
        return shouldLoadNodeOnCameraChange && getCurrentSystem() != null && !getCurrentSystem().isShowAllNodesEnabled();
    }


    public void setShouldLoadNodeOnCameraChange(boolean shouldLoadNodeOnCameraChange) {
        this.shouldLoadNodeOnCameraChange = shouldLoadNodeOnCameraChange;
    }


    @Nullable
    private MapController loadNodesThrottle() {
        return cameraGoogleMap;
    }


    /**
     * Fetches one system and stores it in TDataManager; a null result, a failure and an
     * authorization failure each leave everything unchanged, and no listener is told.
     */
    private void addSystemUsingNetwork(int systemId) {

        networkQuery.fetchSystem(systemId, new SystemCallback<System, NetworkErrorStatus>() {

            @Override
            public void onComplete(@Nullable System system) {
                if (system == null) {
                    return;
                }
                addSystem(system);

            }

            @Override
            public void onFailure(@NonNull NetworkErrorStatus errorStatus) {

            }

            @Override
            public void onAuthorizationFailed(AuthCallback.AuthFailureReason reason) {

            }
        });
    }


    /**
     * ========================================SYSTEM MANAGEMENT==================================
     */

    private void recursiveSystemFetch(int systemId) {
        // Passes no callback, so a fetched system is only stored and the listener told, and
        // failures reach nobody.
        recursiveSystemFetch(systemId, null);
    }

    /**
     * True when at least one id that the search list would show has no stored system; with an
     * empty id list it is false, so refreshSystemListWithNetwork then skips the fetch.
     */
    private boolean needToLoadSystem() {
        List<Integer> systemObjectsIdList = getCurrentSearchSystemObjectsId();

        List<Integer> systemInvalidObjectIds = new ArrayList<>();

        // Collects the listed ids that have no stored system yet. The result is true when at
        // least one of them lacks one.
        for (int systemId : systemObjectsIdList) {
            if (getSystemById(systemId) == null) {
                systemInvalidObjectIds.add(systemId);
            }
        }

        if (systemInvalidObjectIds.size() > 0) {
            return true;
        }
        return false;
    }

    /**
     * Builds the ordered id list shared by needToLoadSystem and the search list: the store's
     * selected system id first, then every saved system id, then the current id. distinct keeps
     * first occurrences and the filter drops ids that are zero or negative. Example: saved [5, 7],
     * selected 7 and current 3 give [7, 5, 7, 3], then [7, 5, 3]; with no current system the -1 is
     * removed.
     */
    private List<Integer> getCurrentSearchSystemObjectsId() {
        SelectedSystemStore selectedSystemStore = new SelectedSystemStore();
        List<Integer> systemObjectsIdList = Stream.of(selectedSystemStore.getAllSystems())
                .map(selectedSystem -> selectedSystem.getSystemId()).toList();
        // Inserted at index 0 so the selected system leads the list and keeps first place after
        // distinct.
        systemObjectsIdList.add(0, selectedSystemStore.getSelectedSystemId());
        systemObjectsIdList.add(getCurrentSystemId());


        systemObjectsIdList = Stream.of(systemObjectsIdList)
                .distinct()
                .filter(id -> id > 0)
                .toList();

        return systemObjectsIdList;
    }


    public void refreshSystemListWithNetwork() {
        refreshSystemListWithNetwork(false);
    }

    /**
     * force skips the missing-system check and always calls fetchSystemList, whose failures post
     * the fetch again.
     */
    public void refreshSystemListWithNetwork(boolean force) {


        if (force || needToLoadSystem()) fetchSystemList();


    }


    /**
     * Obtain default system, save it as the default one and subscribe to it.
     */
    public void obtainingDefaultSystem(@Nullable SystemCallback callback) {
        // Fetches the default system, records its id in TDataManager, stores it, saves it into
        // SelectedSystemStore and subscribes to it. callback.onComplete runs only after
        // subscribeDefaultSystem completes; a null system and a request failure go to onFailure,
        // and an authorization failure is passed on with its reason. callback may be null.
        networkQuery.fetchDefaultSystem(new SystemCallback<System, APIError>() {
            @Override
            public void onComplete(@Nullable System system) {
                Logger.debug("Fetch Default System Success");

                // A successful response carrying no system is reported as a failure with a null
                // error.
                if (system == null) {
                    if (callback != null) {
                        callback.onFailure(null);
                    }
                    return;
                }
                TDataManager.getInstance().setDefaultSystemId(system.getId());

                addSystem(system);


                SelectedSystemStore selectedSystemStore = new SelectedSystemStore();
                // Saved before subscribing, so the store lists the default system while
                // subscription is still pending or being retried.
                selectedSystemStore.saveSystem(system.getId(), "", system.isPublic());
                // subscribeDefaultSystem retries itself on failure and calls only onComplete, so
                // the caller hears back only once a subscription succeeds.
                subscribeDefaultSystem(system, new CompletionCallback() {
                    @Override
                    public void onComplete() {
                        if (callback != null) {
                            callback.onComplete(system);
                        }
                    }

                    @Override
                    public void onFailure() {
                    }
                });
            }

            @Override
            public void onFailure(APIError e) {
                Logger.debug("Fetch Default System Failed");

                if (callback != null) {
                    callback.onFailure(e);
                }
            }

            @Override
            public void onAuthorizationFailed(AuthCallback.AuthFailureReason reason) {
                Logger.debug("Fetch Default System Unauthorized %s", reason);
                if (callback != null) {
                    callback.onAuthorizationFailed(reason);
                }
            }
        });
    }


    /**
     * The readiness sent here is false for a system that has no layer manager yet; its ready
     * signal then comes later through onLayerReadinessChanged.
     */
    private void setCurrentSystemId(int systemId) {
        this.currentSystemId = systemId;

        if (mListener != null) {
            mListener.systemLayerReadinessChanged(isSystemLayerReady());
        }
    }

    /**
     * Looks up the search list by position, rebuilding it on each call; an index at or past its
     * size returns null.
     */
    @Nullable
    public SearchSystemObject getSearchSystemObjectAtIndex(int index) {
        SearchSystemObject object;
        List<SearchSystemObject> spinnerObjectList = getCurrentSearchSystemObjects();
        if (index >= spinnerObjectList.size()) {
            return null;
        }
        object = spinnerObjectList.get(index);
        return object;
    }

    /**
     * Creates one SearchSystemObject per id from getCurrentSearchSystemObjectsId, marking the one
     * equal to the current id. Automatic sorting is turned off before adding, and the result comes
     * from getTrackedAddedOrderSystemListing.
     */
    public List<SearchSystemObject> getCurrentSearchSystemObjects() {
        SelectedSystemStore selectedSystemStore = new SelectedSystemStore();
        List<Integer> systemObjectsIdList = getCurrentSearchSystemObjectsId();
        SearchSystemManager searchSystemObjectHelper = new SearchSystemManager();
        searchSystemObjectHelper.setAutoSortList(false);
        for (int id : systemObjectsIdList) {
            boolean isCurrent = getCurrentSystemId() == id;
            SearchSystemObject object = new SearchSystemObject(id, isCurrent, selectedSystemStore);
            searchSystemObjectHelper.addSearchSystemObject(object);
        }

        return searchSystemObjectHelper.getTrackedAddedOrderSystemListing();
    }


    /**
     * Remove a system object from database.
     *
     * @param systemId an ID to remove from database
     */
    public void removeSystem(int systemId) {
        TDataManager.getInstance().removeSystem(systemId);
    }

    /**
     * Save a system object to database.
     *
     * @param system the system to save to database
     */
    public void addSystem(System system) {
        TDataManager.getInstance().addSystem(system);
    }

    /**
     * subscribe and should ensure that always saved from default system and subscribe as a new system.
     * It can't just depend the system id
     *
     * @param defaultSystem system obtains from default
     * @param callback      called when done
     */
    private void subscribeDefaultSystem(@Nullable System defaultSystem
            , @Nullable CompletionCallback callback
    ) {


        // A null system completes at once, and so does a system already marked as logged in.
        if (defaultSystem != null) {

            if (defaultSystem.isLogin()) {
                // subscribed. Don't need to subscribe again
                if (callback != null) {
                    callback.onComplete();
                }
                return;
            }


            // Server subscription for the default system's id; callback.onComplete runs only after
            // the server confirms.
            networkQuery.fetchSystemSub(defaultSystem.getId()
                    , new NetworkCallback<SystemSubResult, NetworkErrorStatus>() {
                        @Override
                        public void onComplete(SystemSubResult subscribeSystemResult) {
                            // The login flag is set on the copy re-read from TDataManager, not on
                            // the defaultSystem argument, so the stored system is the one marked.
                            System system = TDataManager.getInstance().getSystem(defaultSystem.getId());
                            if (system != null) {
                                system.setLogin(true);
                            }
                            if (callback != null) {
                                callback.onComplete();
                            }
                        }

                        @Override
                        public void onFailure(@NonNull NetworkErrorStatus errorStatus) {
                            // re-attempt subscribe

                            ThreadHelper.INSTANCE.post(() -> {
                                // Each failure posts the same subscription again with the same
                                // arguments; callback.onFailure is not called on this path.
                                subscribeDefaultSystem(defaultSystem, callback);
                            });

                        }
                    });
        } else {
            if (callback != null) {
                callback.onComplete();
            }

        }

    }

    /**
     * Tried to retrieve the system from this DB base on 'systemId'.
     *
     * @param systemId a system ID
     * @return an system object or null if no system id found.
     * @see System
     */
    public System getSystemById(int systemId) {
        return TDataManager.getInstance().getSystem(systemId);
    }

    /**
     * @return the current system or null.
     */
    public System getCurrentSystem() {
        // Null when no system is current (id -1) or the current id has no stored system.
        return getSystemById(getCurrentSystemId());
    }


    /**
     * set the value but will not query
     *
     * @param systemId target current system id to use
     */
    public boolean setAsCurrentSystem(int systemId) {
        // No server fetch and no default fallback: an id without a stored system only clears the
        // old system's markers and fetches, then returns true.
        return setAsCurrentSystem(systemId, false, null);
    }


    /**
     * The second argument is useBackup; the default system is not used from this overload.
     */
    public boolean setAsCurrentSystem(int systemId, boolean fetchFromServer, @Nullable CompletionCallback callback) {
        return setAsCurrentSystem(systemId, fetchFromServer, false, callback);
    }

    /**
     * @param systemId    target current system id to use
     * @param useBackup   if true, the system is fetched from server when it is missing,
     *                    using the system saved inside {@link SelectedSystemStore} as backup.
     * @param useDefaults will find the default system if not obtaining data.
     */
    public boolean setAsCurrentSystem(int systemId
            , boolean useBackup
            , boolean useDefaults
            , @Nullable CompletionCallback callback

    ) {


        Logger.debug("Set as current system id to [%s] from Current:[%s]", systemId, getCurrentSystemId());
        // Returns false only when the id is already current; every other path returns true, even
        // when the switch is still waiting on the network or ends in onFailure.
        if (getCurrentSystemId() == systemId) {
            return false;
        }
        // The old system's markers and fetches are cleared before it is known whether the new
        // system can be set, so a switch that ends in onFailure leaves the map without them.
        LayerManager oldLayerManager = getCurrentLayerManager();

        if (oldLayerManager != null) {
            oldLayerManager.removeAllMarker();
            oldLayerManager.cancelAllFetchCompletely();
        }

        System system = getSystemById(systemId);
        if (system != null) {//if it has system

            // The id must change first: getCurrentLayerManager and setCurrentLayerManager below
            // key the map by the current id.
            setCurrentSystemId(systemId);
            // Reopens the load gate so a load still pending for the previous system does not block
            // loads for this one.
            allowLoading = true;

            // Opens the setup phase; onFinishSetupNewSystem follows from onLayerReadinessChanged
            // once the layer is ready.
            if (mListener != null) {
                mListener.onStartSetupNewSystem(getCurrentSystemId());
            }

            // A manager kept from an earlier visit is reused after its fetches are cancelled;
            // otherwise a new one is created for this id and stored under it.
            LayerManager layerManager = getCurrentLayerManager();
            if (layerManager != null) {
                layerManager.cancelAllFetchCompletely();
                layerManager.setListener(this);
            } else {
                layerManager = new LayerManager(mContext, systemId);
                layerManager.setListener(this);
                setCurrentLayerManager(layerManager);

            }

            // Layers are handed over only when the stored system has any; an empty layer map
            // leaves the manager's layers as they were.
            if (!system.getLayerMap().isEmpty()) {
                getCurrentLayerManager().setCurrentLayerArray(new ArrayList<>(system.getLayerMap().values()));
            }

            // Reports that the switch itself finished, not that the layer is ready.
            if (callback != null) {
                callback.onComplete();
            }


        } else {

            // A default-system result is re-entered with useBackup and useDefaults both true. A
            // null result or a failure posts the same request again with no limit on retries. An
            // authorization failure reports failure to the caller.
            SystemCallback<System, APIError> obtainDefaultSystemCallback = new SystemCallback<System, APIError>() {
                @Override
                public void onComplete(@Nullable System system) {
                    if (system != null) {
                        // obtainingDefaultSystem stores the system before this callback runs, so
                        // the re-entry finds it locally; if that id is already current the call
                        // returns false and callback is not called.
                        setAsCurrentSystem(system.getId(), true, true, callback);
                    } else {
                        ThreadHelper.INSTANCE.post(() -> {
                            // Asks for the default system again with this same callback object.
                            obtainingDefaultSystem(this);
                        });

                    }
                }

                @Override
                public void onFailure(@Nullable APIError error) {

                    ThreadHelper.INSTANCE.post(() -> {
                        obtainingDefaultSystem(this);
                    });


                }

                @Override
                public void onAuthorizationFailed(AuthCallback.AuthFailureReason reason) {
                    // un-authorized.
                    if (callback != null) {
                        callback.onFailure();
                    }
                }
            };


            // Fetches from the server first; on success it re-enters with useBackup off, so a
            // second miss cannot start another fetch.
            if (useBackup) {// no local system, fetch it from server
                recursiveSystemFetch(systemId, new NodeSequenceCallback<System>() {
                    @Override
                    public void onComplete(System system) {
                        // useDefaults is passed through, and callback.onComplete runs only if the
                        // re-entry completes.
                        setAsCurrentSystem(systemId, false, useDefaults, new CompletionCallback() {
                            @Override
                            public void onComplete() {
                                if (callback != null) {
                                    callback.onComplete();
                                }
                            }

                            @Override
                            public void onFailure() {
                            }
                        });
                    }

                    @Override
                    public void onFailure() {
                        // recursiveSystemFetch reports failure only for not-found or a missing or
                        // logged-out user, other errors retrying; in those cases useDefaults falls
                        // back to the default system, otherwise callback.onFailure runs.
                        if (useDefaults) {
                            obtainingDefaultSystem(obtainDefaultSystemCallback);
                        } else {
                            if (callback != null) {
                                callback.onFailure();
                            }
                        }
                    }

                });
            } else {
                // Without a server fetch, useDefaults goes straight to the default system.
                if (useDefaults) {
                    obtainingDefaultSystem(obtainDefaultSystemCallback);
                } else {
                    if (callback != null) {
                        callback.onFailure();
                    }

                }
            }

        }
        return true;
    }


    /**
     * Replaces any previous listener; passing null clears it the same way stopAllDelegate does.
     */
    public void setListener(SystemManagerAdvanceCallbackListener listener) {
        this.mListener = listener;
    }


    /**
     * Fetches the user's systems, stores each one and tells the listener to refresh the search
     * list. An authorization failure also triggers that refresh with nothing stored, and a failure
     * posts the same fetch again.
     */
    public void fetchSystemList() {
        networkQuery.fetchUserSystems(new SystemCallback<List<System>, APIError>() {

            @Override
            public void onAuthorizationFailed(AuthCallback.AuthFailureReason reason) {
                if (mListener != null) {
                    mListener.onSearchSystemObjectsUpdate();
                }
            }

            @Override
            public void onComplete(@Nullable List<System> systems) {
                if (null != systems) {
                    for (System system : systems) {
                        addSystem(system);
                    }
                }

                if (mListener != null) {
                    mListener.onSearchSystemObjectsUpdate();
                }

            }

            @Override
            public void onFailure(@Nullable APIError e) {


                ThreadHelper.INSTANCE.post(() -> {
                    fetchSystemList();
                });

            }
        });
    }


    /**
     * Same fetch, but turns each returned system into a SearchSystemObject for the callback
     * instead of notifying the listener; a null list yields an empty list. An authorization
     * failure is only logged and the callback is not called, while a failure retries with the same
     * callback.
     */
    public void fetchSystemList(@Nullable NodeSequenceListener callback) {

        networkQuery.fetchUserSystems(new SystemCallback<List<System>, APIError>() {
            @Override
            public void onAuthorizationFailed(AuthCallback.AuthFailureReason reason) {
                Logger.debug("!! fetchSystemList authorizationError >>> %s", new Gson().toJson(reason));
            }

            @Override
            public void onComplete(@Nullable List<System> systems) {
                List<SearchSystemObject> systemObjects = new ArrayList<>();
                if (null != systems) {

                    SelectedSystemStore selectedSystemObjectStore = new SelectedSystemStore();
                    for (System system : systems) {
                        addSystem(system);
                        int systemId = system.getId();
                        boolean isSubscribed = system.isLogin();
                        // Besides the id and subscription state, the flags passed are false,
                        // whether this id is the store's selected id, and true.
                        SearchSystemObject searchSystemData = new SearchSystemObject(systemId
                                , false
                                , selectedSystemObjectStore.getSelectedSystemId() == systemId
                                , true
                                , isSubscribed);

                        systemObjects.add(searchSystemData);
                    }
                }

                if (callback != null) {
                    callback.onComplete(systemObjects);
                }

            }

            @Override
            public void onFailure(@Nullable APIError e) {

                ThreadHelper.INSTANCE.post(() -> {
                    fetchSystemList(callback);
                });

            }

        });
    }


    /**
     * Variant where the caller supplies which ids count as default and which as selected; each
     * returned system is stored and flagged by membership in those lists. callback is called
     * without a null check, so it must be non-null; an authorization failure calls nothing and a
     * failure retries with the same arguments.
     */
    public void fetchSystemList(List<Integer> defaultSystemIds, List<Integer> selectedSystems, NodeSequenceListener callback) {
        networkQuery.fetchUserSystems(new SystemCallback<List<System>, APIError>() {
            @Override
            public void onAuthorizationFailed(AuthCallback.AuthFailureReason reason) {

            }

            @Override
            public void onComplete(@Nullable List<System> systems) {
                List<SearchSystemObject> systemObjects = new ArrayList<>();
                if (null != systems) {

                    for (System system : systems) {
                        TDataManager.getInstance().addSystem(system);
                        int systemId = system.getId();
                        // contains on a List scans it, so each returned system costs one pass over
                        // each of the two lists.
                        boolean isDefaultSystem = defaultSystemIds.contains(system.getId());
                        boolean isSelected = selectedSystems.contains(system.getId());
                        boolean isSubscribed = system.isLogin();

                        SearchSystemObject searchSystemData = new SearchSystemObject(systemId, false, isDefaultSystem, isSelected, isSubscribed);
                        systemObjects.add(searchSystemData);
                    }
                }

                callback.onComplete(systemObjects);
            }

            @Override
            public void onFailure(@Nullable APIError e) {
                ThreadHelper.INSTANCE.post(() -> {
                    fetchSystemList(defaultSystemIds, selectedSystems, callback);
                });

            }

        });

    }


    /**
     * Passes straight through to the client; what happens with the callback is left to it.
     */
    public void fetchSystemGroup(int systemGroupId, @Nullable NetworkCallback callback) {
        networkQuery.fetchSystemGroup(systemGroupId, callback);
    }


    /**
     * Fetches one system, stores it and tells the listener and callback. When the response carries
     * a negative id, the saved entry with this systemId supplies an identifier for
     * fetchSystemByIdentifier instead. Not-found removes the id from the saved selection and
     * reports failure, while other errors post the whole fetch again.
     */
    private void recursiveSystemFetch(int systemId, @Nullable NodeSequenceCallback callback) {


        networkQuery.fetchSystem(systemId
                , new SystemCallback<System, NetworkErrorStatus>() {// need to fetch from network

                    @Override
                    public void onComplete(@Nullable System system) {

                        // A null system ends the fetch with neither listener nor callback called.
                        if (system == null) {
                            return;
                        }
                        if (system.getId() >= 0) {
                            addSystem(system);

                            if (mListener != null) {
                                mListener.onSearchSystemObjectsUpdate();
                            }

                            if (callback != null) {
                                callback.onComplete(system);
                            }
                        } else {
                            SelectedSystemStore selectedSystemObjectStore = new SelectedSystemStore();
                            // Finds saved entries whose systemId matches the requested id; only
                            // the first is used, and an empty result or an entry failing isIdValid
                            // ends the fetch without any call.
                            List<SelectedSystem> output = Stream.of(selectedSystemObjectStore.getAllSystems()).filter(t -> t.getSystemId() == systemId).toList();


                            if (output.isEmpty() || output.size() <= 0)
                                return;
                            SelectedSystem selectedSystem = output.get(0);
                            if (!selectedSystem.isIdValid())
                                return;

                            // Uses the entry's getId, which is separate from its getSystemId. A
                            // result with a negative id is dropped without any call, and a failure
                            // restarts the whole recursiveSystemFetch.
                            networkQuery.fetchSystemByIdentifier(selectedSystem.getId(), new NetworkCallback<System, NetworkErrorStatus>() {
                                @Override
                                public void onComplete(System system) {
                                    if (system == null) {
                                        return;
                                    }
                                    if (system.getId() >= 0) {
                                        addSystem(system);

                                        if (mListener != null) {
                                            mListener.onSearchSystemObjectsUpdate();
                                        }

                                        if (callback != null) {
                                            callback.onComplete(system);
                                        }
                                    }
                                }

                                @Override
                                public void onFailure(@NonNull NetworkErrorStatus errorStatus) {
                                    ThreadHelper.INSTANCE.post(() -> {
                                        recursiveSystemFetch(systemId, callback);
                                    });


                                }
                            });
                        }

                    }// end callback:complete


                    @Override
                    public void onFailure(NetworkErrorStatus errorStatus) {
                        // Not-found is final: the id leaves the saved selection so it stops
                        // appearing in the list, the listener refreshes and the caller gets
                        // onFailure.
                        if (errorStatus == NetworkErrorStatus.NOT_FOUND_ERROR) {
                            List<Integer> systemIds = new ArrayList<>();
                            systemIds.add(systemId);
                            removeSelectedSearchSystemObjectsId(systemIds);

                            if (mListener != null) {
                                mListener.onSearchSystemObjectsUpdate();
                            }

                            if (callback != null) {
                                callback.onFailure();

                            }
                        } else {
                            //refresh the list again
                            ThreadHelper.INSTANCE.post(() -> {
                                // Every other error retries the fetch with the same id and
                                // callback.
                                recursiveSystemFetch(systemId, callback);
                            });
                        }

                    }


                    @Override
                    public void onAuthorizationFailed(AuthCallback.AuthFailureReason reason) {
                        // NO_USER_LOGIN and USER_LOGOUT drop the selection and report failure.
                        // Any other reason leaves the callback uncalled.
                        switch (reason) {
                            case NO_USER_LOGIN:
                            case USER_LOGOUT: {
                                List<Integer> systemIds = new ArrayList<>();
                                systemIds.add(systemId);
                                removeSelectedSearchSystemObjectsId(systemIds);

                                if (mListener != null) {
                                    mListener.onSearchSystemObjectsUpdate();
                                }

                                if (callback != null) {
                                    callback.onFailure();
                                }
                            }

                        }
                    }
                });


    }

    /**
     * Removes each id from the saved selection through one store instance.
     */
    private void removeSelectedSearchSystemObjectsId(List<Integer> systemIds) {
        SelectedSystemStore selectedSystemObjectStore = new SelectedSystemStore();
        for (int systemId : systemIds) {

            selectedSystemObjectStore.removeSystem(systemId);
        }

    }


    public int getCurrentSystemId() {
        return currentSystemId;
    }

    /**
     * @return the layer manager of the current system, or null
     */
    public LayerManager getCurrentLayerManager() {
        // Null before the first successful setAsCurrentSystem, and whenever the current id has no
        // manager in the map.
        return systemLayerManagerMap.get(getCurrentSystemId());
    }

    /**
     * Stores under the current id, so it must be called after that id changes, as
     * setAsCurrentSystem does.
     */
    public void setCurrentLayerManager(LayerManager layerManager) {
        systemLayerManagerMap.put(getCurrentSystemId(), layerManager);
    }


    /**
     * Both checks must pass; every readiness report to the listener uses this value.
     */
    public boolean isSystemLayerReady() {
        return isCurrentSystemReady() && isCurrentLayerReady();
    }

    private boolean isCurrentSystemReady() {
        return getCurrentSystem() != null;
    }

    private boolean isCurrentLayerReady() {
        LayerManager systemLayerManager = getCurrentLayerManager();
        if (systemLayerManager == null) {
            return false;
        }
        return systemLayerManager.isCurrentLayerReady();
    }


    /**
     * Loads one node cluster through the manager of the given system, which need not be current.
     * With no manager for that id it returns a Single that fails with
     * NetworkErrorException(CLIENT_ERROR) instead of throwing.
     */
    public io.reactivex.rxjava3.core.Single loadNode(int systemId, int layerId, int nodeClusterId, float area, @NonNull LatLng latLngSelected) {

        LayerManager layerManager = systemLayerManagerMap.get(systemId);
        if (layerManager == null) {
            return io.reactivex.rxjava3.core.Single.error(new NetworkErrorException(NetworkErrorStatus.CLIENT_ERROR));
        }
        return layerManager.loadNode(layerId, nodeClusterId, area, latLngSelected);

    }


    /**
     * Camera-target load with the user-location override off.
     */
    public void loadNodes(float area, @NonNull MapController googleMap, @Nullable NetworkCallback swapNodeCallback) {
        loadNodes(area, googleMap, false, swapNodeCallback);
    }

    public void fetchVehicleInterval(Map<Integer, List<Network>> networkMap
            , LatLng centerLatLng
            , MapController googleMap
            , float area
            , int startTimeForward
            , int intervalInSec
            , boolean isShouldFetchOnlySelectedNetwork
            , LoadCallback fetchVarLoadCallback
    ) {


        // With no current manager this returns without calling fetchVarLoadCallback, whereas
        // fetchVehicleIntervalByIds reports failure.
        LayerManager layerManager = getCurrentLayerManager();
        if (layerManager == null) {
            return;
        }
        // The null argument fills the manager's nullable parameter that sits before the callback.
        layerManager.fetchVehicleIntervalSelective(networkMap
                , centerLatLng
                , googleMap
                , area
                , startTimeForward
                , intervalInSec
                , isShouldFetchOnlySelectedNetwork
                , null
                , fetchVarLoadCallback
        );
    }


    public void fetchVehicleIntervalByIds(Map<Integer, List<Integer>> networkIds
            , LatLng centerLatLng
            , MapController googleMap
            , float area
            , int vehicleLimit
            , int startTimeForward
            , int intervalInSec
            , boolean isShouldFetchOnlySelectedNetwork
            , @Nullable SystemLayerNodeId slNdId
            , LoadCallback fetchVarLoadCallback
    ) {
        // Same call with no extraIds, so only slNdId is excluded.
        fetchVehicleIntervalByIds(networkIds
                , centerLatLng
                , googleMap
                , area
                , vehicleLimit
                , startTimeForward
                , intervalInSec
                , isShouldFetchOnlySelectedNetwork
                , null
                , slNdId
                , fetchVarLoadCallback);
    }


    /**
     * SlNdId in this context refers as a marker to exclude from the same system and same layer that you don't wish to fetch its vehicle information ,
     * meanwhile {@code @Param extraIds} is other systems and layers that you don't wish to fetch.
     *
     * @param networkIds                    an array of network list from system id and layer id
     * @param centerLatLng                  the center coordinate
     * @param googleMap                     the camera coordinate
     * @param area                          the region in metre that you wish it include region of yours
     * @param vehicleLimit                  the most vehicles a network gives in one fetch
     * @param startTimeForward              the start time to fetch vehicles
     * @param intervalInSec                 the total time to fetch (in second)
     * @param isShouldFetchOnlySelectedNode whether should do or not
     * @param extraIds                      the extras of systems and layers mark of those that you don't wish to include
     * @param slNdId                        the exclude ids of Node
     * @param fetchVarLoadCallback          callback of the fetch
     */
    public void fetchVehicleIntervalByIds(Map<Integer, List<Integer>> networkIds
            , LatLng centerLatLng
            , MapController googleMap
            , float area
            , int vehicleLimit
            , int startTimeForward
            , int intervalInSec
            , boolean isShouldFetchOnlySelectedNode
            , @Nullable Map<Integer, Set<Integer>> extraIds
            , @Nullable SystemLayerNodeId slNdId
            , LoadCallback fetchVarLoadCallback
    ) {

        LayerManager layerManager = getCurrentLayerManager();
        if (layerManager == null) {

            // With no current manager the callback hears of failure at once.
            fetchVarLoadCallback.onFailure();
            return;
        }
        layerManager.fetchVehicleIntervalIds(networkIds
                , centerLatLng
                , googleMap
                , area
                , vehicleLimit
                , startTimeForward
                , intervalInSec
                , isShouldFetchOnlySelectedNode
                , extraIds
                , slNdId
                , fetchVarLoadCallback
        );
    }

    /**
     * Pauses fetching the vehicles immediately.
     */
    public void pauseAllFetchVehicleInterval() {
        // Pause and resume act only on the current system's manager; with none they do nothing.
        LayerManager layerManager = getCurrentLayerManager();
        if (layerManager == null) {

            return;
        }
        layerManager.pauseAllFetchVehicleInterval();
    }

    /**
     * Resumes to fetch the vehicles.
     */
    public void resumeAllFetchVehicleInterval() {
        LayerManager layerManager = getCurrentLayerManager();
        if (layerManager == null) {
            return;
        }
        layerManager.resumeAllFetchVehicleInterval();
    }


    /**
     * return object if the node that is nearest from google camera that is visible on google map
     *
     * @param livePoint the live point in lat/lng of map
     * @return the ids and the distance of the nearest node, or null
     */
    @Nullable
    public SystemLayerNodeIdDistance findNearestNode(LatLng livePoint) {
        return findNearestNode(livePoint, false);
    }


    /**
     * return object if the node that is nearest from google camera that is visible on google map
     *
     * @param livePoint the live point in lat/lng of map
     * @return the ids and the distance of the nearest node, or null
     */
    @Nullable
    public SystemLayerNodeIdDistance findNearestNode(LatLng livePoint, boolean isIgnoringVisibility) {

        // Null when there is no current system, no current manager, or the manager finds no node.
        // The system's isSnapToNearestAvailableNode setting goes into the search, and the result
        // is labelled with the current system's id.
        System system = getCurrentSystem();
        if (system == null) {
            return null;
        }
        LayerManager layerManager = getCurrentLayerManager();
        if (layerManager == null) {
            return null;
        }

        LayerNodeIdDistance layerNodeIdDistance = layerManager.findNearestNode(livePoint
                , system.isSnapToNearestAvailableNode()
                , isIgnoringVisibility);
        if (layerNodeIdDistance == null) {
            return null;
        }

        return new SystemLayerNodeIdDistance(
                system.getId()
                , layerNodeIdDistance.getLayerId()
                , layerNodeIdDistance.getNodeId()
                , layerNodeIdDistance.getDistance()
        );

    }


    public void onCameraChange(MapController googleMap) {
        onCameraChange(googleMap, false);
    }

    /**
     * reCreate forces marker visibility to be re-evaluated even without a zoom change.
     */
    public void onCameraChange(MapController googleMap, boolean reCreate) {
        onCameraChange(googleMap, reCreate, true);
    }

    /**
     * Runs on each camera move: reports selected-node visibility, recomputes marker visibility
     * when the zoom changed or reCreate is set, sends HIDDEN as the interim state, then requests
     * nodes when zoomed in. isLoadingAttempt false sends the request straight to loadNodes instead
     * of the throttled stream.
     */
    public void onCameraChange(MapController googleMap, boolean reCreate, boolean isLoadingAttempt) {
        LayerManager systemLayerManager = getCurrentLayerManager();
        System system = getCurrentSystem();
        boolean showAllNode = false;
        if (system != null) {
            showAllNode = system.enableAlwaysShowAllNode();
        }

        Projection projection = googleMap.getProjection();
        if (projection != null) {
            LatLngBounds latLngBounds = projection.getVisibleRegion().getLatLngBounds();
            if (systemLayerManager != null && latLngBounds != null) {
                invokeOnSelectedNodeVisibilityInVisibleRegionChanged(systemLayerManager.isSelectedNodeVisibleInMapBound(latLngBounds));
            }


        }

        CameraPosition cameraPosition = googleMap.getCameraPosition();
        if (cameraPosition != null) {

            float newZoomLevel = cameraPosition.getZoom();


            // Rounds to two decimals so tiny zoom jitter is not a change. Example: 14.2349 becomes
            // round(1423.49) / 100 = 14.23, so a later 14.2301 counts as unchanged while 14.236
            // becomes 14.24 and counts as a change.
            float newZoom2 = Math.round(newZoomLevel * 100.0) / 100.0F;
            boolean hasChangeZoomLevelSignificant = false;
            if (zoomLevel != newZoom2) {
                zoomLevel = newZoom2;
                hasChangeZoomLevelSignificant = true;
            }

            if (systemLayerManager != null) {
                if (showAllNode) {
                    // With all nodes always shown, markers are shown once and then kept; only
                    // reCreate shows them again.
                    if (!isMarkerVisible || reCreate) {//Set visible once time
                        isMarkerVisible = true;
                        systemLayerManager.showMarker(googleMap);
                    }
                } else if (hasChangeZoomLevelSignificant || reCreate) {
                    // Uses the unrounded zoom; the result is what setupMapInteraction reads later
                    // through isMarkerVisible.
                    isMarkerVisible = systemLayerManager.showHideMarker(newZoomLevel);
                }
            }


            if (mListener != null) {
                // The hint is hidden while the camera moves; setupMapInteraction sets the real
                // state after the fetch or on camera idle.
                invokeOnMapInteractionViewStateChanged(MapInteractionView.State.HIDDEN);
            }


            // Nothing is loaded when VisibilityRules.isZoomedIn is false or when all nodes are
            // always shown.
            if (!VisibilityRules.isZoomedIn(cameraPosition) || showAllNode) {
                return;
            }
            // A loading attempt goes through the throttled stream once it is subscribed. Otherwise
            // loadNodes runs at once, although it is still gated by allowLoading.
            if (isLoadingAttempt && mObserver != null) {
                mObserver.onNext(googleMap);
            } else {
                loadNodes(googleMap);
            }

        }

    }


    /**
     * when already had user location and user want to make user location become standard/default
     */
    public void loadNodes(float area, @NonNull MapController googleMap, boolean isOverrideLatLngAsLastLatLngFromUser, @Nullable NetworkCallback nodeCallback) {

        // Without a current manager the callback fails at once with CLIENT_ERROR.
        LayerManager layerManager = getCurrentLayerManager();
        if (layerManager == null) {
            if (nodeCallback != null) {
                nodeCallback.onFailure(NetworkErrorStatus.CLIENT_ERROR);
            }
            return;
        }

        LatLng cameraPosition;
        try {
            // A null camera position throws NullPointerException here; the outer catch logs it and
            // nodeCallback is not called.
            cameraPosition = googleMap.getCameraPosition().getTarget();

            // mapLocation is only checked for null below; the coordinates used come from
            // gpsLastLocation or a fresh location request.
            Location mapLocation = UserLocation.Companion.getMapLocation(googleMap, mContext);
            Location gpsLastLocation = UserLocation.Companion.getBestLocation(googleMap, mContext);

            // use the camera target unless the user's last location should be used instead
            if (!(isOverrideLatLngAsLastLatLngFromUser && googleMap.isMyLocationEnabled() && gpsLastLocation != null)) {
                try {
                    layerManager.fetchNodes(area, googleMap, cameraPosition, new NetworkCallback<Map<Integer, List<Node>>, NetworkErrorStatus>() {

                        @Override
                        public void onComplete(Map<Integer, List<Node>> nodeByLayersMap) {
                            if (nodeCallback != null) {
                                nodeCallback.onComplete(nodeByLayersMap);
                            }

                            // isCameraIdle is read when the fetch returns, not when it started.
                            if (isCameraIdle) {
                                setupMapInteraction(googleMap);
                            }

                        }

                        @Override
                        public void onFailure(@NonNull NetworkErrorStatus error) {
                            if (nodeCallback != null) {
                                nodeCallback.onFailure(error);
                            }
                            if (isCameraIdle) {
                                setupMapInteraction(googleMap);
                            }

                        }
                    });
                    // The camera-target path ends here; the code below runs only when the user
                    // location overrides it.
                    return;
                } catch (NullPointerException ex) {
                    // A NullPointerException thrown during the fetchNodes call is logged and
                    // nodeCallback is not called.
                    Logger.error(ex);
                    return;
                }
            }

            // override latlang for user location
            final LatLng updatedLatlng = new LatLng(gpsLastLocation.getLatitude(), gpsLastLocation.getLongitude());


            // With no map location, a fresh location is requested; when it delivers null, the last
            // GPS coordinates are used instead.
            if (mapLocation == null) {
                LocationProvider.requestLocation(mContext, 2000, new LocationUpdateCallback() {
                    @Override
                    public void onLocationUpdated(Location location) {
                        LatLng latLng = new LatLng(gpsLastLocation.getLatitude(), gpsLastLocation.getLongitude());

                        // A delivered location replaces the GPS fix for this fetch; both paths
                        // then report through the same callbacks.
                        if (location != null) {
                            Logger.debug("Fetching Nodes using FlowLocation");
                            latLng = new LatLng(location.getLatitude(), location.getLongitude());
                        } else {
                            Logger.debug("Fetching Nodes using SmartLocation");
                        }
                        layerManager.fetchNodes(area, googleMap, latLng, new NetworkCallback<Map<Integer, List<Node>>, NetworkErrorStatus>() {
                            @Override
                            public void onComplete(Map<Integer, List<Node>> nodeByLayersMap) {
                                if (nodeCallback != null) {
                                    nodeCallback.onComplete(nodeByLayersMap);
                                }

                                if (isCameraIdle) {
                                    setupMapInteraction(googleMap);
                                }
                            }

                            @Override
                            public void onFailure(@NonNull NetworkErrorStatus error) {
                                if (nodeCallback != null) {
                                    nodeCallback.onFailure(error);
                                }

                                if (isCameraIdle) {
                                    setupMapInteraction(googleMap);
                                }
                            }
                        });

                    }
                });
            } else {
                try {
                    // With a map location present, the fetch still uses updatedLatlng, which was
                    // built from gpsLastLocation.
                    Logger.debug("Fetching Nodes using GoogleMap/SmartLocation");
                    layerManager.fetchNodes(area, googleMap, updatedLatlng, new NetworkCallback<Map<Integer, List<Node>>, NetworkErrorStatus>() {
                        @Override
                        public void onComplete(Map<Integer, List<Node>> nodeByLayersMap) {
                            if (nodeCallback != null) {
                                nodeCallback.onComplete(nodeByLayersMap);
                            }
                            if (isCameraIdle) {
                                setupMapInteraction(googleMap);
                            }

                        }

                        @Override
                        public void onFailure(@NonNull NetworkErrorStatus error) {
                            if (nodeCallback != null) {
                                nodeCallback.onFailure(error);
                            }
                            if (isCameraIdle) {
                                setupMapInteraction(googleMap);
                            }
                        }
                    });
                    return;
                } catch (NullPointerException ex) {
                    Logger.error(ex);
                    return;
                }
            }
        } catch (NullPointerException ex) {
            // Catches NullPointerException from anywhere above that the inner catches do not
            // cover, such as a null camera position, and only logs it.
            Logger.error(ex);
        }
    }


    /*************************
     *
     * NODE SECTION
     * *************************
     */


    @Nullable
    public NodeMarker createMarkerNode(int systemId
            , int layerID
            , Node node
            , MapController googleMap) {
        // isShowOption defaults to false.
        return createMarkerNode(systemId, layerID, node, googleMap, false);
    }


    @Nullable
    public NodeMarker createMarkerNode(int systemId, int layerId, Node node, MapController googleMap, boolean isShowOption) {
        if (systemLayerManagerMap == null) {
            return null;
        }
        // Uses the manager of the given system id, which need not be current; null if none was
        // created for it.
        LayerManager layerManager = systemLayerManagerMap.get(systemId);
        if (layerManager == null) {
            return null;
        }
        return layerManager.createMarkerNode(node, layerId, googleMap, isShowOption);
    }

    @Nullable
    public NodeMarker createMarkerNode(int systemId, int layerId, Node node, MapController googleMap, boolean isShowOption, @NonNull NodeMarkerManager.MarkerGroup markerGroup) {
        if (systemLayerManagerMap == null) {
            return null;
        }
        LayerManager layerManager = systemLayerManagerMap.get(systemId);
        if (layerManager == null) {
            return null;
        }
        // Same lookup, passing markerGroup through to the manager.
        return layerManager.createMarkerNode(node, layerId, googleMap, isShowOption, markerGroup);
    }

    @Nullable
    public NodeMarker createMarkerNode(int systemId, int layerId, Node node, MapController googleMap, boolean isShowOption, @NonNull NodeMarkerManager.MarkerSlot markerSlot) {
        if (systemLayerManagerMap == null) {
            return null;
        }
        LayerManager layerManager = systemLayerManagerMap.get(systemId);
        if (layerManager == null) {
            return null;
        }
        // Same lookup, passing markerSlot through to the manager.
        return layerManager.createMarkerNode(node, layerId, googleMap, isShowOption, markerSlot);
    }


    /**
     * Resolves the ids of a marker through the current manager and assigns that node a
     * multi-marker index in group. Null when there is no manager or the marker matches no known
     * node.
     */
    public SystemLayerNodeId setMarkerNode(final NodeMarkerManager.MarkerGroup group, Marker marker) {
        LayerManager layerManager = getCurrentLayerManager();
        if (layerManager == null) {
            return null;
        }

        SystemLayerNodeId slNdId = layerManager.findLayerNodeIdOfMarker(marker);
        if (slNdId == null) {
            Logger.debug("Failed to set main marker: node not found");
            return null;
        }

        layerManager.assignMultiMarkerIndex(group, slNdId.getLayerId(), slNdId.getNodeId());

        return slNdId;
    }


    public SystemLayerNodeId setMainMarkerNode(@Nullable Marker marker) {
        // Goes through the MarkerSlot overload with MAIN_INDEX, so the main marker is a
        // single-slot assignment.
        return setMarkerNode(NodeMarkerManager.MarkerSlot.MAIN_INDEX, marker);
    }

    /**
     * Like the group version, but assignSingleMarkerIndex may return null, in which case null is
     * returned even though the node was found.
     */
    public SystemLayerNodeId setMarkerNode(NodeMarkerManager.MarkerSlot makerSlot, @Nullable Marker marker) {
        LayerManager layerManager = getCurrentLayerManager();
        if (layerManager == null) {
            return null;
        }

        SystemLayerNodeId slNdId = layerManager.findLayerNodeIdOfMarker(marker);
        if (slNdId == null) {
            Logger.debug("Failed to set main marker: node not found");
            return null;
        }
        if (layerManager.assignSingleMarkerIndex(makerSlot, slNdId.getLayerId(), slNdId.getNodeId()) == null) {
            return null;
        }
        return slNdId;
    }

    /**
     * Marker-to-ids lookup in the current system only.
     */
    public SystemLayerNodeId getSLNd(Marker marker) {
        LayerManager layerManager = getCurrentLayerManager();
        if (layerManager == null) {
            return null;
        }
        return layerManager.findLayerNodeIdOfMarker(marker);
    }


    /**
     * @param node should set icon again or resets icon as default
     */
    public void setNodeMarkerProperIcon(@NonNull Node node) {
        // Routed by the node's own system id, so nodes of a non-current system that has a manager
        // are updated too.
        LayerManager layerManager = systemLayerManagerMap.get(node.getSystemId());
        if (layerManager != null) {
            layerManager.setNodeMarkerProperIcon(node);
        }
    }

    @Nullable
    public NodeMarker getMarkerNode(SystemLayerNodeId slNdId) {
        if (systemLayerManagerMap == null) {
            return null;
        }
        // Routed by slNdId's system id; slNdId must be non-null.
        LayerManager layerManager = systemLayerManagerMap.get(slNdId.getSystemId());
        if (layerManager == null) {
            return null;
        }
        return layerManager.getMarkerNode(slNdId.getLayerId(), slNdId.getNodeId());
    }

    public SystemLayerNodeId getCurrentMainMarkerSLNd() {
        LayerManager layerManager = getCurrentLayerManager();
        if (layerManager == null) {
            return null;
        }
        // Null without a current manager.
        return layerManager.getCurrentSLNdId();
    }


    /**
     * With no manager for systemId the method returns and listener is never called; otherwise the
     * manager's networks are forwarded, and listener may be null.
     */
    public void fetchNetworkFromNodeIfNeeded(int systemId, int layerId, int nodeId, NodeSequenceCallback listener) {
        LayerManager layerManager = systemLayerManagerMap.get(systemId);
        if (layerManager == null) {
            return;
        }
        layerManager.getAndFetchNetworkInNode(layerId, nodeId, new NodeSequenceCallback<List<Network>>() {
            @Override
            public void onComplete(List<Network> networks) {
                if (listener != null) {
                    listener.onComplete(networks);
                }
            }

            @Override
            public void onFailure() {
                if (listener != null) {
                    listener.onFailure();
                }

            }
        });
    }


    /**
     * Clears the listener; every notification in this class checks for null, so later events are
     * dropped while fetches and the throttled stream keep running.
     */
    public void stopAllDelegate() {
        this.mListener = null;
    }

    /**
     * Stops vehicle fetches of the current system only.
     */
    public void stopAllfetchVehicleInterval() {
        LayerManager layerManager = getCurrentLayerManager();
        if (layerManager == null) {
            return;
        }
        layerManager.stopAllFetchVehicleInterval();
    }


    /**
     * Keeps the current zoom.
     */
    public boolean createNetworkPolylineIfNeeded(MapController mapController, boolean isAnimate, OnNetworkRoutingCallback callback) {
        boolean keepZoom = true;
        return createNetworkPolylineIfNeeded(mapController, keepZoom, isAnimate, callback);
    }

    /**
     * Returns false, drawing nothing and sending false to the listener, when there is no current
     * system or manager or the system does not show polylines. Otherwise it returns true at once,
     * before routing finishes, and both routing callbacks report true.
     */
    public boolean createNetworkPolylineIfNeeded(MapController mapController, boolean keepZoom, boolean isAnimate, @Nullable OnNetworkRoutingCallback callback) {

        System system = getCurrentSystem();
        LayerManager layerManager = getCurrentLayerManager();
        if (null == system || null == layerManager || !system.isShowPolyline()) {
            if (this.mListener != null) {
                this.mListener.onFinishCreateNetworkPolyline(false);
            }

            return false;
        }

        // The system's isSetBoundForPolyline setting is passed along with keepZoom.
        layerManager.displayNetworkRoutes(mapController, keepZoom, system.isSetBoundForPolyline(), new LayerManager.OnNetworkRoutingCallback() {
            @Override
            public void onComplete() {
                if (null != callback) {
                    callback.onComplete(system);
                }
                if (SystemManager.this.mListener != null) {
                    SystemManager.this.mListener.onFinishCreateNetworkPolyline(true);
                }
            }

            // A refresh is reported to the listener as a successful creation.
            @Override
            public void onRefresh() {
                if (null != callback) {
                    callback.onRefresh();
                }
                if (SystemManager.this.mListener != null) {
                    SystemManager.this.mListener.onFinishCreateNetworkPolyline(true);
                }
            }
        });
        return true;
    }


    /**
     * Adds onRefresh to the result callback; onComplete receives the current System.
     */
    public interface OnNetworkRoutingCallback<T> extends NodeSequenceListener<T> {
        @Override
        void onComplete(T result);

        void onRefresh();
    }


    /**
     * Counts managers created so far, including those of systems no longer current.
     */
    public int size() {
        return systemLayerManagerMap.size();
    }


    public void createMarkerNodeWithAllExistedNodes(MapController mapController) {
        int systemId = getCurrentSystemId();

        if (systemLayerManagerMap != null) {
            LayerManager layerManager = systemLayerManagerMap.get(systemId);
            if (layerManager != null) {
                // Then re-runs onCameraChange with reCreate so zoom visibility and loading apply
                // to the new markers.
                layerManager.createMarkerNodeWithAllExistedNodes(mapController);
                onCameraChange(mapController, true);


            }

        }
    }

    /**
     * Shows the network's polyline and vehicles. With a valid pair id and pair display on, the
     * paired network's vehicles are shown too, unless that pair is among the main page's focused
     * ids.
     */
    public void showNetwork(Network network, MapController mapController) {
        showPolyline(network.getSLNt(), mapController);
        showNetworkVehicle(network.getSLNt());


        if (network.hasValidPairId() && settingsPreferences.isShowPairNetwork()) {
            SystemLayerNetworkId newSLNtId = new SystemLayerNetworkId(network.getSystemId(), network.getLayerId(), network.getPairNetId());
            // The pair id is built in the same system and layer as this network.
            boolean isMainFocus_contain_pairNetId = SessionManager.INSTANCE.getCurrentMainPageFocusNodeSLNtIds().contains(newSLNtId);

            if (!isMainFocus_contain_pairNetId) {
                showNetworkVehicle(newSLNtId);
            }
        }
    }

    /**
     * Mirror of showNetwork: a paired network that is in focus keeps its vehicles.
     */
    public void hideNetwork(Network network, MapController mapController) {
        hidePolyline(network.getSLNt());
        hideNetworkVehicle(network.getSLNt());

        if (network.hasValidPairId() && settingsPreferences.isShowPairNetwork()) {
            SystemLayerNetworkId newSLNtId = new SystemLayerNetworkId(network.getSystemId(), network.getLayerId(), network.getPairNetId());
            boolean isMainFocus_contain_pairNetId = SessionManager.INSTANCE.getCurrentMainPageFocusNodeSLNtIds().contains(newSLNtId);

            if (!isMainFocus_contain_pairNetId) {
                hideNetworkVehicle(newSLNtId);
            }
        }
    }

    /**
     * Acts only when the system is stored, has a manager and shows polylines; otherwise nothing
     * happens.
     */
    private void hidePolyline(SystemLayerNetworkId slNtId) {
        int systemId = slNtId.getSystemId();
        System system = getSystemById(systemId);
        LayerManager layerManager = null;
        if (systemLayerManagerMap.containsKey(systemId)) {
            layerManager = systemLayerManagerMap.get(systemId);
        }

        if (system != null && layerManager != null && system.isShowPolyline()) {
            layerManager.removePolylinePath(slNtId.getLayerId(), slNtId.getNetworkId());
        }
    }

    /**
     * Same three conditions as hidePolyline; the target system need not be current.
     */
    private void showPolyline(SystemLayerNetworkId slNtId, MapController mapController) {
        int systemId = slNtId.getSystemId();
        System system = getSystemById(systemId);
        LayerManager layerManager = null;
        if (systemLayerManagerMap.containsKey(systemId)) {
            layerManager = systemLayerManagerMap.get(systemId);
        }

        if (system != null && layerManager != null && system.isShowPolyline()) {
            layerManager.drawPolylinePath(slNtId.getLayerId(), slNtId.getNetworkId(), mapController);
        }
    }

    /**
     * Vehicle visibility needs only a stored system and a manager, not the polyline setting.
     */
    private void hideNetworkVehicle(SystemLayerNetworkId slNtId) {


        int systemId = slNtId.getSystemId();
        System system = getSystemById(systemId);
        LayerManager layerManager = null;
        if (systemLayerManagerMap.containsKey(systemId)) {
            layerManager = systemLayerManagerMap.get(systemId);
        }

        if (system != null && layerManager != null) {
            layerManager.setNetworkMarkerVehicleVisibility(slNtId.getLayerId(), slNtId.getNetworkId(), false);
        }
    }

    /**
     * Same conditions as hideNetworkVehicle, turning the network's vehicle markers on.
     */
    private void showNetworkVehicle(SystemLayerNetworkId slNtId) {

        int systemId = slNtId.getSystemId();
        System system = getSystemById(systemId);
        LayerManager layerManager = null;
        if (systemLayerManagerMap.containsKey(systemId)) {
            layerManager = systemLayerManagerMap.get(systemId);
        }

        if (system != null && layerManager != null) {
            layerManager.setNetworkMarkerVehicleVisibility(slNtId.getLayerId(), slNtId.getNetworkId(), true);
        }
    }


    /**
     * Removes any filter: all node markers are allowed again, every network of every layer is
     * shown, then onCameraChange with reCreate re-applies the zoom rules.
     */
    public void clearFilteredNetworks(MapController mapController) {
        System currentSystem = getCurrentSystem();
        if (currentSystem == null) {
            return;
        }
        LayerManager layerManager = getCurrentLayerManager();
        if (layerManager == null) {
            return;
        }
        // Must come before onCameraChange so the re-evaluation runs with all markers marked
        // visible.
        layerManager.setAllNodeMarkersShouldBeVisible(true);
        Map<Integer, Layer> layerMap = currentSystem.getLayerMap();

        for (Layer layer : layerMap.values()) {
            Map<Integer, Network> networkMap = layer.getNetworkMap();
            for (Network network : networkMap.values()) {

                showNetwork(network, mapController);
            }
        }
        onCameraChange(mapController, true);

    }

    /**
     * Shows only the networks in selectedNetworkRouters and hides the rest, then marks visible
     * only the nodes of the selected routers' sequences. Example: routers for networks A and C in
     * a system with A, B and C hide B, show A and C, and mark the nodes along A's and C's
     * sequences visible.
     */
    public void setAndShowFilteringNetworks(List<NetworkRouter> selectedNetworkRouters, MapController mapController) {
        System currentSystem = getCurrentSystem();


        // Keyed by each router's getSLNt and matched against network.getSLNt below; it is built
        // before the null check, so selectedNetworkRouters must be non-null even without a current
        // system.
        Map<SystemLayerNetworkId, NetworkRouter> selectedNetworkRouterMap = Stream.of(selectedNetworkRouters)
                .collect(Collectors.toMap(NetworkRouter::getSLNt));


        if (currentSystem == null) {
            return;
        }

        LayerManager layerManager = getCurrentLayerManager();
        if (layerManager != null) {
            // Every node marker is first marked not visible; only nodes on selected routes are
            // turned back on below.
            layerManager.setAllNodeMarkersShouldBeVisible(false);
        }


        Map<Integer, Layer> layerMap = currentSystem.getLayerMap();

        for (Layer layer : layerMap.values()) {
            Map<Integer, Network> networkMap = layer.getNetworkMap();
            for (Network network : networkMap.values()) {

                NetworkRouter networkRouter = selectedNetworkRouterMap.get(network.getSLNt());
                if (networkRouter == null) {
                    hideNetwork(network, mapController);
                } else {
                    showNetwork(network, mapController);


                    // A router without a node sequence shows its network but turns on no nodes.
                    if (layerManager != null && networkRouter.getNodeSeqArr() != null) {
                        // The sequence entries' nodes are made visible.
                        List<Node> networkNodeSeqArr = Stream.of(networkRouter.getNodeSeqArr())
                                .map(NodeSequence::getNode)
                                .toList();


                        layerManager.setNodeMarkersShouldBeVisible(networkNodeSeqArr, true);
                    }

                }


            }
        }

        // Re-applies zoom visibility with the new per-node settings.
        onCameraChange(mapController, true);
    }


}
