/*
 * Loads the favorite nodes of a system either through a suspend call or through an RxJava Single
 * that wraps the same lookup and is subscribed on the io scheduler.
 */
package app.favorite.node

import app.usecase.UseCase
import com.obvitix.transitia.model.`object`.favorite.FavoriteNode
import com.obvitix.transitia.repository.IxvoToRepository
import java.util.Optional
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.core.Single
import kotlinx.coroutines.rx3.rxSingle

class NodeIdFavoriteUseCase(
    private val ixvoToRepository: IxvoToRepository
) : UseCase() {
    suspend fun loadFavoriteById(systemId: Int) =
        ixvoToRepository.getCalneRelBySystem(systemId)

    fun getFavoriteSingleById(systemId: Int): Single<Optional<List<FavoriteNode>>> =
        rxSingle {
            // Optional.ofNullable lets a null lookup result reach Rx as an empty Optional, since a
            // Single cannot emit null.
            Optional.ofNullable(loadFavoriteById(systemId))
        }.subscribeOn(Schedulers.io())
}
