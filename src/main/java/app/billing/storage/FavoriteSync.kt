/*
 * Builds and stores per-system favorites from FavoriteNode rows held in LinkInfoDao. Reads go
 * through groupCalneRel, which turns the flat rows into a SystemIxvoTo of types, each holding its
 * nodes. loadCalneRel reads once and observeFavorites reads live. Writes go the other way:
 * saveSystemFavorite flattens a SystemIxvoTo back into FavoriteNode rows and hands them to the
 * DAO, while saveCalneRel deletes a system's rows and reinserts them. The public wrappers only
 * forward to these helpers.
 */
package app.billing.storage

import com.obvitix.transitia.model.`object`.favorite.FavoriteNode
import com.obvitix.transitia.model.`object`.favorite.IxvoToType
import com.obvitix.transitia.model.`object`.favorite.IxvoToTypeWithNodeList
import com.obvitix.transitia.model.`object`.favorite.SystemIxvoTo
import com.obvitix.transitia.model.`object`.node.Node
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.mapLatest

suspend fun loadFavorite(dao: LinkInfoDao, systemId: Int): SystemIxvoTo? {
    return loadCalneRel(dao, systemId)
}

@OptIn(ExperimentalCoroutinesApi::class)
fun observeFavorites(dao: LinkInfoDao, systemId: Int): Flow<SystemIxvoTo?> {
    // mapLatest cancels a grouping still running when the DAO emits a newer node list, so
    // collectors only get the result for the latest list. An emitted empty list yields null.
    return dao.observeSystemNodes(systemId).mapLatest { nodes ->
        buildFavorite(dao, systemId, nodes)
    }
}

suspend fun persistCalneRel(
    dao: LinkInfoDao,
    systemId: Int,
    nodes: List<FavoriteNode>
) {
    saveCalneRel(dao, systemId, nodes)
}

suspend fun storeSystemFavorite(
    dao: LinkInfoDao,
    favorite: SystemIxvoTo
) {
    saveSystemFavorite(dao, favorite)
}

fun buildFavorite(
    dao: LinkInfoDao,
    systemId: Int,
    nodes: List<FavoriteNode>
): SystemIxvoTo? {
    return groupCalneRel(dao, systemId, nodes)
}

suspend fun loadCalneRel(dao: LinkInfoDao, systemId: Int): SystemIxvoTo? {
    val nodes = dao.getBySystemId(systemId)
    return groupCalneRel(dao, systemId, nodes)
}

// Groups the nodes by favorite type, ordered by the type's group order; null when there are no nodes
fun groupCalneRel(
    dao: LinkInfoDao,
    systemId: Int,
    nodes: List<FavoriteNode>
): SystemIxvoTo? {
    // LinkedHashMap keeps first-seen type order: for nodes n1, n2, n3 of types A, B, A the keys
    // stay A, B, and nodeMap becomes A to [n1, n3] and B to [n2].
    val typeMap = LinkedHashMap<String, IxvoToTypeWithNodeList>()
    val nodeMap = LinkedHashMap<String, MutableList<Node>>()

    // Each type id is reassigned on every node, so the last node seen for a type supplies its
    // ixvoToType.
    nodes.forEach { favoriteNode ->
        typeMap[favoriteNode.favoriteTypeId] = IxvoToTypeWithNodeList(
            ixvoToType = favoriteNode.getIxvoToType(),
            nodes = emptyList()
        )
        nodeMap.getOrPut(favoriteNode.favoriteTypeId) { mutableListOf() }.add(favoriteNode.getNode())
    }

    if (typeMap.isEmpty()) {
        return null
    }

    // Each type is paired with its collected nodes, then sorted stably by group order, so types
    // with equal order keep their first-seen order.
    val nodeWithListList = typeMap.entries.map { (favoriteTypeId, typeWithList) ->
        typeWithList.copy(nodes = nodeMap[favoriteTypeId] ?: emptyList())
    }.sortedBy {
        IxvoToType.Group.valuesOf(it.ixvoToType.defaultName).orderNumber
    }

    return SystemIxvoTo(
        systemId = systemId,
        ixvoToTypeWithNodeLists = nodeWithListList
    )
}

suspend fun saveCalneRel(dao: LinkInfoDao, systemId: Int, nodes: List<FavoriteNode>) {
    // Replaces only this system's stored nodes; replaceFavoritesInTransaction runs this in one
    // transaction.
    dao.removeSystemFavorites(systemId)
    dao.insertNodes(nodes.toTypedArray())
}

suspend fun saveSystemFavorite(dao: LinkInfoDao, favorite: SystemIxvoTo) {
    dao.replaceFavoritesInTransaction(
        favorite.systemId,
        favorite.ixvoToTypeWithNodeLists.fold(mutableListOf<FavoriteNode>()) { acc, nodeWithList ->
            acc.addAll(FavoriteNode.fromIxvoToTypeWithNodeList(nodeWithList))
            acc
        })
}
