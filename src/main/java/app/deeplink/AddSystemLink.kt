/*
 * Cold starts pass the link to SplashActivity under the addsystem action; otherwise the URI is
 * only stored in AddSystemState and nothing is started. super.handle is not called.
 */
package app.deeplink

import android.content.Context
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import com.obvitix.transitia.SplashActivity
import com.obvitix.transitia.model.`object`.system.AddSystemState

/**
 * There is no pattern override, so the default empty regex matches only an empty path.
 */
class AddSystemLink(context: Context) : DeepLinkHandler(context, "co.belbevia", "link") {

    override fun handle(activity: FragmentActivity?, intent: Intent, isColdStart: Boolean) {
        if (isColdStart) {
            activity?.startActivity(Intent(context, SplashActivity::class.java).apply {
                data = intent.data
                action = "addsystem"
            })
        } else {
            AddSystemState.pendingDeepLink = intent.data
        }
    }

}
