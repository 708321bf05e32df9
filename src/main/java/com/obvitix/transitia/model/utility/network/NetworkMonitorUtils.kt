/*
 * Reports connectivity as a flow pairing the current transport type with whether any probe host is
 * reachable. Transport changes come from a default-network callback on API 29 and up, or from a
 * connectivity broadcast receiver below that. Both feed the onConnectionChanged lambda, which the
 * callback flow installs only while it is collected. Reachability is polled about every 30 seconds
 * by pinging each configured host and opening a TCP connection to it. combine joins the two
 * sources, so nothing is emitted until each has produced at least one value.
 */
package com.obvitix.transitia.model.utility.network

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.os.Build
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.runInterruptible
import kotlinx.coroutines.withTimeoutOrNull
import java.io.IOException
import java.net.InetSocketAddress
import java.net.Socket
import logging.Logger

class NetworkMonitorUtils(private val context: Context) {

    companion object {}

    /**
     * Uses the application context, so the service lookup does not depend on the lifetime of the
     * passed context.
     */
    private val connectivityManager by lazy {
        context.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    }

    enum class ConnectionType { DISCONNECT, CELLULAR, WIFI, ETHERNET }

    /**
     * Shared sink for the receiver and the network callback. It is null outside collection, so the
     * ?.invoke calls drop events that arrive after teardown.
     */
    private var onConnectionChanged: ((ConnectionType) -> Unit)? = null

    private var networkCallback: ConnectivityManager.NetworkCallback? = null

    /**
     * The lambda is set before registering, so the immediate DISCONNECT sent during registration
     * reaches the channel. distinctUntilChanged collapses repeated callbacks for the same
     * transport, such as WIFI then WIFI, into one emission.
     */
    private fun connectionTypeFlow(): Flow<ConnectionType> = callbackFlow {
        // trySend never suspends, which suits callbacks running on system threads; a failed send
        // is ignored.
        onConnectionChanged = { trySend(it) }

        registerNetworkCallback()

        awaitClose {
            onConnectionChanged = null
            unregisterCallbacks()
        }
    }.distinctUntilChanged()

    // For backward compatibility
    private val connectivityReceiver = object : BroadcastReceiver() {
        // A connected-or-connecting network counts as connected. Any other legacy type, or null
        // network info, maps to DISCONNECT.
        override fun onReceive(context: Context, intent: Intent) {
            connectivityManager.activeNetworkInfo?.let {
                if (it.isConnectedOrConnecting) {
                    when (it.type) {
                        ConnectivityManager.TYPE_MOBILE -> onConnectionChanged?.invoke(
                            ConnectionType.CELLULAR
                        )

                        ConnectivityManager.TYPE_WIFI -> onConnectionChanged?.invoke(ConnectionType.WIFI)
                        ConnectivityManager.TYPE_ETHERNET -> onConnectionChanged?.invoke(ConnectionType.ETHERNET)
                        else -> onConnectionChanged?.invoke(ConnectionType.DISCONNECT)
                    }
                } else {
                    onConnectionChanged?.invoke(ConnectionType.DISCONNECT)
                }
            } ?: run {
                onConnectionChanged?.invoke(ConnectionType.DISCONNECT)
            }
        }
    }

    private fun registerNetworkCallback() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // The callback reports nothing until a default network exists, so the no-network case
            // is emitted up front.
            if (connectivityManager.activeNetwork == null) {
                onConnectionChanged?.invoke(ConnectionType.DISCONNECT)
            }

            networkCallback = object : ConnectivityManager.NetworkCallback() {
                override fun onCapabilitiesChanged(
                    network: Network,
                    networkCapabilities: NetworkCapabilities
                ) {
                    super.onCapabilitiesChanged(network, networkCapabilities)
                    // Order decides ties: a network with both cellular and wifi transports reports
                    // CELLULAR.
                    when {
                        networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ->
                            onConnectionChanged?.invoke(ConnectionType.CELLULAR)

                        networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ->
                            onConnectionChanged?.invoke(ConnectionType.WIFI)

                        networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) ->
                            onConnectionChanged?.invoke(ConnectionType.ETHERNET)

                        else -> onConnectionChanged?.invoke(ConnectionType.DISCONNECT)
                    }
                }

