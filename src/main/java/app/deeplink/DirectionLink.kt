/*
 * Opens DirectionActivity from a direction link whose from and to query values each name a node as
 * three comma-separated integers. configureIntent parses both values. When at least one is valid,
 * it attaches a DirectionFromToEncapsulator that also carries a reference node and a system id.
 */
package app.deeplink

import android.content.Context
import android.content.Intent
import com.obvitix.transitia.DirectionActivity
import com.obvitix.transitia.model.`object`.SystemLayerNodeId
import com.obvitix.transitia.model.`object`.data.SessionManager
import com.obvitix.transitia.model.`object`.encapsulator.DirectionFromToEncapsulator

class DirectionLink(context: Context) : ActivityDeepLink(context, "co.belbevia", "link") {

    override val pattern: Regex
        get() = Regex("^/direction$")

    override val activityClass: Class<*>
        get() = DirectionActivity::class.java

    override fun configureIntent(intent: Intent) {
        val fromParam: String = intent.data?.getQueryParameter("from") ?: ""
        var fromNodeId: SystemLayerNodeId? = null
        if (fromParam.isNotEmpty()) {
            // Example: from=3,7,12 gives SystemLayerNodeId(3, 7, 12). 3,7 fails the size check,
            // and 3,x,12 turns x into -1, so both leave the node null.
            val parts = fromParam.split(",")
            if (parts.size == 3) {
                val systemId = parts.getOrNull(0)?.toIntOrNull() ?: -1
                val layerId = parts.getOrNull(1)?.toIntOrNull() ?: -1
                val nodeId = parts.getOrNull(2)?.toIntOrNull() ?: -1
                // -1 is the failure marker, so a literal -1 in the link is rejected too.
                if (systemId != -1 && layerId != -1 && nodeId != -1) {
                    fromNodeId = SystemLayerNodeId(systemId, layerId, nodeId)
                }
            }
        }

        // to
        val toParam: String = intent.data?.getQueryParameter("to") ?: ""
        var toNodeId: SystemLayerNodeId? = null
        if (toParam.isNotEmpty()) {
            val parts = toParam.split(",")
            if (parts.size == 3) {
                val systemId = parts.getOrNull(0)?.toIntOrNull() ?: -1
                val layerId = parts.getOrNull(1)?.toIntOrNull() ?: -1
                val nodeId = parts.getOrNull(2)?.toIntOrNull() ?: -1
                if (systemId != -1 && layerId != -1 && nodeId != -1) {
                    toNodeId = SystemLayerNodeId(systemId, layerId, nodeId)
                }
            }
        }
        if (fromNodeId != null || toNodeId != null) {
            // The destination is preferred as the reference; the start is used only when to is
            // missing or invalid.
            val referNode: SystemLayerNodeId? = toNodeId ?: fromNodeId
            referNode?.let {
                // Falls back to the reference node's system when the session has none. For
                // example, a link with only from=1,2,3 and no session system gives system 1.
                val currentSystemId: Int = SessionManager.currentSystemId ?: it.systemId
                intent.putExtra(
                    "ARG_DIRECTION_DATA_ENCAP",
                    DirectionFromToEncapsulator(
                        currentSystemId,
                        it,
                        fromNodeId,
                        toNodeId
                    ))
            }
        }
    }

    companion object
}
