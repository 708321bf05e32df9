/*
 * Builds a custom info window for each map marker from the InfoWindowData stored in its tag, and
 * hands this same instance to MapInfoWindowAdapters for both Google and Huawei maps. getInfoWindow
 * chooses the view by the data's type. Vehicle and booking node data each get a new view, filled
 * only when the tag has the matching class. Node data, a missing tag or a tag of another class
 * yield no custom view.
 */
package app.map.infowindow

import android.content.Context
import android.view.View
import app.infowindow.BookingNodeInfoWindow
import app.infowindow.VehicleInfoWindow
import app.map.MapController
import app.map.MapInfoWindowAdapters
import com.google.android.gms.maps.GoogleMap
import com.huawei.hms.maps.HuaweiMap
import org.xms.g.maps.model.Marker

/**
 * Info window adapter that builds the info window view of a marker from its [InfoWindowData] tag.
 */
internal class MarkerInfoWindowAdapter(
    private val context: Context
) : MapController.InfoWindowAdapterProvider {

    override fun getGoogleInfoWindowAdapter(): GoogleMap.InfoWindowAdapter {
        return MapInfoWindowAdapters.google(this)
    }

    override fun getHuaweiInfoWindowAdapter(): HuaweiMap.InfoWindowAdapter {
        return MapInfoWindowAdapters.huawei(this)
    }

    override fun getInfoWindow(marker: Marker): View? {
        // A tag that is not InfoWindowData becomes null here and falls through to the null branch
        // below.
        val data = marker.tag as? InfoWindowData
        val view = when (data?.type) {
            InfoWindowType.VEHICLE -> {
                // If the type says VEHICLE but the tag is another class, this cast gives null and
                // an unfilled VehicleInfoWindow is still returned.
                val vehicleData = data as? VehicleInfoWindowData
                val vehicleInfoWindow = VehicleInfoWindow(
                    context
                )
                vehicleData?.let { vehicleInfoWindow.showVehicleInfo(it) }
                vehicleInfoWindow
            }

            // Node markers get no custom window.
            InfoWindowType.NODE -> {
                null
            }

            InfoWindowType.BOOKING_NODE -> {
                val bookingNodeData = data as? BookingNodeInfoWindowData
                val bookingNodeInfoWindow = BookingNodeInfoWindow(context)
                bookingNodeData?.let { bookingNodeInfoWindow.showBookingNode(it) }
                bookingNodeInfoWindow
            }

            null -> null
        }
        return view
    }

    /**
     * No custom contents are supplied, so all custom views come from getInfoWindow.
     */
    override fun getInfoContents(marker: Marker): View? = null
}
