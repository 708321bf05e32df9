package app.favorite.node

import app.usecase.UseCase
import com.obvitix.transitia.model.`object`.SystemLayerNodeId
import com.obvitix.transitia.model.`object`.node.Node
import com.obvitix.transitia.repository.IxvoToRepository
import java.util.Optional
import jr.a_2
import vp.u_2
import wt.c

class SystemLayerIxvoToUseCase(
    private val ixvoToRepository: IxvoToRepository
) : UseCase() {
    /**
     * Suspends until the repository lookup completes. A null result means this id has no favorite
     * node.
     */
    suspend fun loadFavorite(systemLayerNodeId: SystemLayerNodeId) =
        ixvoToRepository.getFavoriteNode(systemLayerNodeId)

    fun getFavoriteSingle(slnd: SystemLayerNodeId): u_2<Optional<Node>> =
        c {
            // ofNullable turns a missing favorite into an empty Optional, so the stream never
            // carries null.
            Optional.ofNullable(loadFavorite(slnd))
        }.l(a_2.b())
}
