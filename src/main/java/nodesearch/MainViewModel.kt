/*
 * Holds state shared by the node search screens: one-shot events for a banner and for snapping to
 * a node. It also holds the current system id and system, both read once when the model is built.
 */
package nodesearch

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import app.core.util.OneShotLiveData
import app.feature.toggle.FeatureToggle
import com.obvitix.transitia.model.`object`.banner.ViaBannerAttributes
import com.obvitix.transitia.model.`object`.data.SessionManager
import com.obvitix.transitia.model.`object`.node.Node
import com.obvitix.transitia.model.`object`.system.System

class MainViewModel(featureToggle: FeatureToggle) : ViewModel() {

    private val bannerLiveData = OneShotLiveData<ViaBannerAttributes>()

    private val nodeLiveData = OneShotLiveData<Pair<Node?, Boolean>>()

    /**
     * Falls back to system 1 when the session has no current system. It is read only once, so
     * later session changes are not seen here.
     */
    val systemId: Int = SessionManager.currentSystemId ?: 1

    val system: System = featureToggle.system

    fun getBanner(): LiveData<ViaBannerAttributes> {
        return bannerLiveData
    }

    fun getNodeSnap(): LiveData<Pair<Node?, Boolean>> {
        return nodeLiveData
    }

    fun setBannerAttributes(viaBannerAttributes: ViaBannerAttributes) {
        bannerLiveData.value = viaBannerAttributes
    }

    /**
     * Each call posts a new event, even when the node and flag repeat, and a null node is passed
     * along as is.
     */
    fun snapToNode(node: Node?, shouldSnapToSlnd: Boolean) {
        nodeLiveData.value = Pair(node, shouldSnapToSlnd)
    }


}
