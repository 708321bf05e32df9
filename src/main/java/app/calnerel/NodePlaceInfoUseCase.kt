/*
 * Resolves the place information for a node and emits it as one of four NodePlaceInfoResult
 * states. When the identifier carries no node, it reports NotFound at once. When the node already
 * holds place info, it emits that without calling the repository. Otherwise it collects getNode
 * and maps each repository result through toResult. A successful fetch is written back onto the
 * node and registered with TDataManager, so a later request with the same node object takes the
 * no-fetch path.
 */
package app.calnerel

import app.async.toStatus
import app.network.error.NetworkErrorStatus
import app.usecase.ParamFlowUseCase
import app.usecase.Result
import com.obvitix.transitia.model.`object`.system.result.StatResultV2
import com.obvitix.transitia.model.`object`.SystemLayerNodeId
import com.obvitix.transitia.model.`object`.data.TDataManager
import com.obvitix.transitia.model.`object`.node.Node
import com.obvitix.transitia.model.`object`.node.NodePlaceInfo
import com.obvitix.transitia.repository.SystemLayerNodeRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import app.coroutines.CoroutineDispatchers

class NodePlaceInfoUseCase(
  coroutineDispatchers: CoroutineDispatchers,
  private val transportRepository: SystemLayerNodeRepository
) : ParamFlowUseCase<SystemLayerNodeId, NodePlaceInfoUseCase.NodePlaceInfoResult>(coroutineDispatchers.io) {

  /**
   * Loading and NetworkError arise only while the repository flow is collected. NotFound covers
   * both an identifier without a node and a not-found error from the repository.
   */
  sealed class NodePlaceInfoResult {
    object Loading : NodePlaceInfoResult()
    class NetworkError(val networkErrorStatus: NetworkErrorStatus) : NodePlaceInfoResult()
    object NotFound : NodePlaceInfoResult()
    data class Success(val nodePlaceInfo: NodePlaceInfo) : NodePlaceInfoResult()
  }

  override fun createFlow(parameters: SystemLayerNodeId): Flow<NodePlaceInfoResult> {
    return observeNodePlaceInfo(parameters)
  }

  fun observeNodePlaceInfo(parameters: SystemLayerNodeId): Flow<NodePlaceInfoResult> {
    return flow {
      val node = parameters.node

      if (node == null) {
        emit(NodePlaceInfoResult.NotFound)
      } else {
        node.nodePlaceInfo.let {
          if (it == null) {
            // Each repository emission, including Loading, is mapped and emitted in turn, so
            // collectors may see Loading before the final Success or error state.
            transportRepository.getNode(parameters).collect { result ->
              emit(result.toResult(node))
            }
          } else {
            emit(NodePlaceInfoResult.Success(it))
          }
        }
      }
    }
  }

  private fun Result<NodePlaceInfo, StatResultV2>.toResult(node: Node): NodePlaceInfoResult {
    return when (this) {
      Result.Loading -> {
        NodePlaceInfoResult.Loading
      }
      is Result.Error -> {
        val status = this.error!!.toStatus()
        // A not-found status becomes NotFound, so callers see the same state as for a missing
        // node. Any other status is wrapped as NetworkError.
        when (status) {
          NetworkErrorStatus.NOT_FOUND_ERROR -> {
            NodePlaceInfoResult.NotFound
          }
          else -> {
            NodePlaceInfoResult.NetworkError(status)
          }
        }
      }
      is Result.Success -> {
        val nodePlaceInfo = this.result
        // Writing the info onto the node before addNode means the node handed to TDataManager
        // already carries it.
        node.nodePlaceInfo = nodePlaceInfo
        TDataManager.getInstance().addNode(node.systemId, node.layerId, node)
        NodePlaceInfoResult.Success(nodePlaceInfo)
      }
    }
  }
}
