/*
 * Base for links that each open one activity. handle runs the shared route handling, builds an
 * intent for activityClass that carries the link URI plus the subclass's extras, and starts it
 * from the given activity. It does nothing when that activity is null.
 */
package app.deeplink

import android.app.ActivityOptions
import android.content.Context
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import com.obvitix.transitia.AnimationResourceIds

abstract class ActivityDeepLink(
    context: Context,
    scheme: String,
    host: String
) : DeepLinkHandler(context, scheme, host) {
    abstract val activityClass: Class<*>

    abstract fun configureIntent(intent: Intent)

    override fun handle(
        activity: FragmentActivity?,
        intent: Intent,
        isColdStart: Boolean
    ) {
        super.handle(activity, intent, isColdStart)
        val animationTypeIsPopup =
            intent.getBooleanExtra("popupAnimationKey", false)
        // Cold starts pass no options, so there is no custom transition; otherwise the popup extra
        // picks the fade pair over the slide pair.
        activity?.startActivity(
            Intent(context, activityClass).apply {
                data = intent.data
                // Runs after data is set, so subclasses can read the link's query from this
                // intent.
                configureIntent(this)
            },
            if (isColdStart) null
            else ActivityOptions.makeCustomAnimation(
                context,
                if (animationTypeIsPopup) AnimationResourceIds.FADE_IN_POP_UP_ENTER
                else AnimationResourceIds.SLIDE_RIGHT_LEFT_ENTER,
                if (animationTypeIsPopup) AnimationResourceIds.FADE_OUT_POP_UP_EXIT
                else AnimationResourceIds.SLIDE_RIGHT_LEFT_EXIT
            ).toBundle()
        )
    }
}
