/*
 * Pairs one favorite type with the nodes filed under it, as Gson reads them from the favs_type and
 * nodes keys.
 */
package com.obvitix.transitia.model.`object`.favorite

import com.obvitix.transitia.model.`object`.node.Node
import com.google.gson.annotations.SerializedName as JsonFieldName

data class IxvoToTypeWithNodeList(
    @field:JsonFieldName("favs_type")
    val ixvoToType: IxvoToType,
    @field:JsonFieldName("nodes")
    val nodes: List<Node>
)
