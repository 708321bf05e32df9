package maplocation

import android.content.Context
import com.google.android.gms.maps.LocationSource
import location.ServiceLocator

/**
 * Feeds the map's my-location layer from the position the location library last reported. The
 * position is handed over when the map activates the source; nothing is sent after deactivate.
 */
class UserLocationSource private constructor(private val context: Context) : LocationSource {

    private var listener: LocationSource.OnLocationChangedListener? = null

    override fun activate(listener: LocationSource.OnLocationChangedListener) {
        this.listener = listener
        ServiceLocator.locate(context).locationSource().lastLocation()?.let {
            listener.onLocationChanged(it)
        }
    }

    override fun deactivate() {
        listener = null
    }

    companion object {
        fun create(context: Context): UserLocationSource = UserLocationSource(context)
    }
}
