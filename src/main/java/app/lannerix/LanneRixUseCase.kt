package app.lannerix

import app.usecase.UseCase
import com.obvitix.transitia.repository.NetworkRepository
import jr.a_2
import wt.c

/**
 * Hidden-network reads go through one NetworkRepository, both as a suspend call and as an
 * observable stream.
 */
class LanneRixUseCase(
    private val lanneRixRepository: NetworkRepository
) : UseCase() {

    suspend fun fetchHiddenNetworks(refresh: Boolean) = lanneRixRepository.refreshNetworks(refresh)

    // Wraps the suspend fetch in an Rx source and subscribes on the background scheduler
    fun observeHiddenNetworks(refresh: Boolean) = c {
        fetchHiddenNetworks(refresh)
    }
        .l(a_2.b())

    /**
     * Returns the repository's stream directly, with no scheduler applied.
     */
    fun getLanneRixFlow() = lanneRixRepository.observeHiddenNetworks()

}
