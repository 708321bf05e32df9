/*
 * Checks the web screen opened by the terms intent: the page loads inside its own WebView without
 * starting another activity, and the WebViewClient decides for each link whether to keep it, load
 * a fallback, or hand it to another app. Each test builds SimpleWebViewActivity and idles the main
 * looper so the posted load has run. It then reads the WebView's shadow for the last loaded URL
 * and the application's shadow for any activity that was started.
 */
package com.obvitix.transitia

import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import android.webkit.WebView
import androidx.test.core.app.ApplicationProvider
import app.support.IntentFactory
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/** Web pages (terms, FAQ, ...) in the app's web screen: what loads inside and what goes out to another app. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BelbeViaApp::class)
class SimpleWebViewTest {

    private val app: Application = ApplicationProvider.getApplicationContext()

    @After
    fun forgetSingletons() = ColdStart.forgetProcessSingletons()

    /**
     * Builds and sets up the activity from the terms intent and returns the WebView it shows once
     * all queued main-thread work has run.
     */
    private fun openTerms(): WebView {
        val activity = Robolectric.buildActivity(SimpleWebViewActivity::class.java, IntentFactory.createTermsWebIntent(app))
            .setup().get()
        // Without idling, lastLoadedUrl may still be unset because the load is posted to the main
        // looper.
        shadowOf(Looper.getMainLooper()).idle()
        return activity.findViewById(R.id.web_view)
    }

    @Test
    fun termsPageLoadsInsideTheApp() {
        val webView = openTerms()
        assertEquals("https://www.transitco.example/terms", shadowOf(webView).lastLoadedUrl)
        // nextStartedActivity removes the intent it returns from the queue, so null here means
        // nothing left the app.
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun linksOnThePageStayOrLeaveByTheirKind() {
        val webView = openTerms()
        // This is the client the activity installed, so calling it directly tests the same
        // decisions a tapped link would reach.
        val client = shadowOf(webView).webViewClient

        // A web link opens in the same page.
        assertFalse(client.shouldOverrideUrlLoading(webView, "https://www.transitco.example/privacy"))
        // False means the WebView loads the link itself, so no intent is started.
        assertNull(shadowOf(app).nextStartedActivity)

        // An app link to a host outside the allow-list with a web fallback: the fallback loads inside.
        assertTrue(client.shouldOverrideUrlLoading(webView,
            "intent://shop.example/item#Intent;scheme=https;S.browser_fallback_url=https%3A%2F%2Fshop.example%2Fweb;end"))
        // The percent-encoded browser_fallback_url is decoded, so %3A%2F%2F becomes :// and the
        // page loads in this WebView, while true reports that the client took over the load.
        assertEquals("https://shop.example/web", shadowOf(webView).lastLoadedUrl)
        assertNull(shadowOf(app).nextStartedActivity)

        // Any other link leaves the app for the app that handles it.
        assertTrue(client.shouldOverrideUrlLoading(webView, "mailto:help@transitco.example"))
        // A mailto link is neither a web page nor an app link with a fallback, so it goes out as
        // an ACTION_VIEW intent carrying the same URI.
        val out = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, out?.action)
        assertEquals("mailto:help@transitco.example", out?.dataString)
    }

    @Test
    fun anAppLinkWithoutFallbackOpensOnlyAsABrowserWould() {
        val webView = openTerms()
        assertTrue(shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView,
            "intent://shop.example/item#Intent;scheme=https;component=com.obvitix.transitia/.SplashActivity;end"))
        val out = shadowOf(app).nextStartedActivity
        // The component named in the link, here the app's own splash screen, is dropped and
        // BROWSABLE is added, so the intent reaches only an activity that opens browser links.
        assertNull(out.component)
        assertTrue(out.hasCategory(Intent.CATEGORY_BROWSABLE))
    }

    @Test
    fun afterTheRendererDiesTheReloadButtonLoadsInANewWebView() {
        val activity = Robolectric.buildActivity(SimpleWebViewActivity::class.java, IntentFactory.createTermsWebIntent(app))
            .setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val dead = activity.findViewById<WebView>(R.id.web_view)
        // Returning true tells the system the crash was handled, so the process keeps running; the
        // client must also destroy the dead view.
        assertTrue(shadowOf(dead).webViewClient.onRenderProcessGone(dead, null))
        assertTrue(shadowOf(dead).wasDestroyCalled())

        // After the crash this button reloads the page.
        activity.findViewById<View>(R.id.web_back_button).performClick()
        // idleFor advances the clock as well, so work delayed by up to 5 s also runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        val webView = activity.findViewById<WebView>(R.id.web_view)
        // assertNotSame shows the crashed view was replaced rather than reused.
        assertNotSame(dead, webView)
        assertEquals("https://www.transitco.example/terms", shadowOf(webView).lastLoadedUrl)
    }
}
