package app.connectivity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.os.Build
import logging.Logger
import kotlinx.coroutines.*
import kotlinx.coroutines.flow.*
import kotlinx.coroutines.channels.awaitClose
import java.io.IOException
import java.net.InetSocketAddress
import java.net.Socket

/**
 * A class that monitors Android device network connectivity.
 *
 * The monitored connectivity state is a [Flow] that emits pairs of the currently active
 * [NetworkType] and whether one of the probed hosts is reachable.
 *
 * @property context The application context.
 */
class ConnectivityMonitor(private val context: Context) {

    companion object {
        /**
         * Port 53 is DNS; the HOSTNAMES entries are IP literals, so the probe needs no name
         * lookup.
         */
        private val PORT get() = app.network.ApiConfig.probePort
        private const val TIMEOUT_MS = 5000
        private const val CONNECTIVITY_POLL_RATE_MS = 30_000L
        private val HOSTNAMES get() = app.network.ApiConfig.probeHosts
    }

    /**
     * NetworkType to indicate the device's currently active network type.
     */
    enum class NetworkType {
        DISCONNECT, CELLULAR, WIFI, ETHERNET
    }

    /**
     * Created on first use from the application context, so holding it does not keep an Activity
     * context alive.
     */
    private val connectivityManagerLazy: Lazy<ConnectivityManager> =
        lazy { createConnectivityManager() }

    /**
     * A network callback for Android Version >= Q used to monitor network connectivity state changes.
     */
    private var networkCallback: ConnectivityManager.NetworkCallback? = null

    /**
     * A broadcast receiver for Android Version < Q used to monitor network connectivity state changes.
     */
    private val connectivityReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val activeNetworkInfo = getConnectivityManager().activeNetworkInfo
            // If active network info is null or not connected, we dispatch DISCONNECT to indicate no connectivity.
            if (activeNetworkInfo?.run { isConnectedOrConnecting } != true) {
                listener?.invoke(NetworkType.DISCONNECT)
                return
            }

