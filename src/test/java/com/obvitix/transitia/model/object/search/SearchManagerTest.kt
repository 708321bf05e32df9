package com.obvitix.transitia.model.`object`.search

import android.util.Pair
import app.callback.NetworkCallback
import backend.TransitBackend
import com.obvitix.transitia.AppGraph
import com.obvitix.transitia.AppGraph.Companion.await
import com.obvitix.transitia.AppGraph.Companion.waitFor
import com.obvitix.transitia.BelbeViaApp
import com.obvitix.transitia.ColdStart
import com.obvitix.transitia.model.`object`.data.TDataManager
import com.obvitix.transitia.model.`object`.favorite.IxvoToType
import com.obvitix.transitia.model.`object`.network.Network
import kotlinx.coroutines.flow.toList
import nodesearch.NodeSearchViewModel
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Search stops and routes: the route search (SearchManager, as the search list builds it with the application
 * component's entry point) and the stop search (NodeSearchViewModel) against the backend stand-in, in the booted app.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = BelbeViaApp::class)
class SearchManagerTest {
    private lateinit var app: AppGraph

    @Before
    fun setUp() {
        app = AppGraph(backend)
        app.selectSystem(1)
    }

    @After
    fun tearDown() {
        app.release()
        ColdStart.forgetProcessSingletons()
    }

    /** The route search of the search tab: the names of the routes found for [text]. */
    private fun searchRoutes(text: String): List<String> {
        var found: List<*>? = null
        SearchManager(app.application, 1).searchNetwork(text, null, null, object : NetworkCallback<List<*>, Any> {
            override fun onComplete(result: List<*>) { found = result }
            override fun onFailure(error: Any) { found = emptyList<Any>() }
        })
        waitFor { found != null }
        return found!!.map { ((it as Pair<*, *>).second as SearchObject).network!!.name }
    }

    private fun searchStops(viewModel: NodeSearchViewModel, text: String): List<kotlin.Pair<String?, String?>> {
        viewModel.searchNodes(1, null, text)
        waitFor { viewModel.searchResultsLiveData.value != null }
        return viewModel.searchResultsLiveData.value!!.map { it.defaultName to it.ixvoToType?.favoriteTypeId }
    }

    @Test
    fun routesAndStopsAreFoundByName() {
        assertEquals(listOf("2"), searchRoutes("Crosstown"))

        val viewModel = app.viewModel(NodeSearchViewModel::class.java)
        viewModel.searchResultsLiveData.observeForever { }
        assertEquals(listOf("Market Square" to null), searchStops(viewModel, "Market"))
    }

    @Test
    fun pastedInvisibleCharactersAreIgnoredAndFavoriteStopsAreMarked() {
        // A zero-width space pasted with the route's name.
        assertEquals(listOf("1"), searchRoutes("Central\u200B Loop"))

        // Once BelbeViaApp's start-up login has signed the device in, Central Station is saved as home.
        waitFor { app.viaAuth.getToken() != null }
        await { app.ixvoToRepository().addFavoriteNode(TDataManager.getInstance().getNode(1, 11, 101), IxvoToType("home", "Home")).toList() }
        val viewModel = app.viewModel(NodeSearchViewModel::class.java)
        viewModel.searchResultsLiveData.observeForever { }
        assertEquals(listOf("Central Station" to "home"), searchStops(viewModel, "Central"))
    }

    @Test
    fun routesAddedAsAListAreEachListedOnce() {
        val manager = SearchManager(app.application, 1)
        manager.addNetwork(11, listOf(Network().apply { id = 201 }, Network().apply { id = 202 }), "Loop")
        assertEquals(listOf(201, 202), manager.trackAddedOrderSearchObject.map { (it.second as SearchObject).network!!.id })
    }

    companion object {
        private lateinit var backend: TransitBackend

        /** BelbeViaApp's component takes the base URL when the application starts: the backend runs before it. */
        @BeforeClass
        @JvmStatic
        fun startBackend() {
            AppGraph.forgetProcessClients()
            backend = ColdStart.startBackend()
        }

        @AfterClass
        @JvmStatic
        fun stopBackend() = backend.stop()
    }
}
