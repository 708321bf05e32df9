/*
 * Receives the presenter's map events for MapFragment and turns them into view model calls,
 * feature-gated dialogs and location requests, reading the fragment's private state through its
 * static accessors. Favorite and network taps launch coroutines in the view lifecycle scope, whose
 * body calls a suspending check with a hand-written continuation, MapFragmentNodeSelector or
 * MapFragmentNetworkHandler. A vehicle request passes through user verification, the RFV feature
 * gate and a high-priority location fix before reaching RequestVehicleViewModel.
 */
package com.obvitix.transitia.fragment;

import android.content.DialogInterface;
import android.location.Location;
import android.os.Handler;

import androidx.lifecycle.LifecycleOwnerKt;

import com.obvitix.transitia.R;
import com.obvitix.transitia.model.object.SystemLayerNetworkId;
import com.obvitix.transitia.model.object.SystemLayerNodeId;
import com.obvitix.transitia.model.object.data.TDataManager;
import com.obvitix.transitia.model.object.feature.AppUpdatePriority;
import com.obvitix.transitia.model.object.feature.ShowFeatureAppUpdateViewResult;
import com.obvitix.transitia.model.object.feature.ViewCancel;
import com.obvitix.transitia.model.object.feature.ViewNotShow;
import com.obvitix.transitia.model.object.network.Network;
import com.obvitix.transitia.model.object.node.Node;
import com.obvitix.transitia.model.object.utility.WallProperties;
import com.obvitix.transitia.model.object.vehicle.Vehicle;

import java.util.ArrayList;
import java.util.List;

import app.location.UserLocation;
import app.async.FragmentExtensionsKt;
import app.feature.FeatureFlags;
import app.ui.widgets.HintBubbleView;
import app.location2.LocationPermissionHelper;
import app.transit.viewmodel.MainViewModel;

import org.xms.g.maps.model.LatLng;

import kotlin.Unit;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

class MapFragmentNodeHandler implements MapFragment.MapFragmentListener {
    final MapFragment fragment;

