/*
 * Binds one transit network row in a RecyclerView: its name, an info line, an ETA readout, a GPS
 * indicator with shimmer and a show/hide switch. bindNetwork fills the views, updateEtaText
 * chooses what the ETA area shows from tracking and the stored vehicle ETA status, and the theme
 * methods color text and backgrounds. applyLineSeparatorColor then measures how dark the themed
 * background is, stores that in lightBackground and calls refreshState so the GPS icon is picked
 * again. gpsActive, switchChecked and lightBackground are the state these steps share.
 */
package com.obvitix.transitia.baseadapter.recyclerview.holder

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import butterknife.BindView
import butterknife.ButterKnife
import com.facebook.shimmer.ShimmerFrameLayout
import com.obvitix.transitia.R
import com.obvitix.transitia.animation.AnimationFactory
import com.obvitix.transitia.core.EtaRepository
import com.obvitix.transitia.core.eta.EtaStatus
import com.obvitix.transitia.core.eta.EtaType
import com.obvitix.transitia.core.tracking.EtaTracker
import com.obvitix.transitia.core.util.ColorContrastUtils
import app.view.ViewColorUtils
import com.obvitix.transitia.model.`object`.network.Network
import com.obvitix.transitia.model.`object`.theme.Theme
import com.obvitix.transitia.model.`object`.utility.time.TimeUtils
import app.text.TextViewUtils
import com.obvitix.transitia.view.SimpleSwitch
import kotlinx.coroutines.runBlocking

class NetworkExpandableViewHolder(val containerView: View) : BaseRecyclerViewHolder(containerView) {
    /**
     * gpsActive and switchChecked keep the last values applied, so refreshState can apply them
     * again after lightBackground changes.
     */
    private var gpsActive: Boolean = false
    private var switchChecked: Boolean = true
    /**
     * Stays false until applyLineSeparatorColor runs, so earlier binds use the dark-background GPS
     * icons.
     */
    private var lightBackground: Boolean = false
    private val context: Context = containerView.context
    private val etaRepository: EtaRepository

    @BindView(R.id.layout_network) lateinit var networkView: View
    @BindView(R.id.view_line_separator) lateinit var lineSeparatorView: View
    @BindView(R.id.textview_line_number) lateinit var titleTextView: TextView
    @BindView(R.id.textview_from_to_here) lateinit var detailTextView: TextView
    @BindView(R.id.shimmer_view_gps) lateinit var gpsShimmeringView: ShimmerFrameLayout
    @BindView(R.id.imageview_gps) lateinit var gpsImageView: ImageView
    @BindView(R.id.switch_show_hide) lateinit var showHideSwitch: SimpleSwitch
    @BindView(R.id.layout_eta) lateinit var etaViewGroup: ViewGroup
    @BindView(R.id.textview_eta_time) lateinit var timeNumTextView: TextView
    @BindView(R.id.textview_eta_unit) lateinit var timeUnitTextView: TextView
    @BindView(R.id.view_highlight_indicator) lateinit var highlightBar: View

    private val etaTracker: EtaTracker

    init {
        // Binding has to come first because the lateinit view fields below are read right after it
        // and would throw if still unset.
        ButterKnife.bind(this, containerView)
        etaRepository = EtaRepository.getInstance(context)
        etaTracker = EtaTracker(context)
        // The shimmer duration is given in milliseconds, so one cycle takes three seconds.
        gpsShimmeringView.setDuration(3000)
    }

    private fun refreshState() {
        updateGpsState(gpsActive)
        updateShowHideSwitch(switchChecked)
    }

    private fun setDetailText(detailText: String) {
        detailTextView.text = detailText
        TextViewUtils.autoMarquee(detailTextView)
    }

    fun updateEtaText(network: Network) {

        // Blocks until the vehicle ETA status has been read
        val isDefaultStatus = runBlocking {
            etaRepository.getEtaStatus(EtaType.VEHICLE_ETA) == EtaStatus.DEFAULT
        }

        // The ETA group shows while tracking is on or while the stored status is DEFAULT;
        // otherwise it is hidden and the rest of the method is skipped.
        if(etaTracker.isTracking() || isDefaultStatus) {
            etaViewGroup.visibility = View.VISIBLE
        } else {
            etaViewGroup.visibility = View.GONE
            return
        }

        val estDistance = network.estDistance
        val estTime = network.estTime

        if(estTime != null) {
            // getETATime turns the time into a number part and a unit part, and either part may be
            // null.
            val etaTime = TimeUtils.getETATime(estTime.toInt(), context)
            val timeNumString = etaTime.component1()
            val timeUnitString = etaTime.component2()

            if(timeNumString != null) {
                // Only the localized arriving text gets the fading alpha animation; any other
                // value clears an animation left over from a recycled row.
                if (timeNumString == context.getString(R.string.arriving)) {
                    timeNumTextView.startAnimation(AnimationFactory.createAlphaAnimation())
                } else {
                    timeNumTextView.clearAnimation()
                }
                timeNumTextView.visibility = View.VISIBLE
                timeNumTextView.text = timeNumString
            } else {
                timeNumTextView.clearAnimation()
                timeNumTextView.visibility = View.GONE
            }

            if(timeUnitString != null) {
                timeUnitTextView.visibility = View.VISIBLE
                timeUnitTextView.text = timeUnitString
            } else {
                timeUnitTextView.visibility = View.GONE
            }
        } else if(estDistance != null) {
            timeNumTextView.clearAnimation()
            // With only a distance, the group becomes INVISIBLE, so it keeps its space but shows
            // nothing.
            etaViewGroup.visibility = View.INVISIBLE
        } else {
            // With neither time nor distance, both texts are hidden while the group itself stays
            // visible.
            timeNumTextView.clearAnimation()
            timeNumTextView.visibility = View.GONE
            timeUnitTextView.visibility = View.GONE
        }
    }