                override fun onLost(network: Network) {
                    super.onLost(network)

                    onConnectionChanged?.invoke(ConnectionType.DISCONNECT)
                }
            }

            // The instance is kept in networkCallback so unregisterCallbacks can pass the same
            // object back.
            connectivityManager.registerDefaultNetworkCallback(networkCallback!!)
        } else {
            val intentFilter = IntentFilter()
            // This is the connectivity-change broadcast that drives connectivityReceiver on older
            // releases.
            intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE")
            context.registerReceiver(connectivityReceiver, intentFilter)
        }
    }

    @Suppress("DEPRECATION")
    private fun unregisterCallbacks() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            networkCallback?.let {
                connectivityManager.unregisterNetworkCallback(it)
            }
        } else {
            context.unregisterReceiver(connectivityReceiver)
        }
    }

    /**
     * Loops until the collector is cancelled, which ends it at emit or delay. Each cycle takes
     * probe time plus 30 seconds.
     */
    private fun pingMonitorFlow() = flow {
        while (true) {

            val isConnected = checkHosts(app.network.ApiConfig.probeHosts)
            emit(isConnected)
            delay(30 * 1000)
        }
    }

    /**
     * Hosts are tried in order, and both probes for one host run concurrently. Ping is checked
     * first, and the first success returns true, but coroutineScope still waits for the socket
     * probe it started. An empty list gives false.
     */
    private suspend fun checkHosts(hosts: List<String>): Boolean = coroutineScope {
        for (host in hosts) {
            val canPingDeferred = async {
                timeoutPing(host)
            }
            val canConnectDeferred = async(Dispatchers.IO) {
                socketProbe(host)
            }

            val canPing = canPingDeferred.await()
            Logger.log("canPing = $canPing")
            if (canPing) return@coroutineScope true

            val canConnect = canConnectDeferred.await()
            Logger.log("canConnect = $canConnect")
            if (canConnect) return@coroutineScope true
        }
        false
    }

    // Timeout logic is here
    private suspend fun timeoutPing(host: String, timeoutMillis: Long = 5000): Boolean {
        return withTimeoutOrNull(timeoutMillis) {
            runInterruptible(Dispatchers.IO) {
                pingProbe(host)
            }
        } ?: false  // If timeout, treat as no internet
    }


    private fun pingProbe(host: String): Boolean {
        var process: Process? = null
        return try {
            // Exit status 0 means one reply came back; any other status, or a failed exec, gives
            // false. The finally block kills the process, including when it is interrupted by a
            // timeout.
            process = Runtime.getRuntime().exec("ping -c 1 $host")
            process.waitFor() == 0
        } catch (_: IOException) {
            false
        } finally {
            process?.destroy()
        }
    }

    /**
     * Port 53 (ApiConfig.probePort) is the DNS port both listed hosts serve, so a TCP connect there shows
     * reachability even where ICMP is blocked.
     */
    private fun socketProbe(host: String, port: Int = app.network.ApiConfig.probePort, timeoutMs: Int = 5000): Boolean {
        // A connect timeout throws SocketTimeoutException, an IOException, so it yields false. The
        // socket is closed either way.
        val socket = Socket()
        return try {
            socket.connect(InetSocketAddress(host, port), timeoutMs)
            true
        } catch (_: IOException) {
            false
        } finally {
            socket.close()
        }
    }


    /**
     * Public entry point. Each change on either side emits the latest pair, and
     * distinctUntilChanged drops repeats such as (WIFI, true) every 30 seconds. flowOn runs
     * registration and the ping loop on the IO dispatcher.
     */
    fun observeConnectivity(): Flow<Pair<ConnectionType, Boolean>> {

        return combine(
            connectionTypeFlow(),
            pingMonitorFlow()
        ) { connectionType, isInternetReachable ->
            connectionType to isInternetReachable
        }.distinctUntilChanged()
            .flowOn(Dispatchers.IO)
    }


}
