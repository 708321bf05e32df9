/*
 * Wraps each subclass's content view in a ConnectionWarningLayout and drives two banners over it:
 * the layout's own connection banner and a location banner built with ViaBanner. While the
 * activity is resumed, onCreate collects the connectivity flow to set the connection banner's
 * title and visibility, the status bar style and the listener. Each time the window gains focus,
 * updateLocationBanner shows or dismisses the location banner, but only for opted-in activities
 * whose connection banner is hidden. The banner instance and a process-wide flag are kept between
 * calls, so the banner is reused rather than rebuilt.
 */
package com.obvitix.transitia

import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.async.setEdgeToEdge
import com.google.android.material.shape.RelativeCornerSize
import com.google.android.material.shape.ShapeAppearanceModel
import app.connectivity.ConnectivityMonitor
import io.belbevia.viaui.view.banner.Banner
import io.belbevia.viaui.view.banner.ViaBanner
import io.belbevia.viaui.view.banner.ViaBannerView
import javax.inject.Inject
import kotlinx.coroutines.launch
import location.CallbackRegistry
import location.MapReadyEvent
import app.notification.PermissionRequester
import app.location2.LocationPermissionHelper
import app.ui.extensions.setLightStatusBars
import app.util.DimensionUtils
import com.obvitix.transitia.view.ConnectionWarningLayout

/**
 * Abstract base activity that provides common functionality for activities with content layout
 */
abstract class ConnectionWarningLayoutBaseActivity : Hilt_ConnectionWarningLayoutBaseActivity() {
    /**
     * The callback receives the isConnected value computed in the connectivity collector, so true
     * means the connection banner was just set GONE.
     */
    interface ConnectionBannerListener {
        fun onVisibilityChanged(visible: Boolean)
    }

    companion object {
        /**
         * This is companion state, so one value is shared by every instance of every subclass for
         * the life of the process. It becomes true in the banner's onShown, and once it is true a
         * reused banner is not shown again.
         */
        private var bannerDismissed = false
    }

    @Inject
    lateinit var notificationChecker: PermissionRequester

    @Inject
    lateinit var locationChecker: LocationPermissionHelper

    private var listener: ConnectionBannerListener? = null
    private var banner: ViaBanner? = null

    /**
     * Override this to provide the activity-specific content view
     */
    abstract fun getContentLayout(): View

    /**
     * When this returns false, updateLocationBanner returns at once and the location banner never
     * appears, but the connection banner is still driven by onCreate.
     */
    abstract fun showsConnectionBanner(): Boolean

    private val container by lazy { ConnectionWarningLayout(this@ConnectionWarningLayoutBaseActivity) }
    private val bannerView: ViaBannerView by lazy { container.getConnectionBannerView() }

    private fun showLocationBanner(view: View? = null) {
        // Reuse the existing banner and show it again unless it was dismissed before
        if (banner != null) {
            // The banner is shown again only when it is hidden and the shared flag is still false,
            // and the early return below keeps a second banner from ever being built.
            if (!banner!!.isShowing && !bannerDismissed) {
                banner!!.show()
            }
            return
        }

        // Use the provided view or fallback to activity's window decor view
        val targetView = view ?: window.decorView

        // Create the banner
        val baseBanner = ViaBanner.make(
            targetView,
            "error"
        ).withTopPadding(DimensionUtils.inset(this, window))
            .withTitleRes(R.string.location_banner_title)
            .withBodyRes(R.string.location_banner_message)
            .withIcon(R.drawable.ic_location_banner)

        // A relative corner size of 0.5 makes each corner half the shape's shorter side, so the
        // start icon is drawn fully round.
        val shape = ShapeAppearanceModel.builder()
            .setAllCornerSizes(RelativeCornerSize(0.5f))
            .build()

        val viaBanner = baseBanner
            .withStartIconShape(shape)
            .withActionTextRes(R.string.location_banner_action)
            .withActionListener { requestLocationCheck(it) }
            .setSwipeDismissible(true)

        // Initialize banner
        val newBanner = viaBanner as ViaBanner
        banner = newBanner

        newBanner
            .setDisplayDuration(Banner.longDuration)
            .setCallback(object : Banner.Callback {
                override fun onDismissed(banner: Banner, event: Banner.DismissEvent) {
                    this@ConnectionWarningLayoutBaseActivity.setLightStatusBars(true)
                }

                override fun onShown(banner: Banner) {
                    bannerDismissed = true
                }
            })
            .show()
    }

