package io.belbevia.viaui.ui

import android.app.Application
import android.webkit.WebView

/**
 * Extends [Application] to include [shouldWarmUpWebView] method so the user can indicate if
 * [WebView] should be warmed up at startup.
 */
@Suppress("unused")
abstract class ThemeApplication : Application() {
    /**
     * Warms up the [WebView] at application startup and marks the warm-up as pending.
     */
    private fun warmUpWebView() {
        // A throwaway WebView is created and destroyed at once only to warm the WebView; the
        // pending flag then asks the first activity to reapply its locale.
        WebView(this).destroy()
        warmUpPending = true
    }

    abstract fun shouldWarmUpWebView(): Boolean
    override fun onCreate() {
        super.onCreate()
        if (shouldWarmUpWebView())
            warmUpWebView()
    }

    companion object {
        /**
         * The flag starts true, so it is pending even when shouldWarmUpWebView returns false.
         */
        private var warmUpPending:Boolean = true
        fun isWarmUpPending() = warmUpPending

        fun setWarmUpPending(value: Boolean) {
            warmUpPending = value
        }
    }
}
