package com.obvitix.transitia

import android.net.ConnectivityManager
import android.os.Handler
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowConnectivityManager

/**
 * Robolectric's ConnectivityManager keeps a default-network callback without calling it; a device calls it at
 * once with the current default network (its availability and capabilities). ConnectivityMonitor waits for that
 * first report before the connection banner can go, so screens tested with the banner in view name this shadow.
 */
@Implements(ConnectivityManager::class)
class DeviceConnectivityManager : ShadowConnectivityManager() {
    @Implementation
    override fun registerDefaultNetworkCallback(callback: ConnectivityManager.NetworkCallback, handler: Handler?) {
        super.registerDefaultNetworkCallback(callback, handler)
        val network = activeNetwork ?: return
        callback.onAvailable(network)
        getNetworkCapabilities(network)?.let { callback.onCapabilitiesChanged(network, it) }
    }
}
