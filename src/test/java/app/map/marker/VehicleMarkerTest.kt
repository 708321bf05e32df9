/*
 * Checks that VehicleMarker.animateMove carries both of its markers, the body and the direction
 * marker, to the target. The animation runs on the main looper, so the test moves Robolectric's
 * clock past its length before reading positions.
 */
package app.map.marker

import android.os.Looper
import app.map.MapController
import com.google.android.gms.maps.GoogleMap
import com.obvitix.transitia.model.`object`.vehicle.Vehicle
import xms.ResultHolder
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.xms.g.maps.model.LatLng
import org.xms.g.maps.model.MarkerOptions
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class VehicleMarkerTest {

    @Test
    fun aMovedVehicleBringsItsBodyAndDirectionMarkersToTheNewPosition() {
        val map = MapController(ResultHolder(GoogleMap(RuntimeEnvironment.getApplication()), null))
        val entity = map.addMarker(MarkerOptions().position(LatLng(13.70, 100.50)))
        // Both markers start at the same place, so finding both at the target shows that each one
        // was moved.
        val azimuth = map.addMarker(MarkerOptions().position(LatLng(13.70, 100.50)))
        val vehicleMarker = VehicleMarker(Vehicle(), entity, azimuth)
        val target = LatLng(13.75, 100.55)

        vehicleMarker.animateMove(target, 90f, 500)
        // One second covers the 500 ms move requested above. Without idling the looper, both
        // positions would still be the start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

        assertEquals(target, entity.position)
        assertEquals(target, azimuth.position)
    }
}
