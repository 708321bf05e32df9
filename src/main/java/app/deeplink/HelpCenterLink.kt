/*
 * Opens HelpCenterActivity for the help-center path. No extras are added, so the activity receives
 * only the link URI copied by ActivityDeepLink.
 */
package app.deeplink

import android.content.Context
import android.content.Intent
import com.obvitix.transitia.ui.helpcenter.activity.HelpCenterActivity

class HelpCenterLink(context: Context) : ActivityDeepLink(context, "co.belbevia", "link") {

    override val pattern: Regex
        get() = Regex("^/help_center$")

    override val activityClass: Class<*>
        get() = HelpCenterActivity::class.java

    override fun configureIntent(intent: Intent) {}

    companion object
}
