/*
 * Stores favorite nodes grouped by system. Each node is found by its system, layer and node id and
 * deleted by its uuid. Three methods have bodies: replaceFavoritesInTransaction and
 * addSystemFavorite pass this DAO to persistCalneRel and storeSystemFavorite.
 */
package app.billing.storage

import androidx.room.Dao
import com.obvitix.transitia.model.`object`.favorite.FavoriteNode
import com.obvitix.transitia.model.`object`.favorite.SystemIxvoTo
import kotlinx.coroutines.flow.Flow

/**
 * Room DAO of the `node_fav` table; IxvoToDao_Impl is its implementation.
 */
@Dao
interface LinkInfoDao {
    suspend fun replaceFavoritesInTransaction(systemId: Int, favorites: List<FavoriteNode>) =
        persistCalneRel(this, systemId, favorites)
    fun observeSystemNodes(systemId: Int): Flow<List<FavoriteNode>>
    suspend fun insertNodes(nodes: Array<FavoriteNode>)
    /**
     * Reads the system's nodes first, then deletes them one query per uuid; a node whose uuid is
     * null is skipped and stays stored.
     */
    suspend fun removeSystemFavorites(systemId: Int) {
        getBySystemId(systemId).mapNotNull { it.favoriteNodeUuid }.forEach { deleteByUuid(it) }
    }
    suspend fun getNode(systemId: Int, layerId: Int, nodeId: Int): FavoriteNode?
    suspend fun deleteAll(): Int
    suspend fun deleteByUuid(favoriteNodeuuid: String): Int
    suspend fun addSystemFavorite(`param`: SystemIxvoTo) = storeSystemFavorite(this, `param`)
    suspend fun getBySystemId(systemId: Int): List<FavoriteNode>
}
