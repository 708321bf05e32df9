/*
 * Loads a node's details from the repository and, on each successful load, copies the matching
 * favorite's uuid and type onto the node and registers it with TDataManager before passing the
 * mapped result on. createFlow delegates to observeFavoriteNode, which wraps the repository flow
 * in a hand-written Flow. getFavoriteNode runs the use case through execute and exposes the first
 * successful node as an Rx Single.
 */
package app.calnerel

import app.async.mapResult
import app.favorite.node.SystemLayerIxvoToUseCase
import usecase.Result
import app.usecase.SimpleParamFlowUseCase
import com.obvitix.transitia.model.`object`.SystemLayerNodeId
import com.obvitix.transitia.model.`object`.data.TDataManager
import com.obvitix.transitia.model.`object`.node.Node
import com.obvitix.transitia.repository.SystemLayerNodeRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import io.reactivex.rxjava3.core.Single
import kotlinx.coroutines.rx3.asObservable
import app.coroutines.CoroutineDispatchers

class FavoriteNodeFlowUseCase(
  coroutineDispatchers: CoroutineDispatchers,
  private val transportRepository: SystemLayerNodeRepository,
  private val getFavoriteNodeUseCase: SystemLayerIxvoToUseCase
) : SimpleParamFlowUseCase<SystemLayerNodeId, Result<Node>>(coroutineDispatchers.io) {

  override fun createFlow(parameters: SystemLayerNodeId): Flow<Result<Node>> {
    return observeFavoriteNode(parameters)
  }

  fun observeFavoriteNode(parameters: SystemLayerNodeId): Flow<Result<Node>> {
    return transportRepository.getNodeDetails(parameters).run {
      object : Flow<Result<Node>> {
        override suspend fun collect(collector: FlowCollector<Result<Node>>) {
          this@run.collect {
            if (it is app.usecase.Result.Success) {
              val node = it.result
              // When loadFavorite returns null, the node keeps its current favorite fields but is
              // still registered below.
              getFavoriteNodeUseCase.loadFavorite(node.slnd)?.let { ixvoToItem ->
                it.result.favoriteNodeUuid = ixvoToItem.uuid
                it.result.ixvoToType = ixvoToItem.getIxvoToType()
              }

              TDataManager.getInstance().addNode(node.systemId, node.layerId, node)
            }
            // Loading and error values are forwarded too, so collectors see every upstream
            // emission in its original order.
            collector.emit(it.mapResult())
          }
        }
      }
    }
  }

  fun getFavoriteNode(slnd: SystemLayerNodeId): Single<Node> {
    // Non-success results are dropped. If the flow completes without a success, firstOrError
    // signals an error instead of a value.
    return execute(slnd).filter {
      it is Result.Success
    }.map {
      (it as Result.Success).result
    }
      // convert the flow into an Rx stream and take the first loaded node
      .asObservable()
      .firstOrError()
  }
}
