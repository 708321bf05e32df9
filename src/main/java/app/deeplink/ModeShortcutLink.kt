/*
 * Opens the app in loadNearestNode mode for mode-shortcut links. It goes through SplashActivity on
 * a cold start and straight to MainActivity otherwise, with the link URI in both cases.
 * super.handle is not called.
 */
package app.deeplink

import android.content.Context
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import com.obvitix.transitia.MainActivity
import com.obvitix.transitia.SplashActivity

class ModeShortcutLink(
    context: Context,
) : DeepLinkHandler(context, "co.belbevia", "link") {
    override val pattern: Regex
        get() = Regex("^/mode-shortcut$")

    override fun handle(
        activity: FragmentActivity?,
        intent: Intent,
        isColdStart: Boolean
    ) {
        if(isColdStart) {
            activity?.startActivity(Intent(context, SplashActivity::class.java).apply {
                data = intent.data
                action = "loadNearestNode"
            })
        } else {
            activity?.startActivity(Intent(context, MainActivity::class.java).apply {
                data = intent.data
                action = "loadNearestNode"
                // CLEAR_TOP finishes any activities above an existing MainActivity in the task, so
                // it comes back to the front.
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            })
        }
    }

    companion object
}
