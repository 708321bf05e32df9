/*
 * Connects a map controller and a button so that the user can pick a node on the map and pass it
 * to a NodeSelectionListener. An inner MapEventListener is installed on the attached map
 * controller. It forwards touches, camera start and idle, visible routes, map ready and node
 * selection to an optional outer listener, and also sends node selection to the
 * NodeSelectionListener. The page type and the selected system index are kept here and pushed to
 * whatever controller is attached, both when the controller is attached and when either value
 * changes. refreshRoutes and setFilteredNetworks collect route path points and move the camera
 * through a MapCameraController to fit them.
 */
package app.direction;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.obvitix.transitia.model.object.SystemLayerNodeId;
import com.obvitix.transitia.model.object.layer.Layer;
import com.obvitix.transitia.model.object.network.Network;
import com.obvitix.transitia.model.object.route.NetworkRouter;
import com.obvitix.transitia.model.object.system.SystemManager;
import com.obvitix.transitia.model.object.vehicle.Vehicle;

import app.map2.MapController;
import app.map2.MapEventListener;

import drawing.PolylineBounds;
import drawing.MapCameraController;

import java.util.List;

import org.xms.g.maps.model.LatLng;
import org.xms.g.maps.model.LatLngBounds;
import org.xms.g.maps.model.PolylineOptions;

import page.MapPage;

public class DirectionNodeSetController {

    /**
     * Both callbacks receive a node id. On the button path the id is null when no map controller
     * is attached.
     */
    public interface NodeSelectionListener {
        void onNodeSetRequested(SystemLayerNodeId nodeId);
        void onNodeSelected(SystemLayerNodeId nodeId);
    }

    private Button nodeSetButton;

    /**
     * Optional outer listener that receives the forwarded map events. While it is null, those
     * events go nowhere.
     */
    private MapEventListener listener;
    /**
     * Installed on each controller by onMapAttached. The click, visible-node, vehicle, zoom and
     * deselect callbacks have empty bodies, so those events stop here.
     */
    private MapEventListener mapListener = new MapEventListener() {
        @Override
        public void onMapClicked(LatLng point) {

        }

        @Override
        public void onMapTouched() {
            if(listener != null){
                listener.onMapTouched();
            }
        }

        @Override
        public void onCameraMoveStarted() {
            if(listener != null){
                listener.onCameraMoveStarted();
            }
        }

        @Override
        public void onCameraIdle() {
            if(listener != null){
                listener.onCameraIdle();
            }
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
            if(listener != null){
                listener.onVisibleRoutesChanged(bounds);
            }
        }

        @Override
        public void onMapReady(app.map.MapController map) {
            if(listener != null){
                listener.onMapReady(map);
            }
        }

        @Override
        public void onNodeSelected(SystemLayerNodeId nodeId) {
            // The outer map listener is called before the node selection listener, and each is
            // called only if it is set.
            if(listener != null){
                listener.onNodeSelected(nodeId);
            }
            if(nodeSelectionListener != null){
                nodeSelectionListener.onNodeSelected(nodeId);
            }
        }

        @Override
        public void onNodeDeselected(SystemLayerNodeId nodeId) {

        }

    };

    /**
     * -1 means no index has been chosen, and onMapAttached skips replaying it in that case.
     * setSelectedIndex, by contrast, passes any value straight through.
     */
    private int selectedIndex = -1;
    private MapController mapController;
    private Context context;
    /**
     * Defaults to the direction page and is re-sent to every newly attached map controller.
     */
    private MapPage pageType = MapPage.DIRECTION_PAGE;
    private NodeSelectionListener nodeSelectionListener;

    private MapCameraController mapOverlay;

    public DirectionNodeSetController(Button nodeSetButton, Context context){
        this.nodeSetButton = nodeSetButton;
        this.context = context;

        // Starts without a map. onMapAttached supplies the attached controller's map.
        this.mapOverlay = new MapCameraController(null, context);
        bindNodeSetButton();
    }

