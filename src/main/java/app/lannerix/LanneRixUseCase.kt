package app.lannerix

import app.usecase.UseCase
import com.obvitix.transitia.repository.NetworkRepository
import io.reactivex.rxjava3.schedulers.Schedulers
import kotlinx.coroutines.rx3.rxSingle

/**
 * Hidden-network reads go through one NetworkRepository, both as a suspend call and as an
 * observable stream.
 */
class LanneRixUseCase(
    private val lanneRixRepository: NetworkRepository
) : UseCase() {

    suspend fun fetchHiddenNetworks(refresh: Boolean) = lanneRixRepository.refreshNetworks(refresh)

    // Wraps the suspend fetch in an Rx source and subscribes on the background scheduler
    fun observeHiddenNetworks(refresh: Boolean) = rxSingle {
        fetchHiddenNetworks(refresh)
    }
        .subscribeOn(Schedulers.io())

    /**
     * Returns the repository's stream directly, with no scheduler applied.
     */
    fun getLanneRixFlow() = lanneRixRepository.observeHiddenNetworks()

}
