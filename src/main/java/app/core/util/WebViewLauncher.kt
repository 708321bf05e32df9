/*
 * Opens a URL in the app's SimpleWebViewActivity, passing it as the "urlExtraKey" extra with
 * FLAG_ACTIVITY_SINGLE_TOP. An instance already on top receives the new intent instead of a second
 * copy being started.
 */
package app.core.util

import android.content.Context
import android.content.Intent
import androidx.browser.customtabs.CustomTabsCallback
import com.obvitix.transitia.SimpleWebViewActivity

object WebViewLauncher {
    private val customTabsCallback = object : CustomTabsCallback() {
    }

    fun openUrl(context: Context, urlString: String) {
        val launchIntent = Intent(context, SimpleWebViewActivity::class.java)
        launchIntent.putExtra("urlExtraKey", urlString)
        launchIntent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
        context.startActivity(launchIntent)
    }
}
