/*
 * Backs the favorites screen. checkUserAccess() decides whether the current user may use
 * favorites; when not, it publishes a wall description through wallState for the UI to show.
 * observeNodeTypes() maps the observed favorites of a node type to a plain list, emitting an empty
 * list when none exists. removeFavorite() deletes one favorite and, on success, waits for the
 * system's favorites to reload before passing the result on. Both flows are cold, so their use
 * cases run only when a caller collects them.
 */
package com.obvitix.transitia.ui.favorites.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import favorite.LoadSystemNodeFavoriteUseCase
import favorite.ObserveSystemNodeFavoriteUseCase
import favorite.RemoveNodeFavoriteUseCase
import com.obvitix.transitia.fragment.auth.VerificationEmailWall
import com.obvitix.transitia.model.`object`.SystemLayerNodeId
import com.obvitix.transitia.model.`object`.user.AnonymousUser
import com.obvitix.transitia.model.`object`.user.FakeUser
import com.obvitix.transitia.model.`object`.user.LoggedInUser
import com.obvitix.transitia.model.`object`.wall.LoginRegisterWallType
import com.obvitix.transitia.model.`object`.wall.VerificationEmailWallType
import event.EventTrigger
import user.GetCurrentUserUseCase
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import wall.LoginRegisterWall.FanSource
import result.LoadResult

class FavoritesMainViewModel(
    private val getCurrentUserUseCase: GetCurrentUserUseCase,
    private val observeSystemIxvoToUseCase: ObserveSystemNodeFavoriteUseCase,
    private val loadSystemIxvoToUseCase: LoadSystemNodeFavoriteUseCase,
    private val removeIxvoToUseCase: RemoveNodeFavoriteUseCase
) : ViewModel() {

    private val wallStateTrigger = EventTrigger<Any>()

    val wallState: LiveData<Any>
        get() = wallStateTrigger

    /**
     * Anonymous users get the login/register wall, and FakeUser gets the email verification wall
     * for its pending address. Only LoggedInUser returns true; any other user type returns false
     * without setting a wall.
     */
    suspend fun checkUserAccess(): Boolean {
        return when (val currentUser = getCurrentUserUseCase(false)) {
            is AnonymousUser -> {
                wallStateTrigger.value = LoginRegisterWallType(FanSource.FAVORITES)
                false
            }
            is FakeUser -> {
                wallStateTrigger.value = VerificationEmailWallType(
                    currentUser.pendingVerificationEmail,
                    VerificationEmailWall.Source.FEATURES
                )
                false
            }
            is LoggedInUser -> true
            else -> false
        }
    }

    fun observeNodeTypes(nodeType: Int) = flow {
        observeSystemIxvoToUseCase(nodeType).collect { systemIxvoTo ->
            if (systemIxvoTo == null) emit(emptyList())
            else emit(systemIxvoTo.ixvoToTypeWithNodeLists)
        }
    }

    fun removeFavorite(favoriteNodeUuid: String, systemLayerNodeId: SystemLayerNodeId) = flow {
        removeIxvoToUseCase(favoriteNodeUuid).collect { removeFavoriteResult ->
            if (removeFavoriteResult is LoadResult.LoadResultSuccess) {
                // Reload the system's favorites before passing the result on
                loadSystemIxvoToUseCase(systemLayerNodeId.systemId).first()
            }
            // Every result is emitted, failures included. The reload's first value only delays the
            // emit and is then discarded.
            emit(removeFavoriteResult)
        }
    }

}
