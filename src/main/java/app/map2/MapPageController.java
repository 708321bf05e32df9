/*
 * Drives the map page's UI around a map controller: it binds the view set, owns the network bottom
 * sheet and the place sheet, and turns map, system-setup and sheet events into view, padding and
 * analytics changes. The constructor binds the views and shows the main page before any map
 * exists, so map work is guarded by null checks until setMapController wires the listeners into
 * the map and sets the first padding. onNodeSelected, updateNetworkList and updateNodeSheet share
 * the selected node, the network list and the setup flag, which decide the node card's look and
 * which sheet the map padding follows. Actions behind a feature gate go through requireFeature
 * with a consumer, and the public static handle methods route a gate result to its private
 * handler.
 */
package app.map2;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewKt;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.huawei.hms.maps.HuaweiMap;
import com.obvitix.transitia.MainActivity;
import com.obvitix.transitia.ResourceIdsA;
import com.obvitix.transitia.ResourceIdsB;
import com.obvitix.transitia.StringIds;
import com.obvitix.transitia.StringResourceIds;
import com.obvitix.transitia.SystemSearchActivity;
import com.obvitix.transitia.BelbeViaBaseActivity;
import com.obvitix.transitia.fragment.MapFragment;
import com.obvitix.transitia.model.object.SystemLayerNetworkId;
import com.obvitix.transitia.model.object.SystemLayerNodeId;
import com.obvitix.transitia.model.object.alert.Alert;
import com.obvitix.transitia.model.object.data.SessionManager;
import com.obvitix.transitia.model.object.data.TDataManager;
import com.obvitix.transitia.model.object.favorite.IxvoToType;
import com.obvitix.transitia.model.object.feature.AppUpdatePriority;
import com.obvitix.transitia.model.object.feature.ShowFeatureAppUpdateViewResult;
import com.obvitix.transitia.model.object.feature.ViewCancel;
import com.obvitix.transitia.model.object.feature.ViewNotShow;
import com.obvitix.transitia.model.object.layer.Layer;
import com.obvitix.transitia.model.object.network.Network;
import com.obvitix.transitia.model.object.node.Node;
import com.obvitix.transitia.model.object.node.NodeVisibilityInMapBound;
import com.obvitix.transitia.model.object.route.NetworkRouter;
import com.obvitix.transitia.model.object.search.SearchObject;
import com.obvitix.transitia.model.object.search.system.SearchSystemObject;
import com.obvitix.transitia.model.object.system.AddSystemState;
import com.obvitix.transitia.model.object.system.SystemBanner;
import com.obvitix.transitia.model.object.system.SystemManager;
import com.obvitix.transitia.model.object.theme.Theme;
import com.obvitix.transitia.model.object.vehicle.Vehicle;
import com.obvitix.transitia.model.object.zalnolix.ZalnoLix;
import com.obvitix.transitia.model.object.zalnolix.ZalnoLixResources;
import com.obvitix.transitia.model.preference.AppHintPreferences;
import com.obvitix.transitia.model.preference.CurrentUserPreferences;
import com.obvitix.transitia.model.preference.FanLinkPreferences;
import com.obvitix.transitia.model.preference.MapInteractionPreferences;
import com.obvitix.transitia.model.preference.TransitPreferences;
import com.obvitix.transitia.model.preference.ZalnoLixAdsPreferences;
import com.obvitix.transitia.ui.brisano.BrisaNoEncapsulator;
import com.obvitix.transitia.view.MapInteractionView;
import com.obvitix.transitia.view.RoundedLayout;
import com.obvitix.transitia.view.SystemSelectionToolbar;
import com.obvitix.transitia.view.bottomsheet.ParallaxToBottomSheetBehavior;
import com.obvitix.transitia.view.bottomsheet.PlaceBottomSheetView;

import app.analytics.Analytics;
import app.animation.ActivityAnimator;
import app.async.BundleUtilsKt;
import app.async.ContextKtKt;
import app.async.RecyclerViewKtKt;
import map.ui.MapBinding;
import app.callback.NetworkCallback;
import app.callback.NodeSequenceCallback;
import storage.DataSource;
import app.data.store.SelectedSystemStore;
import app.systemoption.SystemOptionView;
import app.feature.FeatureFlags;
import app.feature.ReadState;
import networklist.NetworkListAdapter.ItemViewType;
import app.location2.LocationPermissionHelper;
import page.MapPage;
import app.place.BottomSheetController;
import app.place.PlaceSheetController;
import app.theme.Dimens;
import drawing.PolylineDrawer;
import app.selector.SystemSelectorAdapter;
import app.sheet.SystemSelectorSheet;
import app.support.DateTimeUtils;
import app.support.IntentFactory;
import app.support.TextFormatter;
import app.system.SystemRepository;
import app.util.ColorUtils2;
import app.util.DimensionUtils;
import norvotro.SkuCatalog;
import io.belbevia.viaui.view.button.ViaButton;
import io.belbevia.viaui.view.textview.ViaTextView;
import kotlin.Unit;
import networklist.NetworkListAdapter;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.core.SingleEmitter;
import io.reactivex.rxjava3.core.SingleObserver;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import com.annimon.stream.Stream;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import app.map.CallbackAdapters;
import app.map.CameraMoveStartedListeners;
import timber.log.Timber;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Consumer;

import org.xms.g.maps.model.CameraPosition;
import org.xms.g.maps.model.LatLng;

public class MapPageController {
    private final Analytics analytics;
    private final SystemRepository systemRepository;
    private final FanLinkPreferences settingsPreferences;
    private final MapInteractionPreferences hintPreferences;
    private final ZalnoLixAdsPreferences userPreferences;
    private final DataSource settingsRepository;
    private final CurrentUserPreferences currentUserPreferences;
    private final AppHintPreferences appHintPreferences;
    private final NetworkRouter networkRouter;
    private final LocationPermissionHelper timeProvider;

    private final Activity activity;
    private BottomSheetController networkSheet;
    private PlaceSheetController placeSheet;
    /**
     * Starts at 0, so the first back press always falls outside the two second window and only
     * shows the exit toast.
     */
    private long lastBackPressTime;
    /**
     * Published to SessionManager on each onResume and sent to the map by setPage and
     * setMapController.
     */
    private MapPage currentPage = MapPage.MAIN_PAGE;
    /**
     * Any value other than NONE keeps the menu badge visible, whatever badgeVisible holds.
     */
    private ReadState badgeState = ReadState.NONE;
    private MapFragment.MapFragmentListener mapFragmentListener;
    private MapFragment.FragmentInteractionListener menuController;
    private ZalnoLix zalnoLix = null;
    /**
     * Replaced wholesale by setNetworks. When it is empty and no ad row applies, updateNetworkList
     * adds a placeholder item to this list itself, so the placeholder stays until the next
     * setNetworks.
     */
    private final List<Network> networks = new ArrayList<>();

    /**
     * Chooses, once the vehicle alert gate passes, between opening the vehicle page and the
     * vehicle-to-node alert.
     */
    private boolean vehicleMode = false;
    private MapController mapManager;
    private MapBinding binding;

    /**
     * Set only in onNodeSelected, after checkNodeChange has compared it with the new id;
     * onFavoriteClick reads it.
     */
    private SystemLayerNodeId selectedNodeId = null;
    private Vehicle selectedVehicle;
    /**
     * When this node is a place, map padding and the interaction view follow the place sheet and
     * network sheet padding changes are ignored.
     */
    private Node selectedNode = null;
    /**
     * Kept so that sheet state callbacks can re-show the last reported state; it is forced to
     * HIDDEN whenever map interaction is disabled at the time a state arrives.
     */
    private MapInteractionView.State interactionState = MapInteractionView.State.HIDDEN;
    /**
     * Cleared when a system setup starts and set again only by the system manager callback.
     */
    private boolean mapInteractionEnabled = false;
    private boolean bannerEnabled = true;
    private NodeVisibilityInMapBound nodeVisibility = NodeVisibilityInMapBound.UNKNOWN;
    /**
     * 0 means the banner timer is stopped; a positive value is the time in milliseconds when it
     * started.
     */
    private long bannerStartTime = 0L;
    private boolean badgeVisible = false;
    /**
     * Null until setMapController builds it on the map; displayRoute does nothing while it is
     * null.
     */
    private PolylineDrawer routeOverlay = null;

    /**
     * The network sheet and the map controller both get this listener, so a page change from
     * either goes through setPage.
     */
    private MapInteractionListener pageChangeListener = new MapInteractionListener() {

        @Override
        public void onPageChanged(MapPage mapPage) {
            setPage(mapPage);
        }
    };

