package deeplink

import android.content.Intent
import androidx.fragment.app.FragmentActivity

/**
 * One kind of deep link: tells whether it accepts an intent and opens what the link points at.
 */
interface DeepLinkRoute {
    /** Opens the link; isColdStart is true when the link started the app's task. */
    fun handle(activity: FragmentActivity?, intent: Intent, isColdStart: Boolean)

    fun fallback()

    fun dismiss()

    fun canHandle(intent: Intent): Boolean

    val tag: String?
}