    fun applyPlainTheme(theme: Theme?) {
        if(theme == null) return

        // Unlike applyNetworkTheme, this colors the whole container with secondaryColor and leaves
        // the highlight bar alone.
        containerView.setBackgroundColor(theme.secondaryColor)
        titleTextView.setTextColor(theme.secondaryTextColor)
        timeNumTextView.setTextColor(theme.secondaryTextColor)
        timeUnitTextView.setTextColor(theme.secondaryTextColor)
        // The detail text uses the same text color at half alpha, so it reads as secondary.
        detailTextView.setTextColor(ColorContrastUtils.adjustAlpha(theme.secondaryTextColor, 0.5f))
    }

    private fun applyNetworkTheme(theme: Theme?) {
        if(theme == null) return

        networkView.setBackgroundColor(theme.blockColor)
        try {
            highlightBar.setBackgroundColor(theme.secondaryColor)
        } catch(ex: IllegalArgumentException) {
            // If setting the secondary color throws IllegalArgumentException, the bar falls back
            // to the transparent color resource.
            highlightBar.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent))
        }
        titleTextView.setTextColor(theme.secondaryTextColor)
        timeNumTextView.setTextColor(theme.secondaryTextColor)
        timeUnitTextView.setTextColor(theme.secondaryTextColor)
        detailTextView.setTextColor(ColorContrastUtils.adjustAlpha(theme.secondaryTextColor, 0.5f))
    }

    fun applyLineSeparatorColor() {

        // White and transparent are passed as fallback colors when either view has no background
        // color to read.
        val backgroundColor = ViewColorUtils.getBackgroundColor(containerView, Color.WHITE)
        val tintColor = ViewColorUtils.getBackgroundColor(networkView, Color.TRANSPARENT)

        // The network block color is blended over the container color, so the brightness test sees
        // the color that is actually shown.
        val tintedColor = ColorContrastUtils.blend(backgroundColor, tintColor)
        val isDark = ColorContrastUtils.isDark(tintedColor)
        lightBackground = !isDark
        // A dark result gives the denim separator and a light one gives the slate separator.
        val lineSeparatorColorRes = if (isDark) {
            R.color.denim_35pc
        } else {
            R.color.slate90_35pc
        }

        val lineColor = ContextCompat.getColor(context, lineSeparatorColorRes)

        lineSeparatorView.setBackgroundColor(lineColor)

        // refreshState runs only after lightBackground is updated, so the GPS icon variant matches
        // the new background.
        refreshState()
    }

    private fun updateGpsState(active: Boolean) {
        this.gpsActive = active

        if(active) {

            // Icon resource depends on the background brightness
            if (lightBackground) {
                gpsImageView.setImageResource(2131231010)
            } else {
                gpsImageView.setImageResource(2131231007)
            }

            if(!gpsShimmeringView.l()) {
                gpsShimmeringView.setAutoStart(true)
                gpsShimmeringView.p()
            }
        } else {
            if (lightBackground) {
                gpsImageView.setImageResource(2131231012)
            } else {
                gpsImageView.setImageResource(2131231011)
            }

            if(gpsShimmeringView.l()) {
                gpsShimmeringView.setAutoStart(false)
                gpsShimmeringView.q()
            }
        }
    }

    fun updateShowHideSwitch(checked: Boolean) {
        switchChecked = checked
        // The switch shows only while GPS is active, so updateGpsState must run before this
        // method; bindNetwork keeps that order.
        showHideSwitch.visibility = if(gpsActive) View.VISIBLE else View.GONE
        showHideSwitch.isChecked = checked
    }

    fun bindNetwork(network: Network) {
        titleTextView.text = network.name
        val infoText = network.info
        setDetailText(infoText)
        updateEtaText(network)
        val theme = network.theme
        // Without a theme the views keep whatever colors they had before, including colors left
        // from a recycled row.
        if(theme != null) {
            applyNetworkTheme(theme)
        }
        // The GPS icon picked here uses the lightBackground from the last applyLineSeparatorColor
        // call, so that method must be called again after binding to match the new theme.
        updateGpsState(network.isHasGPS)
        updateShowHideSwitch(network.isVisible)
    }
}
