/*
 * Builds Firebase Analytics event bundles for screen, button, purchase, view duration, device and
 * access events. Each public tracker fills a fresh Bundle, mostly through the putStringParam,
 * putIntParam and putLongParam helpers, then passes it to the private trackEvent sink. The only
 * state is the injected FirebaseAnalytics instance, so calls need no particular order. Many string
 * values carry an " (Android)" suffix.
 */
package app.analytics

import android.os.Bundle
import app.async.putIntParam
import app.async.putLongParam
import app.async.putStringParam
import com.google.firebase.analytics.FirebaseAnalytics

/**
 * A null FirebaseAnalytics makes every method a no-op, since each one reaches it only through a
 * safe call.
 */
class Analytics(private val analytics: FirebaseAnalytics?) {

    companion object {
        /**
         * Maps each of the two product ID families to a shared label, so entry n in either family
         * gives "Fan Price n"; null or any other ID yields null.
         */
        fun fanPriceLabel(productId: String?): String? {
            return when (productId) {
                "zalnolix_1", "belbevia_fan_1" -> "Fan Price 1"
                "zalnolix_2", "belbevia_fan_2" -> "Fan Price 2"
                "zalnolix_3", "belbevia_fan_3" -> "Fan Price 3"
                "zalnolix_4", "belbevia_fan_4" -> "Fan Price 4"
                "zalnolix_5", "belbevia_fan_5" -> "Fan Price 5"
                else -> null
            }
        }
    }

    fun trackAppLaunch(releaseType: String, version: String) {
        val params = Bundle().apply {
            putStringParam("release_type", releaseType)
            putStringParam("version", version)
        }
        trackEvent("app_launching_usage", params)
    }

    fun trackButtonTap(inView: String, buttonName: String) {
        val params = Bundle().apply {
            putStringParam("in_view", "$inView (Android)")
            // The button name is prefixed with the view, so trackButtonTap("home", "play") sends
            // "home_play (Android)".
            putStringParam("button_name", "${inView}_$buttonName (Android)")
        }
        trackEvent("button_tapped", params)
    }

    fun trackButtonTapWithExtras(inView: String, buttonName: String, extras: Bundle? = null) {
        val params = Bundle().apply {
            putStringParam("in_view", "$inView (Android)")
            putStringParam("button_name", "${inView}_$buttonName (Android)")
        }

        // Bundle.putAll copies every extras key after the base keys, so an extras entry named
        // in_view or button_name overwrites the computed value.
        extras?.let { params.putAll(it) }

        trackEvent("button_tapped", params)
    }

    fun trackViewVisible(viewName: String, pageNumber: Int? = null) {
        val params = Bundle().apply {
            putStringParam("view_name", "$viewName (Android)")
            // page_number is left out entirely when no page is given, rather than sent with a
            // default.
            pageNumber?.let { putIntParam("page_number", it) }
        }
        trackEvent("view_visible", params)
    }

    fun trackPurchaseComplete(inView: String, sku: String, extras: Bundle?) {
        val params = Bundle().apply {
            putStringParam("in_view", "$inView (Android)")
            putStringParam("product_name", "$sku (Android)")
        }

        // Extras are merged last, so a same-named key replaces in_view or product_name.
        extras?.let { params.putAll(it) }

        trackEvent("purchase_complete", params)
    }

    fun trackUnsubscribeComplete(inView: String, sku: String) {
        val params = Bundle().apply {
            putStringParam("in_view", "$inView (Android)")
            putStringParam("product_name", "$sku (Android)")
        }
        trackEvent("unsub_complete", params)
    }

    fun trackPurchaseFailure(inView: String, sku: String, errorReason: String?) {
        val params = Bundle().apply {
            putStringParam("in_view", "$inView (Android)")
            putStringParam("product_name", "$sku (Android)")
            // error_reason is left out when no reason is known.
            errorReason?.let { putStringParam("error_reason", it) }
        }
        trackEvent("purchase_failure", params)
    }

