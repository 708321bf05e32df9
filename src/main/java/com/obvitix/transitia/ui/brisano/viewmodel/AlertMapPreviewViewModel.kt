/*
 * Shows one alert on a map preview: attachMap sets up and clears the given MapController, places a
 * marker for the alert's node, frames the camera on it, and then asks the controller for vehicles
 * near that node. The vehicle callback widens the frame to cover both the node and the alerted
 * vehicle the first time that vehicle appears. It also publishes, through visibilityData, whether
 * the vehicle was missing. alert must be set before attachMap, because the map content is built
 * from it at that moment; the controller is held until onCleared releases it.
 */
package com.obvitix.transitia.ui.brisano.viewmodel

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import com.obvitix.transitia.model.`object`.alert.Alert
import com.obvitix.transitia.model.`object`.vehicle.Vehicle
import app.network.LoadCallback
import event.EventTrigger
import app.async.loadIcon
import app.map2.MapController
import app.map.marker.MarkerOptionsBuilder

class AlertMapPreviewViewModel(application: Application) : AndroidViewModel(application) {
    private val appContextLazy = lazy { getApplication<Application>().applicationContext }
    private val appContext: Context
        get() = appContextLazy.value

    /**
     * Read only inside attachMap; if it is still null then, the map is set up and cleared but gets
     * no marker and no vehicle query.
     */
    var alert: Alert? = null

    private val visibility = EventTrigger<Boolean>()
    val visibilityData: LiveData<Boolean> get() = visibility

    private var mapManager: MapController? = null

    private fun showNearbyVehicles(alert: Alert) {
        // Keys the alert's single network id by its layer id, so the query is limited to that one
        // network.
        val filtered = hashMapOf(alert.networkLayerId to listOf(alert.networkId))
        val nodeLatLng = alert.nodeLatLng
        val radius = 400000f
        val limit = 3
        val interval = 10
        val percentage = -1
        val hideGrayscaledTag = false
        val removalOperatorVehicles = mapOf(alert.operatorId to setOf(alert.vehicleId))

        // The camera is fitted to the station and the alerted vehicle only on the first match
        var hasFittedBounds = true

        // Copied to a local so the callback keeps using the controller this query was made on,
        // even if attachMap later stores another one; with no controller, nothing is fetched.
        val currentMapManager = mapManager
        currentMapManager?.fetchVehiclesByIds(
            filtered, nodeLatLng, radius, limit, interval, percentage, hideGrayscaledTag,
            removalOperatorVehicles, alert.slnd,
            object : LoadCallback<List<Vehicle>> {
                override fun onComplete(response: List<Vehicle>) {
                    // A vehicle counts only if both its operator id and its id equal the alert's;
                    // other vehicles in the response do not change the result.
                    val matchedVehicle = response.firstOrNull { it.opId == alert.operatorId && it.id == alert.vehicleId }
                    val emptyVehicles = matchedVehicle == null

                    if (matchedVehicle != null && hasFittedBounds) {
                        currentMapManager?.fitBounds(listOf(alert.nodeLatLng, matchedVehicle.latLng), false)
                        hasFittedBounds = false
                    }

                    // True means the alerted vehicle was absent from this response; it is written
                    // on each onComplete, so a later response that contains the vehicle sets it
                    // back to false.
                    visibility.value = emptyVehicles
                }

                // Failures and the other lifecycle callbacks leave the camera and visibility
                // unchanged.
                override fun onFailure() {}
                override fun onStart() {}
                override fun onStop() {}
                override fun onRefresh() {}
            }
        )
    }

    fun attachMap(mapManager: MapController) {
        this.mapManager = mapManager
        this.mapManager?.apply {
            setClickListener(null)
            setMode(1)
            setZoomEnabled(false)

            clearMarkers()

            alert?.apply {
                showNetworkLayer(networkSystemId, null)

                val mediumStationMarkerIconUrl = iconNodeMediumUrl
                val markerOptionsBuilder = MarkerOptionsBuilder()
                val imageSize = markerOptionsBuilder.image().size
                val markerOptions = markerOptionsBuilder.buildOptions(nodeLatLng, nodeName)
                markerOptions.apply {
                    // The icon is loaded only when addMarker returned a marker, sized to the
                    // builder's default image.
                    getMarkerCollection().addMarker(markerOptions)?.let { marker ->
                        marker.loadIcon(appContext, mediumStationMarkerIconUrl, imageSize.outWidth, imageSize.outHeight)
                    }
                }

                // Frames the node alone first; the vehicle callback may later widen this to
                // include the vehicle.
                mapManager.fitBounds(listOf(nodeLatLng), false)

                showNearbyVehicles(this)
            }
        }
    }

    private fun releaseMap() {
        this.mapManager?.release()
    }

    /**
     * The controller outlives attachMap, so it is released here when the ViewModel is destroyed.
     */
    override fun onCleared() {
        releaseMap()
        super.onCleared()
    }
}
