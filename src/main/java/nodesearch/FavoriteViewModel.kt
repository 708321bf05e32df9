/*
 * Backs a node favourites screen. It gates access on the current user's kind, streams a node's
 * favourites grouped by type, and removes a favourite and then reloads the system's favourites.
 * Access checks push a one-shot wall event that the screen reads through getWall. Two private
 * collectors do the work inside the flow builders: one regroups stored rows into per-type lists,
 * the other converts removal results into the app Result type and reloads after a success.
 */
package nodesearch

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import app.core.util.OneShotLiveData
import app.favorite.node.FavoriteNodeByParametersFlowUseCase
import app.favorite.node.FavoriteNodeFlowUseCase
import app.favorite.node.FavoriteNodeMappedFlowUseCase
import app.feature.FeatureFlags
import app.usecase.Result
import app.user.usecase.UserDataSource
import com.obvitix.transitia.fragment.auth.VerificationEmailWall
import com.obvitix.transitia.model.`object`.SystemLayerNodeId
import com.obvitix.transitia.model.`object`.favorite.FavoriteNode
import com.obvitix.transitia.model.`object`.favorite.IxvoToTypeWithNodeList
import com.obvitix.transitia.model.`object`.favorite.SystemIxvoTo
import com.obvitix.transitia.model.`object`.user.AnonymousUser
import com.obvitix.transitia.model.`object`.user.FakeUser
import com.obvitix.transitia.model.`object`.user.LoggedInUser
import com.obvitix.transitia.model.`object`.wall.LoginRegisterWallType
import com.obvitix.transitia.model.`object`.wall.VerificationEmailWallType
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow

class FavoriteViewModel(
    private val getCurrentUserUseCase: UserDataSource,
    private val observeSystemIxvoToUseCase: FavoriteNodeFlowUseCase,
    private val loadSystemIxvoToUseCase: FavoriteNodeMappedFlowUseCase,
    private val removeIxvoToUseCase: FavoriteNodeByParametersFlowUseCase
) : ViewModel() {

    /**
     * Typed as Any so it can hold either a LoginRegisterWallType or a VerificationEmailWallType.
     * Callers get it only as read-only LiveData.
     */
    private val wallLiveData : OneShotLiveData<Any> = OneShotLiveData()

    /**
     * Returns true only for a LoggedInUser. Anonymous and fake users each get their wall posted,
     * and the method then returns false.
     */
    suspend fun checkLoginWall(): Boolean {
        val currentBelbeViaUser = getCurrentUserUseCase.loadUser(false)
        val isLoginOrVerificationRequired = when (currentBelbeViaUser) {
            is AnonymousUser -> {
                wallLiveData.value = LoginRegisterWallType(FeatureFlags.Feature.FAVORITES)
                true
            }

            is FakeUser -> {
                wallLiveData.value = VerificationEmailWallType(
                    currentBelbeViaUser.pendingVerificationEmail,
                    VerificationEmailWall.VerificationTitle.FEATURES
                )
                true
            }

            is LoggedInUser -> {
                false
            }
        }

        // The flag is inverted so that true means the caller may go ahead.
        return !isLoginOrVerificationRequired
    }

    fun observeNodeFavorites(nodeId: Int): Flow<List<IxvoToTypeWithNodeList>> {
        return flow<List<IxvoToTypeWithNodeList>> {
            // The system's favourites and favourite types come from the server into the store the list and the
            // set-favourite sheet read (the older main screen loaded them when its system and user changed).
            loadSystemIxvoToUseCase.favoriteFlowById(nodeId).collect()
            // The load flow above must complete before this line runs. If it never completes, the
            // favourites are never observed.
            observeSystemIxvoToUseCase.favoriteFlowById(nodeId)
                .collect(
                    FavoriteNodeCollector(this)
                )
        }
    }

    fun getWall() : LiveData<Any> {
        return wallLiveData
    }

    /**
     * This is an inner class so it can reach loadSystemIxvoToUseCase. It maps the single-parameter
     * usecase.Result cases onto the two-parameter app Result, one for one.
     */
    private inner class FavoriteResultCollector(
        private val systemLayerNodeId: SystemLayerNodeId,
        private val downstream: FlowCollector<Result<*, *>>
    ) : FlowCollector<usecase.Result<*>> {

        override suspend fun emit(value: usecase.Result<*>) {
            collectResult(
                when (value) {
                    usecase.Result.Loading -> Result.Loading
                    is usecase.Result.Success<*> -> Result.Success(value.result)
                    is usecase.Result.Error -> Result.Error(value.error)
                }
            )
        }

        private suspend fun collectResult(result: Result<*, *>) {
            if (result is Result.Success<*>) {
                // first() suspends until the reload emits once and then cancels it, so downstream
                // sees the Success only after the reload. The reload is keyed by system id, not by
                // node id.
                loadSystemIxvoToUseCase.favoriteFlowById(systemLayerNodeId.systemId)
                    .first() // reload the system's favorites after a successful removal
            }
            downstream.emit(result)
        }
    }

    private class FavoriteNodeCollector(
        private val downstream: FlowCollector<List<IxvoToTypeWithNodeList>>
    ) : FlowCollector<List<FavoriteNode>> {

        // The stored rows are grouped back by favorite type, in the order the types first appear.
        override suspend fun emit(value: List<FavoriteNode>) {
            // For example, rows typed A, B, A become [A: node1, node3] and [B: node2]. Node order
            // within each type stays as stored.
            collectFavorite(SystemIxvoTo(0, value.groupBy { it.getIxvoToType() }
                .map { (type, nodes) -> IxvoToTypeWithNodeList(type, nodes.map { it.getNode() }) }))
        }

        private suspend fun collectFavorite(value: SystemIxvoTo?) {
            if (value != null) {
                downstream.emit(value.ixvoToTypeWithNodeLists)
            } else {
                downstream.emit(listOf())
            }

        }

    }

    /**
     * Nothing runs until the returned flow is collected. Each result from the uuid-keyed flow then
     * passes through FavoriteResultCollector.
     */
    fun observeFavoriteNode(favoriteNodeUuid: String, systemLayerNodeId: SystemLayerNodeId): Flow<Result<*, *>> {
        return flow<Result<*, *>> {
            removeIxvoToUseCase.favoriteFlowByParameters(favoriteNodeUuid)
                .collect(FavoriteResultCollector(systemLayerNodeId, this))
        }
    }
}
