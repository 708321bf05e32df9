/*
 * Subscribes to a found system through the repository and maps the returned NetworkErrorStatus to
 * dialog data. NO_ERROR gives SystemFound with its flag set to true. AUTH_ERROR gives
 * UnauthorizedSystem, and every other status gives SystemSubscribeFailure, which carries the same
 * object.
 */
package uri

import app.network.error.NetworkErrorStatus
import app.usecase.UseCase
import com.obvitix.transitia.model.`object`.search.system.SearchSystemObject
import com.obvitix.transitia.model.`object`.system.AddSystemDialogData
import com.obvitix.transitia.repository.SystemSearchRepository

class SubscribeSystemUseCase(
    private val systemSearchRepository: SystemSearchRepository,
) : UseCase() {
    suspend fun addSystem(searchSystemObject: SearchSystemObject): AddSystemDialogData {
        return when (systemSearchRepository.subscribeToSystem(searchSystemObject)) {
            // The true here fills the same argument that GetAddSystemDialogDataUseCase fills from
            // containsSystemId.
            NetworkErrorStatus.NO_ERROR -> AddSystemDialogData.SystemFound(searchSystemObject, true)
            NetworkErrorStatus.AUTH_ERROR -> AddSystemDialogData.UnauthorizedSystem()

            // catch all errors
            else -> AddSystemDialogData.SystemSubscribeFailure(searchSystemObject)
        }
    }
}
