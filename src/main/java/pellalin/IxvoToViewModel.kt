/*
 * Exposes favourite operations as cold flows that do nothing until collected. The two mutating
 * flows pass each result from their use case through a private collector. On a Success result,
 * that collector first runs systemFavoriteUseCase for the relevant system and then forwards the
 * result downstream. The two collectors differ only in where the system id comes from.
 */
package pellalin

import androidx.lifecycle.ViewModel

import app.favorite.node.FavoriteNodeByParametersFlowUseCase
import app.favorite.node.FavoriteNodeMappedFlowUseCase
import app.favorite.node.IxvoToTypeFlowUseCase
import app.favorite.node.SystemLayerIxvoToDeleteUseCase
import app.favorite.node.SystemLayerIxvoToUseCase

import usecase.Result

import com.obvitix.transitia.model.`object`.SystemLayerNodeId
import com.obvitix.transitia.model.`object`.favorite.IxvoToType
import com.obvitix.transitia.model.`object`.node.Node

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow

class IxvoToViewModel(

	getSelectableIxvoToTypesUseCase: SystemLayerIxvoToDeleteUseCase,

	getFavoriteNodeUseCase: SystemLayerIxvoToUseCase,

	setIxvoToUseCase: IxvoToTypeFlowUseCase,

	loadSystemIxvoToUseCase: FavoriteNodeMappedFlowUseCase,

	removeIxvoToUseCase: FavoriteNodeByParametersFlowUseCase,

): ViewModel() {

	/**
	 * The constructor parameters are stored under different names. The nested collectors read
	 * systemFavoriteUseCase through their view model reference, which Kotlin allows for private
	 * members of the enclosing class.
	 */
	private val selectableFavoriteTypesUseCase = getSelectableIxvoToTypesUseCase

	private val favoriteNodeUseCase = getFavoriteNodeUseCase

	private val setFavoriteUseCase = setIxvoToUseCase

	private val systemFavoriteUseCase = loadSystemIxvoToUseCase

	private val removeFavoriteUseCase = removeIxvoToUseCase

	/**
	 * Emits exactly one value, the result of removeFavorite for this id, then completes. The system's favourites and
	 * types are loaded from the server first (into the store it reads), as the favourites screen's list does.
	 */
	fun observeSystemIxvoTo(systemLayerNodeId: SystemLayerNodeId) = flow {
		// The load flow is collected to completion with its values discarded, so removeFavorite
		// runs only after it ends. An exception from the load stops this flow before anything is
		// emitted.
		systemFavoriteUseCase.execute(systemLayerNodeId.systemId).collect()
		emit(selectableFavoriteTypesUseCase.removeFavorite(systemLayerNodeId))
	}

	/**
	 * Reloads the system favorites once the use case reports success
	 */
	fun observeFavoriteNode(favoriteNodeUuid: String, systemLayerNodeId: SystemLayerNodeId) = flow<Result<Any>> {
		// Each value from the remove use case goes to this flow's own collector only through
		// SystemFavoriteCollector.
		removeFavoriteUseCase.execute(
			favoriteNodeUuid
		).collect(
			SystemFavoriteCollector(
				this@IxvoToViewModel,
				systemLayerNodeId,
				this
			)
		)
	}

	/**
	 * Wrap with a system favorite loading call
	 */
	fun setFavorite(node: Node, favoriteType: IxvoToType) = flow<Result<Any>> {
		setFavoriteUseCase.execute(
			IxvoToTypeFlowUseCase.Params(
				node, favoriteType
			)
		).collect(
			IxvoToCollector(
				this@IxvoToViewModel,
				node,
				this
			)
		)
	}

	private class SystemFavoriteCollector(
		private val viewModel: IxvoToViewModel,
		private val systemLayerNodeId: SystemLayerNodeId,
		private val collector: FlowCollector<Result<Any>>
	) : FlowCollector<Result<Any>> {

		override suspend fun emit(value: Result<Any>) {
			emitWithSystemId(value)
		}

		private suspend fun emitWithSystemId(result: Result<Any>) {
			// Only Success triggers the reload; any other result is forwarded at once. On success,
			// the downstream collector receives the result only after the reload flow completes.
			if (result is Result.Success<*>) {
				viewModel.systemFavoriteUseCase.execute(systemLayerNodeId.systemId).collect()
			}
			collector.emit(result)
		}
	}

	private class IxvoToCollector(
		private val viewModel: IxvoToViewModel,
		private val node: Node,
		private val collector: FlowCollector<Result<Any>>
	) : FlowCollector<Result<Any>> {

		override suspend fun emit(value: Result<Any>) {
			emitWithNode(value)
		}

		private suspend fun emitWithNode(result: Result<Any>) {
			if (result is Result.Success<*>) {
				// The system id is taken from the node itself, since no SystemLayerNodeId is
				// passed in.
				viewModel.systemFavoriteUseCase.execute(node.systemId).collect()
			}
			collector.emit(result)
		}
	}
}