    private MapEventListener vehicleListener = new MapEventListener() {
        @Override
        public void onVehicleSelected(Vehicle vehicle) {
            setSelectedVehicle(vehicle);
            // Passing true swaps the general alert button for the vehicle alert button.
            setViewsVisibility(true);
            mapFragmentListener.onVehicleSelected(vehicle);
        }

        @Override
        public void onVehiclesLoaded(List vehicles) {
            if (mapFragmentListener != null) {
                mapFragmentListener.onRoutesLoaded(vehicles);
            }
        }

        @Override
        public void onMapClosed() {
            if (mapFragmentListener != null) {
                mapFragmentListener.onMapDismissed();
            }
        }

        @Override
        public void onMapReady(app.map.MapController map) {
        }

        @Override
        public void onNodeSelected(SystemLayerNodeId nodeId) {
            updateNodeButtons(nodeId);
            networkSheet.setSelectedNode(nodeId);
            binding.getSheetBinding().placeSheetView.setSlnd(nodeId);
            saveLastNodeLocation(nodeId);
            checkNodeChange(nodeId);
            selectedNodeId = nodeId;
            selectedNode = nodeId != null ? nodeId.getNode() : null;
            setViewsVisibility(false);
            // The setup flag is cleared before updateNodeSheet so the node card leaves its loading
            // UI; the network sheet is then put in loading until updateNetworkList receives the
            // routes.
            setSetupInProgress(false);
            updateNodeSheet();
            if (mapFragmentListener != null) {
                mapFragmentListener.onNodeSelected(nodeId);
            }
        }

        @Override
        public void onNodeDeselected(SystemLayerNodeId nodeId) {
        }

        // The routes through the selected stop (none once the selection is cleared) fill the sheet.
        @Override
        public void onNetworksLoaded(List networks) {
            setNetworks(networks);
        }

        @Override
        public void onCameraMoveStart() {
        }

        @Override
        public void onMapIdle() {
        }

        @Override
        public void onZoomChanged(Float zoom) {
            // The zoom text is always updated, but the label is shown only on dev or staging
            // builds.
            boolean isDebugEnabled = TextFormatter.Companion.isDevOrStagingBuild();
            ViaTextView tvZoom = binding.getSheetBinding().zoomLabel;
            tvZoom.setText(String.valueOf(zoom));
            tvZoom.setVisibility(isDebugEnabled ? View.VISIBLE : View.GONE);
        }

        @Override
        public void onMapClick(LatLng clickPoint) {
            // A map tap puts the general alert button back and toggles the network sheet.
            setViewsVisibility(false);
            if (networkSheet != null) {
                networkSheet.toggleSheet();
            }
        }

        @Override
        public void onVehiclesUpdated(List vehicles) {
            // Arrival estimates are refreshed only while a node is selected; with no node, no map
            // or a null list the update is dropped.
            if (vehicles != null && mapManager != null) {
                SystemLayerNodeId nodeId = mapManager.getSelectedNode();
                if (nodeId != null) {
                    networkSheet.updateArrivalEstimates(nodeId, vehicles);
                    return;
                }
            }
        }
    };

    /**
     * Receives system setup and visible-region events from the system manager registered in
     * setMapController.
     */
    private SystemManager.SystemManagerAdvanceCallbackListener systemManagerListener = new SystemManager.SystemManagerAdvanceCallbackListener() {

        @Override
        public void onFinishCreateNetworkPolyline(boolean success) {
        }

        @Override
        public void onFinishSetupNewSystem(int systemId) {
            Timber.d("Finish Setup New System [%s]", systemId);
            if (binding != null) {
                binding.getSheet().reset();
            }
            if (networkSheet != null) {
                networkSheet.onFinishSetup(systemId);
            }
            binding.getSystemSelector().refresh();
            setSetupInProgress(false);
            binding.getNodeInfoView().setLoadingUI(false);
            setupUiForSystem(systemId);
            // Set ahead of the activity branch below, so it holds even when the activity is not a
            // BelbeViaBaseActivity.
            AddSystemState.INSTANCE.setReadyToAddSystem(true);
            if (activity instanceof BelbeViaBaseActivity) {
                ((BelbeViaBaseActivity) activity).setFeatureCallback(null);
                // An add-system link that came while the map was not ready is replayed now.
                ((BelbeViaBaseActivity) activity).handleDeepLink(null);
            }
            SessionManager.INSTANCE.setCurrentSystemId(systemId);
            // The system's layers are loaded: a selected stop now lists the routes through it.
            mapManager.setNetworkLoaded(true);
            // Unlike the other callbacks, the fragment listener and map controller are used here
            // without a null check, so both must be set before a setup finishes.
            mapFragmentListener.onSystemSelected(systemId);
            analytics.trackMainPageAccess(systemId);
            analytics.trackOverallAccess("Main Page", systemId);
        }

        @Override
        public void onMapInteractionViewStateChanged(MapInteractionView.State state) {
            // Example: a ZOOM_IN state reported while interaction is disabled is stored and shown
            // as HIDDEN.
            interactionState = !mapInteractionEnabled ? MapInteractionView.State.HIDDEN : state;
            updateMapInteractionLayout(interactionState);
        }

        @Override
        public void onSearchSystemObjectsUpdate() {
            binding.getSystemSelector().refresh();
        }

        @Override
        public void onSelectedNodeVisibilityInVisibleRegionChanged(NodeVisibilityInMapBound nodeVisibility) {
            // Only the local parameter is replaced, so while interaction is disabled the stored
            // visibility becomes UNKNOWN and the overlay below stays hidden.
            if (!mapInteractionEnabled) {
                nodeVisibility = NodeVisibilityInMapBound.UNKNOWN;
            }
            setNodeVisibility(nodeVisibility);
            // The overlay that leads back to the node shows only when no setup is running and the
            // selected node is out of the visible region.
            binding.getSheetBinding().placeSheetOverlay.setVisibility(!isSetupInProgress() && nodeVisibility == NodeVisibilityInMapBound.OUT_OF_BOUND ? View.VISIBLE : View.GONE);
            updateMapPaddingFor(networkSheet.getSheetState());
            placeSheet.updateContentPadding(placeSheet.getPeekHeight());
        }

        @Override
        public void onShouldMapInteractionViewEnable(boolean enable) {
            // Only stored: it takes effect on the next interaction state or visibility callback.
            mapInteractionEnabled = enable;
        }

        @Override
        public void onStartSetupNewSystem(int systemId) {
            Timber.d("Start Setup New System [%s]", systemId);
            // Disabling interaction first makes later interaction states arrive as HIDDEN until
            // the system manager enables it again.
            mapInteractionEnabled = false;
            setSetupInProgress(true);
            updateNodeSheet();
        }

        @Override
        public void systemLayerReadinessChanged(boolean ready) {
        }
    };

    private boolean setupInProgress = false;

    /**
     * Attached to the place sheet in initPlaceSheet and detached in onDestroy; each settled or
     * moving state updates the content padding, the place sheet UI and the interaction view
     * anchor.
     */
    private final BottomSheetBehavior.BottomSheetCallback sheetCallback = new BottomSheetBehavior.BottomSheetCallback() {
        @Override
        public void onSlide(View bottomSheet, float slideOffset) {
        }

        @Override
        public void onStateChanged(View bottomSheet, int newState) {
            placeSheet.updateContentPadding(newState);
            binding.getSheetBinding().placeSheetView.setProperBottomSheetUiState(newState);
            updateMapInteractionLayout(interactionState);
        }
    };

    /**
     * The context must be an Activity, or the cast throws ClassCastException. bindView runs before
     * setPage because setPage's view steps read the binding and the network sheet it creates;
     * mapManager is still null, so map steps are skipped until setMapController.
     */
    public MapPageController(Context context, Analytics analytics, SystemRepository systemRepository, FanLinkPreferences settingsPreferences, MapInteractionPreferences hintPreferences, ZalnoLixAdsPreferences userPreferences, DataSource settingsRepository, CurrentUserPreferences currentUserPreferences, AppHintPreferences appHintPreferences, NetworkRouter networkRouter, MapBinding binding, LocationPermissionHelper timeProvider) {
        this.activity = (Activity) context;
        this.analytics = analytics;
        this.systemRepository = systemRepository;
        this.settingsPreferences = settingsPreferences;
        this.hintPreferences = hintPreferences;
        this.userPreferences = userPreferences;
        this.settingsRepository = settingsRepository;
        this.currentUserPreferences = currentUserPreferences;
        this.appHintPreferences = appHintPreferences;
        this.networkRouter = networkRouter;
        this.timeProvider = timeProvider;
        bindView(binding);
        setPage(currentPage);
    }

    /**
     * Package-level static accessors let DirectionClickListener and NetworkListener read this
     * controller's private state without public getters.
     */
    static Activity getActivity(MapPageController controller) {
        return controller.activity;
    }

    static MapFragment.FragmentInteractionListener getMenuController(MapPageController controller) {
        return controller.menuController;
    }

    static MapController getMapManager(MapPageController controller) {
        return controller.mapManager;
    }

    static MapFragment.MapFragmentListener getMapFragmentListener(MapPageController controller) {
        return controller.mapFragmentListener;
    }

    static AppHintPreferences getHintPreferences(MapPageController controller) {
        return controller.appHintPreferences;
    }

    /**
     * Routes a listener's gated action through requireFeature, so the listener gets the same gate
     * handling as the controller's own buttons.
     */
    static void requireFeatureOf(MapPageController controller, FeatureFlags.Feature feature, boolean showAlert, boolean isFullScreen, Consumer<ShowFeatureAppUpdateViewResult> consumer) {
        controller.requireFeature(feature, showAlert, isFullScreen, consumer);
    }

    /**
     * Public static entry points that hand a feature gate result to the matching private handler.
     */
    public static void handleAlertResult(MapPageController controller, ShowFeatureAppUpdateViewResult viewResult) {
        controller.onAlertFeatureResult(viewResult);
    }

    public static void handleVehicleAlertResult(MapPageController controller, ShowFeatureAppUpdateViewResult viewResult) {
        controller.onVehicleAlertFeatureResult(viewResult);
    }

    public static void handleSubscriptionResult(MapPageController controller, ShowFeatureAppUpdateViewResult viewResult) {
        controller.onSubscriptionFeatureResult(viewResult);
    }

    /**
     * Bridges the map's callback API into a Single: the system objects the map reports become the
     * emitted value.
     */
    private void loadNodeData(SingleEmitter emitter) {
        mapManager.loadSearchSystemObjects(systemObjects -> emitter.onSuccess(systemObjects));
    }

    private void initNetworkSheet(MapBinding binding) {
        (networkSheet = new BottomSheetController(activity, binding)).setPageChangeListener(pageChangeListener);
        networkSheet.setItemActionListener(new NetworkListener(this));
    }

    /**
     * ZOOM_IN jumps straight to level 15 rather than zooming by a step. For zoom out: at 17 the
     * camera goes to 16; at 15.5, 14.5 is below 15, so it goes to exactly 15; at 13 the same check
     * also sends it to 15. With no map or no camera position nothing happens.
     */
    private void onZoomClick(MapInteractionView.State state, View v) {
        if (getMapManagerInstance() != null) {
            if (state == MapInteractionView.State.ZOOM_IN) {
                getMapManagerInstance().zoomTo(15.0f);
                return;
            }
            CameraPosition position = getMapManagerInstance().getMap().getCameraPosition();
            if (position != null) {
                // zooming out never goes below level 15
                if (position.getZoom() - 1.0f < 15.0f) {
                    getMapManagerInstance().zoomTo(15.0f);
                    return;
                }
                getMapManagerInstance().zoomBy(-1.0f);
            }
        }
    }

