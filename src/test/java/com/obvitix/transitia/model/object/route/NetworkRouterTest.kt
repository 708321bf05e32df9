package com.obvitix.transitia.model.`object`.route

import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.callback.NodeSequenceCallback
import app.callback.SystemCallback
import app.map.MapController
import app.network.TransitApiClient
import app.network.error.NetworkErrorStatus
import backend.TransitBackend
import com.google.android.gms.maps.GoogleMap
import com.obvitix.transitia.BelbeViaApp
import com.obvitix.transitia.ColdStart
import com.obvitix.transitia.model.`object`.data.TDataManager
import com.obvitix.transitia.model.`object`.layer.Layer
import com.obvitix.transitia.model.`object`.network.Network
import com.obvitix.transitia.model.`object`.node.NodeSequence
import com.obvitix.transitia.model.`object`.system.System
import xms.ResultHolder
import io.belbevia.viaauth.AuthCallback.AuthFailureReason
import org.junit.After
import org.junit.AfterClass
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Open a route (network) as the network map screen does (NetworkMapController.initNetworkRouter): the router
 * built through the application's component fetches the network, then its stops, against the backend stand-in;
 * and the routing manager the map's layers use, which loads several routes and draws some of them.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = BelbeViaApp::class)
class NetworkRouterTest {

    @After
    fun forgetSingletons() = ColdStart.forgetProcessSingletons()

    /** Runs the main looper, which delivers the client's callbacks, until [done] holds (at most 20 s). */
    private fun waitUntil(done: () -> Boolean) {
        val end = java.lang.System.nanoTime() + 20_000_000_000L
        while (!done() && java.lang.System.nanoTime() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        assertTrue(done())
    }

    /** The map tab has the system and its layers before a route is opened from it. */
    @Before
    fun loadSystemAndLayers() {
        TDataManager.instantiate()
        val systemId = 1
        val client = TransitApiClient()
        var system: System? = null
        client.fetchSystem(systemId, object : SystemCallback<System, NetworkErrorStatus> {
            override fun onComplete(result: System) { system = result }
            override fun onFailure(error: NetworkErrorStatus?) = Unit
            override fun onAuthorizationFailed(reason: AuthFailureReason) = Unit
        })
        waitUntil { system != null }
        TDataManager.getInstance().addSystem(system)
        var layers: List<Layer>? = null
        client.fetchLayers(systemId, object : NodeSequenceCallback<List<Layer>> {
            override fun onComplete(result: List<Layer>) { layers = result }
            override fun onFailure() = Unit
        })
        waitUntil { layers != null }
        TDataManager.getInstance().addLayerArray(systemId, layers)
    }

    @Test
    fun openingARouteLoadsTheNetworkAndItsStopsInOrder() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val router = NetworkRouter(context, 1, 11, 201)
        val readiness = mutableListOf<Boolean>()
        router.setDelegate { readiness.add(it) }
        var stops: List<NodeSequence>? = null
        router.updateNetwork(object : NodeSequenceCallback<Network> {
            override fun onComplete(result: Network?) {
                router.loadNodeSequence(object : NodeSequenceCallback<List<NodeSequence>> {
                    override fun onComplete(result: List<NodeSequence>) { stops = result }
                    override fun onFailure() = Unit
                })
            }
            override fun onFailure() = Unit
        })
        waitUntil { stops != null }

        // Loop 201 of the stand-in's data serves 101 to 105 in this order.
        val expected = listOf(101, 102, 103, 104, 105)
        assertEquals(expected, stops!!.map { it.getSLNd().nodeId })
        assertEquals("1", router.getNetwork()!!.name)
        assertEquals(expected, router.getNodeSeqArr()!!.map { it.getSLNd().nodeId })
        assertEquals(true, readiness.last())
        // The stops are kept for the map: the node of each one is found by its id.
        assertEquals(103, TDataManager.getInstance().getNode(1, 11, 103).id)
    }

    @Test
    fun routingManagerLoadsDrawnAndPreloadedRoutesButCountsOnlyDrawnStops() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val map = MapController(ResultHolder(GoogleMap(context), null))
        val manager = NetworkRoutingManager(context, 1, 11)
        var loaded: Map<Int, List<NodeSequence>>? = null
        manager.displayNetworkRoutes(map, listOf(network(202)), listOf(network(201)), false, false,
            object : NetworkRoutingManager.OnDrawListener<Map<Int, List<NodeSequence>>> {
                override fun beforeDraw() = Unit
                override fun onComplete(result: Map<Int, List<NodeSequence>>) { loaded = result }
            })
        waitUntil { loaded != null }

        // The listener waits for both routes; line 202 runs 106, 102, 107, 108.
        assertEquals(
            mapOf(201 to listOf(101, 102, 103, 104, 105), 202 to listOf(106, 102, 107, 108)),
            loaded!!.mapValues { (_, stops) -> stops.map { it.getSLNd().nodeId } },
        )
        // Only the drawn route's stops count as drawn: 106 to 108 belong to the preloaded line alone.
        assertEquals(setOf(101, 102, 103, 104, 105), manager.getDrawnSLNds()!!.map { it.nodeId }.toSet())
    }

    /** A route of layer 11 as the map's route list keeps it. */
    private fun network(id: Int) = Network().apply { setId(id) }.also { TDataManager.getInstance().addNetwork(1, 11, it) }

    companion object {
        private var backend: TransitBackend? = null

        @BeforeClass
        @JvmStatic
        fun startBackend() {
            backend = ColdStart.startBackend()
        }

        @AfterClass
        @JvmStatic
        fun stopBackend() {
            backend?.stop()
        }
    }
}
