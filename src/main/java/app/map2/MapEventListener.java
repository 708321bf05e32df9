package app.map2;

import com.obvitix.transitia.model.object.SystemLayerNodeId;
import com.obvitix.transitia.model.object.vehicle.Vehicle;

import org.xms.g.maps.model.LatLng;

import java.util.List;

import app.map.MapController;

/**
 * Events of the map that MapController reports to the screen holding it (setStateListener). Each
 * screen takes the events it needs, so every event does nothing unless overridden.
 */
public interface MapEventListener {

    // region map

    /** The map object is handed to the listener as soon as the controller has it. */
    default void attachMap(MapController map) {
    }

    /** The first nodes of a load are on the map. */
    default void onMapReady() {
    }

    default void onMapReady(MapController map) {
    }

    default void onMapClosed() {
    }

    default void onMapCleared() {
    }

    default void onMapClick(LatLng latLng) {
    }

    default void onMapClicked(LatLng latLng) {
    }

    default void onMapTouched() {
    }

    default void onMapIdle() {
    }

    // endregion

    // region camera

    default void onCameraMoveStart() {
    }

    default void onCameraMoveStarted() {
    }

    default void onCameraMoveFinished() {
    }

    default void onCameraIdle() {
    }

    default void onZoomChanged(Float zoom) {
    }

    default void onCenterChanged(LatLng center) {
    }

    // endregion

    // region nodes, networks and layers

    default void onNodeSelected(SystemLayerNodeId nodeId) {
    }

    default void onNodeDeselected(SystemLayerNodeId nodeId) {
    }

    default void onNodeFocused(SystemLayerNodeId nodeId) {
    }

    default void onVisibleNodesChanged(List visibleNodes) {
    }

    default void onVisibleRoutesChanged(List visibleRoutes) {
    }

    default void onNetworksLoaded(List networks) {
    }

    default void onNetworksCleared() {
    }

    default void onLayersChanged(List layers) {
    }

    default void onDirectionRouteChanged(List directionRoute) {
    }

    // endregion

    // region vehicles

    default void onVehicleLoadStart() {
    }

    default void onVehiclesLoaded(List<Vehicle> vehicles) {
    }

    default void onVehiclesUpdated(List vehicles) {
    }

    default void onVehicleClick(Vehicle vehicle) {
        onVehicleSelected(vehicle);
    }

    default void onVehicleSelected(Vehicle vehicle) {
    }

    // endregion
}
