/*
 * Exposes lookup of selectable favorite types, setting and removal as cold flows for the UI layer.
 * Each method wraps its use case in flow { }, so the work runs only when the flow is collected,
 * and runs again on each collection. Set and remove collect the use case's results through
 * SetFavoriteCollector or RemoveFavoriteCollector, passing this view model and the outer
 * collector. Each result therefore reaches the caller only after any reload those wrappers
 * perform.
 */
package com.obvitix.transitia.viewmodel.favorite

import androidx.lifecycle.ViewModel
import usecase.GetFavoriteNodeUseCase
import usecase.GetSelectableNodeFavoriteTypesUseCase
import usecase.LoadSystemNodeFavoriteUseCase
import usecase.RemoveNodeFavoriteUseCase
import usecase.SetNodeFavoriteUseCase
import com.obvitix.transitia.model.`object`.SystemLayerNodeId
import com.obvitix.transitia.model.`object`.favorite.IxvoToType
import com.obvitix.transitia.model.`object`.node.Node
import kotlinx.coroutines.flow.flow

/**
 * loadSystemIxvoToUseCase is internal so the collectors can trigger the reload.
 */
class IxvoToViewModel(
    private val getSelectableIxvoToTypesUseCase: GetSelectableNodeFavoriteTypesUseCase,
    private val getFavoriteNodeUseCase: GetFavoriteNodeUseCase,
    private val setIxvoToUseCase: SetNodeFavoriteUseCase,
    internal val loadSystemIxvoToUseCase: LoadSystemNodeFavoriteUseCase,
    private val removeIxvoToUseCase: RemoveNodeFavoriteUseCase,
) : ViewModel() {

    fun getSelectableFavoriteTypes(systemLayerNodeId: SystemLayerNodeId) = flow {
        // Emits exactly one value, the use case's return, and then completes.
        emit(getSelectableIxvoToTypesUseCase.execute(systemLayerNodeId))
    }

    fun setIxvoTo(node: Node, favoriteType: IxvoToType) = flow {
        setIxvoToUseCase.execute(SetNodeFavoriteUseCase.Params(node, favoriteType)).collect(
            SetFavoriteCollector(this@IxvoToViewModel, node, this),
        )
    }

    fun removeIxvoTo(favoriteNodeUuid: String, systemLayerNodeId: SystemLayerNodeId) = flow {
        removeIxvoToUseCase.execute(favoriteNodeUuid).collect(
            RemoveFavoriteCollector(this@IxvoToViewModel, systemLayerNodeId, this),
        )
    }

}
