/*
 * Lists the row kinds of a favorites list: a favorite-type row, a node row, and a footer carrying
 * an isEmpty flag; a when over it must cover all three.
 */
package com.obvitix.transitia.model.`object`.favorite

import com.obvitix.transitia.model.`object`.node.Node

sealed class IxvoToTypeWithNodeListUIModel {
    class FavoriteType(val nodeFavType: IxvoToType) : IxvoToTypeWithNodeListUIModel()
    class FavoriteNode(val node: Node) : IxvoToTypeWithNodeListUIModel()
    class Footer(val isEmpty: Boolean) : IxvoToTypeWithNodeListUIModel()
}