    /**
     * This handles the action button. A failure reported by the location helper opens the system
     * location settings screen, and a success needs no further step.
     */
    private fun requestLocationCheck(view: View) {
        locationChecker.requestLocation(object : MapReadyEvent {
            override fun onSuccess(ready: Boolean) {
                /** no-op **/
            }

            override fun onFailure(e: Exception) {
                // Request enable location service
                val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                startActivity(intent)
            }
        })
    }

    /**
     * The opt-in check runs first and then the connection-banner check, so both banners never show
     * together. For example, with location off and the network down nothing is shown here, because
     * bannerView is VISIBLE.
     */
    private fun updateLocationBanner() {
        // Only for activities that show the connection banner
        if (!showsConnectionBanner()) return
        // Check connection banner is showing
        if (bannerView.visibility == View.VISIBLE) return

        // Check location status
        if (CallbackRegistry.isLocationEnabled(this)) {
            if (banner != null) {
                banner?.dismiss()
            }
        } else {
            showLocationBanner()
        }
    }

    fun hideLocationBanner() {
        if (banner != null) {
            if (banner!!.isShowing)
                banner!!.dismiss()
        }
    }

    fun setListener(listener: ConnectionBannerListener?) {
        this.listener = listener
    }

    /**
     * Setup insets and window configuration
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // getContentLayout runs here, before any subclass code that follows super.onCreate, so
        // subclasses must be able to build their view at this point. Its result becomes the inner
        // content of container, which is the activity's root.
        container.setContentView(getContentLayout())
        setContentView(container)

        setEdgeToEdge()

        // Only the banner's top padding is replaced, with the system bar top inset, so its content
        // sits below the status area. The insets are returned unconsumed so other views still
        // receive them.
        ViewCompat.setOnApplyWindowInsetsListener(bannerView) { _, insets ->
            bannerView.setContentPadding(
                bannerView.contentPaddingLeft,
                insets.getInsets(WindowInsetsCompat.Type.systemBars()).top,
                bannerView.contentPaddingRight,
                bannerView.contentPaddingBottom
            )
            return@setOnApplyWindowInsetsListener insets
        }

        val connectionState = networkMonitorUtils.observeConnectivity()
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                // Each emission pairs a network type with whether data can be fetched. DISCONNECT
                // gives the no-internet title and VISIBLE. A connected state with canFetch false
                // gives the unavailable title and VISIBLE. A connected state with canFetch true
                // gives GONE and leaves the title and the location banner untouched.
                connectionState.collect { (change, canFetch) ->
                    val isNotHasNetwork =
                        change == ConnectivityMonitor.NetworkType.DISCONNECT

                    if (isNotHasNetwork) {
                        // Hide location banner when network is not available
                        banner?.dismiss()
                        bannerView.setTitle(R.string.connection_banner_no_internet)
                    } else {
                        // Hide location banner while data cannot be fetched
                        if (!canFetch) {
                            banner?.dismiss()
                            bannerView.setTitle(R.string.connection_banner_unavailable)
                        }
                    }

                    val isConnected = !isNotHasNetwork && canFetch
                    bannerView.visibility = if (isConnected) {
                        View.GONE
                    } else View.VISIBLE
                    this@ConnectionWarningLayoutBaseActivity.setLightStatusBars(isConnected)

                    listener?.onVisibilityChanged(isConnected)
                }
            }
        }
    }

    /**
     * Without calling super, the location banner is re-evaluated on each focus gain, for example
     * when returning from the settings screen opened by requestLocationCheck.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        if (hasFocus) updateLocationBanner()
    }
}
