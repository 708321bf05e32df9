package app.place;

import android.content.Context;
import android.location.Location;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.obvitix.transitia.model.object.SystemLayerNodeId;
import com.obvitix.transitia.model.object.data.TDataManager;
import com.obvitix.transitia.model.object.network.Network;
import com.obvitix.transitia.model.object.system.System;
import com.obvitix.transitia.model.object.vehicle.Vehicle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.map2.MapInteractionListener;
import map.ui.MapBinding;
import networklist.NetworkListAdapter;
import page.MapPage;

/**
 * Drives the network sheet of the map page: the bottom sheet listing the networks (routes) that
 * serve the selected node, with their arrival estimates. It owns the list's adapter and reports
 * the sheet's slides, states and peek height changes to the listeners added to it.
 */
public class BottomSheetController {

    public interface SheetListener {
        void onSlide(View sheet, float slideOffset);

        void onStateChanged(View sheet, int newState);

        void onPeekHeightChanged(View sheet, int height);
    }

    private final Context context;
    private final MapBinding binding;
    private final BottomSheetBehavior<View> behavior;
    private final List<SheetListener> sheetListeners = new ArrayList<>();
    private NetworkListAdapter networkListAdapter;
    @Nullable
    private MapInteractionListener pageChangeListener;
    @Nullable
    private SystemLayerNodeId selectedNode;
    private MapPage page = MapPage.MAIN_PAGE;
    /** The state the sheet was last asked to reach or settled in; dragging and settling don't count. */
    private int targetState;
    private int lastPeekHeight;

