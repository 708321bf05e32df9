/*
 * Drives BelbeViaAlertViewModel through an AppGraph session with a signed-in user. setUp creates
 * one alert through the alert repository, so the list starts with node 103. One test deletes that
 * alert through the view model and expects the empty state, an info banner and an empty list after
 * a forced refresh. The other calls fetchAlertStatus on the alert's id first and then expects an
 * error banner with the list unchanged.
 */
package app.brisano

import com.obvitix.transitia.AppGraph
import com.obvitix.transitia.AppGraph.Companion.await
import com.obvitix.transitia.AppGraph.Companion.waitFor
import com.obvitix.transitia.model.`object`.SystemLayerNodeId
import com.obvitix.transitia.model.`object`.alert.Alert
import com.obvitix.transitia.model.`object`.alert.CreateAlertRequest
import kotlinx.coroutines.flow.toList
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** See and delete my alerts: the alert list's view model against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class BelbeViaAlertViewModelTest {
    private lateinit var app: AppGraph
    private lateinit var viewModel: BelbeViaAlertViewModel

    @Before
    fun setUp() {
        app = AppGraph()
        app.startSession()
        app.signIn("ann@example.com")
        // An alert for bus B01 (line 1) coming to City Hospital, set from the alert sheet.
        await {
            app.alertRepository().createAlert(
                SystemLayerNodeId(1, 11, 103), CreateAlertRequest(Alert.Mode.VEHICLE_TO_NODE.mode, 1, 301, 1, 11, 201)
            ).toList()
        }
        viewModel = app.viewModel(BelbeViaAlertViewModel::class.java)
        // observeForever keeps these LiveData active without a lifecycle, so their values are set
        // while the test waits on them.
        viewModel.emptyState.observeForever { }
        viewModel.banner.observeForever { }
    }

    @After
    fun tearDown() = app.stop()

    /**
     * Forces a refresh, waits until the list has a value and returns the listed node ids.
     */
    private fun listedStops(): List<Int> {
        viewModel.refreshAlerts(forceRefresh = true)
        waitFor { viewModel.getAlertList().value != null }
        return viewModel.getAlertList().value!!.map { it.nodeId }
    }

    @Test
    fun myAlertIsListedAndDeletingItRemovesItForGood() {
        assertEquals(listOf(103), listedStops())

        // Deletes the first listed alert by its id.
        viewModel.deleteAlert(viewModel.getAlertList().value!![0].id)
        waitFor { viewModel.emptyState.value == true }
        assertEquals("info", viewModel.banner.value!!.style)
        // The forced refresh shows the deletion on the server's side, not only in the view model's
        // list.
        assertEquals(emptyList<Int>(), listedStops())
    }

    @Test
    fun deletingAnAlertAlreadyGoneShowsAnErrorAndKeepsTheList() {
        listedStops()
        val id = viewModel.getAlertList().value!![0].id
        // Deleted meanwhile on another device (the repository's fetchAlertStatus sends the DELETE).
        await { app.alertRepository().fetchAlertStatus(id).toList() }

        viewModel.deleteAlert(id)
        waitFor { viewModel.banner.value != null }
        assertEquals("error", viewModel.banner.value!!.style)
        // The list is read without a refresh, so this is what the view model kept after the failed
        // delete.
        assertEquals(listOf(103), viewModel.getAlertList().value!!.map { it.nodeId })
    }
}
