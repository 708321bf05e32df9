/*
 * Checks how UserLocation chooses between the map's own location and the device's last fix. Before
 * each test a fix is fed to the shadowed LocationManager with GPS enabled. The tests then switch
 * the map's my-location layer and the network state to see which source getBestLocation returns.
 */
package app.location

import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.net.ConnectivityManager
import app.map.MapController
import com.google.android.gms.maps.GoogleMap
import xms.ResultHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class UserLocationTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private val googleMap = GoogleMap(context)
    private val map = MapController(ResultHolder(googleMap, null))

    @Before
    fun deviceHasAFix() {
        val fix = Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 13.7563
            longitude = 100.5018
            time = System.currentTimeMillis()
        }
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        shadowOf(locationManager).simulateLocation(fix)
    }

    @Test
    fun onlineWithoutTheMapLayerTheDeviceFixIsUsed() {
        // With the layer off, getMapLocation gives null, so a non-null best location can only come
        // from the device fix.
        googleMap.isMyLocationEnabled = false

        assertNull(UserLocation.getMapLocation(map, context))
        assertEquals(13.7563, UserLocation.getBestLocation(map, context)!!.latitude, 1e-9)
    }

    @Test
    fun offlineOnlyTheMapsOwnLocationCounts() {
        googleMap.isMyLocationEnabled = true
        val connectivity = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // A null active network makes the device look offline. The fix set up before the test is
        // then not used, and with no location from the map itself getBestLocation gives null.
        shadowOf(connectivity).setActiveNetworkInfo(null)

        assertNull(UserLocation.getBestLocation(map, context))
    }
}
