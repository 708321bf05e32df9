/*
 * Drives the direction page by switching among search, direction-result and map tabs, toggling the
 * views in DirectionFragmentViewSet, and linking the from/to field view, the result list and a
 * DirectionNodeSetController. Typing in a field switches to the search tab and forwards the query
 * to the SearchListener. Once both fields hold nodes, the page moves to the direction tab and
 * fetches directions. Clicking a result adds favorite data to the result's nodes, registers them,
 * and opens RouteMapActivity. onMapReady must be called to attach the map controller; after that,
 * system-manager state reports drive the map interaction overlay. Node loads started by
 * applyEncapsulator are kept in a CompositeDisposable that clearSubscriptions clears.
 */
package app.direction;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.obvitix.transitia.RouteMapActivity;
import com.obvitix.transitia.fragment.DirectionFragment;
import com.obvitix.transitia.model.object.SystemLayerNodeId;
import com.obvitix.transitia.model.object.data.TDataManager;
import com.obvitix.transitia.model.object.direction.Direction;
import com.obvitix.transitia.model.object.direction.DirectionRoute;
import com.obvitix.transitia.model.object.direction.DirectionRouteObject;
import com.obvitix.transitia.model.object.encapsulator.DirectionFromToEncapsulator;
import com.obvitix.transitia.model.object.encapsulator.RouteEncapsulator;
import com.obvitix.transitia.model.object.favorite.FavoriteNode;
import com.obvitix.transitia.model.object.node.Node;
import com.obvitix.transitia.model.object.node.NodeSequence;
import com.obvitix.transitia.model.object.node.NodeVisibilityInMapBound;
import com.obvitix.transitia.model.object.system.SystemManager;
import com.obvitix.transitia.model.object.vehicle.Vehicle;
import com.obvitix.transitia.view.DirectionFromtoView;
import com.obvitix.transitia.view.FromToSLNdLargeTabView;
import com.obvitix.transitia.view.MapInteractionView;
import com.obvitix.transitia.view.set.DirectionFragmentViewSet;

import app.map2.MapController;
import app.map2.MapEventListener;

import app.async.ContextKtKt;
import app.animation.ActivityAnimator;
import app.favorite.node.SystemLayerIxvoToUseCase;
import app.calnerel.FavoriteNodeFlowUseCase;
import logging.Logger;
import app.recent.RecentNodeDataSource;

import java.util.List;
import java.util.Optional;

import org.parceler.Parcels;

import dagger.hilt.android.EntryPointAccessors;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import org.xms.g.maps.model.CameraPosition;
import org.xms.g.maps.model.LatLng;

import page.MapPage;

public class DirectionPagePresenter {

    /**
     * Hilt entry point, read in the constructor, that supplies the two use cases from the
     * application component.
     */
    public interface Dependencies {
        SystemLayerIxvoToUseCase getFavoriteNodeUseCase();
        FavoriteNodeFlowUseCase getNodeLoader();
    }
    /**
     * currentTab starts as null rather than any of these values, until a show method or
     * setCurrentTab assigns it.
     */
    enum Tab {
        SEARCH,
        DIRECTION,
        MAP,
        UNKNOWN
    }
    private final Context context;
    private final DirectionFragmentViewSet viewSet;
    private MapPage pageType = MapPage.DIRECTION_PAGE;
    private Tab currentTab;
    private DirectionFragment.SearchListener directionListener;
    /**
     * Last overlay state reported by the system manager. showMap replays it, while the other tabs
     * always show HIDDEN.
     */
    private MapInteractionView.State mapInteractionState =
            MapInteractionView.State.HIDDEN;
    private final SystemLayerIxvoToUseCase favoriteNodeUseCase;
    private final FavoriteNodeFlowUseCase nodeLoader;
    /**
     * Holds the node loads from applyEncapsulator so that clearSubscriptions can dispose any still
     * running.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Becomes the node set controller's outer listener. Only two callbacks do anything: a touch is
     * passed to directionListener, and map ready applies the toolbar padding.
     */
    private final MapEventListener systemLayerListener = new MapEventListener() {
        @Override
        public void onMapClicked(LatLng point) {

        }

        @Override
        public void onMapTouched() {
            if(directionListener != null){
                directionListener.onMapTouched();
            }
        }

        @Override
        public void onCameraMoveStarted() {
        }

        @Override
        public void onCameraIdle() {

        }

        @Override
        public void onVisibleNodesChanged(List visibleBoundsSets) {

        }

        @Override
        public void onVehicleSelected(Vehicle vehicle) {

        }

        @Override
        public void onZoomChanged(Float zoom) {

        }

        @Override
        public void onVisibleRoutesChanged(List bounds) {

        }

        @Override
        public void onMapReady( app.map.MapController map) {
            applyCameraUpdate(map);
        }

        @Override
        public void onNodeSelected(SystemLayerNodeId nodeId) {

        }

        @Override
        public void onNodeDeselected(SystemLayerNodeId nodeId) {

        }
    };

