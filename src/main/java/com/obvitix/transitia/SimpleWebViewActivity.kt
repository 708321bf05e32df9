/*
 * Shows one web page, whose address comes from the launching intent, in a WebView with a toolbar
 * title, a subtitle and a loading indicator. onCreate reads the address, sets up the views and
 * hands the address to loadUrlWithLoading, which shows the indicator and starts the load; the
 * WebViewClient hides the indicator when a page finishes. Web links stay in the WebView, while
 * other schemes are parsed as intents and sent to a fallback URL, another app, the start screen,
 * the system browser or dynamic-link handling, depending on host and prefix. The binding field is
 * shared state that the render-crash handler replaces, and the callbacks read it again each time
 * they run.
 */
package com.obvitix.transitia

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.webkit.RenderProcessGoneDetail
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.addCallback
import androidx.core.net.toUri
import androidx.lifecycle.lifecycleScope
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import com.obvitix.transitia.databinding.ActivitySimpleWebViewBinding
import app.animation.ActivityAnimator
import app.async.setEdgeToEdge
import app.feature.FeatureFlags
import dev.chrisbanes.insetter.applyInsetter
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import timber.log.Timber as Logger

class SimpleWebViewActivity : Hilt_SimpleWebViewActivity() {

    /**
     * Reassigned in onRenderProcessGone, so views taken from it must not be held across a renderer
     * crash.
     */
    private lateinit var binding: ActivitySimpleWebViewBinding
    /**
     * Used only as a prefix for log messages.
     */
    private val defaultTitle: String = "Web View Page"

    /**
     * Compared with the data host of a parsed non-web link; a match sends the intent to
     * dynamic-link handling. A null host never matches, so it takes the fallback path.
     */
    private val allowedHosts = arrayOf(
        "liveapp.example",
        "stagingapp.example",
        "devapp.example",
    )
    /**
     * Set once in onCreate from the intent extra; the retry button reloads this same value.
     */
    private var currentUrl: String? = null

    /**
     * Holds the running load coroutine so that a new load can cancel one still pending, such as a
     * retry inside its 4 second delay.
     */
    private var loadJob: Job? = null

