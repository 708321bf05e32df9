/*
 * Shared base for link handlers. It matches an intent by scheme, host and path regex, and forwards
 * handle and fallback to DeepLinkUtils. On dismiss it also restarts the app at MainActivity.
 * Subclasses set scheme and host through the constructor and narrow the path by overriding
 * pattern.
 */
package app.deeplink

import android.content.Context
import android.content.Intent
import androidx.core.app.TaskStackBuilder
import androidx.fragment.app.FragmentActivity
import com.obvitix.transitia.MainActivity
import deeplink.DeepLinkRoute
import deeplink.DeepLinkUtils

abstract class DeepLinkHandler(
    protected val context: Context,
    private val scheme: String,
    private val host: String
) : DeepLinkRoute {
    override fun handle(activity: FragmentActivity?, intent: Intent, isColdStart: Boolean) {
        DeepLinkUtils.handleDeepLink(this, activity, intent, isColdStart)
    }
    override fun fallback() {
        DeepLinkUtils.onFallback(this)
    }

    override fun dismiss() {
        DeepLinkUtils.onDismiss(this)
        // TaskStackBuilder launches MainActivity as the root of a new task, clearing what the task
        // held.
        TaskStackBuilder.create(context)
            .addNextIntent(Intent(context, MainActivity::class.java))
            .startActivities()
    }

    // Accepts the intent when scheme and host are this handler's and the path fits the pattern
    override fun canHandle(intent: Intent): Boolean {
        val data = intent.data
        if (data != null && data.scheme == scheme && data.host == host) {
            val path = data.path
            if (path != null && pattern.matches(path)) {
                return true
            }
        }
        return false
    }

    /**
     * The default empty regex matches only an empty path.
     */
    open val pattern: Regex = Regex("")

    override val tag: String?
        get() = this::class.simpleName
}