    /**
     * Registered in onMapReady. Only the overlay state callback acts: it records the state and
     * redraws the overlay with animation.
     */
    private final SystemManager.SystemManagerAdvanceCallbackListener systemManagerListener = new SystemManager.SystemManagerAdvanceCallbackListener() {
        @Override
        public void onFinishSetupNewSystem(int systemId) {

        }

        @Override
        public void onMapInteractionViewStateChanged(MapInteractionView.State state) {
            mapInteractionState = state;
            updateMapInteraction(state, true);
        }

        @Override
        public void onShouldMapInteractionViewEnable(boolean enable) {

        }

        @Override
        public void onStartSetupNewSystem(int systemId) {
        }

        @Override
        public void onSelectedNodeVisibilityInVisibleRegionChanged(NodeVisibilityInMapBound bounds) {

        }

        @Override
        public void onSearchSystemObjectsUpdate() {
        }

        @Override
        public void onFinishCreateNetworkPolyline(boolean modal) {
        }

        @Override
        public void systemLayerReadinessChanged(boolean ready) {
        }
    };
    /**
     * Chooses which field, from or to, receives a node picked on the map. It is updated whenever a
     * field reports focus.
     */
    private DirectionFromtoView.EditTextType selectorMode =
            DirectionFromtoView.EditTextType.NONE;
    private final DirectionNodeSetController nodeSetController;

    public DirectionPagePresenter(
            DirectionFragmentViewSet viewSet, Context context) {
        this(MapPage.DIRECTION_PAGE, viewSet, context);
    }

    /**
     * The dependencies are resolved first. The node set controller's listeners are set before
     * setPageType, because setPageType forwards the page type to that controller.
     */
    public DirectionPagePresenter(
            MapPage pageType, DirectionFragmentViewSet viewSet, Context context) {

        Dependencies dep = EntryPointAccessors.fromApplication(context, Dependencies.class);

        this.context = context;
        this.viewSet = viewSet;
        this.favoriteNodeUseCase = dep.getFavoriteNodeUseCase();
        this.nodeLoader = dep.getNodeLoader();

        this.nodeSetController = new DirectionNodeSetController(
                viewSet.getNodeSetButton(), context
        );

        nodeSetController.setListener(systemLayerListener);
        // Field initializers run before this constructor body, so nodeSelectionListener is already
        // non-null here even though it is declared further down.
        nodeSetController.setNodeSelectionListener(nodeSelectionListener);

        setPageType(pageType);
    }

    public void clearSubscriptions() {
        disposables.clear();
    }

    /**
     * Returns at once unless the search tab is current. On the search tab it checks focus of the
     * To field, and only if To is unfocused, of the From field.
     */
    public void collapseSearch() {
        boolean isSearchTab = currentTab == Tab.SEARCH;
        if (!isSearchTab) return;

        if (!viewSet.getFromToSLNdLargeTabView().isToFocused()) {
            viewSet.getFromToSLNdLargeTabView().isFromFocused();
        }
    }

    /**
     * Each show method returns early if its tab is already current, so the visibility and overlay
     * updates run once per switch.
     */
    public void showDirection() {
        if (getCurrentTab() == Tab.DIRECTION) return;

        setCurrentTab(Tab.DIRECTION);
        // The direction tab shows only the result list and hides the node-set button and the
        // overlay.
        viewSet.getFromToSLNdLargeTabView().setDirectionMode(true);
        viewSet.getSearchRecyclerView().setVisibility(View.GONE);
        viewSet.getDirectionResultRecyclerView().setVisibility(View.VISIBLE);
        viewSet.getNodeSetButton().setVisibility(View.GONE);
        updateMapInteraction(MapInteractionView.State.HIDDEN, false);
    }

    public void showMap() {
        if (getCurrentTab() == Tab.MAP) return;
        setCurrentTab(Tab.MAP);
        viewSet.getFromToSLNdLargeTabView().setDirectionMode(false);
        viewSet.getSearchRecyclerView().setVisibility(View.GONE);
        viewSet.getDirectionResultRecyclerView().setVisibility(View.GONE);
        viewSet.getNodeSetButton().setVisibility(View.VISIBLE);
        // Replays the last reported state, so an overlay state that arrived while another tab was
        // active appears when the user returns to the map.
        updateMapInteraction(mapInteractionState, false);
    }

