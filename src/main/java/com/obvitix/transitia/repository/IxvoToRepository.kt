package com.obvitix.transitia.repository

import api.FavoriteNodeApi
import app.billing.storage.IxvoToTypeDao
import app.billing.storage.LinkInfoDao
import app.usecase.Result
import com.obvitix.transitia.model.`object`.SystemLayerNodeId
import com.obvitix.transitia.model.`object`.favorite.FavoriteNode
import com.obvitix.transitia.model.`object`.favorite.IxvoToType
import com.obvitix.transitia.model.`object`.favorite.SystemIxvoTo
import com.obvitix.transitia.model.`object`.node.Node
import com.obvitix.transitia.model.`object`.system.result.StatResultV2
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class IxvoToRepository constructor(
    private val ixvoToApi: FavoriteNodeApi,
    private val ixvoToTypeDao: IxvoToTypeDao,
    private val favoriteNodeDao: LinkInfoDao,
    private val areaRepository: CurrentAreaRepository

) {

    suspend fun clearFavorites() {
        favoriteNodeDao.deleteAll()
    }

    suspend fun getFavoriteNode(id: SystemLayerNodeId): FavoriteNode? {
        return favoriteNodeDao.getNode(id.systemId, id.layerId, id.nodeId)
    }

    suspend fun getIxvoToTypes(id: SystemLayerNodeId): List<IxvoToType> {
        val favoriteTypes = ixvoToTypeDao.getAllFavoriteTypes()
        val node = favoriteNodeDao.getNode(id.systemId, id.layerId, id.nodeId)
        return favoriteTypes.map {
            // Exactly one type is marked selected when the node is saved as a favorite; if it is
            // not, node is null and every type comes back unselected.
            it.copy(isFavoriteSet = node?.favoriteTypeId == it.favoriteTypeId)
        }
    }

    suspend fun getCalneRelBySystem(systemId: Int) =
        favoriteNodeDao.getBySystemId(systemId)

    fun observeIxvoToTypes(systemId: Int): Flow<Result<SystemIxvoTo, StatResultV2>> = flow {
        // Every flow here emits Loading first, then exactly one Success or error result from the
        // API call.
        emit(Result.Loading)
        when (val result = ixvoToApi.getCalneRel(systemId)) {
            is Result.Success -> {
                val types = result.result.ixvoToTypeWithNodeLists.map { it.ixvoToType }.filterNotNull()
                // Types are cached before the favorites themselves; entries without a type are
                // dropped rather than stored.
                ixvoToTypeDao.insertFavoriteTypes(types.toTypedArray())
                favoriteNodeDao.addSystemFavorite(result.result)
                emit(result)
            }
            else -> {
                emit(result)
            }
        }
    }

    fun observeCalneRel(systemId: Int) =
        favoriteNodeDao.observeSystemNodes(systemId)

    fun observeFavoriteByUuid(favoriteNodeUuid: String): Flow<Result<*, StatResultV2>> = flow {
        emit(Result.Loading)
        // The local row is removed only after the server confirms the delete, so a failed call
        // leaves the cached favorite in place.
        when (val result = ixvoToApi.deleteFavoriteNode(favoriteNodeUuid)) {
            is Result.Success -> {
                //deleted from webapi remove it from local database
                favoriteNodeDao.deleteByUuid(favoriteNodeUuid)
                emit(result)
            }
            else -> {
                emit(result)
            }
        }
    }

    /**
     * Observe nodes with favorite information
     * @return Flow<Result<List<Node>>>
     */
    fun observeNodesWithFavorites(
        systemId: Int,
        typeId: Int?,
        search: String?
    )
            : Flow<Result<List<Node>, StatResultV2>> = flow {
        emit(Result.Loading)
        // With no current area the empty string is sent as the area id.
        val areaId = areaRepository.currentAreaId?.toString() ?: ""

        when (val result = ixvoToApi.searchNodes(systemId, typeId, search, areaId)) {
            is Result.Success -> {
                // Each returned node is matched against the local favorites table by its system,
                // layer and node ids, and only matches get a uuid and favorite type attached.
                result.result.forEach { node ->
                    getFavoriteNode(node.slnd)?.let {
                        node.favoriteNodeUuid = it.uuid
                        node.ixvoToType = it.getIxvoToType()
                    }
                }
                emit(result)
            }
            else -> emit(result)
        }
    }

    /**
     * Add node marker to favorite
     * @param node [Node]
     * @param favoriteType [IxvoToType]
     * @return Flow<Result<*, StatResultV2>>
     */
    fun addFavoriteNode(
        node: Node,
        favoriteType: IxvoToType
    ): Flow<Result<*, StatResultV2>> = flow {
        emit(Result.Loading)
        // Ids are sent as Ints under these keys.
        val map = mapOf(
            "sys_id" to node.systemId.toInt(),
            "lyr_id" to node.layerId.toInt(),
            "nod_id" to node.id.toInt(),
            "fav_typ_id" to favoriteType.favoriteTypeId
        )

        when (val result = ixvoToApi.addFavoriteNode(map)) {
            is Result.Success -> {
                // The server returns the new favorite's uuid in the info field; it is stored on
                // the node before building the local row, so the cached FavoriteNode carries that
                // uuid.
                node.favoriteNodeUuid = (result.result as StatResultV2).info
                favoriteNodeDao.insertNodes(
                    arrayOf(
                        FavoriteNode.fromNodeAndFavoriteType(
                            node,
                            favoriteType
                        )
                    )
                )
                emit(result)
            }
            else -> {
                emit(result)
            }
        }
    }
}