    public BottomSheetController(Context context, MapBinding binding) {
        this.context = context;
        this.binding = binding;
        View sheet = getSheetView();
        behavior = BottomSheetBehavior.from(sheet);
        targetState = behavior.getState();
        lastPeekHeight = behavior.getPeekHeight();
        RecyclerView recycler = getRecycler();
        recycler.setLayoutManager(new LinearLayoutManager(context));
        setAdapter(new NetworkListAdapter(null, new ArrayList<>(), null));
        behavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                if (newState != BottomSheetBehavior.STATE_DRAGGING && newState != BottomSheetBehavior.STATE_SETTLING) {
                    targetState = newState;
                }
                for (SheetListener listener : new ArrayList<>(sheetListeners)) {
                    listener.onStateChanged(bottomSheet, newState);
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                for (SheetListener listener : new ArrayList<>(sheetListeners)) {
                    listener.onSlide(bottomSheet, slideOffset);
                }
            }
        });
        // The peek height follows the sheet's layout; listeners hear each new value once.
        sheet.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            int peekHeight = behavior.getPeekHeight();
            if (peekHeight != lastPeekHeight) {
                lastPeekHeight = peekHeight;
                for (SheetListener listener : new ArrayList<>(sheetListeners)) {
                    listener.onPeekHeightChanged(v, peekHeight);
                }
            }
        });
    }

    private View getSheetView() {
        return binding.getSheetBinding().networkSheetView;
    }

    private RecyclerView getRecycler() {
        return binding.getSheetBinding().networkRecycler;
    }

    private void setAdapter(NetworkListAdapter adapter) {
        networkListAdapter = adapter;
        getRecycler().setAdapter(adapter);
    }

    public NetworkListAdapter getNetworkListAdapter() {
        return networkListAdapter;
    }

    public void setPageChangeListener(@Nullable MapInteractionListener pageChangeListener) {
        this.pageChangeListener = pageChangeListener;
    }

    /** Taps on the list's rows go to this listener; the list starts again empty with it. */
    public void setItemActionListener(NetworkListAdapter.ItemActionListener listener) {
        setAdapter(new NetworkListAdapter(null, new ArrayList<>(), listener));
    }

    /** The network sheet belongs to the main page; other pages hide it. */
    public void setPage(MapPage page) {
        this.page = page;
        getSheetView().setVisibility(page == MapPage.MAIN_PAGE ? View.VISIBLE : View.GONE);
    }

    public void addSheetCallback(BottomSheetBehavior.BottomSheetCallback callback) {
        behavior.addBottomSheetCallback(callback);
    }

    public void addSheetListener(SheetListener listener) {
        sheetListeners.add(listener);
    }

    public int getSheetState() {
        return behavior.getState();
    }

    public int getTargetState() {
        return targetState;
    }

    public int getPeekHeight() {
        return behavior.getPeekHeight();
    }

    public void setDraggable(boolean draggable) {
        behavior.setDraggable(draggable);
    }

    private void setState(int state) {
        targetState = state;
        behavior.setState(state);
    }

    public void halfExpandSheet() {
        setState(BottomSheetBehavior.STATE_HALF_EXPANDED);
    }

    public void collapse() {
        setState(BottomSheetBehavior.STATE_COLLAPSED);
    }

    /** A tap on the map folds an open sheet down and brings a folded one back up to half. */
    public void toggleSheet() {
        if (targetState == BottomSheetBehavior.STATE_COLLAPSED) {
            halfExpandSheet();
        } else {
            collapse();
        }
    }

    public void setSelectedNode(@Nullable SystemLayerNodeId nodeId) {
        selectedNode = nodeId;
        networkListAdapter.updateNodeId(nodeId);
    }

    public void setNetworks(System system, SystemLayerNodeId nodeId, List<Network> networks) {
        selectedNode = nodeId;
        networkListAdapter.setData(system, nodeId, networks);
    }

    public void setLoading(boolean loading, boolean notifyItem) {
        networkListAdapter.setLoading(loading, notifyItem);
    }

    /** The number of network rows in the list (guides, ads and footer rows not counted). */
    public int getNetworkCount() {
        int count = 0;
        for (Network item : networkListAdapter.getItems()) {
            if (item.getItemViewType() == NetworkListAdapter.ItemViewType.NETWORK_VIEW) {
                count++;
            }
        }
        return count;
    }

    public void updateLocation(Location location) {
        networkListAdapter.updateLocation(location);
    }

    public void showItem(NetworkListAdapter.ItemViewType itemViewType) {
        networkListAdapter.addViewTypeItem(itemViewType);
    }

    public void hideItem(NetworkListAdapter.ItemViewType itemViewType) {
        networkListAdapter.removeViewType(itemViewType);
    }

    /**
     * Gives each network row of the node's list the soonest arrival among the vehicles running on
     * that network. Vehicles for another node than the one listed are ignored.
     */
    public void updateArrivalEstimates(SystemLayerNodeId nodeId, List<Vehicle> vehicles) {
        if (selectedNode == null || !selectedNode.equals(nodeId)) {
            return;
        }
        List<Network> items = networkListAdapter.getItems();
        for (int index = 0; index < items.size(); index++) {
            Network network = items.get(index);
            if (network.getItemViewType() != NetworkListAdapter.ItemViewType.NETWORK_VIEW) {
                continue;
            }
            Double soonest = null;
            for (Vehicle vehicle : vehicles) {
                Double eta = vehicle.getEtaTime();
                if (eta != null && vehicle.getSystemId() == network.getSystemId() && vehicle.getNetworkId() == network.getId()
                        && (soonest == null || eta < soonest)) {
                    soonest = eta;
                }
            }
            if (soonest != null && !soonest.equals(network.getEstTime())) {
                network.setEstTime(soonest);
                networkListAdapter.replaceItem(index, network);
            }
        }
    }

    /** A new system is set up: the list starts empty for it and the sheet opens to half. */
    public void onFinishSetup(int systemId) {
        selectedNode = null;
        networkListAdapter.setData(TDataManager.getInstance().getSystem(systemId), null, Collections.emptyList());
        if (page == MapPage.MAIN_PAGE) {
            halfExpandSheet();
        }
    }

    /** Empties the list and folds the sheet down. */
    public void reset() {
        selectedNode = null;
        networkListAdapter.setData(null, null, Collections.emptyList());
        collapse();
    }
}
