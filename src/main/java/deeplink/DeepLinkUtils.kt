package deeplink

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import logging.Logger

/**
 * The handling every route shares: each step of a deep link is logged under the route's tag.
 */
object DeepLinkUtils {
    fun handleDeepLink(route: DeepLinkRoute, activity: FragmentActivity?, intent: Intent, isColdStart: Boolean) {
        Logger.debug("Deep link %s handled by %s (cold start: %s, activity: %s)", intent.data, route.tag, isColdStart, activity?.javaClass?.simpleName)
    }

    fun onFallback(route: DeepLinkRoute) {
        Logger.debug("Deep link fell back in %s", route.tag)
    }

    fun onDismiss(route: DeepLinkRoute) {
        Logger.debug("Deep link dismissed in %s", route.tag)
    }
}