    MapFragmentNodeHandler(MapFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Runs when the wall dialog closes; after one second the network list's wall is refreshed.
     */
    private void onDialogDismissed(DialogInterface dialog) {
        new Handler().postDelayed(this::dismissGuide, 1000);
    }

    private void dismissGuide() {
        MapFragment.getPresenter(fragment).getNetworkListAdapter().refreshWall();
    }

    /**
     * Stores the slnd in the view model and tells the host. When the system is known and has fan
     * mode off, the alert bubble is removed, since onForeground only offers it with fan mode on;
     * an unknown slnd leaves it in place.
     */
    @Override
    public void onSystemSelected(int slnd) {
        if (MapFragment.getMapViewModel(fragment) != null) {
            MapFragment.getMapViewModel(fragment).setSelectedSystemId(slnd);
        }
        if (MapFragment.getInteractionListener(fragment) != null) {
            MapFragment.getInteractionListener(fragment).onSystemIdChanged(slnd);
        }
        final com.obvitix.transitia.model.object.system.System system = TDataManager.getInstance().getSystem(slnd);
        if (system != null && !system.isEnableFanMode()) {
            MapFragment.removeGuide(fragment, HintBubbleView.GuideType.ALERT_GUIDE);
        }
    }

    /**
     * Coroutine body for a network tap. checkHideNetworkAllowed receives the handler as its
     * continuation, and the value returned here is either the check's direct answer or
     * COROUTINE_SUSPENDED, which makes the coroutine wait for the handler.
     */
    private Object loadNetworkRoute(Network network, CoroutineScope scope, Continuation continuation) {
        MapFragmentNetworkHandler handler = new MapFragmentNetworkHandler(this, continuation, network);
        Object result = MapFragment.getMapViewModel(fragment).checkHideNetworkAllowed(network, handler);
        // A check that answers at once does not resume the handler itself.
        if (result != IntrinsicsKt.getCOROUTINE_SUSPENDED()) handler.resumeWith(result);
        return result;
    }

    /**
     * Decides from the RFV gate result whether to continue: ViewNotShow continues, ViewCancel
     * continues only when the update priority is FLEXIBLE, and any other result stops. Example:
     * ViewCancel with a non-flexible priority ends here.
     */
    private void handleRouteResult(final SystemLayerNodeId selectedVehicle, SystemLayerNetworkId source, ShowFeatureAppUpdateViewResult result) {
        final boolean goRequestVehicle;
        final boolean isFlexible = result.getAppUpdatePriority() == AppUpdatePriority.FLEXIBLE;
        if (result instanceof ViewNotShow) {
            goRequestVehicle = true;
        } else if (result instanceof ViewCancel) {
            goRequestVehicle = isFlexible;
        } else {
            goRequestVehicle = false;
        }
        if (goRequestVehicle) {
            locateNode(selectedVehicle, source);
        }
    }

    /**
     * Runs the RFV feature gate; it returns Unit because whenUserVerified takes a Kotlin function.
     */
    private Unit showRequestVehicleDialog(final SystemLayerNodeId target, final SystemLayerNetworkId source) {
        FragmentExtensionsKt.<ShowFeatureAppUpdateViewResult>requireFeatureOnActivity(fragment, FeatureFlags.Feature.RFV, result -> handleRouteResult(target, source, result));
        return Unit.INSTANCE;
    }

    /**
     * Coroutine body for a favorite tap, shaped like loadNetworkRoute: the login wall check on
     * FavoriteViewModel receives a MapFragmentNodeSelector as its continuation.
     */
    private Object loadIxvoTo(Node node, CoroutineScope scope, Continuation continuation) {
        MapFragmentNodeSelector selector = new MapFragmentNodeSelector(this, continuation, node);
        Object result = MapFragment.getPlaceViewModel(fragment).checkLoginWall(selector);
        // A check that answers at once does not resume the selector itself.
        if (result != IntrinsicsKt.getCOROUTINE_SUSPENDED()) selector.resumeWith(result);
        return result;
    }

    /**
     * With location permission, a high-priority fix feeds the vehicle request. Without it, the
     * fragment's location callback is registered, and on a grant that callback only updates the
     * map's location; it does not call back into this method.
     */
    private void locateNode(final SystemLayerNodeId selectedIds, final SystemLayerNetworkId networkId) {
        if (UserLocation.Companion.hasLocationPermission(fragment.requireActivity())) {
            fragment.locationManager.getClient().setPriorityHigh(true).addOnSuccessListener(location -> updateVehicleLocation(selectedIds, networkId, location));
        } else {
            LocationPermissionHelper locationClient = fragment.locationClient;
            if (locationClient != null) locationClient.registerCallback(MapFragment.getLocationPermissionCallback(fragment));
        }
    }

    /**
     * Returns quietly on a null node id or fix; otherwise the fix becomes a LatLng for the vehicle
     * request.
     */
    private void updateVehicleLocation(final SystemLayerNodeId selectedIds, final SystemLayerNetworkId networkId, Location location) {
        if (selectedIds == null || location == null) return;

        final LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
        MapFragment.getVehicleViewModel(fragment).requestVehicleForNode(selectedIds, networkId, latLng);

    }

    /**
     * Shows the host's feedback button when the map is dismissed.
     */
    @Override
    public void onMapDismissed() {
        if (MapFragment.getInteractionListener(fragment) != null) {
            MapFragment.getInteractionListener(fragment).showFeedbackButton();
        }
    }

    /**
     * Needs both the presenter and the vehicle view model; the RFV gate runs only once
     * whenUserVerified calls back.
     */
    @Override
    public void onRouteRequested(final SystemLayerNodeId selectedModesId, final SystemLayerNetworkId source) {
        if (MapFragment.getPresenter(fragment) == null || MapFragment.getVehicleViewModel(fragment) == null) return;
        MapFragment.getVehicleViewModel(fragment).whenUserVerified(() -> {
            showRequestVehicleDialog(selectedModesId, source);
            return Unit.INSTANCE;
        });
    }

    @Override
    public void onRoutesLoaded(final List routes) {
        if (MapFragment.getMapViewModel(fragment) != null) {
            MapFragment.getMapViewModel(fragment).setVisibleNetworks(routes);
        }
    }

    /**
     * Stores the selection in both view models, and a null selection only does that. A non-null
     * one loads node detail, then, for its node, loads place info when it is a place, and loads
     * the subsystem when the node has subsystem ids or clears the drawn route otherwise. Example:
     * a place node without subsystem ids gets place info and an empty route.
     */
    @Override
    public void onNodeSelected(SystemLayerNodeId selected) {
        if (MapFragment.getMapViewModel(fragment) != null) {
            MapFragment.getMapViewModel(fragment).setSelectedNodeId(selected);
            if (selected != null) {
                MapFragment.getMapViewModel(fragment).loadNodeDetail(selected);
                final Node node = selected.getNode();
                if (node != null) {
                    if (node.isPlace()) {
                        MapFragment.getMapViewModel(fragment).loadPlaceInfo(selected);
                    }
                    if (node.getSubsystemIds() != null) {
                        MapFragment.getMapViewModel(fragment).loadSubsystem(node);
                    } else if (MapFragment.getPresenter(fragment) != null) {
                        //Clear the node sequence when the node belongs to no subsystem
                        MapFragment.getPresenter(fragment).displayRoute(new ArrayList<>());
                    }
                }
            }
        }
        if (MapFragment.getVehicleViewModel(fragment) != null) {
            MapFragment.getVehicleViewModel(fragment).setSelectedNodeId(selected);
        }

    }

    /**
     * The flag returned by the toggle drives both the presenter's vehicle mode and the action
     * label: true shows vehicle_selected and false shows vehicle_select.
     */
    @Override
    public void onVehicleSelected(Vehicle vehicle) {
        if (MapFragment.getMapViewModel(fragment) != null && vehicle != null) {
            boolean isVehicleSelectedAlready = MapFragment.getMapViewModel(fragment).toggleVehicleSelection(vehicle);
            MapFragment.getPresenter(fragment).setVehicleMode(isVehicleSelectedAlready);
            fragment.mainLayout.getVehicleActionButton().setText(isVehicleSelectedAlready ? R.string.vehicle_selected : R.string.vehicle_select);
        }
    }

    /**
     * Launched in the view lifecycle scope, so the check is cancelled when the view is destroyed.
     */
    @Override
    public void onFavoriteClicked(Node node) {
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(fragment.getViewLifecycleOwner()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> loadIxvoTo(node, scope, (Continuation) continuation));
    }

    @Override
    public void onNetworkSelected(final Network network) {
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(fragment.getViewLifecycleOwner()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> loadNetworkRoute(network, scope, (Continuation) continuation));
    }

    /**
     * Shows the wall dialog; its dismissal goes to onDialogDismissed.
     */
    @Override
    public void onShowWallDialog(final WallProperties wallProperties) {
        FragmentExtensionsKt.showWall(fragment, wallProperties, this::onDialogDismissed);
    }

    @Override
    public void onSystemSelectorStateChanged(final int nav) {
        // Only nav value 3 is handled, telling the main view model that the bottom nav menu was
        // selected; any other value returns.
        switch (nav) {
            case 3: {
                final MainViewModel mainViewModel = MapFragment.getMapViewModel(fragment);
                mainViewModel.onBottomNavMenuSelected();
            }
            break;
            default:
                return;
        }
    }
}
