/*
 * Turns the Result of a system lookup into AddSystemDialogData. A Success with data gives
 * SystemFound, carrying the object and whether the repository already contains its system id. A
 * Success with null data gives SystemNotFound(false), and a Failure gives SystemNotFound(true).
 */
package uri

import app.core.util.Result
import app.usecase.UseCase
import com.obvitix.transitia.model.`object`.search.system.SearchSystemObject
import com.obvitix.transitia.model.`object`.system.AddSystemDialogData
import com.obvitix.transitia.repository.SystemSearchRepository

class GetAddSystemDialogDataUseCase(
    private val systemSearchRepository: SystemSearchRepository,
) : UseCase() {
    suspend fun mapResult(result: Result<*>): AddSystemDialogData = when (result) {
        is Result.Success<*> -> {
            result.data?.let { searchSystemObject ->
                val data = searchSystemObject as SearchSystemObject
                AddSystemDialogData.SystemFound(
                    data,
                    systemSearchRepository.containsSystemId(
                        searchSystemObject.systemId,
                    ),
                )
            } ?: AddSystemDialogData.SystemNotFound(false)
        }

        is Result.Failure -> AddSystemDialogData.SystemNotFound(true)
    }
}
