/*
 * Maps the zalnolix path on the custom scheme to ZalnoLixActivity through ActivityDeepLink, which
 * supplies the launch, the transition and the URI copying.
 */
package app.deeplink

import android.content.Context
import android.content.Intent
import com.obvitix.transitia.ZalnoLixActivity

/**
 * Opens ZalnoLixActivity with no extras beyond the link URI.
 */
class ZalnoLixLink(context: Context) : ActivityDeepLink(context, "co.belbevia", "link") {

    override val pattern: Regex
        get() = Regex("^/zalnolix$")

    override val activityClass: Class<*>
        get() = ZalnoLixActivity::class.java

    override fun configureIntent(intent: Intent) {}

    companion object
}