    /**
     * The back callback and the "open" link action both end here, so the close animation runs on
     * those exits.
     */
    override fun finish() {
        super.finish()
        ActivityAnimator.animateClose(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Initialize view binding
        binding = ActivitySimpleWebViewBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setEdgeToEdge()

        applyWindowInsets()
        // Back presses finish the activity directly and do not step back through the WebView's
        // history.
        onBackPressedDispatcher.addCallback(this) {
            finish()
        }

        // Get URL from intent
        currentUrl = intent.getStringExtra("urlExtraKey")

        // Check the FAQ feature when the FAQ page is opened
        currentUrl?.let { url ->
            if (url == "https://api.transit.example/res/faq/faq.html") {
                // The check runs in its own coroutine, so the page load started below does not
                // wait for it.
                lifecycleScope.launch {
                    checkFeatureAndNavigate(FeatureFlags.Feature.FAQ)
                }
            }
        }

        // Setup must come before the first load so the WebView already has its clients when the
        // page starts.
        initViews()

        // The first load skips the 4 second wait that the retry button uses.
        loadUrlWithLoading(currentUrl, withDelay = false)
    }

    /**
     * Resolves a dynamic link for an intent whose host is in allowedHosts. A resolved link goes to
     * handleDeepLink. When no link data comes back, or the lookup fails, the intent's raw data URI
     * opens in a browser, and nothing happens if that data is null. The listeners are tied to this
     * activity, so they are removed if it stops before the lookup ends.
     */
    private fun handleFirebaseDynamicLinks(intent: Intent) {
        FirebaseDynamicLinks.getInstance()
            .getDynamicLink(intent)
            .addOnSuccessListener(this) {
                if (it != null) {
                    Logger.d("$defaultTitle handleFirebaseDynamicLinks pendingDynamicLinkData | ${it.link}")
                    val link = it.link
                    // Handle the deep link.
                    if (link != null) {
                        handleDeepLink(link)
                    }
                } else {
                    Logger.d("$defaultTitle handleFirebaseDynamicLinks pendingDynamicLinkData null")
                    intent.data?.let {
                        openUrlInBrowser(it)
                    }
                }
            }
            .addOnFailureListener(this) { e ->
                Logger.d("$defaultTitle handleFirebaseDynamicLinks OnFailure")
                intent.data?.let {
                    openUrlInBrowser(it)
                }
            }
    }

    /**
     * Pads the root by the status and navigation bar insets; it runs again each time binding is
     * replaced, because the new root has no insetter.
     */
    private fun applyWindowInsets() {
        binding.root.applyInsetter {
            type(navigationBars = true, statusBars = true) {
                padding()
            }
        }
    }

    private fun setupClickListeners() {
        // Goes through the dispatcher, which reaches the callback registered in onCreate and so
        // finishes the activity.
        binding.toolbar.setNavigationOnClickListener {
            // Navigate back to previous activity
            onBackPressedDispatcher.onBackPressed()
        }
        // Reloads currentUrl, the address from the intent and not the last page visited, after a 4
        // second delay.
        binding.backButton.setOnClickListener {
            loadUrlWithLoading(currentUrl, withDelay = true)
        }
    }

    /**
     * Runs from onCreate and again after a render crash, so it must work only on the current
     * binding.
     */
    private fun initViews() {
        setupClickListeners()
        setupWebView()
    }

    private fun setupWebView() {
        with(binding.webView) {
            // Starts hidden; onPageFinished makes it visible.
            visibility = View.GONE
            settings.javaScriptEnabled = true
            settings.domStorageEnabled = true
            settings.databaseEnabled = true
            // A minimum of 1 leaves small page text at the size the page sets instead of enlarging
            // it.
            settings.minimumFontSize = 1
            settings.minimumLogicalFontSize = 1

            webChromeClient = object : WebChromeClient() {
                override fun onReceivedTitle(view: WebView?, title: String?) {
                    Logger.d("${defaultTitle} onReceivedTitle url ${view?.url}")

                    Logger.d("${defaultTitle} onReceivedTitle originalUrl ${view?.originalUrl}")
                    // A null or blank title hides the title view; the subtitle shows the URL first
                    // requested for the page, before any redirect.
                    binding.titleText.text = title.orEmpty()
                    binding.titleText.visibility = if (title.isNullOrBlank()) View.GONE else View.VISIBLE
                    binding.subtitleText.text = view?.originalUrl.orEmpty()
                }
            }

            webViewClient = object : WebViewClient() {

                override fun onPageFinished(view: WebView?, url: String?) {
                    super.onPageFinished(view, url)
                    Logger.d("${defaultTitle} onPageFinished")

                    // Page loaded successfully, hide loading and show webview
                    with(binding) {
                        // This runs for every finished page, later navigations included, so the
                        // indicator is hidden each time.
                        loadingStatus.visibility = View.INVISIBLE
                        loadingStatus.hide()
                        webView.visibility = View.VISIBLE
                    }
                }

                override fun onRenderProcessGone(
                    view: WebView?,
                    detail: RenderProcessGoneDetail?
                ): Boolean {
                    Logger.d("${defaultTitle} onRenderProcessGone")

                    // didCrash is only available from API 26, hence the version check.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        Logger.d("${defaultTitle} onRenderProcessGone didCrash: ${detail?.didCrash()}")
                    }

                    view?.clearCache(false)
                    // A WebView whose renderer is gone cannot be used again: the screen takes a new
                    // one, set up as at start, and the dead one is destroyed
                    binding = ActivitySimpleWebViewBinding.inflate(layoutInflater)
                    setContentView(binding.root)
                    view?.destroy()
                    applyWindowInsets()
                    // The new WebView is set up hidden with no page loaded; the retry button loads
                    // currentUrl into it.
                    initViews()
                    return true // Prevent WebView from crashing app
                }


                override fun shouldOverrideUrlLoading(
                    view: WebView,
                    request: WebResourceRequest?,
                ): Boolean {
                    // Forwards to the string overload so both callback forms follow one routing
                    // rule; a null request gives a null URL, which returns false.
                    return shouldOverrideUrlLoading(view, request?.url?.toString())
                }

                override fun shouldOverrideUrlLoading(
                    view: WebView?,
                    url: String?
                ): Boolean {
                    Logger.d("${defaultTitle} shouldOverrideUrlLoading string | $url")
                    url?.let { nonNullString ->
                        if (nonNullString.startsWith("https://") || nonNullString.startsWith("http://")) {
                            // Returning false lets the WebView load http and https links itself.
                            return false
                        } else {
                            try {
                                val intent = Intent.parseUri(nonNullString, Intent.URI_INTENT_SCHEME)
                                val host = intent.data?.host
                                Logger.d("${defaultTitle} intent $intent")

                                Logger.d("${defaultTitle} data ${intent.data} | host ${intent.data?.host}")

                                // Check if host matches any target
                                if (host !in allowedHosts) {
                                    // fallbackUrl โหลดเท่านั้น
                                    intent.getStringExtra("browser_fallback_url")?.let { url ->
                                        Logger.d("${defaultTitle} fallbackUrl $url")
                                        // The fallback replaces the link inside the WebView, and
                                        // no other app is launched.
                                        binding.webView.loadUrl(url)
                                    } ?: run {
                                        Logger.d("${defaultTitle} fallbackUrl null | $nonNullString")

                                        if (nonNullString.startsWith("intent://")) {
                                            // Adding BROWSABLE and clearing component and selector
                                            // limit the launch to activities that accept browsable
                                            // links, not a component named in the link.
                                            intent.addCategory(Intent.CATEGORY_BROWSABLE)
                                            intent.component = null
                                            intent.selector = null
                                            // startActivity throws if no app matches; the catch
                                            // below logs it and the link still counts as handled.
                                            startActivity(intent)
                                        } else if (nonNullString.startsWith("co.example://link")) {
                                            // Inside with, this is the "action" query parameter; a
                                            // null value falls to the else branch.
                                            with(intent.data?.getQueryParameter("action")) {
                                                when (this) {
                                                    "open" -> {
                                                        // The start screen is launched only when this
                                                        // activity is the task root, so finishing does not
                                                        // leave the task empty.
                                                        if (isTaskRoot) {
                                                            val mainIntent =
                                                                Intent(this@SimpleWebViewActivity, SplashActivity::class.java)
                                                            startActivity(mainIntent)
                                                        }

                                                        finish()
                                                        return true
                                                    }

                                                    else -> {
                                                        // Any other action value opens the whole link
                                                        // externally.
                                                        openUrlInBrowser(nonNullString.toUri())
                                                    }
                                                }
                                            }

                                        } else {

                                            // Other non-web schemes open externally.
                                            openUrlInBrowser(nonNullString.toUri())
                                        }
                                    }
                                } else {
                                    Logger.d("${defaultTitle} contains host $host | ${intent.data}")
                                    // Allowed hosts skip the fallback URL completely.
                                    handleFirebaseDynamicLinks(intent)
                                }

                            } catch (e: Exception) {
                                Logger.d(e)
                            }
                            // Every non-web link counts as handled, even when parsing or launching
                            // failed.
                            return true
                        }
                    }

                    // Reached only for a null URL, which the WebView then handles itself.
                    return false
                }
            }
        }
    }

    /**
     * Cancels the previous job first, so two loads never overlap; a job cancelled during its delay
     * never reaches loadUrl.
     */
    private fun loadUrlWithLoading(url: String?, withDelay: Boolean = true) {
        loadJob?.cancel()
        loadJob = lifecycleScope.launch {
            // INVISIBLE keeps the WebView's layout space while the indicator is shown.
            binding.webView.visibility = View.INVISIBLE
            binding.loadingStatus.apply {
                visibility = View.VISIBLE
                showLoading()
            }
            if (withDelay) {
                delay(4000)
            }
            // With a null url the indicator stays visible and nothing loads.
            url?.let { nonNullUrl ->
                binding.titleText.visibility = if (binding.titleText.text.isNullOrBlank()) View.GONE else View.VISIBLE
                // The subtitle shows the requested URL until onReceivedTitle replaces it.
                binding.subtitleText.text = nonNullUrl
                binding.webView.loadUrl(nonNullUrl)
            }
        }
    }

    /**
     * Hands the URI to whichever app handles ACTION_VIEW for it.
     */
    private fun openUrlInBrowser(url: Uri) {
        val browserIntent = Intent(Intent.ACTION_VIEW).apply {
            data = url
        }
        startActivity(browserIntent)
    }

    companion object
}