    /**
     * Buckets a duration into one of several event names and sends the view name as ad_position.
     * Integer division truncates, so 45,500 ms gives 45 s and 0 min, which lands in view_30_60s.
     */
    fun trackViewDuration(durationMs: Long, viewName: String) {
        // Zero or negative durations send nothing.
        if (durationMs <= 0) return

        val durationSeconds = durationMs / 1000
        val durationMinutes = durationSeconds / 60

        val eventName = when {
            // Any duration of at least 60 s takes this branch: 1 or 2 whole minutes (60 s up to
            // 179.999 s) give view_1_2m, and 180 s or more give view_over2m.
            durationMinutes > 0 -> {
                when {
                    durationMinutes == 1L -> "view_1_2m"
                    durationMinutes == 2L -> "view_1_2m"
                    else -> "view_over2m"
                }
            }
            else -> {
                // durationSeconds is already below 60 here, so the modulo leaves it unchanged. The
                // chain is checked top down, so each test needs only an upper bound: 12 s fails
                // every test through < 11 and gets view_11_15s.
                val remainingSeconds = durationSeconds % 60
                when {
                    remainingSeconds < 1 -> "view_0s"
                    remainingSeconds < 2 -> "view_1s"
                    remainingSeconds < 3 -> "view_2s"
                    remainingSeconds < 4 -> "view_3s"
                    remainingSeconds < 5 -> "view_4s"
                    remainingSeconds < 6 -> "view_5s"
                    remainingSeconds < 7 -> "view_6s"
                    remainingSeconds < 8 -> "view_7s"
                    remainingSeconds < 9 -> "view_8s"
                    remainingSeconds < 10 -> "view_9s"
                    remainingSeconds < 11 -> "view_10s"
                    remainingSeconds < 15 -> "view_11_15s"
                    remainingSeconds < 20 -> "view_15_20s"
                    remainingSeconds < 30 -> "view_20_30s"
                    else -> "view_30_60s"
                }
            }
        }

        val params = Bundle().apply {
            putStringParam("ad_position", viewName)
        }

        trackEvent(eventName, params)
    }

    fun trackScreenResolution(width: Int, height: Int) {
        val params = Bundle().apply {
            // Uses Bundle.putString directly, unlike the other trackers; a width of 1080 and
            // height of 2400 are sent as "1080x2400".
            putString("screen_resolution", "${width}x${height}")
        }
        trackEvent("device_info", params)
    }

    fun trackViewsLost(impressionCount: Int) {
        val params = Bundle().apply {
            putIntParam("impression_count", impressionCount)
        }
        trackEvent("views_lost", params)
    }

    fun trackMainPageAccess(accessId: Int) {
        val params = Bundle().apply {
            putIntParam("access_id", accessId)
        }
        trackEvent("main_page_system_access", params)
    }

    fun trackOverallAccess(fromPage: String, accessId: Int) {
        val params = Bundle().apply {
            putStringParam("from", fromPage)
            putIntParam("access_id", accessId)
        }
        trackEvent("overall_system_access", params)
    }

    fun trackTutorial(action: String, currentPage: Int, timeSpent: Long) {
        val params = Bundle().apply {
            putStringParam("action", action)
            putIntParam("current_page", currentPage)
            putLongParam("time_spent", timeSpent)
        }
        trackEvent("tutorial", params)
    }

    fun trackScreenView(screenName: String?, screenClass: String?) {
        // Logs screen_view itself instead of going through trackEvent, with the same no-op when
        // analytics is null; either name may be null and is stored as given.
        analytics?.let { firebaseAnalytics ->
            val bundle = Bundle().apply {
                putString("screen_name", screenName)
                putString("screen_class", screenClass)
            }
            firebaseAnalytics.logEvent("screen_view", bundle)
        }
    }

    fun setUserProperty(propertyName: String, value: String?) {
        // A null value is reported as the literal "None" rather than passed on as null.
        analytics?.setUserProperty(propertyName, value ?: "None")
    }

    /**
     * Shared sink for every tracker except trackScreenView and setUserProperty.
     */
    private fun trackEvent(eventName: String, params: Bundle) {
        analytics?.logEvent(eventName, params)
    }
}