    public void showSearch() {
        if (getCurrentTab() == Tab.SEARCH) return;
        setCurrentTab(Tab.SEARCH);
        viewSet.getFromToSLNdLargeTabView().isFromFocused();
        viewSet.getSearchRecyclerView().setVisibility(View.VISIBLE);
        viewSet.getDirectionResultRecyclerView().setVisibility(View.GONE);
        viewSet.getNodeSetButton().setVisibility(View.GONE);
        updateMapInteraction(MapInteractionView.State.HIDDEN, false);
    }

    public void setSelectorMode(DirectionFromtoView.EditTextType mode) {
        this.selectorMode = mode;
    }

    /**
     * Listeners are registered only for DIRECTION_PAGE. Other page types only reach the node set
     * controller.
     */
    public void setPageType(MapPage pageType) {
        this.pageType = pageType;

        // Fails fast on a null page type
        pageType.ordinal();
        applyNodeSetPageType(pageType);
        registerPageListeners(pageType);
    }

    public void setCurrentTab(Tab tab) {
        this.currentTab = tab;
    }

    public void setFromNode(SystemLayerNodeId id) {
        viewSet.getFromToSLNdLargeTabView().setFromSLNdAndCheckListenerInvoker(id);
    }

    private void applyNodeSetPageType(MapPage page) {
        nodeSetController.setPageType(page);
    }

    /**
     * The controller must be non-null because it is dereferenced at once. The system manager
     * listener is set first. Attaching to the node set controller then rebinds the map listener
     * and replays its stored page type, which is set again here before the toolbar padding is
     * applied.
     */
    public void onMapReady(MapController mapController) {
        mapController.setSystemManagerListener(systemManagerListener);
        nodeSetController.setMapController(mapController);
        nodeSetController.setPageType(pageType);

        applyCameraUpdate(mapController.getMap());
    }

    public void setDirectionListener(DirectionFragment.SearchListener listener) {
        this.directionListener = listener;
    }


    /**
     * For the direction page this wires the whole flow. Focusing a field sets selectorMode.
     * Filling both fields shows the direction tab and fetches routes. Typing and focus changes run
     * a search. Clicking a result opens the route map.
     */
    private void registerPageListeners(MapPage pageType) {
        switch (pageType) {
            case DIRECTION_PAGE:
                viewSet.getFromToSLNdLargeTabView().setFromToSLNdListener(
                        new FromToSLNdLargeTabView.FromToListener() {

                            @Override
                            public void onFieldFocused(DirectionFromtoView.EditTextType mode) {
                                setSelectorMode(mode);
                            }

                            @Override
                            public void onFieldCleared(DirectionFromtoView.EditTextType mode) { }

                            @Override
                            public void onDataReady(SystemLayerNodeId fromSLND, SystemLayerNodeId toSLND) {
                                Logger.info("onDataReady! Both Field has been filled");
                                // The direction tab is shown first. If either node is null,
                                // showRoutes switches straight back to the search tab.
                                showDirection();
                                showRoutes(fromSLND, toSLND);
                            }
                        });

                viewSet.getFromToSLNdLargeTabView().addTextWatcher(searchTextWatcher);
                viewSet.getFromToSLNdLargeTabView().setOnActionListener(this::onActionSelected);

                viewSet.getDirectionResultRecyclerView().setOnClickElementListener(this::onRouteClicked);
                break;

            default:
                break;
        }
    }

        /**
         * A button press writes the picked node into the field chosen by selectorMode and records
         * it as a recent node. A node selected on the map is written into that same field through
         * setSlnd.
         */
        private final DirectionNodeSetController.NodeSelectionListener nodeSelectionListener =
            new DirectionNodeSetController.NodeSelectionListener() {

                @Override
                public void onNodeSetRequested(SystemLayerNodeId nodeId) {
                    viewSet.getFromToSLNdLargeTabView().updateSlnd(selectorMode, nodeId);

                    // A new data source is built for each press. updateSlnd receives the id even
                    // when it is null, but the recent list only saves ids that carry a node.
                    RecentNodeDataSource recentNodeDataSource = new RecentNodeDataSource(context);
                    if(nodeId != null && nodeId.getNode() != null){
                        recentNodeDataSource.saveNode(nodeId.getSystemId(), nodeId.getLayerId(), nodeId.getNode());
                    }
                }

                @Override
                public void onNodeSelected(SystemLayerNodeId nodeId) {
                    viewSet.getFromToSLNdLargeTabView().setSlnd(selectorMode, nodeId, false);
                }
            };
    /**
     * The map type is set on every call. Off the map tab the overlay is hidden without animation,
     * whatever state and animate say. On the map tab, zoom states get a click handler that calls
     * zoomMap, RECOMMEND_PRESS_NODE is shown as HIDDEN, and any other state is shown unchanged.
     */
    private void updateMapInteraction(MapInteractionView.State state, boolean animate){
        viewSet.getMapInteractionView().setCurrentMapType(MapInteractionView.MapType.MAP_NODE_SELECTOR);
        if(getCurrentTab() != Tab.MAP) {
            viewSet.getMapInteractionView().showState(MapInteractionView.State.HIDDEN, false, null);
        }else {
            switch (state){
                case ZOOM_IN:
                case ZOOM_OUT:
                    viewSet.getMapInteractionView().showState(state, animate, view -> zoomMap(state, view));
                    break;
                case RECOMMEND_PRESS_NODE:
                    viewSet.getMapInteractionView().showState(
                            MapInteractionView.State.HIDDEN, animate, null);
                    break;
                default:
                    viewSet.getMapInteractionView().showState(state, animate, null);
            }

        }
    }

