package deeplink

import android.content.Context
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import logging.Logger

/**
 * Routes a deep-link intent to the first route that accepts it; a link no route accepts opens
 * nothing.
 */
class DeepLinkProcessor(private val routes: List<DeepLinkRoute>) {

    /**
     * isActivityRoot is true when the activity holding the link is the root of its task, i.e. the
     * link started the app (a cold start).
     */
    fun process(context: Context, deepLink: Intent, isActivityRoot: Boolean) {
        val route = routes.firstOrNull { it.canHandle(deepLink) }
        if (route != null) {
            route.handle(context as? FragmentActivity, deepLink, isActivityRoot)
        } else {
            Logger.debug("No deep link route for %s", deepLink.data)
        }
    }
}
