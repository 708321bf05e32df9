/*
 * Opens AnnouncementActivity for announcement links. It adds a bundle under the extra key, with
 * putEnum marking the start as coming from a notification.
 */
package app.deeplink

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.obvitix.transitia.AnnouncementActivity
import app.async.putEnum

class AnnouncementLink(context: Context) : ActivityDeepLink(context, "co.belbevia", "link") {

    override val pattern: Regex
        get() = Regex("^/announcement$")

    override val activityClass: Class<*>
        get() = AnnouncementActivity::class.java

    override fun configureIntent(intent: Intent) {
        // The mode sits inside a nested bundle rather than as a direct extra of the intent.
        intent.putExtra(
            "extraBundleAnnouncementActivity",
            Bundle().apply {
                putEnum(
                    "startActivityFromKey",
                    AnnouncementActivity.StartMode.START_BY_NOTIFICATION
                )
            })
    }

    companion object
}