    /**
     * Runs on every setMapController call. With a null controller, the listener and map binding
     * are skipped and the apply helpers do nothing.
     */
    private void onMapAttached() {
        if (mapController != null) {

            mapController.setStateListener(mapListener);
            mapOverlay.setMap(mapController.getMap());
        }

        applyPageType();
        if (selectedIndex != -1) {
            applySelectedIndex();
        }
    }
    private void bindNodeSetButton() {
        // The selected node is read when the click happens, not cached. If no
        // NodeSelectionListener is set, the click has no effect.
        nodeSetButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                if (nodeSelectionListener != null) {
                    SystemLayerNodeId nodeId = null;
                    if (mapController != null) {
                        nodeId = mapController.getSelectedNode();
                    }

                    nodeSelectionListener
                            .onNodeSetRequested(nodeId);
                }
            }
        });
    }

    private void applyPageType() {
        if (mapController != null){
            mapController.setPage(pageType);
        }
    }

    private void applySelectedIndex(){
        if(mapController != null){
            mapController.setCurrentSystem(selectedIndex, null);
        }
    }

    public MapController getMapController(){
        return mapController;
    }

    /**
     * Does nothing without a controller. It clears the filtered networks, then gathers the path
     * points of every routed network in every layer of the current system into one polyline and
     * fits the camera to it. Networks with a null route add no points.
     */
    public void refreshRoutes(){

        MapController controller = getMapController();
        if (controller == null) return;
        SystemManager systemManager = controller.getSystemManager();
        // Clearing runs before the current-system check, so filters are removed even when no
        // system is current.
        systemManager.clearFilteredNetworks(controller.getMap());

        com.obvitix.transitia.model.object.system.System system = systemManager.getCurrentSystem();
        if(system == null) return;

        PolylineOptions polylineOptions = new PolylineOptions();

        for(Layer layer : system.getLayerMap().values()) {
            for (Network network : layer.getNetworkMap().values()) {
                if (network.getRoute() != null) {
                    polylineOptions.addAll(network.getRoute().getPathLatLngArray());
                }
            }
        }

        fitBounds(polylineOptions);

    }

    /**
     * Needs an attached controller. The system manager is given the routers to display, and then
     * the camera is fitted to the union of their paths.
     */
    public void setFilteredNetworks(List<NetworkRouter> routers){
        MapController controller = getMapController();
        if(controller == null) return;
        SystemManager manager = controller.getSystemManager();
        manager.setAndShowFilteringNetworks(routers, controller.getMap());

        showFilteredRoutes(routers);
    }

    private void showFilteredRoutes(List<NetworkRouter> routers) {
        PolylineOptions polylineOptions = new PolylineOptions();
        for (NetworkRouter router : routers) {
            polylineOptions.addAll(router.getPathLatLngArray());
        }

        fitBounds(polylineOptions);
    }

    /**
     * When PolylineBounds returns null, the camera is not moved.
     */
    private void fitBounds(PolylineOptions polylineOptions) {
        LatLngBounds bounds = PolylineBounds.boundsOf(polylineOptions);
        if (bounds != null) {
            mapOverlay.moveToBounds(bounds);
        }
    }

    public void setListener(MapEventListener listener) {
        this.listener = listener;
    }

    public void setPageType(MapPage pageType) {
        this.pageType = pageType;
        applyPageType();
    }

    /**
     * Without a map controller the index is only stored, and onMapAttached applies it later as
     * long as it is not -1.
     */
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        applySelectedIndex();
    }

    public void setMapController(MapController mapController) {
        // Replacing the controller rebinds the map listener and the camera map, then applies the
        // page type and any selected system again.
        this.mapController = mapController;
        onMapAttached();
    }

    public void setNodeSelectionListener(NodeSelectionListener nodeSelectionListener){
        this.nodeSelectionListener = nodeSelectionListener;
    }
}
