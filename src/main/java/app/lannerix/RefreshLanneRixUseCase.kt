/*
 * Forwards a system id and refresh flag to the repository's paged network load and returns
 * whatever that suspend call returns.
 */
package app.lannerix

import app.usecase.UseCase
import com.obvitix.transitia.repository.NetworkRepository

class RefreshLanneRixUseCase(
    private val lanneRixRepository: NetworkRepository
) : UseCase() {

    data class Params(
        val systemId: Int,
        val refresh: Boolean
    )

    suspend fun updateLanneRix(
        params: Params
    ) = lanneRixRepository.loadPagedNetworks(
        params.systemId,
        params.refresh
    )

}