    private void initPlaceSheet(MapBinding binding) {
        (placeSheet = new PlaceSheetController(activity, binding)).addCallback(sheetCallback);
        placeSheet.setPeekHeightListener(this::applyPlaceSheetPadding);
    }

    private void onRecommendClick(View v) {
        // Once set, updateMapInteractionLayout shows HIDDEN instead of the press-node callout.
        hintPreferences.setCalloutAlreadyShown(true);
    }

    private void scheduleSystemSelectorMarginUpdate() {
        // Posted so the margin is computed after the toolbar has been laid out and has its real
        // height.
        binding.getToolbar().post(() -> updateToolbarMargin());
    }

    private void onNetworkSheetClick(View v) {
        networkSheet.halfExpandSheet();
    }

    /**
     * Needs a map, a selected node with a loaded node and a selected vehicle; if any is missing
     * nothing opens. The network id is built from the vehicle's system, layer and network ids.
     */
    private void openVehicleToNodeAlert() {
        if (getMapManagerInstance() != null) {
            SystemLayerNodeId nodeId = getMapManagerInstance().getSelectedNode();
            if (nodeId != null) {
                Node node = nodeId.getNode();
                Vehicle vehicle = getSelectedVehicle();
                if (node != null && vehicle != null) {
                    SystemLayerNetworkId networkId = new SystemLayerNetworkId(vehicle.getSystemId(), vehicle.getLayerId(), vehicle.getNetworkId());
                    BrisaNoEncapsulator encapsulator = new BrisaNoEncapsulator(Alert.Mode.VEHICLE_TO_NODE, node, networkId, vehicle);
                    activity.startActivity(IntentFactory.createBrisaNoIntent(activity, encapsulator));
                    ActivityAnimator.animateForward(activity);
                    if (activity instanceof MainActivity) {
                        ((MainActivity) activity).onLeaveMainPage();
                    }
                }
            }
        }
    }

    /**
     * Sends the badge state with the menu tap: NONE is reported as All Read, IMPORTANT as
     * Important Unread and UNREAD as Unread; any other state sends the tap with no badge key.
     */
    private void onMenuClick(View view) {
        final String BADGE_STATE_KEY = "menu_button_badge_state";
        if (menuController != null) {
            menuController.onTabStateChanged(2, false);
        }
        Map<String, Object> params = new HashMap<>();
        Bundle extras = new Bundle();
        if (badgeState == ReadState.NONE) {
            params.put(BADGE_STATE_KEY, "All Read");
            BundleUtilsKt.putStringValue(extras, BADGE_STATE_KEY, "All Read");
        } else if (badgeState == ReadState.IMPORTANT) {
            params.put(BADGE_STATE_KEY, "Important Unread");
            BundleUtilsKt.putStringValue(extras, BADGE_STATE_KEY, "Important Unread");
        } else if (badgeState == ReadState.UNREAD) {
            params.put(BADGE_STATE_KEY, "Unread");
            BundleUtilsKt.putStringValue(extras, BADGE_STATE_KEY, "Unread");
        }
        analytics.trackButtonTapWithExtras("Main View", "Menu", extras);
        // Tapping the menu marks its guide as shown.
        appHintPreferences.setMenuPopupGuideAlreadyShown(true);
    }

    private void onToolbarArrowClick(View v) {
        checkSubscription();
    }

    /**
     * On the main page a given view drives the map's top padding; with no view the padding is
     * computed after the toolbar lays out. On the direction page the top padding becomes the
     * toolbar height. Other pages, or no map, change nothing.
     */
    private void updatePageView(MapPage page, View view) {
        if (mapManager != null) {
            switch (page) {
                case MAIN_PAGE:
                    if (view == null) {
                        binding.getToolbar().post(() -> adjustMapPaddingForToolbar());
                        return;
                    }
                    mapManager.setTopPaddingView(view);
                    return;
                case DIRECTION_PAGE:
                    binding.getToolbar().post(new Runnable() {
                        @Override
                        public void run() {
                            binding.getToolbar().getHeight();
                            mapManager.setMapPadding(0, binding.getToolbar().getHeight(), 0, 0);
                        }
                    });
                    return;
                default:
                    break;
            }
        }
    }

    private void onToolbarSystemIconClick(View v) {
        checkSubscription();
    }

    /**
     * While the sheet is being dragged the padding is left as it is. Expanded with the node out of
     * bounds: bottom padding is the overlay height plus two small spacings, for example 120 + 2 ×
     * 8 = 136 px; expanded otherwise: the large spacing; any other state: 0. Start, top and end
     * padding are kept.
     */
    private void updateMapPaddingFor(int state) {
        if (state == BottomSheetBehavior.STATE_DRAGGING) {
            return;
        }
        int bottomPadding = activity.getResources().getDimensionPixelOffset(Dimens.SPACING_LARGE);
        View controlsContainer = binding.getMapControlsContainer();
        int paddingStart = controlsContainer.getPaddingStart();
        int paddingTop = controlsContainer.getPaddingTop();
        int paddingEnd = controlsContainer.getPaddingEnd();
        if (state == BottomSheetBehavior.STATE_EXPANDED) {
            if (getNodeVisibility() == NodeVisibilityInMapBound.OUT_OF_BOUND) {
                View overlay = binding.getSheetBinding().placeSheetOverlay;
                int spacing = activity.getResources().getDimensionPixelOffset(Dimens.SPACING_SMALL);
                controlsContainer.setPadding(paddingStart, paddingTop, paddingEnd, overlay.getHeight() + spacing * 2);
                return;
            }
            controlsContainer.setPadding(paddingStart, paddingTop, paddingEnd, bottomPadding);
            return;
        }
        controlsContainer.setPadding(paddingStart, paddingTop, paddingEnd, 0);
    }

    /**
     * Returns Unit so it fits the Kotlin peek height listener. Only a selected place changes the
     * map's bottom padding; for other nodes or no map the call does nothing.
     */
    private Unit applyPlaceSheetPadding(Integer peekHeight) {
        if (mapManager != null) {
            Node node = this.selectedNode;
            if (node != null && node.isPlace()) {
                int[] oldPadding = mapManager.getPadding();
                // The second argument keeps the old top padding from index 1.
                mapManager.setMapPadding(oldPadding[0], oldPadding[1], oldPadding[2], peekHeight);
            }
        }
        return Unit.INSTANCE;
    }

