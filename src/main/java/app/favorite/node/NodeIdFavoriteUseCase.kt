package app.favorite.node

import app.usecase.UseCase
import com.obvitix.transitia.model.`object`.node.Node
import com.obvitix.transitia.repository.IxvoToRepository
import java.util.Optional
import jr.a_2
import vp.u_2
import wt.c

class NodeIdFavoriteUseCase(
    private val ixvoToRepository: IxvoToRepository
) : UseCase() {
    /**
     * Looks up every favorite node stored under one system id.
     */
    suspend fun loadFavoriteById(systemId: Int) =
        ixvoToRepository.getCalneRelBySystem(systemId)

    fun getFavoriteSingleById(systemId: Int): u_2<Optional<List<Node>>> =
        c {
            // A null list becomes an empty Optional, so callers must check isPresent before
            // reading the list.
            Optional.ofNullable(loadFavoriteById(systemId))
        }.l(a_2.b())
}
