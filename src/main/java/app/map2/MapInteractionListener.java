package app.map2;

import page.MapPage;

/**
 * Told when the map page changes from the map or from the network sheet (MapPageController hands
 * one to MapController.setPageChangeListener and BottomSheetController.setPageChangeListener).
 */
public interface MapInteractionListener {
    void onPageChanged(MapPage mapPage);
}
