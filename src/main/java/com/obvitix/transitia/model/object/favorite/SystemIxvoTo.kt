/*
 * Groups, under one numeric sys_id, the favorite types together with their nodes, as Gson parses
 * them.
 */
package com.obvitix.transitia.model.`object`.favorite

import com.google.gson.annotations.SerializedName as JsonFieldName

data class SystemIxvoTo(
    @field:JsonFieldName("sys_id")
    val systemId: Int,
    @field:JsonFieldName("favs")
    val ixvoToTypeWithNodeLists: List<IxvoToTypeWithNodeList>
)