    /**
     * The system selector's top margin is the toolbar height minus the overlap size, for example
     * 168 − 24 = 144 px, so the selector sits partly under the toolbar.
     */
    private void updateToolbarMargin() {
        int overlap = activity.getResources().getDimensionPixelSize(ResourceIdsA.SYSTEM_SELECTOR_OVERLAP);
        int toolbarHeight = binding.getToolbar().getHeight();
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) binding.getSystemSelector().getLayoutParams();
        params.setMargins(0, toolbarHeight - overlap, 0, 0);
        binding.getSystemSelector().setLayoutParams(params);
    }

    /**
     * The fan mode view is hidden whenever both the layer panel and the direction search view are
     * gone; otherwise it follows the system's fan mode flag.
     */
    private void setupSystemUi(com.obvitix.transitia.model.object.system.System currentSystem) {
        updateSystemIcon(currentSystem);
        applyTheme(currentSystem.getTheme());
        if (binding.getLayerPanel().getVisibility() == View.GONE && binding.getDirectionSearchView().getVisibility() == View.GONE) {
            binding.getFanModeView().setVisibility(View.GONE);
            return;
        }
        binding.getFanModeView().setVisibility(currentSystem.isEnableFanMode() ? View.VISIBLE : View.GONE);
    }

    private void adjustMapPaddingForToolbar() {
        // Needs laid-out views and a map; its callers post it after the toolbar layout and check
        // for a map first.
        int mapPadding = binding.getToolbar().getHeight() + binding.getDirectionSearchView().getHeight();
        mapManager.setMapPadding(0, mapPadding, 0, 0);
    }

    /**
     * The node card gets the theme even when it is null; the status bar is tinted only for a
     * non-null theme.
     */
    private void applyTheme(Theme theme) {
        MapBinding currentBinding = binding;
        if (currentBinding != null) {
            currentBinding.getNodeInfoView().setTheme(theme);
            if (theme != null) {
                ColorUtils2.applyTint(binding.getStatusBarView(), theme.getBlockColor());
            }
        }
    }

    /**
     * Returns Unit for the Kotlin layout params lambda; layout params without margins are left
     * unchanged.
     */
    private Unit applyBottomMargin(ViewGroup.LayoutParams layoutParams) {
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) layoutParams;
            params.setMargins(params.leftMargin, params.topMargin, params.rightMargin,
                    activity.getResources().getDimensionPixelSize(ResourceIdsA.NODE_INFO_BOTTOM_MARGIN));
        }
        return Unit.INSTANCE;
    }

    /**
     * Dragging and settling are ignored. Half expanded or expanded checks whether the banner timer
     * should run; collapsed or hidden stops it.
     */
    private void onNetworkSheetState(int state) {
        if (state != BottomSheetBehavior.STATE_DRAGGING && state != BottomSheetBehavior.STATE_SETTLING) {
            if (state != BottomSheetBehavior.STATE_COLLAPSED && state != BottomSheetBehavior.STATE_HIDDEN) {
                checkBannerVisibility();
                return;
            }
            stopBannerTimer();
        }
    }

    /**
     * Shared by the toolbar arrow and the system icon. An expanded selector collapses at once; a
     * closed one goes through the subscription gate, and expanding is left to the gate result.
     */
    private void checkSubscription() {
        if (!binding.getSheet().isExpanded()) {
            requireFeature(FeatureFlags.Feature.SYSTEM_SUBSCRIPTION, true, true, new ConsumerImmutable(this));
            return;
        }
        binding.getSheet().collapse();
    }

    private void startBannerTimer() {
        // Only the first start is kept, so repeated checks while the banner stays in view do not
        // restart the count.
        if (bannerStartTime == 0L) {
            bannerStartTime = DateTimeUtils.Companion.currentTimeMillis();
        }
    }

    /**
     * Both branches swap in the start icon, rotate it 180 degrees over 250 ms and put the end icon
     * in place when the rotation ends: expanded goes from up to down, otherwise from down to up.
     * The rotation is posted so the pivot comes from the laid-out view.
     */
    private void animateToolbarArrow() {
        if (binding.getSheet().isExpanded()) {
            ImageView arrow = binding.getToolbar().getToolbarArrow();
            arrow.setImageResource(ResourceIdsB.IC_ARROW_UP);
            arrow.post(new Runnable() {
                @Override
                public void run() {
                    Animation rotate = new RotateAnimation(0, 180, arrow.getPivotX(), arrow.getPivotY());
                    rotate.setInterpolator(new LinearInterpolator());
                    rotate.setRepeatCount(0);
                    rotate.setDuration(250);
                    rotate.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            animation.cancel();
                            arrow.setImageResource(ResourceIdsB.IC_ARROW_DOWN);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });
                    arrow.startAnimation(rotate);
                }
            });
            return;
        }
        ImageView arrow = binding.getToolbar().getToolbarArrow();
        arrow.setImageResource(ResourceIdsB.IC_ARROW_DOWN);
        arrow.post(new Runnable() {
            @Override
            public void run() {
                Animation rotate = new RotateAnimation(0, 180, arrow.getPivotX(), arrow.getPivotY());
                rotate.setInterpolator(new LinearInterpolator());
                rotate.setRepeatCount(0);
                rotate.setDuration(250);
                rotate.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        animation.cancel();
                        arrow.setImageResource(ResourceIdsB.IC_ARROW_UP);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                arrow.startAnimation(rotate);
            }
        });
    }

    /**
     * A null vehicle opens the vehicle page without a chosen vehicle, as the general alert button
     * does.
     */
    private void openVehicleActivity(Vehicle vehicle) {
        activity.startActivity(IntentFactory.createVehicleIntent(activity, null, vehicle));
        ActivityAnimator.animateOpen(activity);
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).onLeaveMainPage();
        }
    }

    /**
     * isInRegion true gives the card a bottom margin and bottom corners matching the top corners;
     * false sets the margin to 0 and squares the bottom corners. The loading UI follows the setup
     * flag in both cases.
     */
    private void updateNodeSheet(SystemLayerNodeId nodeId, boolean isInRegion) {
        RoundedLayout roundedLayout = binding.getRoundedLayout();
        View sheetBackground = binding.getSheetBackground();

        if (isInRegion) {
            ViewKt.updateLayoutParams(roundedLayout, this::applyBottomMargin);
            sheetBackground.setVisibility(View.GONE);
            roundedLayout.setBottomLeftRadius(roundedLayout.getTopLeftRadius());
            roundedLayout.setBottomRightRadius(roundedLayout.getTopRightRadius());
        } else {
            ViewKt.updateLayoutParams(roundedLayout, layoutParams -> {
                if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) layoutParams;
                    params.setMargins(params.leftMargin, params.topMargin, params.rightMargin, 0);
                }
                return Unit.INSTANCE;
            });
            sheetBackground.setVisibility(View.GONE);
            roundedLayout.setBottomLeftRadius(0);
            roundedLayout.setBottomRightRadius(0);
        }

        binding.getNodeInfoView().setLoadingUI(isSetupInProgress());
        // Despite its name, this holds the node card's favorite button.
        ViaButton zoomButton = binding.getNodeInfoView().getBinding().favoriteButton;

        if (nodeId != null) {
            com.obvitix.transitia.model.object.system.System system = nodeId.getSystem();
            Layer layer = nodeId.getLayer();
            Node node = nodeId.getNode();

            if (system != null) {
                binding.getNodeInfoView().setTheme(system.getTheme());
            }

            binding.getNodeInfoView().setLayerUI(layer);
            // A node id whose node is not loaded shows the placeholder title.
            binding.getNodeInfoView().setTitleText(node != null ? node.getName() : activity.getString(StringIds.NODE_NAME_PLACEHOLDER));

            binding.setLanneRixCount(countHiddenNetworks(networks));

            com.obvitix.transitia.model.object.system.System currentSystem = systemRepository.getCurrentSystem();

            // With no current system the button's visibility is left as it was.
            if (currentSystem != null) {
                zoomButton.setVisibility(currentSystem.isEnableFavorite() ? View.VISIBLE : View.GONE);
            }
            if (node != null) {
                binding.getNodeInfoView().showNodeDetails();

                IxvoToType favoriteType = node.getIxvoToType();
                // A favorite type marks the button selected and loads its icon from the type's
                // URL, with the placeholder shown while loading and on error.
                if (favoriteType != null) {
                    zoomButton.setSelected(true);

                    // The icon load is skipped when the activity is no longer alive.
                    if (ContextKtKt.isActivityAlive(activity)) {
                        Glide.with(zoomButton)
                                .load(favoriteType.getIconUrl())
                                .placeholder(ResourceIdsB.IC_FAVORITE_PLACEHOLDER)
                                .error(ResourceIdsB.IC_FAVORITE_PLACEHOLDER)
                                .into(new CustomTarget<Drawable>() {
                                    @Override
                                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                        applyIcon(resource, transition);
                                    }

                                    @Override
                                    public void onLoadCleared(Drawable data) {
                                        zoomButton.setIcon(data);
                                    }

                                    @Override
                                    public void onLoadFailed(Drawable errorDrawable) {
                                        super.onLoadFailed(errorDrawable);
                                        zoomButton.setIcon(errorDrawable);
                                    }

                                    @Override
                                    public void onLoadStarted(Drawable placeholder) {
                                        super.onLoadStarted(placeholder);
                                        zoomButton.setIcon(placeholder);
                                    }

                                    public void applyIcon(Drawable resource, Transition<? super Drawable> transition) {
                                        zoomButton.setIcon(resource);
                                    }
                                });
                    }
                } else {
                    zoomButton.setSelected(false);
                }
            }

            binding.setLanneRixCount(countHiddenNetworks(networks));
            return;
        }
        // With no node the card shows the no-node title and subtitle, fades to the default tint
        // and hides the loading state when the tint animation ends; the hidden count is 0 and the
        // favorite button is hidden.
        binding.getNodeInfoView().setTitleText(activity.getString(StringIds.NO_NODE_TITLE));
        binding.getNodeInfoView().setSubTitleText(activity.getString(StringIds.NO_NODE_SUBTITLE));
        ColorUtils2.animateTint(binding.getNodeInfoView(), ContextCompat.getColor(activity, StringResourceIds.NODE_INFO_TINT), new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                binding.getNodeInfoView().hideLoading();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        binding.setLanneRixCount(0);

        zoomButton.setVisibility(View.GONE);
    }

    /**
     * Reloads the selector from the map with no callback; without a map nothing is loaded.
     */
    private void refreshSystemSelector() {
        if (mapManager != null) {
            loadSearchSystemObjects(null);
        }
    }

    private void saveSelectedSystems(List<SearchSystemObject> systemObjects) {
        // The store is cleared first so it holds exactly the loaded list; an empty list leaves it
        // empty.
        SelectedSystemStore store = new SelectedSystemStore();
        store.clearSystems();
        for (SearchSystemObject object : systemObjects) {
            store.saveSystem(object.getSystemId(), object.getSystemIdCode(), object.isSelected());
        }
    }

    /**
     * Does nothing until the map has a current system. The card is drawn flush (isInRegion false),
     * and the network sheet is put in loading until updateNetworkList turns it off.
     */
    private void updateNodeSheet() {
        if (getMapManagerInstance() != null && getMapManagerInstance().getCurrentSystem() != null) {
            updateNodeSheet(getMapManagerInstance().getSelectedNode(), false);
            networkSheet.setLoading(true, true);
        }
    }

    /**
     * Exactly one of the two alert buttons is visible: the vehicle alert with a vehicle selected,
     * the general alert otherwise.
     */
    private void setViewsVisibility(boolean vehicleSelected) {
        binding.getAlertButton().setVisibility(vehicleSelected ? View.GONE : View.VISIBLE);
        binding.getVehicleAlertButton().setVisibility(!vehicleSelected ? View.GONE : View.VISIBLE);
    }

    /**
     * Outside BelbeViaBaseActivity no feature gate exists, so the consumer is told straight away
     * that nothing was shown, which lets the action go ahead.
     */
    private void requireFeature(FeatureFlags.Feature feature, boolean showAlert, boolean isFullScreen, Consumer<ShowFeatureAppUpdateViewResult> consumer) {
        if (activity instanceof BelbeViaBaseActivity) {
            ((BelbeViaBaseActivity) activity).showFeatureAppUpdateView(feature, showAlert, isFullScreen, consumer);
            return;
        }
        consumer.accept(new ViewNotShow(null));
    }

    /**
     * A list row with the empty view type, shown when there is no route and no ad row.
     */
    private Network createEmptyNetwork() {
        Network emptyNetwork = new Network();
        emptyNetwork.setItemViewType(NetworkListAdapter.ItemViewType.EMPTY_VIEW);
        return emptyNetwork;
    }

    /**
     * Runs before setupListeners in setPage; on the other pages the node card and direction search
     * are hidden, and the network sheet always gets the page.
     */
    private void updateMapButtons(MapPage page) {
        if (binding == null) {
            Timber.e("Map Fragment View Set is not set!!");
            return;
        }
        switch (page) {
            case MAIN_PAGE:
                binding.getNodeInfoView().setVisibility(View.VISIBLE);
                binding.getDirectionSearchView().setVisibility(View.VISIBLE);
                // replaced by the direction handler in setupListeners
                binding.getDirectionSearchView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                });
                break;
            case DIRECTION_PAGE:
                binding.getNodeInfoView().setVisibility(View.GONE);
                binding.getDirectionSearchView().setVisibility(View.GONE);
                break;
            case NETWORK_PATH_PAGE:
                binding.getNodeInfoView().setVisibility(View.GONE);
                binding.getDirectionSearchView().setVisibility(View.GONE);
                break;
            default:
                break;
        }
        setNetworkSheetPage(page);
    }

    private void updateToolbarIconSize(boolean isSmall) {
        // Campus systems use the smaller icon height; the view is laid out again to apply it.
        int sizePx = isSmall ? activity.getResources().getDimensionPixelOffset(ResourceIdsA.CAMPUS_SYSTEM_ICON_HEIGHT)
                : activity.getResources().getDimensionPixelOffset(ResourceIdsA.SYSTEM_ICON_HEIGHT);
        View systemIcon = binding.getToolbar().getToolbarSystemIcon();
        systemIcon.getLayoutParams().height = sizePx;
        systemIcon.requestLayout();
    }

    /**
     * The node is looked up in TDataManager by its three ids; if it is not there, the last stored
     * location is left unchanged.
     */
    private void saveLastNodeLocation(SystemLayerNodeId nodeId) {
        if (nodeId != null) {
            Node node = TDataManager.getInstance().getNode(nodeId.getSystemId(), nodeId.getLayerId(), nodeId.getNodeId());
            if (node != null) {
                currentUserPreferences.setLastSelectedNodeLocation(new LatLng(node.getLatitude(), node.getLongitude()));
            }
        }
    }

    /**
     * Null when there is no map, no current system or the system has ads off; a null result means
     * no ad row in updateNetworkList.
     */
    private Network createAdsNetwork() {
        if (getMapManagerInstance() != null) {
            com.obvitix.transitia.model.object.system.System system = getMapManagerInstance().getCurrentSystem();
            if (system != null && system.isEnableAdsNetwork()) {
                Network adsNetwork = new Network();
                adsNetwork.setItemViewType(NetworkListAdapter.ItemViewType.BELBEVIA_FAN_ADS);
                return adsNetwork;
            }
        }
        return null;
    }

    /**
     * Passes the inverse of the node's place flag to the binding; a null id or an unloaded node
     * leaves it unchanged.
     */
    private void updateNodeButtons(SystemLayerNodeId nodeId) {
        if (nodeId != null) {
            Node node = nodeId.getNode();
            if (node != null) {
                boolean isPlace = node.isPlace();
                binding.setPlaceInfoVisible(!isPlace);
            }
        }
    }

    /**
     * The interaction view is anchored to the place sheet for a selected place and to the network
     * sheet otherwise. The state is shown only when that sheet is collapsed or half expanded;
     * expanded hides it; any other sheet state leaves it as it is.
     */
    private void updateMapInteractionLayout(MapInteractionView.State state) {
        Node node = this.selectedNode;
        boolean isPlace;
        int currentSheetState;
        if (node != null) {
            isPlace = node.isPlace();
            if (isPlace) {
                // For places this holds the place sheet's state.
                currentSheetState = BottomSheetBehavior.from(binding.getSheetBinding().placeSheetView).getState();
            } else {
                currentSheetState = networkSheet.getSheetState();
            }
        } else {
            currentSheetState = networkSheet.getSheetState();
            isPlace = false;
        }

        MapInteractionView interactionView = binding.getSheetBinding().mapInteraction;
        ViewGroup.LayoutParams params = interactionView.getLayoutParams();
        if (params instanceof CoordinatorLayout.LayoutParams) {
            CoordinatorLayout.LayoutParams p = (CoordinatorLayout.LayoutParams) params;
            p.setAnchorId(isPlace ? binding.getSheetBinding().placeSheetView.getId() : binding.getSheetBinding().networkSheetView.getId());
            p.anchorGravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            interactionView.setLayoutParams(p);
        }
        if (currentSheetState != BottomSheetBehavior.STATE_COLLAPSED && currentSheetState != BottomSheetBehavior.STATE_HALF_EXPANDED) {
            if (currentSheetState == BottomSheetBehavior.STATE_EXPANDED) {
                interactionView.showState(MapInteractionView.State.HIDDEN, true, null);
            }
            return;
        }
        switch (state) {
            case ZOOM_IN:
            case ZOOM_OUT:
                interactionView.showState(state, true, v -> onZoomClick(state, v));
                return;
            case RECOMMEND_PRESS_NODE:
                // The press-node callout is shown until its flag is set, then replaced by HIDDEN.
                MapInteractionView.State currentState = hintPreferences.isCalloutAlreadyShown() ? MapInteractionView.State.HIDDEN : MapInteractionView.State.RECOMMEND_PRESS_NODE;
                interactionView.showState(currentState, true, v -> onRecommendClick(v));
                return;
            default:
                interactionView.showState(state, true, null);
                return;
        }
    }

    /**
     * Pushes the map's cached system objects without reloading them, unlike
     * loadSearchSystemObjects.
     */
    private void updateSystemSelectorData() {
        MapController manager = mapManager;
        if (manager != null) {
            List searchSystemObjects = manager.getSearchSystemObjects();
            binding.getSystemSelector().setData(searchSystemObjects);
        }
    }

    private void notifyPageToMap(MapPage page) {
        MapController manager = mapManager;
        if (manager != null) {
            manager.setPage(page);
        }
    }

    /**
     * Only the main page wires listeners; other pages keep those already set. The stored traffic
     * layer setting is applied to the binding and the map when the listeners are set.
     */
    private void setupListeners(MapPage page) {
        if (binding == null) {
            Timber.e("Map Fragment View Set is not set!!");
            return;
        }
        switch (page) {
            case MAIN_PAGE: {
                binding.getDirectionSearchView().setOnClickListener(new DirectionClickListener(this));
                binding.getAlertButton().setOnClickListener(v -> onAlertClick(v));
                binding.getVehicleAlertButton().setOnClickListener(v -> onVehicleAlertClick(v));
                // Captured by the layer button listener below, which saves each toggle to it.
                TransitPreferences transitPreferences = new TransitPreferences(activity);
                boolean layerEnabled = transitPreferences.isLayerEnabled();
                binding.setLayerEnabled(layerEnabled);
                if (getMapManagerInstance() != null) {
                    getMapManagerInstance().getMap().setTrafficEnabled(layerEnabled);
                }
                binding.getLayerButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The new selection is read back from the button, then stored, shown and
                        // applied to map traffic.
                        boolean selected = binding.getLayerButton().isSelected();
                        binding.getLayerButton().setSelected(!selected);
                        boolean nowSelected = binding.getLayerButton().isSelected();
                        transitPreferences.setLayerEnabled(nowSelected);
                        binding.setLayerEnabled(nowSelected);
                        if (getMapManagerInstance() != null) {
                            getMapManagerInstance().getMap().setTrafficEnabled(nowSelected);
                        }
                    }
                });
                binding.getMyLocationButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The active state is cleared on cancel; a gesture camera move clears it
                        // too, through the listener set in setMapController.
                        binding.setMyLocationActive(true);
                        if (getMapManagerInstance() != null) {
                            getMapManagerInstance().moveToUserLocation(new app.map.MapController.CameraCallback() {
                                @Override
                                public GoogleMap.CancelableCallback getGoogleCallback() {
                                    return CallbackAdapters.toGoogleCancelableCallback(this);
                                }

                                @Override
                                public HuaweiMap.CancelableCallback getHuaweiCallback() {
                                    return CallbackAdapters.toHuaweiCancelableCallback(this);
                                }

                                @Override
                                public void onCancel() {
                                    binding.setMyLocationActive(false);
                                }

                                @Override
                                public void onFinish() {
                                }
                            });
                        }
                    }
                });
                binding.getNodeInfoView().setOnClickTitleTextView(v -> onTitleClick(v));
                binding.getNodeInfoView().setOnClickFavoriteButton(v -> onFavoriteClick(v));
                binding.getSheetBinding().placeSheetView.setOnInteractionListener(new PlaceBottomSheetView.OnInteractionListener() {
                    @Override
                    public void onNodeSelected(SystemLayerNodeId nodeId) {
                        if (nodeId.getNode() != null) {
                            mapFragmentListener.onFavoriteClicked(nodeId.getNode());
                        }
                    }
                });
                binding.getSheetBinding().placeSheetOverlay.setOnClickListener(v -> onOverlayClick(v));
                binding.getSystemSelector().setSystemSelectorInteractionListener(new SystemSelectorAdapter.OnSystemSelectorListener() {
                    private void removeSystem(SearchSystemObject object, SystemOptionView dialog, View view) {
                        // The system leaves the stored selection first, then the selector reloads
                        // from the map and the dialog closes.
                        new SelectedSystemStore().removeSystem(object.getSystemId());
                        refreshSystemSelector();
                        dialog.hideSheet();
                    }

                    @Override
                    public void onSystemSelected(SearchSystemObject object) {
                        selectSystem(object.getSystemId());
                    }

                    @Override
                    public void onAdderSelected() {
                        // Marks the add-system guide shown and resets the selector sheet before
                        // opening the search screen; its result arrives in the activity with
                        // request code 111.
                        appHintPreferences.setAddSystemGuideAlreadyShown(true);
                        binding.getSheet().reset();
                        Intent intent = new Intent(activity, SystemSearchActivity.class);
                        activity.startActivityForResult(intent, 111);
                        ActivityAnimator.animateOpen(activity);
                    }

                    @Override
                    public void onSystemInfoSelected(SearchSystemObject object) {
                        SystemOptionView dialog = new SystemOptionView(activity);
                        dialog.setOnClickRemoveTextViewListener(v -> removeSystem(object, dialog, v));
                        dialog.setOnClickCancelTextViewListener(v -> dialog.hideSheet());
                        dialog.showSheet();
                    }

                    @Override
                    public void onBannerSelected(SystemBanner banner) {
                        IntentFactory.openLink(activity, banner.getSystemBannerRefLinkUrl());
                    }
                });
                return;
            }
            default:
                return;
        }
    }

    private void setupNetworkSheetClick(MapBinding binding) {
        binding.getNetworkSheetHeader().setOnClickListener(v -> onNetworkSheetClick(v));
    }

    private void onFavoriteClick(View view) {
        // Reads the id saved by onNodeSelected rather than asking the map.
        SystemLayerNodeId nodeId = selectedNodeId;
        if (nodeId != null && nodeId.getNode() != null) {
            mapFragmentListener.onFavoriteClicked(selectedNodeId.getNode());
        }
    }

    private void setupNetworkListScroll() {
        // Scrolling can bring the header row into or out of view, so each scroll re-checks whether
        // the banner timer should run.
        binding.getSheetBinding().networkRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                checkBannerVisibility();
            }
        });
    }

    private void onOverlayClick(View view) {
        if (getMapManagerInstance() != null) {
            getMapManagerInstance().moveToSelectedNode();
        }
    }

    /**
     * Only ViewNotShow goes ahead: the vehicle page opens with no vehicle and the alert guide and
     * dot are cleared.
     */
    private void onAlertFeatureResult(ShowFeatureAppUpdateViewResult viewResult) {
        if (viewResult instanceof ViewNotShow) {
            openVehicleActivity(null);
            appHintPreferences.setAlertPopupGuideAlreadyShown(true);
            appHintPreferences.setAlertDotVisible(false);
        }
    }

    private void onAlertClick(View view) {
        requireFeature(FeatureFlags.Feature.ALERT, false, true, new AlertResultConsumer(this));
    }

    private void checkNodeChange(SystemLayerNodeId nodeId) {
        // Only a switch between two different non-null nodes marks the callout shown; a first
        // selection or clearing the selection does not.
        SystemLayerNodeId previousNodeId = selectedNodeId;
        if (previousNodeId != null && nodeId != null && previousNodeId.getNodeId() != nodeId.getNodeId()) {
            hintPreferences.setCalloutAlreadyShown(true);
        }
    }

    /**
     * After opening, the selected vehicle is cleared here and in the map, and the general alert
     * button comes back.
     */
    private void onVehicleAlertFeatureResult(ShowFeatureAppUpdateViewResult viewResult) {
        if (viewResult instanceof ViewNotShow) {
            if (isVehicleMode()) {
                openVehicleActivity(getSelectedVehicle());
            } else {
                openVehicleToNodeAlert();
            }
            setSelectedVehicle(null);
            setViewsVisibility(false);
            appHintPreferences.setAlertPopupGuideAlreadyShown(true);
            appHintPreferences.setAlertDotVisible(false);
            MapController manager = mapManager;
            if (manager != null) {
                manager.clearSelectedVehicle();
            }
        }
    }

    private void setNetworkSheetPage(MapPage page) {
        BottomSheetController sheet = networkSheet;
        if (sheet == null) {
            return;
        }
        sheet.setPage(page);
    }

    private void onVehicleAlertClick(View view) {
        requireFeature(FeatureFlags.Feature.ALERT, false, true, new VehicleAlertResultConsumer(this));
    }

    private void onTitleClick(View view) {
        if (getMapManagerInstance() != null) {
            getMapManagerInstance().moveToSelectedNode();
        }
    }

    /**
     * Expands the selector when no update view was shown, or when a flexible update view was
     * cancelled. Every other result leaves it closed.
     */
    private void onSubscriptionFeatureResult(ShowFeatureAppUpdateViewResult viewResult) {
        if (!(viewResult instanceof ViewNotShow)
                && (!(viewResult instanceof ViewCancel) || viewResult.getAppUpdatePriority() != AppUpdatePriority.FLEXIBLE)) {
            return;
        }
        binding.getSheet().expand();
    }

    /**
     * When loading starts, the favorite row is shown if asked and the card is drawn flush; with no
     * networks and the sheet heading to collapsed, the sheet is half expanded. When loading ends,
     * the favorite row is hidden if asked and the card is rounded when the sheet holds no
     * networks.
     */
    public void setItemLoading(boolean loading, ItemViewType item) {
        SystemLayerNodeId nodeId;
        if (getMapManagerInstance() != null && getMapManagerInstance().getCurrentSystem() != null) {
            nodeId = getMapManagerInstance().getSelectedNode();
        } else {
            nodeId = null;
        }
        if (loading) {
            if (item == ItemViewType.FAVORITE_NODE) {
                getNetworkSheet().showItem(NetworkListAdapter.ItemViewType.FAVORITE_NODE);
            }
            updateNodeSheet(nodeId, false);
            if (networks.isEmpty() && networkSheet.getTargetState() == BottomSheetBehavior.STATE_COLLAPSED) {
                networkSheet.halfExpandSheet();
            }
            return;
        }
        if (item == ItemViewType.FAVORITE_NODE) {
            getNetworkSheet().hideItem(NetworkListAdapter.ItemViewType.FAVORITE_NODE);
        }
        updateNodeSheet(nodeId, networkSheet.getNetworkCount() == 0);
    }

    /**
     * An unknown system id leaves the UI unchanged.
     */
    public void setupUiForSystem(int systemId) {
        com.obvitix.transitia.model.object.system.System system = getSystem(systemId);
        Timber.d("Setup UI SystemId:[%s], System:[%s]", systemId, system);
        if (system != null) {
            setupSystemUi(system);
        }
    }

    /**
     * Hiding is overruled while the badge state is not NONE, which keeps the badge visible.
     */
    public void setBadgeVisible(boolean visible) {
        badgeVisible = visible;
        binding.getToolbar();
        ImageView badge = binding.getMenuBadge();
        if (visible) {
            badge.setVisibility(View.VISIBLE);
            return;
        }
        if (badgeState != ReadState.NONE) {
            badge.setVisibility(View.VISIBLE);
            return;
        }
        badge.setVisibility(View.GONE);
    }

    /**
     * A valid selected node keeps its title; otherwise the placeholder title is shown.
     */
    public void refreshNodeTitle() {
        MapController manager = mapManager;
        if (manager != null && manager.getSelectedNode() != null && mapManager.getSelectedNode().isValid()) {
            return;
        }
        binding.getNodeInfoView().setTitleText(activity.getString(StringIds.NODE_NAME_PLACEHOLDER));
    }

    /**
     * The network's own visibility flag decides whether the system manager shows or hides it on
     * the map.
     */
    public void updateNetworkVisibility(Network network) {
        if (getMapManagerInstance() != null) {
            SystemManager manager = getMapManagerInstance().getSystemManager();
            app.map.MapController map = getMapManagerInstance().getMap();
            if (network.isVisible()) {
                manager.showNetwork(network, map);
                return;
            }
            manager.hideNetwork(network, map);
        }
    }

    public void onPause() {
        MapController manager = mapManager;
        if (manager != null) {
            manager.onPause();
        }
    }

    /**
     * The system UI is reapplied before the map resumes; the page is recorded in SessionManager
     * even with no map.
     */
    public void onResume() {
        Timber.d("On Resume");
        MapController manager = mapManager;
        if (manager != null) {
            setupUiForSystem(manager.getCurrentSystemId());
            mapManager.onResume();
        }
        SessionManager.INSTANCE.setCurrentMapUIPage(currentPage);
    }

    /**
     * While nobody interacts with the map (app in the background, updates stopped) the map stops
     * refreshing on its own; it starts again once interaction comes back.
     */
    public void setNoInteraction(boolean noInteraction) {
        MapController manager = mapManager;
        if (manager != null) {
            manager.setAutoRefreshEnabled(!noInteraction);
        }
    }

    /**
     * The banner display timer runs only while this page is the one on screen: leaving it ends
     * the timer, coming back checks the banner again.
     */
    public void setActive(boolean active) {
        if (active) {
            checkBannerVisibility();
            return;
        }
        stopBannerTimer();
    }

    /**
     * Reports the elapsed milliseconds and stops the timer, for example started at 10000 and
     * stopped at 13500 gives 3500. A stopped timer reports nothing.
     */
    public void stopBannerTimer() {
        if (bannerStartTime > 0L) {
            long totalTime = DateTimeUtils.Companion.currentTimeMillis() - bannerStartTime;
            analytics.trackViewDuration(totalTime, "Banner main");
            bannerStartTime = 0L;
        }
    }

    /**
     * Counts a view of the main page for the current system, the same events a finished system
     * setup sends. Other pages and a page without a map send nothing.
     */
    public void trackPageView(MapPage page) {
        MapController manager = mapManager;
        if (page != MapPage.MAIN_PAGE || manager == null) {
            return;
        }
        int systemId = manager.getCurrentSystemId();
        analytics.trackMainPageAccess(systemId);
        analytics.trackOverallAccess("Main Page", systemId);
    }

    /**
     * While a survey is on offer its banner takes the place of the main banner, so the main
     * banner's display time is not counted; once no survey is left, counting starts again.
     */
    public void setSurveyAvailable(boolean available) {
        setBannerEnabled(!available);
        if (available) {
            stopBannerTimer();
            return;
        }
        checkBannerVisibility();
    }

    /**
     * Acts only on the main page for node content types. The node is added to TDataManager before
     * it is selected, so lookups by id find it; the camera change is then applied at once.
     */
    public void onSearchObjectSelected(int systemId, int layerId, SearchObject object) {
        if (object != null && getMapManagerInstance() != null) {
            switch (getCurrentPage()) {
                case MAIN_PAGE:
                    switch (object.getContentType()) {
                        case CURRENT_NODE:
                        case RECENT_NODE:
                        case NODE: {
                            Node node = object.getNode();
                            TDataManager.getInstance().addNode(node.getSystemId(), node.getLayerId(), node);
                            getMapManagerInstance().selectNode(new SystemLayerNodeId(systemId, layerId, node.getId()), true, 500);
                            getMapManagerInstance().getSystemManager().onCameraChange(getMapManagerInstance().getMap(), true);
                            return;
                        }
                        default:
                            break;
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Fetches the networks that serve the selected node. With no map or no selected node nothing
     * is fetched and the callback is not called; a failed fetch reports no error object.
     */
    public void fetchNetworks(NetworkCallback callback) {
        MapController manager = mapManager;
        if (manager == null) {
            return;
        }
        SystemLayerNodeId nodeId = manager.getSelectedNode();
        if (nodeId == null) {
            return;
        }
        manager.getSystemManager().fetchNetworkFromNodeIfNeeded(nodeId.getSystemId(), nodeId.getLayerId(), nodeId.getNodeId(), new NodeSequenceCallback<List<Network>>() {
            @Override
            public void onComplete(List<Network> result) {
                callback.onComplete(result);
            }

            @Override
            public void onFailure() {
                callback.onFailure(null);
            }
        });
    }

    /**
     * The map query runs on the io scheduler and the result is handled on the main thread: the
     * store is rewritten, the selector gets the data, then the callback runs. Errors go to the
     * callback when there is one and are always logged.
     */
    public void loadSearchSystemObjects(NetworkCallback callback) {
        Single.create(emitter -> loadNodeData(emitter)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver() {
            public void handleResult(List systemObjects) {
                saveSelectedSystems(systemObjects);
                binding.getSystemSelector().setData(systemObjects);
                if (callback != null) {
                    callback.onComplete(systemObjects);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                if (callback != null) {
                    callback.onFailure(throwable);
                }
                Timber.w(throwable);
            }

            @Override
            public void onSubscribe(Disposable disposable) {
            }

            @Override
            public void onSuccess(Object result) {
                handleResult((List) result);
            }
        });
    }

    /**
     * Each list element must be a Node. A node matching the selected one by system, layer and id
     * replaces the map's selection and refreshes the card and the place sheet's favorite icon; the
     * whole list is then passed to the map.
     */
    public void updateCalneRel(List calneRel) {
        MapController manager = getMapManagerInstance();
        if (manager != null) {
            for (int index = 0; index < calneRel.size(); index++) {
                Node node = (Node) calneRel.get(index);
                SystemLayerNodeId nodeId = manager.getSelectedNode();
                if (nodeId != null && node.getSystemId() == nodeId.getSystemId() && node.getLayerId() == nodeId.getLayerId()
                        && node.getId() == nodeId.getNodeId()) {
                    manager.setSelectedNode(node.getSlnd());
                    updateNodeSheet(node.getSlnd(), networkSheet.getNetworkCount() == 0);
                    binding.getSheetBinding().placeSheetView.setIconFavoriteButton(node.getIxvoToType());
                }
            }
            manager.updateCalneRel(calneRel);
        }
    }

    /**
     * Rows are sorted by descending score. Example: scores A 5, B 3, both network rows, give [A,
     * B]; the ad goes after the first network, index 1, giving [A, ad, B]. A guide row found after
     * the networks sets the index to its own and stops the scan. With neither row type the index
     * stays −1 and the ad goes first.
     */
    public void updateNetworkList() {
        Network adsNetwork = createAdsNetwork();
        boolean hasAds = adsNetwork != null;
        if (networks.isEmpty() && !hasAds) {
            networks.add(createEmptyNetwork());
        }
        List<Network> sortedNetworks = new ArrayList<>(Stream.of(networks).sortBy(network -> -network.getScore()).toList());
        if (hasAds) {
            // the ad goes after the first network, or right after the route info guide
            int insertIndex = -1;
            int networkCount = 0;
            for (int index = 0; index < sortedNetworks.size(); index++) {
                Network item = sortedNetworks.get(index);
                if (item.getItemViewType() == NetworkListAdapter.ItemViewType.NETWORK_VIEW) {
                    if (++networkCount <= 1) {
                        insertIndex = index;
                    }
                } else if (item.getItemViewType() == NetworkListAdapter.ItemViewType.ROUTE_INFO_GUIDE_VIEW) {
                    insertIndex = index;
                    break;
                }
            }
            sortedNetworks.add(insertIndex + 1, adsNetwork);
        }
        if (getMapManagerInstance() != null) {
            com.obvitix.transitia.model.object.system.System system = getMapManagerInstance().getCurrentSystem();
            if (system != null) {
                SystemLayerNodeId nodeId = getMapManagerInstance().getSelectedNode();
                updateNodeSheet(nodeId, sortedNetworks.isEmpty());
                networkSheet.setLoading(false, false);
                networkSheet.setNetworks(system, nodeId, sortedNetworks);
            }
        }
    }

    /**
     * The timer runs only when the menu is known and closed, the banner is enabled, the network
     * sheet is half expanded or expanded and the list's header row is bound; if the header is not
     * bound the timer stops. If any earlier condition fails, the timer is left as it is.
     */
    public void checkBannerVisibility() {
        MapFragment.FragmentInteractionListener controller = menuController;
        boolean menuClosed = controller != null && !controller.isOpen();
        int sheetState = networkSheet.getSheetState();
        if (menuClosed && isBannerEnabled() && (sheetState == BottomSheetBehavior.STATE_HALF_EXPANDED || sheetState == BottomSheetBehavior.STATE_EXPANDED)) {
            if (RecyclerViewKtKt.findViewHolderOfClass(binding.getSheetBinding().networkRecycler, NetworkListAdapter.HeaderViewHolder.class, false) != null) {
                startBannerTimer();
                return;
            }
            stopBannerTimer();
        }
    }

    /**
     * A NONE state follows badgeVisible; IMPORTANT and UNREAD always show the badge.
     */
    public void updateMenuBadge() {
        ImageView badge = binding.getMenuBadge();
        switch (badgeState) {
            case NONE:
                if (badgeVisible) {
                    badge.setVisibility(View.VISIBLE);
                    return;
                }
                badge.setVisibility(View.GONE);
                return;
            case IMPORTANT:
            case UNREAD:
                badge.setVisibility(View.VISIBLE);
                return;
            default:
                return;
        }
    }

    public void setBadgeState(ReadState badgeState) {
        // Only stored; updateMenuBadge applies it.
        this.badgeState = badgeState;
    }

    public void setSetupInProgress(boolean setupInProgress) {
        this.setupInProgress = setupInProgress;
    }

    public void updateLocation(Location location) {
        networkSheet.updateLocation(location);
    }

    /**
     * updateMapButtons sets an empty direction listener on the main page, so setupListeners must
     * run after it to install the real one.
     */
    public void setPage(MapPage page) {
        currentPage = page;
        notifyPageToMap(page);
        updateToolbar(page);
        updateMapButtons(page);
        setupListeners(page);
    }

    /**
     * Detaches the place sheet's callback and peek height listener so they no longer call this
     * controller.
     */
    public void onDestroy() {
        placeSheet.removeCallback(sheetCallback);
        placeSheet.setPeekHeightListener(null);
    }

    /**
     * The contents are copied into the field, so later changes to the argument do not reach the
     * sheet.
     */
    public void setNetworks(List updatedNetworks) {
        networks.clear();
        networks.addAll(updatedNetworks);
        updateNetworkList();
    }

    /**
     * Counts entries whose visibility flag is false; each element must be a Network.
     */
    public int countHiddenNetworks(List networks) {
        int count = 0;
        for (int index = 0; index < networks.size(); index++) {
            if (!((Network) networks.get(index)).isVisible()) {
                count++;
            }
        }
        return count;
    }

    /**
     * Without a map the selection is dropped.
     */
    public void selectSystem(int systemId) {
        if (getMapManagerInstance() != null) {
            getMapManagerInstance().selectSystem(systemId, null);
        }
    }

    public MapPage getCurrentPage() {
        return currentPage;
    }

    public void setSelectedVehicle(Vehicle vehicle) {
        selectedVehicle = vehicle;
    }

    public Vehicle getSelectedVehicle() {
        return selectedVehicle;
    }

    public void setZalnoLix(ZalnoLix zalnoLix) {
        this.zalnoLix = zalnoLix;
    }

    public MapController getMapManagerInstance() {
        return mapManager;
    }

    public void setVehicleMode(boolean vehicleMode) {
        this.vehicleMode = vehicleMode;
    }

    public NodeVisibilityInMapBound getNodeVisibility() {
        return nodeVisibility;
    }

    public void setBannerEnabled(boolean bannerEnabled) {
        this.bannerEnabled = bannerEnabled;
    }

    public BottomSheetController getNetworkSheet() {
        return networkSheet;
    }

    public NetworkListAdapter getNetworkListAdapter() {
        return networkSheet.getNetworkListAdapter();
    }

    public com.obvitix.transitia.model.object.system.System getSystem(int systemId) {
        return TDataManager.getInstance().getSystem(systemId);
    }

    public void setLayerModeShortcuts(List shortcuts) {
        binding.getSystemSelector().setLayerModeShortcuts(shortcuts);
        // The selector shows the shortcuts on its next setData.
        updateSystemSelectorData();
    }

    /**
     * The binding field is set first because the sheet setup, scroll and margin helpers read the
     * field, not the argument.
     */
    public void bindView(MapBinding binding) {
        this.binding = binding;
        initNetworkSheet(binding);
        initPlaceSheet(binding);
        setupNetworkSheetClick(binding);
        setupNetworkListScroll();
        scheduleSystemSelectorMarginUpdate();
    }

    /**
     * Puts the views this controller drives into their state before any map or node exists: the
     * node card shows the placeholder title, only the general alert button shows, and the menu
     * badge follows the stored badge state.
     */
    public void init() {
        refreshNodeTitle();
        setViewsVisibility(false);
        updateMenuBadge();
    }

    /**
     * Does nothing while the fragment is hidden. An open menu closes first; an expanded or half
     * expanded sheet collapses; a collapsed sheet needs two presses to exit; dragging, settling or
     * hidden states ignore the press.
     */
    public void onBackPressed(MapFragment fragment) {
        if (fragment.isVisible()) {
            MapFragment.FragmentInteractionListener controller = menuController;
            if (controller != null && controller.isOpen()) {
                menuController.close();
                analytics.trackButtonTap("Menu View", "Close");
                return;
            }
            int sheetState = networkSheet.getSheetState();
            if (sheetState != BottomSheetBehavior.STATE_EXPANDED && sheetState != BottomSheetBehavior.STATE_HALF_EXPANDED) {
                if (sheetState == BottomSheetBehavior.STATE_COLLAPSED) {
                    // a second back press within two seconds closes the app
                    if (lastBackPressTime + 2000L > System.currentTimeMillis()) {
                        activity.finish();
                        ActivityAnimator.animateClose(activity);
                        return;
                    }
                    Toast.makeText(activity, activity.getString(StringIds.PRESS_BACK_AGAIN_TO_EXIT), Toast.LENGTH_SHORT).show();
                    lastBackPressTime = System.currentTimeMillis();
                    return;
                }
            } else {
                networkSheet.collapse();
            }
        }
    }

    public void setMapController(MapController manager) {
        Timber.d("MapManager Set");
        (routeOverlay = new PolylineDrawer(manager.getMap())).setLineWidth(DimensionUtils.INSTANCE.dpToPx(8));
        mapManager = manager;
        manager.setStateListener(vehicleListener);
        mapManager.setPageChangeListener(pageChangeListener);
        mapManager.setSystemManagerListener(systemManagerListener);
        mapManager.setAutoRefreshEnabled(true);
        mapManager.setCameraMoveListener(new app.map.MapController.CameraMoveStartedCallback() {
            @Override
            public void onCameraMoveStarted(int reason) {
                // A user gesture ends the my-location active state; API animations change nothing.
                if (reason == CameraMoveStartedListeners.gestureReason()) {
                    binding.setMyLocationActive(false);
                    return;
                }
                if (reason == CameraMoveStartedListeners.apiAnimationReason()) {
                    return;
                }
                CameraMoveStartedListeners.developerAnimationReason();
            }

            @Override
            public HuaweiMap.OnCameraMoveStartedListener getHuaweiListener() {
                return CameraMoveStartedListeners.toHuawei(this);
            }

            @Override
            public GoogleMap.OnCameraMoveStartedListener getGoogleListener() {
                return CameraMoveStartedListeners.toGoogle(this);
            }
        });
        // Left and right padding use the large spacing and the bottom uses the sheet's peek
        // height; the top is the peek height when the sheet is half expanded, else the map's
        // current top.
        int[] padding = mapManager.getPadding();
        int horizontalPadding = activity.getResources().getDimensionPixelSize(Dimens.SPACING_LARGE);
        int topPadding = networkSheet.getSheetState() == BottomSheetBehavior.STATE_HALF_EXPANDED ? networkSheet.getPeekHeight() : padding[1];
        mapManager.setMapPadding(horizontalPadding, topPadding, horizontalPadding, networkSheet.getPeekHeight());
        ParallaxToBottomSheetBehavior behavior = this.binding.getParallaxBehavior();
        // The parallax offset is kept in an AtomicInteger because the lambda can only capture an
        // effectively final variable.
        AtomicInteger parallaxOffset = new AtomicInteger(0);
        behavior.addCallback((view, offset) -> parallaxOffset.set(offset));
        networkSheet.addSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onSlide(View bottomSheet, float slideOffset) {
            }

            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                // Padding changes from the network sheet are ignored while a place is selected;
                // the place sheet drives them instead.
                if (selectedNode != null && selectedNode.isPlace()) {
                    return;
                }
                int[] oldPadding = manager.getPadding();
                if (newState == BottomSheetBehavior.STATE_SETTLING) {
                    // While settling, the top padding is the negated parallax offset, for example
                    // an offset of −200 gives 200 px.
                    manager.setMapPadding(oldPadding[0], -parallaxOffset.get(), oldPadding[2], oldPadding[3]);
                } else if (newState == BottomSheetBehavior.STATE_HALF_EXPANDED) {
                    int left = oldPadding[0];
                    int bottom = oldPadding[3];
                    // When half expanded, the top padding takes the current bottom padding, so top
                    // and bottom match.
                    manager.setMapPadding(left, bottom, oldPadding[2], bottom);
                }
                updateMapInteractionLayout(interactionState);
                updateMapPaddingFor(newState);
                onNetworkSheetState(newState);
            }
        });
        networkSheet.addSheetListener(new BottomSheetController.SheetListener() {
            @Override
            public void onSlide(View sheet, float slideOffset) {
            }

            @Override
            public void onStateChanged(View sheet, int newState) {
            }

            @Override
            public void onPeekHeightChanged(View sheet, int height) {
                // Ignored for places, as above; otherwise only the bottom padding follows the new
                // peek height.
                if (selectedNode != null && selectedNode.isPlace()) {
                    return;
                }
                int[] oldPadding = manager.getPadding();
                manager.setMapPadding(oldPadding[0], oldPadding[1], oldPadding[2], height);
            }
        });
        // Reapplies the page padding and page state that setPage could not send while no map
        // existed.
        updatePageView(this.currentPage, this.binding.getMapPaddingView());
        notifyPageToMap(this.currentPage);
        boolean layerEnabled = new TransitPreferences(activity).isLayerEnabled();
        if (getMapManagerInstance() != null) {
            getMapManagerInstance().getMap().setTrafficEnabled(layerEnabled);
        }
    }

    public void setAlertActive(boolean active) {
        binding.getAlertButton().setImageResource(active ? ResourceIdsB.IC_ALERT_ACTIVE : ResourceIdsB.IC_ALERT);
    }

    public void setNodeVisibility(NodeVisibilityInMapBound nodeVisibility) {
        this.nodeVisibility = nodeVisibility;
    }

    public boolean isSetupInProgress() {
        return setupInProgress;
    }

    public boolean isVehicleMode() {
        return vehicleMode;
    }

    public void setMenuController(MapFragment.FragmentInteractionListener menuController) {
        this.menuController = menuController;
    }

    public boolean isBannerEnabled() {
        return bannerEnabled;
    }

    public void setMapFragmentListener(MapFragment.MapFragmentListener mapFragmentListener) {
        this.mapFragmentListener = mapFragmentListener;
    }

    /**
     * An empty route clears the drawn route; nothing happens before a map is set.
     */
    public void displayRoute(List route) {
        if (routeOverlay != null) {
            if (route.isEmpty()) {
                networkRouter.clearRoute();
                return;
            }
            networkRouter.displayRoute(routeOverlay, null, route);
        }
    }

    public void resetNetworkSheet() {
        networkSheet.reset();
    }

    /**
     * Only the main page wires the toolbar clicks and the selector sheet callback; the network
     * path page switches to its toolbar; the direction page changes nothing.
     */
    public void updateToolbar(MapPage page) {
        MapBinding currentBinding = binding;
        if (currentBinding != null) {
            SystemSelectionToolbar toolbar = currentBinding.getToolbar();
            switch (page) {
                case MAIN_PAGE: {
                    toolbar.setUserMemberIconOnClickListener(v -> onMenuClick(v));
                    toolbar.getToolbarArrow().setOnClickListener(v -> onToolbarArrowClick(v));
                    toolbar.getToolbarSystemIcon().setOnClickListener(v -> onToolbarSystemIconClick(v));
                    toolbar.setBackgroundColor(ContextCompat.getColor(activity, StringResourceIds.TOOLBAR_BACKGROUND));
                    binding.showMainToolbar();
                    binding.getSheet().setStateCallback(new SystemSelectorSheet.StateCallback() {
                        @Override
                        public void onStateChanged(int state) {
                            // Each expansion reloads the system objects from the map before
                            // notifying the fragment listener.
                            if (state == BottomSheetBehavior.STATE_EXPANDED) {
                                refreshSystemSelector();
                            }
                            mapFragmentListener.onSystemSelectorStateChanged(state);
                        }

                        @Override
                        public void onStateSettled(int state) {
                            animateToolbarArrow();
                            if (menuController != null) {
                                menuController.onSystemSelectorExpanded(state == BottomSheetBehavior.STATE_EXPANDED);
                            }
                            // Collapsed makes the network sheet draggable again and restores the
                            // shadow and toolbar color; expanded does the reverse and pushes the
                            // cached selector data. Other settled states only turn the arrow and
                            // notify the menu.
                            if (state != BottomSheetBehavior.STATE_EXPANDED) {
                                if (state != BottomSheetBehavior.STATE_COLLAPSED) {
                                    return;
                                }
                                networkSheet.setDraggable(true);
                                binding.getToolbarShadow().setVisibility(View.VISIBLE);
                                binding.getToolbar().setShowSystemSelector(false);
                                int color = ContextCompat.getColor(activity, StringResourceIds.TOOLBAR_BACKGROUND);
                                ColorUtils2.applyTint(binding.getToolbarBackgroundView(), color);
                                return;
                            }
                            networkSheet.setDraggable(false);
                            binding.getToolbarShadow().setVisibility(View.GONE);
                            binding.getToolbar().setShowSystemSelector(true);
                            int color = ContextCompat.getColor(activity, StringResourceIds.SELECTOR_EXPANDED_BACKGROUND);
                            ColorUtils2.applyTint(binding.getToolbarBackgroundView(), color);
                            updateSystemSelectorData();
                        }
                    });
                    return;
                }
                case NETWORK_PATH_PAGE:
                    binding.showNetworkPathToolbar();
                    return;
                default:
                    break;
            }
        }
    }

    public void updateSystemIconById(int systemId) {
        updateSystemIcon(getSystem(systemId));
    }

    /**
     * A fan mode system uses the fan drawable when one exists, else its logo; other systems use
     * their logo. With no system the fan drawable is used if present, otherwise the icon stays.
     * The margin and icon size are then updated.
     */
    public void updateSystemIcon(com.obvitix.transitia.model.object.system.System system) {
        ZalnoLix fan = zalnoLix;
        ZalnoLixResources resources;
        if (fan != null) {
            resources = SkuCatalog.PriceFormatter.getFanResources(fan.getProductId());
        } else {
            resources = null;
        }
        SystemSelectionToolbar toolbar = binding.getToolbar();
        if (system != null) {
            if (system.isEnableFanMode()) {
                if (resources != null) {
                    toolbar.setSystemIconImage(resources.getTopBarSystemIconDrawableRes());
                } else {
                    toolbar.setSystemIconImageUrl(system.getLogoUrl());
                }
            } else {
                toolbar.setSystemIconImageUrl(system.getLogoUrl());
            }
        } else if (resources != null) {
            toolbar.setSystemIconImage(resources.getTopBarSystemIconDrawableRes());
        }
        scheduleSystemSelectorMarginUpdate();
        updateToolbarIconSize(system != null && system.isCampusSystem());
    }
}
