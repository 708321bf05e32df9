/*
 * Runs VehicleRequestUseCase over a VehicleRepository whose RfvApi is ServerAnswer, which returns
 * one fixed Result for both calls whatever the ids and body. request collects every emission, so a
 * test reads Loading first and the outcome second.
 */
package app.vehicle.usecase

import androidx.test.core.app.ApplicationProvider
import api.RfvApi
import app.coroutines.CoroutineDispatchers
import app.network.error.NetworkErrorStatus
import app.usecase.Result
import com.obvitix.transitia.model.`object`.SystemLayerNetworkId
import com.obvitix.transitia.model.`object`.SystemLayerNodeId
import com.obvitix.transitia.model.`object`.system.result.StatResultV2
import com.obvitix.transitia.model.`object`.system.result.StatResultV3
import com.obvitix.transitia.model.`object`.utility.DialogProperties
import com.obvitix.transitia.model.preference.RequestForVehiclePreferences
import com.obvitix.transitia.repository.VehicleRepository
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The request-for-vehicle dialog: the server's status picks the dialog kind, a refusal reaches the screen as a network status. */
@RunWith(RobolectricTestRunner::class)
class VehicleRequestUseCaseTest {

    /**
     * Both endpoints give the same answer, so the tests do not depend on which one the repository
     * calls.
     */
    private class ServerAnswer(val answer: Result<StatResultV3<DialogProperties>, StatResultV2>) : RfvApi {
        override suspend fun getRfvDialog(systemId: Int, layerId: Int, nodeId: Int, postBody: Map<String, Any>) = answer
        override suspend fun getRfvDialogDetails(systemId: Int, layerId: Int, nodeId: Int, postBody: Map<String, Any>) = answer
    }

    private fun request(answer: Result<StatResultV3<DialogProperties>, StatResultV2>) = runBlocking {
        val repository = VehicleRepository(RequestForVehiclePreferences(ApplicationProvider.getApplicationContext()), ServerAnswer(answer))
        VehicleRequestUseCase(CoroutineDispatchers(), repository)
            .execute(VehicleRequestUseCase.Parameters(SystemLayerNodeId(1, 2, 3), SystemLayerNetworkId(1, 2, 4)))
            .toList()
    }

    @Test
    fun statusDecidesDialogKind() {
        val detail = DialogProperties(title = "t", positiveTextButton = "ok", negativeTextButton = "no")
        // Status 203 with a detail turns into a one-button dialog that keeps the detail's title.
        val results = request(Result.Success(StatResultV3(stat = 203, detail = detail)))
        assertEquals(Result.Loading, results[0])
        val dialog = (results[1] as Result.Success).result
        assertEquals(DialogProperties.DialogType.ONE_BUTTON, dialog.dialogType)
        assertEquals("t", dialog.title)
    }

    @Test
    fun refusalBecomesNetworkStatus() {
        // A 404 error reaches the caller as NOT_FOUND_ERROR, the second emission after Loading.
        val results = request(Result.Error(StatResultV2(stat = 404)))
        assertEquals(Result.Error(NetworkErrorStatus.NOT_FOUND_ERROR), results[1])
    }
}
