/*
 * Extension lookups that fetch a network's or node's layer, and a network's system, from the
 * TDataManager singleton by their own ids.
 */
package app.async

import com.obvitix.transitia.model.`object`.data.TDataManager
import com.obvitix.transitia.model.`object`.network.Network
import com.obvitix.transitia.model.`object`.node.Node

fun Network.networkLayer() = TDataManager.getInstance().getLayer(systemId, layerId)

fun Node.nodeLayer() = TDataManager.getInstance().getLayer(systemId, layerId)

fun Network.networkSystem() = TDataManager.getInstance().getSystem(systemId)
