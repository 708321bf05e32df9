package com.obvitix.transitia.fragment.tracked

import app.map.MapController
import app.ui.injection.BaseAlertFragment

/**
 * Base of the screens that hold a map: the map-ready handlers (TrackedFragmentStateHandler for the
 * first ready map, TrackedFragmentEventHandler when the map is handed over again) pass the map on
 * to the screen's onMapReady.
 */
abstract class MapContainedTrackedFragment(contentLayoutId: Int) : BaseAlertFragment(contentLayoutId) {

    abstract fun onMapReady(map: MapController)

    companion object {
        @JvmStatic
        fun onMapReady(fragment: MapContainedTrackedFragment, controller: MapController) {
            fragment.onMapReady(controller)
        }

        @JvmStatic
        fun notifyMapReadyAgain(fragment: MapContainedTrackedFragment, controller: MapController) {
            fragment.onMapReady(controller)
        }
    }
}
