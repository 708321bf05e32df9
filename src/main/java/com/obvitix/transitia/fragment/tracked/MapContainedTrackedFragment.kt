package com.obvitix.transitia.fragment.tracked

import android.os.Bundle
import android.view.View
import app.map.MapController
import app.ui.injection.BaseAlertFragment
import app.ui.injection.TrackedFragmentStateHandler
import com.google.android.gms.maps.SupportMapFragment

/**
 * Base of the screens that hold a map: the map-ready handlers (TrackedFragmentStateHandler for the
 * first ready map, TrackedFragmentEventHandler when the map is handed over again) pass the map on
 * to the screen's onMapReady.
 */
abstract class MapContainedTrackedFragment(contentLayoutId: Int) : BaseAlertFragment(contentLayoutId) {

    abstract fun onMapReady(map: MapController)

    /** The map fragment the screen's layout declares is asked for its map (the Google side: this build runs GMS). */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        childFragmentManager.fragments.filterIsInstance<SupportMapFragment>().firstOrNull()
            ?.getMapAsync(TrackedFragmentStateHandler(this).googleMapReadyCallback)
    }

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