    /**
     * Every edit in a from/to field runs searchFor, which also switches to the search tab.
     */
    private final TextWatcher searchTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            searchFor(s.toString());
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * A null map is ignored. The padding is posted to the toolbar's queue, so the heights are read
     * later on the UI thread instead of during this call.
     */
    private void applyCameraUpdate(app.map.MapController map){
        if(map == null) return;
        viewSet.getToolbarLayout().post(() -> applyToolbarPadding(map));
    }

    /**
     * For example, a toolbar of 56 px and a from/to view of 120 px give a top padding of 176 px,
     * which keeps map content from sitting under both views.
     */
    private void applyToolbarPadding(app.map.MapController map){
        int padding_top = viewSet.getToolbarLayout().getHeight() +
                viewSet.getFromToSLNdLargeTabView().getHeight();
        map.setPadding(0, padding_top, 0, 0);
    }

    private void searchFor(String query) {
        showSearch();
        if(directionListener != null){
            directionListener.onSearchTextChanged(query);
        }
    }

    public void setCurrentSLNd(SystemLayerNodeId nodeId) {
        viewSet.getFromToSLNdLargeTabView().setCurrentSLNd(nodeId);
    }

    /**
     * The fragment's view must already exist. It is made focusable and given focus so that its key
     * listener receives key events.
     */
    public void attachKeyListener(Fragment fragment) {

        fragment.getView().setFocusableInTouchMode(true);
        fragment.getView().requestFocus();
        fragment.getView().setOnKeyListener((view, keyCode, event) ->
                onBackKey(fragment, view, keyCode, event));
    }

    /**
     * A back-key release is always consumed. If the fragment is visible, it also finishes the
     * hosting activity with the close animation. Back press-down and all other keys return false,
     * so they are left to other handlers.
     */
    private boolean onBackKey(Fragment fragment, View view, int i, KeyEvent keyEvent) {

        if ((keyEvent.getAction() == KeyEvent.ACTION_UP) && (i == KeyEvent.KEYCODE_BACK)) {
            if (fragment.isVisible()) {
                Activity activity = ContextKtKt.findActivity(context);
                if (activity != null) {
                    activity.finish();
                    ActivityAnimator.animateClose(activity);
                }
            }
            return true;
        } else return false;
    }

    public void setToNode(SystemLayerNodeId nodeId) {
        viewSet.getFromToSLNdLargeTabView().setToSLNdAndCheckListenerInvoker(nodeId);
    }
    public DirectionFromtoView.EditTextType getSelectorMode() {
        return selectorMode;
    }

    public Tab getCurrentTab() {
        return currentTab;
    }

    public MapController getMapController(){
        return nodeSetController.getMapController();
    }

    private void searchFromText(EditText editText) {
        if(editText!= null && editText.getText() != null) {
            searchFor(editText.getText().toString());
        }
    }

    /**
     * If either endpoint is missing, the page falls back to the search tab instead of fetching.
     */
    private void showRoutes(SystemLayerNodeId fromSlnd, SystemLayerNodeId toSLND) {
        if(fromSlnd != null && toSLND != null){
            viewSet.getDirectionResultRecyclerView().fetchDirections(fromSlnd, toSLND);
        }else {
            showSearch();
        }
    }

    /**
     * Gaining focus re-adds the search watcher and searches again with the field's current text.
     * Losing focus does nothing.
     */
    private void onActionSelected(DirectionFromtoView.EditTextType mode, EditText searchView, boolean hasFocus) {
        if(hasFocus) {
            viewSet.getFromToSLNdLargeTabView().addTextWatcher(searchTextWatcher);
            if (searchView != null && searchView.getText() != null) {
                searchFromText(searchView);
            }
        }
    }

