package app.marker.animation

import android.os.Looper
import app.map.MapController
import com.google.android.gms.maps.GoogleMap
import hy.ResultHolder
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.norvevik.g.maps.model.LatLng
import org.norvevik.g.maps.model.MarkerOptions
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MarkerAnimatorTest {

    @Test
    fun vehicleMarkersFromDifferentPlacesEndOnTheNewPosition() {
        val map = MapController(ResultHolder(GoogleMap(RuntimeEnvironment.getApplication()), null))
        val azimuth = map.addMarker(MarkerOptions().position(LatLng(13.70, 100.50)))
        val entity = map.addMarker(MarkerOptions().position(LatLng(13.71, 100.52)))
        val target = LatLng(13.75, 100.55)

        MarkerAnimator.animateMarkers(listOf(azimuth, entity), target, 500, AnimationCallbacks.AnimationCallback())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

        assertEquals(target, azimuth.position)
        assertEquals(target, entity.position)
    }
}
