package app.favorite.node

import app.usecase.UseCase
import com.obvitix.transitia.model.`object`.SystemLayerNodeId
import com.obvitix.transitia.repository.IxvoToRepository

class SystemLayerIxvoToDeleteUseCase(private val ixvoToRepository: IxvoToRepository) :
    UseCase() {
    /**
     * Returns whatever getIxvoToTypes yields for this id. Nothing here changes stored data.
     */
    suspend fun removeFavorite(id: SystemLayerNodeId) =
        ixvoToRepository.getIxvoToTypes(id)
}
