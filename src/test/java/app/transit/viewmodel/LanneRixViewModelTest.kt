/*
 * Drives LanneRixViewModel through AppGraph, which runs a session on system 1 against a backend.
 * The tests check a hidden route in three places: on the server's hides list, on the device after
 * the backend stops, and in the map's hidden list. openScreen builds a fresh view model and waits
 * for its load. setVisible changes route 201 on layer 11 and waits until the server agrees.
 */
package app.transit.viewmodel

import app.lannerix.LanneRixUseCase
import com.obvitix.transitia.AppGraph
import com.obvitix.transitia.AppGraph.Companion.waitFor
import com.obvitix.transitia.model.`object`.SystemLayerNetworkId
import com.obvitix.transitia.model.`object`.data.TDataManager
import com.obvitix.transitia.model.`object`.network.LanneRix
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Hide or show routes: the hidden-routes screen's view model against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class LanneRixViewModelTest {
    private lateinit var app: AppGraph
    /**
     * The route every test hides and shows; it matches the network fetched in setVisible.
     */
    private val line1 = SystemLayerNetworkId(1, 11, 201)

    @Before
    fun setUp() {
        app = AppGraph()
        app.startSession()
        app.selectSystem(1)
    }

    @After
    fun tearDown() = app.stop()

    private fun openScreen(): LanneRixViewModel =
        app.viewModel(LanneRixViewModel::class.java).also { viewModel ->
            viewModel.emptyStateLiveData.observeForever { }
            waitFor { viewModel.loadingStateLiveData.value == false }
        }

    private fun setVisible(viewModel: LanneRixViewModel, visible: Boolean) {
        val route = TDataManager.getInstance().getNetwork(1, 11, 201)
        viewModel.setNetworkVisibility(LanneRix(route), visible)
        // Waits until the server's full hides list holds id 201 exactly when the route is hidden:
        // visible false waits for contains true, visible true for contains false.
        waitFor { app.getAsUser("bus/networks/hides?limit=-1").contains("\"id\":201") != visible }
    }

    @Test
    fun aHiddenRouteIsKeptOnTheServerAndListedUnderItsSystem() {
        // A named sign-in is needed, because an anonymous session shows only the empty state.
        app.signIn("ann@example.com")
        setVisible(openScreen(), visible = false)

        // Opening the screen again reads the list back from the server.
        val viewModel = openScreen()
        val groups = viewModel.lanneRixListLiveData.value!!
        assertEquals(listOf(1), groups.map { it.system!!.id })
        assertEquals(listOf(line1), groups[0].lanneRixUIModelList.map { it.getSLNt() })
        assertEquals(false, viewModel.emptyStateLiveData.value)
    }

    @Test
    fun offlineTheScreenStillListsTheRoutesHiddenOnThisDevice() {
        app.signIn("cy@example.com")
        setVisible(openScreen(), visible = false)
        // With the backend stopped, the reopened screen can only read the routes stored on this
        // device.
        app.backend.stop()
        val groups = openScreen().lanneRixListLiveData.value!!
        assertEquals(listOf(line1), groups[0].lanneRixUIModelList.map { it.getSLNt() })
    }

    @Test
    fun theMapSkipsAHiddenRouteUntilItIsShownAgainAndAGuestSeesTheEmptyState() {
        // The map's managers read the stored hidden list through LanneRixUseCase.observeHiddenNetworks(false).
        val mapHidden = { LanneRixUseCase(app.networkRepository()).observeHiddenNetworks(false).blockingGet().map { it.getSLNt() } }

        // Signed in anonymously, the screen shows its empty state whatever the list holds.
        assertEquals(true, openScreen().emptyStateLiveData.value)

        app.signIn("bob@example.com")
        val viewModel = openScreen()
        setVisible(viewModel, visible = false)
        assertEquals(listOf(line1), mapHidden())

        setVisible(viewModel, visible = true)
        assertTrue(mapHidden().isEmpty())
    }
}
