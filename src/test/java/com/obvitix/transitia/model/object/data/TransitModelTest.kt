/*
 * Reads the transit model from the TransitBackend's JSON over HTTP and checks the TDataManager
 * lookups built on it. Each test starts a fresh backend and calls TDataManager.instantiate before
 * loading anything. loadSystemOne adds system 1, then its layers, then its nodes; a node under a
 * layer that was never added is dropped, as one test shows, so layers must come first. Ids and
 * route stops then resolve to the loaded objects through the manager.
 */
package com.obvitix.transitia.model.`object`.data

import backend.TransitBackend
import com.google.gson.Gson
import app.util.RouteUtils
import com.obvitix.transitia.ColdStart
import com.obvitix.transitia.model.`object`.SystemLayerNetworkId
import com.obvitix.transitia.model.`object`.SystemLayerNodeId
import com.obvitix.transitia.model.`object`.layer.Layer
import com.obvitix.transitia.model.`object`.network.Network
import com.obvitix.transitia.model.`object`.node.Node
import com.obvitix.transitia.model.`object`.node.NodeSequence
import com.obvitix.transitia.model.`object`.system.System
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The transit model read from what the backend stand-in sends, and the TDataManager lookups built on it. */
@RunWith(RobolectricTestRunner::class)
class TransitModelTest {
    private val gson = Gson()
    private lateinit var backend: TransitBackend
    /**
     * Stored without its trailing slash so paths starting with "/" join without a double slash.
     */
    private lateinit var baseUrl: String

    @Before
    fun start() {
        backend = ColdStart.startBackend()
        baseUrl = backend.baseUrl().trimEnd('/')
        TDataManager.instantiate()
    }

    @After
    fun stop() {
        backend.stop()
    }

    /**
     * Blocking GET whose body is read as a string and closed by use; the !! throws if the response
     * has no body.
     */
    private fun get(path: String): String =
        OkHttpClient().newCall(Request.Builder().url(baseUrl + path).build()).execute().use { it.body!!.string() }

    private fun loadSystemOne(): TDataManager {
        val manager = TDataManager.getInstance()
        manager.addSystem(gson.fromJson(get("/bus/systems/1"), System::class.java))
        manager.addLayerArray(1, gson.fromJson(get("/bus/systems/1/layers"), Array<Layer>::class.java).toList())
        // Each node goes under its own system and layer ids, which are 1 and 11 for the nodes the
        // tests look up.
        gson.fromJson(get("/bus/systems/1/nodes"), Array<Node>::class.java).forEach { manager.addNode(it.systemId, it.layerId, it) }
        return manager
    }

    @Test
    fun nodesAndNetworksReadTheServerFieldNames() {
        val node = gson.fromJson(get("/bus/systems/1/nodes"), Array<Node>::class.java).first { it.id == 101 }
        assertEquals(1, node.systemId)
        assertEquals(11, node.layerId)
        assertEquals(13.746, node.latitude, 1e-9)
        assertEquals(100.534, node.longitude, 1e-9)
        assertEquals("Central Station", node.defaultName)
        assertEquals(1, node.areaList!!.first().id)

        val network = gson.fromJson(get("/bus/systems/1/layers/11/networks/201"), Network::class.java)
        assertEquals(SystemLayerNetworkId(1, 11, 201), network.getSLNt())
        assertTrue(network.isHasGPS)
        assertTrue(network.isAllowRequestForVehicle)
        assertTrue(network.isPathRing)
        assertEquals(listOf(listOf(300, 1380)), network.opMonTime)
    }

    @Test
    fun idsFindTheLoadedNodeAndLayerOnlyWhileLoaded() {
        val manager = loadSystemOne()
        val id = SystemLayerNodeId(1, 11, 101)
        // The id finds the node and layer through the loaded manager.
        assertEquals("Central Station", id.node!!.defaultName)
        assertEquals("Bus", id.layer!!.name)
        // A wrong layer or a wrong system resolves to null.
        assertNull(SystemLayerNodeId(1, 12, 101).node)
        assertNull(SystemLayerNodeId(2, 11, 101).layer)

        manager.removeNode(1, 11, 101)
        // Once the node is removed, the same id resolves to null, so the id holds no copy of the
        // node.
        assertNull(id.node)
    }

    @Test
    fun aNodeAddedUnderAnUnloadedLayerIsDropped() {
        val manager = loadSystemOne()
        manager.addNode(1, 99, Node(id = 5, systemId = 1, layerId = 99))
        assertNull(manager.getNode(1, 99, 5))
        // Layer 99 was never loaded, so the node is not kept and the layer is unknown.
        assertTrue(!manager.containLayer(1, 99))
    }

    @Test
    fun aSequenceStopIsTheLoadedNodeOrElseItself() {
        loadSystemOne()
        val known = NodeSequence(sequence = 1, sequenceSystemId = 1, sequenceLayerId = 11, sequenceNodeId = 101)
        // A known stop returns the manager's own node instance; an unknown stop returns the
        // sequence object itself.
        assertSame(TDataManager.getInstance().getNode(1, 11, 101), known.getNode())
        assertEquals("Bus", known.getLayer()!!.name)
        val unknown = NodeSequence(sequence = 3, sequenceSystemId = 1, sequenceLayerId = 11, sequenceNodeId = 777)
        assertSame(unknown, unknown.getNode())
    }

    @Test
    fun aRouteStopsArcRunsToTheNextStop() {
        val stops = gson.fromJson(get("/bus/systems/1/layers/11/networks/201/nodes"), Array<NodeSequence>::class.java)
        // Stops arrive in sequence order 1 to 5.
        assertEquals(listOf(1, 2, 3, 4, 5), stops.map { it.sequence })
        // The first stop's arc has two points: its own position and the next stop's position.
        val arc = stops[0].getPolyline()
        assertEquals(2, arc.size)
        assertEquals(stops[0].latitude, arc[0].latitude, 1e-9)
        assertEquals(stops[1].longitude, arc[1].longitude, 1e-9)
        // Each stop contributes its own position and its arc, so the second stop starts at point 3.
        assertEquals(3, RouteUtils.indexOfNode(SystemLayerNodeId(1, 11, 102), stops.toList()))
        // A stop that is not on the route gives -1.
        assertEquals(-1, RouteUtils.indexOfNode(SystemLayerNodeId(1, 11, 999), stops.toList()))
    }
}
