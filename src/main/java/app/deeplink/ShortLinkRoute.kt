/*
 * Handles short links on the https host with the same split as AddSystemLink. A cold start passes
 * the URI to SplashActivity under the addsystem action; otherwise the URI is stored in
 * AddSystemState and nothing is started.
 */
package app.deeplink

import android.content.Context
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import com.obvitix.transitia.SplashActivity
import com.obvitix.transitia.model.`object`.system.AddSystemState

class ShortLinkRoute(context: Context) : DeepLinkHandler(context, "https", "services.belbevia.co") {

    override val pattern: Regex
        get() = Regex("^/m/d/l$")

    override fun handle(
        activity: FragmentActivity?,
        intent: Intent,
        isColdStart: Boolean
    ) {
        if (isColdStart) {
            activity?.startActivity(Intent(context, SplashActivity::class.java).apply {
                data = intent.data
                action = "addsystem"
            })
        } else {
            AddSystemState.pendingDeepLink = intent.data
        }
    }

    companion object
}
