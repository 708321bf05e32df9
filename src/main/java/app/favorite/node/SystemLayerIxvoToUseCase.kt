/*
 * Looks up one favorite node by its system-layer node id, offering both a suspend call and an
 * RxJava Single that bridges it with rxSingle.
 */
package app.favorite.node

import app.usecase.UseCase
import com.obvitix.transitia.model.`object`.SystemLayerNodeId
import com.obvitix.transitia.model.`object`.favorite.FavoriteNode
import com.obvitix.transitia.repository.IxvoToRepository
import java.util.Optional
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.core.Single
import kotlinx.coroutines.rx3.rxSingle

class SystemLayerIxvoToUseCase(
    private val ixvoToRepository: IxvoToRepository
) : UseCase() {
    suspend fun loadFavorite(systemLayerNodeId: SystemLayerNodeId) =
        ixvoToRepository.getFavoriteNode(systemLayerNodeId)

    /**
     * Each subscription starts a fresh lookup through rxSingle, and a missing node arrives as an
     * empty Optional because a Single cannot emit null.
     */
    fun getFavoriteSingle(slnd: SystemLayerNodeId): Single<Optional<FavoriteNode>> =
        rxSingle {
            Optional.ofNullable(loadFavorite(slnd))
        }.subscribeOn(Schedulers.io())
}
