package validation

import android.net.Uri

/**
 * Tells web links (http/https) apart from other links such as app deep links.
 */
object UrlValidator {
    fun isWebUrl(url: String): Boolean {
        val scheme = Uri.parse(url.trim()).scheme ?: return false
        return scheme.equals("http", ignoreCase = true) || scheme.equals("https", ignoreCase = true)
    }
}
