/*
 * Wraps each NodeApi call in a cold flow that emits Result.Loading first and then whatever the
 * call returns, so a collector sees a pending state before the data arrives.
 */
package com.obvitix.transitia.repository

import api.NodeApi
import app.usecase.Result
import com.obvitix.transitia.model.`object`.SystemLayerNodeId
import kotlinx.coroutines.flow.flow

class SystemLayerNodeRepository(private val slnApi: NodeApi) {

    fun getNodesInBound(systemId: Int, layerId: Int, bound: String) = flow {
        // The API call runs again on every collection; if it throws, the exception reaches the
        // collector after Loading was already emitted.
        emit(Result.Loading)
        emit(
            slnApi.getLayerNodes(systemId, layerId, bound)
        )
    }

    fun getNodeByUuid(bound: String, uuid: String) = flow {
        emit(Result.Loading)
        val nodeId = uuid
        // The uuid goes into the POST body as its "id" entry, while bound is passed separately.
        emit(
            slnApi.getLinkedNodes(bound, postBody = mapOf("id" to nodeId))
        )
    }

    fun getNodeDetails(slnd: SystemLayerNodeId) = flow {
        emit(Result.Loading)
        emit(
            slnApi.getNode(slnd.systemId, slnd.layerId, slnd.nodeId)
        )
    }

    fun getNode(slnd: SystemLayerNodeId) = flow {
        emit(Result.Loading)
        // This unpacks the same three ids as getNodeDetails but calls getNodePlaces instead of
        // getNode.
        emit(slnApi.getNodePlaces(slnd.systemId, slnd.layerId, slnd.nodeId))
    }

    fun getAllNodes() = flow {
        emit(Result.Loading)
        // Takes no filter and returns the result of getModeShortcuts.
        emit(slnApi.getModeShortcuts())
    }

    fun getLayerNodes(systemId: Int, layerId: Int) = flow {
        emit(Result.Loading)
        emit(slnApi.getSubsystem(systemId, layerId))
    }

    fun getSystemNodes(systemId: Int) = flow {
        emit(Result.Loading)
        emit(slnApi.getSystem(systemId))
    }
}