            when (activeNetworkInfo.type) {
                ConnectivityManager.TYPE_MOBILE -> listener?.invoke(NetworkType.CELLULAR)
                ConnectivityManager.TYPE_WIFI -> listener?.invoke(NetworkType.WIFI)
                ConnectivityManager.TYPE_ETHERNET -> listener?.invoke(NetworkType.ETHERNET)
                else -> listener?.invoke(NetworkType.DISCONNECT)
            }
        }
    }

    /**
     * A listener that will be called when a change in connectivity is detected.
     */
    private var listener: ((NetworkType) -> Unit)? = null

    private fun createConnectivityManager(): ConnectivityManager {
        val applicationContext = context.applicationContext
        val connectivityManager =
            applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return connectivityManager
    }

    private fun getConnectivityManager(): ConnectivityManager = connectivityManagerLazy.value

    /**
     * @suppress
     * Checks if one of the specified hosts can be reached by the current network connection.
     *
     * @param hosts The list of hostnames to check.
     * @return `true` if at least one host is reachable, `false` otherwise.
     */
    private suspend fun checkHostsReachable(hosts: List<String>): Boolean {
        return coroutineScope {
            for (host in hosts) {
                // Both probes for a host start at once, so if the ping fails the socket connect
                // has already been running and the fallback costs no extra wait beyond its own 5 s
                // timeout.
                val deferredPing = async { timedPing(host) }
                // The blocking Socket.connect runs on Dispatchers.IO; ping switches to IO itself
                // inside pingInDispatcher.
                val deferredConnect = async(Dispatchers.IO) { connectProbe(host) }

                val canPing = deferredPing.await()
                Logger.log("canPing = $canPing")
                // Returning here leaves the connect probe still running; coroutineScope waits for
                // it to finish before the result is returned.
                if (canPing) return@coroutineScope true

                val canConnect = deferredConnect.await() // Fallback to a direct connection.
                Logger.log("canConnect = $canConnect")
                if (canConnect) return@coroutineScope true
            }
            false
        }
    }

    /**
     * Observe the changes in device connectivity state via a combination of both
     * network request and ping to a host.
     *
     * @return A flow emitting pairs of the active [NetworkType] and whether a host is reachable.
     */
    fun observeConnectivity(): Flow<Pair<NetworkType, Boolean>> {
        val typeFlow = typeFlow()
        val hostsFlow = hostFlow()

        // combine emits nothing until both flows have a value, so the first pair waits for the
        // first reachability check to finish, which can take up to about 10 s per host.
        return combine(
            typeFlow,
            hostsFlow,
        ) { type, hostReachable -> type to hostReachable }
            .conflate()
            .flowOn(Dispatchers.IO)
    }

    /**
     * Observe [NetworkType] via [ConnectivityManager] callbacks
     *
     * @return [ChannelFlow] containing the [NetworkType].
     */
    private fun typeFlow(): Flow<NetworkType> = callbackFlow {
        // The listener must be set before registerCallbacks, because registration can report the
        // current state straight away, and the early DISCONNECT check calls the listener
        // synchronously.
        listener = { type -> trySend(type) }
        registerCallbacks()
        awaitClose {
            listener = null
            unregisterCallbacks()
        }
    }.conflate()

    /**
     * Emits [Boolean] determining if the device can reach one of the hosts every
     * [CONNECTIVITY_POLL_RATE_MS] milliseconds.
     */
    private fun hostFlow(): Flow<Boolean> = flow {
        // Polls until the collector is cancelled; delay is the point where cancellation takes
        // effect between checks.
        while (true) {
            val reachable = checkHostsReachable(HOSTNAMES)
            emit(reachable)
            delay(CONNECTIVITY_POLL_RATE_MS)
        }
    }

    private fun registerCallbacks() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // A default network callback only reports networks that exist, so with no active
            // network nothing would be emitted; DISCONNECT is sent up front to give combine a
            // first value.
            if (getConnectivityManager().activeNetwork == null)
                listener?.invoke(NetworkType.DISCONNECT)
            // The network callback is used on Android versions >= Q
            networkCallback = object : ConnectivityManager.NetworkCallback() {

                override fun onCapabilitiesChanged(
                    network: Network,
                    networkCapabilities: NetworkCapabilities,
                ) {
                    super.onCapabilitiesChanged(network, networkCapabilities)

                    // Checks run in this order, so a network with several transports is reported
                    // as the first match: cellular, then Wi-Fi, then Ethernet.
                    when {
                        networkCapabilities
                            .hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> listener?.invoke(NetworkType.CELLULAR)

                        networkCapabilities
                            .hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> listener?.invoke(NetworkType.WIFI)

                        networkCapabilities
                            .hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> listener?.invoke(NetworkType.ETHERNET)

                        else -> listener?.invoke(NetworkType.DISCONNECT)
                    }
                }

                override fun onLost(network: Network) {
                    super.onLost(network)
                    listener?.invoke(NetworkType.DISCONNECT)
                }
            }

            // Callbacks describe the system default network only, so switching to another network
            // shows up as new capabilities and not as a loss.
            getConnectivityManager().registerDefaultNetworkCallback(networkCallback!!)
        } else {
            context.registerReceiver(
                connectivityReceiver,
                IntentFilter().apply {
                    @Suppress("DEPRECATION")
                    addAction(ConnectivityManager.CONNECTIVITY_ACTION)
                },
            )
        }
    }

    private fun unregisterCallbacks() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
            networkCallback?.let {
                getConnectivityManager().unregisterNetworkCallback(it)
            }
        else
            context.unregisterReceiver(connectivityReceiver)
    }

    /**
     * withTimeoutOrNull cannot interrupt the blocking waitFor call, so a ping that hangs is only
     * abandoned once waitFor returns; a timeout maps to false.
     */
    private suspend fun timedPing(host: String): Boolean = withTimeoutOrNull(5000) {
        pingInDispatcher(host)
    } ?: false

    private suspend fun pingInDispatcher(host: String): Boolean = withContext(Dispatchers.IO) {
        pingCommand(host)
    }

    private suspend fun pingCommand(host: String): Boolean {
        val command = "ping -c 1 $host"
        var process: Process? = null

        try {
            process = Runtime.getRuntime().exec(command)
            // An exit value of 0 means ping got a reply; any other exit, or failing to start the
            // process, counts as unreachable.
            val exitValue = process.waitFor()
            return exitValue == 0
        } catch (e: IOException) {
            return false
        } finally {
            // The process is destroyed on every path so no ping process outlives this call.
            process?.destroy()
        }
    }

    private suspend fun connectProbe(host: String): Boolean {
        val socket = Socket()
        return try {
            socket.connect(InetSocketAddress(host, PORT), TIMEOUT_MS)
            true
        } catch (e: IOException) {
            false
        } finally {
            socket.close()
        }
    }
}
