/*
 * Drives CreateAlertViewModel in an AppGraph session with system 1 selected and a user signed in.
 * The first test loads the alert label and creates a vehicle-to-node alert for vehicle 301 at node
 * 103 on line1. It checks that the success message names the stop and that the user's bus/alerts
 * response holds that node and vehicle. The second test uses vehicle 303 at node 105 and expects
 * an error banner, idle state true, no success event and an empty alert list.
 */
package app.brisano

import com.obvitix.transitia.AppGraph
import com.obvitix.transitia.AppGraph.Companion.waitFor
import com.obvitix.transitia.model.`object`.SystemLayerNetworkId
import com.obvitix.transitia.model.`object`.alert.Alert
import com.obvitix.transitia.model.`object`.data.TDataManager
import com.obvitix.transitia.model.`object`.vehicle.Vehicle
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Create an arrival alert: the alert sheet's view model against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class CreateAlertViewModelTest {
    private lateinit var app: AppGraph
    private lateinit var viewModel: CreateAlertViewModel
    /**
     * Both tests pass this network id; only the node and the vehicle differ between them.
     */
    private val line1 = SystemLayerNetworkId(1, 11, 201)

    @Before
    fun setUp() {
        app = AppGraph()
        app.startSession()
        app.selectSystem(1)
        app.signIn("ann@example.com")
        viewModel = app.viewModel(CreateAlertViewModel::class.java)
        // Observed forever so that idleState stays active and can be read after the refused
        // create.
        viewModel.idleState.observeForever { }
    }

    @After
    fun tearDown() = app.stop()

    @Test
    fun anAlertForTheBusComingToAStopIsSetOnTheServer() {
        viewModel.loadAlertLabel(1)
        waitFor { viewModel.labelLive.value != null }

        val cityHospital = TDataManager.getInstance().getNode(1, 11, 103)
        viewModel.createAlert(Alert.Mode.VEHICLE_TO_NODE, cityHospital, line1, Vehicle(opId = 1, id = 301, typeId = 1))
        waitFor { viewModel.successEventLive.value != null }

        assertTrue(viewModel.successEventLive.value!!.body!!.contains("City Hospital"))
        // getAsUser reads the signed-in user's alerts from the server, so the check covers what
        // was stored and not only the view model's event.
        val kept = app.getAsUser("bus/alerts")
        // The check is a substring match on the raw JSON, so key order and other fields do not
        // matter.
        assertTrue(kept.contains("\"nod_id\":103") && kept.contains("\"vhc_id\":301"))
    }

    @Test
    fun aBusThatDoesNotPassTheStopIsRefusedAndTheSheetIsUsableAgain() {
        // Bus B11 runs line 2, which does not stop at Old Town Gate.
        val oldTownGate = TDataManager.getInstance().getNode(1, 11, 105)
        viewModel.createAlert(Alert.Mode.VEHICLE_TO_NODE, oldTownGate, line1, Vehicle(opId = 1, id = 303, typeId = 1))
        waitFor { viewModel.bannerErrorLive.value != null }

        assertEquals("error", viewModel.bannerErrorLive.value!!.style)
        assertEquals(true, viewModel.idleState.value)
        assertNull(viewModel.successEventLive.value)
        // The raw body is an empty JSON array, so nothing was stored for the refused alert.
        assertEquals("[]", app.getAsUser("bus/alerts"))
    }
}