    /**
     * Does nothing without a map controller. For each node sequence in each route object, it uses
     * the wrapped node when there is one, otherwise the sequence itself. It copies any favorite's
     * uuid and type onto that node and registers the node with TDataManager. The route is then
     * wrapped with the current system id and RouteMapActivity is started.
     */
    private void onRouteClicked(Direction.Mode mode, int type, DirectionRoute route) {
        if(nodeSetController.getMapController() != null) {

            for (int i = 0; i < route.getDirectionRouteObjects().size(); i++) {
                DirectionRouteObject object = route.getDirectionRouteObjects().get(i);
                for (int j = 0; j < object.getNodeSequences().size(); j++) {
                    NodeSequence ns = object.getNodeSequences().get(j);
                    Node node = ns;
                    if(ns.getNode() != null){
                        node = ns.getNode();
                    }
                    // blockingGet waits on the calling thread, so each node's favorite lookup
                    // finishes before the next one starts and before the activity launches.
                    Optional<FavoriteNode> result = favoriteNodeUseCase.getFavoriteSingle(node.getSlnd()).blockingGet();
                    if(result.isPresent()){
                        FavoriteNode favoriteNode = result.get();
                        node.setFavoriteNodeUuid(favoriteNode.getUuid());
                        node.setIxvoToType(favoriteNode.getIxvoToType());
                    }
                    TDataManager.getInstance().addNode(
                            node.getSystemId(), node.getLayerId(), node);
                }
            }

            RouteEncapsulator encapsulator = new RouteEncapsulator(
                    nodeSetController.getMapController().getCurrentSystemId(), route);

            Intent intent = new Intent(context, RouteMapActivity.class);
            // Parcels.wrap turns the encapsulator into a Parcelable so it can travel as an intent
            // extra.
            intent.putExtra("route_encap_object", Parcels.wrap(encapsulator));
            context.startActivity(intent);
            ActivityAnimator.animateOpen(context);
        }
    }

    /**
     * ZOOM_IN jumps straight to zoom 15. ZOOM_OUT steps back one level but stops at 15. For
     * example, 17.5 becomes 16.5, while 15.8 gives 14.8, which is below 15, so the zoom is set to
     * 15. With no camera position, nothing happens.
     */
    private void zoomMap(MapInteractionView.State state, View view){
        if(getMapController() != null){
            if(state == MapInteractionView.State.ZOOM_IN){
                getMapController().zoomTo(15.0F);
            }else{
                CameraPosition currentCamera = getMapController().getMap().getCameraPosition();
                if(currentCamera != null){
                    if(currentCamera.getZoom() - 1 < 15.0F) {
                        getMapController().zoomTo(15.0F);
                    }else{
                        getMapController().zoomBy(-1.f);
                    }
                }
            }
        }
    }

    /**
     * The current reference node is set first. For each endpoint that is not null, a node already
     * loaded is applied at once. Otherwise the node is loaded on the io scheduler and applied on
     * the main thread, and a failure is only logged. The two loads are independent and may finish
     * in either order.
     */
    public void applyEncapsulator(DirectionFromToEncapsulator encapsulator) {
        setCurrentSLNd(encapsulator.getCurrentRefSlnd());
        SystemLayerNodeId toSLND = encapsulator.getToSlnd();
        if(toSLND != null){
            if(toSLND.getNode() != null) setToNode(toSLND);
            else {
                Disposable disposable = nodeLoader.getFavoriteNode(toSLND)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                this::applyToNode,
                                DirectionPagePresenter::onToNodeError
                        );

                disposables.add(disposable);
            }
        }

        final SystemLayerNodeId fromSLND = encapsulator.getFromSlnd();
        if(fromSLND != null){
            if(fromSLND.getNode() != null) setFromNode(fromSLND);
            else {
                Disposable disposable = nodeLoader.getFavoriteNode(fromSLND)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                this::applyFromNode,
                                DirectionPagePresenter::onFromNodeError
                        );

                disposables.add(disposable);
            }
        }
    }

    /**
     * Sets the field from the loaded node's own id, not from the id that was requested.
     */
    private void applyFromNode(final Node node){
        setFromNode(node.getSlnd());
    }


    private static void onFromNodeError(Throwable throwable) {
        Logger.error(throwable, "Get node fromSlnd failed");
    }

    private static void onToNodeError(Throwable throwable) {
        Logger.error(throwable, "Get node toSlnd failed");
    }

    private void applyToNode(final Node node){
        setToNode(node.getSlnd());
    }
}
