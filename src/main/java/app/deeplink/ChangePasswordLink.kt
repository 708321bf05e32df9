/*
 * After the shared route handling, a change-password link opens in the in-app
 * SimpleWebViewActivity when the URI passes UrlValidator.isWebUrl. Otherwise it is sent out as an
 * ACTION_VIEW intent. Nothing starts when activity is null.
 */
package app.deeplink

import android.content.Context
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import com.obvitix.transitia.SimpleWebViewActivity
import validation.UrlValidator

class ChangePasswordLink(context: Context) : DeepLinkHandler(context, "https", "services.belbevia.co") {

    override val pattern: Regex
        get() = Regex("^/user/chgpwd$")

    override fun handle(
        activity: FragmentActivity?,
        intent: Intent,
        isColdStart: Boolean
    ) {
        super.handle(activity, intent, isColdStart)
        val uri = intent.dataString
        // The ACTION_VIEW branch hands the original URI to whatever app resolves it.
        activity?.startActivity(
            if(uri != null && UrlValidator.isWebUrl(uri)) Intent(
                activity,
                SimpleWebViewActivity::class.java
            ).apply { putExtra("urlExtraKey", uri) }
            else Intent(
                Intent.ACTION_VIEW
            ).apply { data = intent.data }
        )
    }

    companion object
}
