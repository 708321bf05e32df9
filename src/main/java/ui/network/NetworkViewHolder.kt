/*
 * Binds one Network to a list row: its name, info text, ETA rows, theme colors, GPS icon and
 * shimmer, vehicle-request button and visibility switch. Its services are not passed to the
 * constructor; they are resolved lazily from an entry point using the view's context. The last
 * GPS, vehicle-request and switch values are cached in fields. That lets refreshTheme recompute
 * the dark-background flag from the rendered colors and redraw icons without a Network. The
 * toggle's visibility depends on the cached GPS flag, so gps must run before switch, as both data
 * and refreshState do.
 */
package ui.network

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.Toast
import androidx.core.graphics.drawable.DrawableCompat
import androidx.recyclerview.widget.RecyclerView
import app.animation.FadeAnimations
import app.async.getContextColor
import app.di.EntryPointHelper
import app.feature.FeatureFlags.Feature
import app.feature.FeatureFlags.FeatureState
import app.feature.toggle.FeatureToggle
import app.graphics.ColorBlender
import app.text.TextViewUtils
import app.theme.data.ViaBlendMode
import app.util.adjustAlpha
import app.util.averageColor
import app.util.isColorDark
import app.view.ViewColorUtils
import com.facebook.shimmer.Shimmer
import com.obvitix.transitia.R
import com.obvitix.transitia.databinding.ElementNetworkListBinding
import com.obvitix.transitia.model.`object`.network.Network
import com.obvitix.transitia.model.`object`.theme.Theme
import com.obvitix.transitia.model.`object`.utility.time.TimeUtils
import com.obvitix.transitia.model.preference.AppHintPreferences
import com.obvitix.transitia.model.preference.TransitPreferences

/**
 * ViewHolder for displaying network information in a list.
 * Handles binding of network data and updating of ETA information.
 *
 * @param binding The binding for the view
 */
class NetworkViewHolder(
    private val binding: ElementNetworkListBinding
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Services this holder fetches for itself through EntryPointHelper, using the row view's
     * context.
     */
    interface NetworkDependencies {
        fun settingsPreferences(): TransitPreferences
        fun featureToggle(): FeatureToggle
        fun appHintPreferences(): AppHintPreferences
    }

    private val context: Context = binding.root.context

    /**
     * Resolved only on first access, so no lookup happens until eta or the hint click listener
     * actually needs a preference or the feature toggle.
     */
    private val dependencies: NetworkDependencies by lazy {
        EntryPointHelper.getEntryPoint(
            context,
            NetworkDependencies::class.java
        )
    }
    private val settingsPreferences: TransitPreferences by lazy {
        dependencies.settingsPreferences()
    }
    private val featureToggle: FeatureToggle by lazy {
        dependencies.featureToggle()
    }
    private val hintPreferences: AppHintPreferences by lazy {
        dependencies.appHintPreferences()
    }

    /**
     * Selects the dark variants of icons, icon colors and divider blending; it is false until
     * refreshTheme runs.
     */
    private var isDarkBackground = false
    /**
     * These three cache the last values applied, so refreshState can reapply them after a theme
     * change; switchChecked starts as true.
     */
    private var gpsEnabled = false
    private var vehicleRequestAllowed = false
    private var switchChecked = true

    fun setOnSwitchClickListener(onClickListener: View.OnClickListener?) {
        binding.toggleSwitch.setOnClickListener(onClickListener)
    }

    fun refreshTheme() {
        // Falls back to white for the root and transparent for the first row when no background
        // color can be read; the two are averaged before the darkness test.
        val background = ViewColorUtils.backgroundColorOr(
            binding.root,
            Color.WHITE
        )
        val block = ViewColorUtils.backgroundColorOr(
            binding.firstRow,
            Color.TRANSPARENT
        )
        val baseColor = averageColor(background, block)
        isDarkBackground = !isColorDark(baseColor)

        // isDarkBackground must already be updated at this point, because both refreshState and
        // updateBackgroundTints pick their resources from it.
        refreshState()
        updateBackgroundTints()
    }

    private fun refreshState() {
        // gps runs before switch so the toggle's visibility is decided by the freshly stored
        // gpsEnabled value.
        gps(gpsEnabled)
        vehicleRequestBtn(vehicleRequestAllowed)
        switch(switchChecked)
        binding.firstIcon.setImageResource(
            if (isDarkBackground) {
                R.drawable.icon_network_fav_ic_dark
            } else {
                R.drawable.icon_network_fav_ic
            }
        )
    }

    /**
     * Stores the checked state for later reapplication; the toggle is only visible when the last
     * gps call had GPS enabled, whatever the checked value.
     */
    fun switch(bool: Boolean) {
        switchChecked = bool

        binding.toggleSwitch.apply {
            visibility = if (gpsEnabled) View.VISIBLE else View.GONE
            isChecked = bool
        }
    }

    /**
     * Unlike theme, this uses blockColor for the three backgrounds and secondaryColor only for the
     * first divider.
     */
    private fun blockTheme(theme: Theme) {
        binding.root.setBackgroundColor(theme.blockColor)
        binding.firstRow.setBackgroundColor(theme.blockColor)
        binding.fourthRow.setBackgroundColor(theme.blockColor)
        // falls back to the default color when the secondary color cannot be read
        try {
            binding.firstDivider.setBackgroundColor(theme.secondaryColor)
        } catch (e: IllegalArgumentException) {
            binding.firstDivider.setBackgroundColor(
                context.getContextColor(R.color.network_secondary_default)
            )
        }

        binding.fourthLabel
            .setTextColor(theme.secondaryTextColor)
        binding.firstLabel
            .setTextColor(theme.secondaryTextColor)
        binding.secondLabel
            .setTextColor(theme.secondaryTextColor)
        DrawableCompat.setTint(binding.secondIcon.drawable, theme.secondaryTextColor)
        binding.titleText
            .setTextColor(theme.secondaryTextColor)
        // The info label uses the secondary text color at half its alpha, so it reads fainter than
        // the other labels.
        binding.thirdLabel.setTextColor(theme.secondaryTextColor.adjustAlpha(0.5f))
    }

    /**
     * Paints the backgrounds with secondaryColor instead of blockColor and leaves the first
     * divider untouched.
     */
    fun theme(theme: Theme) {
        binding.root.setBackgroundColor(theme.secondaryColor)
        binding.firstRow.setBackgroundColor(theme.secondaryColor)
        binding.fourthRow.setBackgroundColor(theme.secondaryColor)
        binding.fourthLabel.setTextColor(theme.secondaryTextColor)

        binding.firstLabel
            .setTextColor(theme.secondaryTextColor)
        binding.secondLabel
            .setTextColor(theme.secondaryTextColor)
        DrawableCompat.setTint(binding.secondIcon.drawable, theme.secondaryTextColor)
        binding.titleText
            .setTextColor(theme.secondaryTextColor)
        binding.thirdLabel.setTextColor(theme.secondaryTextColor.adjustAlpha(0.5f))
    }

    fun data(network: Network) {
        binding.fourthLabel.text = network.name

        info(network.info)
        eta(network)

        // With no theme on the network, the colors already on the views stay as they are.
        network.theme?.let { blockTheme(it) }

        // Must precede switch, because switch reads the gpsEnabled value that gps stores.
        gps(network.isHasGPS)

        vehicleRequestBtn(network.isAllowRequestForVehicle)

        switch(network.isVisible)
    }

    fun loading(isLoading: Boolean) {
        // Loading and content are exclusive: loading hides the first row and shows the fourth, and
        // finishing swaps them back.
        binding.firstRow.visibility = if (isLoading) View.GONE else View.VISIBLE
        binding.fourthRow.visibility = if (isLoading) View.VISIBLE else View.GONE

    }

    /**
     * Displays the Estimated Time of Arrival (ETA) information for a network.
     *
     * When the vehicle ETA feature is enabled, the ETA views are shown according to the
     * user's setting (or always when the feature is in its default state) and filled with
     * the estimated time. When the feature is disabled, the ETA hint views are shown or
     * hidden depending on the hint preferences.
     *
     * @param network The Network object containing the ETA information (estTime, estDistance)
     */
    fun eta(network: Network) {
        // Worked cases: DISABLED takes the hint branch below; DEFAULT shows the ETA rows whatever
        // the user setting; any other state shows them only if settingsPreferences.isVehicleEta is
        // true.
        val vehicleEtaFeatureState = featureToggle.getState(Feature.VEHICLE_ETA)
        val isVehicleEtaFeatureEnable =
            vehicleEtaFeatureState != FeatureState.DISABLED
        val isVehicleEtaFeatureDefault =
            vehicleEtaFeatureState == FeatureState.DEFAULT

        val isVehicleEta =
            if (isVehicleEtaFeatureDefault) true else settingsPreferences.isVehicleEta

        if (isVehicleEtaFeatureEnable) {
            binding.secondRow.visibility = if (isVehicleEta) View.VISIBLE else View.GONE
            binding.thirdRow.visibility = if (isVehicleEta) View.VISIBLE else View.GONE
            // The ETA hint row is always hidden while the feature is on.
            binding.fifthRow.visibility = View.GONE

            val estDistance = network.estDistance
            val estTime = network.estTime
            if (estTime != null) {
                // The estimate is truncated to Int; the returned pair feeds firstLabel from its
                // first element and secondLabel from its second, and each label is hidden when its
                // part is null.
                val (etaTime, etaTimeDef) = TimeUtils.getETATime(estTime.toInt(), context)

                if (etaTime != null) {
                    // Only an exact match with the localized arriving string starts the fade
                    // animation; any other text clears an animation left from an earlier bind.
                    when (etaTime) {
                        // animate the label while the time reads as arriving
                        context.getString(R.string.arriving) ->
                            binding.firstLabel
                                .startAnimation(FadeAnimations.create())
                        else -> binding.firstLabel.clearAnimation()
                    }
                    binding.firstLabel.apply {
                        visibility = View.VISIBLE
                        text = etaTime
                    }
                } else {
                    binding.firstLabel.apply {
                        clearAnimation()
                        visibility = View.GONE
                    }
                }

                binding.secondLabel.apply {
                    visibility = if (etaTimeDef != null) View.VISIBLE else View.GONE
                    text = etaTimeDef
                }
            } else if (estDistance != null) {
                binding.firstLabel.clearAnimation()
                // With only a distance known, the row becomes INVISIBLE, so it still takes up its
                // space in the layout.
                binding.secondRow.visibility = View.INVISIBLE
            } else {
                binding.firstLabel.apply {
                    clearAnimation()
                    visibility = View.GONE
                }

                binding.secondLabel.visibility = View.GONE
            }
        } else {
            // The comparison with true makes a null preference count as not shown; once the guide
            // was seen, all three rows fade out over 800 ms.
            if (hintPreferences.isEtaGuideAlreadyShown == true) {
                binding.secondRow.apply {
                    ViewColorUtils.fadeOut(this, 800L)
                }

                binding.thirdRow.apply {
                    ViewColorUtils.fadeOut(this, 800L)
                }

                binding.fifthRow.apply {
                    ViewColorUtils.fadeOut(this, 800L)
                }
            } else if (hintPreferences.consecutiveDays >= 3) {
                binding.secondRow.visibility = View.VISIBLE
                binding.thirdRow.visibility = View.GONE
                binding.fifthRow.visibility = if (network.hasGPS) View.VISIBLE else View.GONE
            } else {
                binding.secondRow.visibility = View.GONE
                binding.thirdRow.visibility = View.GONE
                binding.fifthRow.visibility = View.GONE
            }
        }
    }

    private fun info(info: String) {
        binding.thirdLabel.apply {
            text = info
            TextViewUtils.refresh(this)
        }
    }

    private fun vehicleRequestBtn(show: Boolean) {
        // Cached so refreshState can reapply the button after a theme change; the tint follows
        // isDarkBackground.
        this.vehicleRequestAllowed = show

        binding.fourthIcon.apply {
            visibility = if (show) View.VISIBLE else View.GONE

            setColorFilter(
                context.getContextColor(
                    if (isDarkBackground) {
                        R.color.com_icon_primary_dark
                    } else {
                        R.color.com_icon_primary
                    }
                )
            )
        }
    }

    private fun gps(hasGps: Boolean) {
        this.gpsEnabled = hasGps

        // Four icon variants cover GPS on or off crossed with a dark or light background.
        binding.thirdIcon.setImageResource(
            if (hasGps) {
                if (isDarkBackground) {
                    R.drawable.icon_network_gps_on_dark
                } else {
                    R.drawable.icon_network_gps_on
                }
            } else if (isDarkBackground) {
                R.drawable.icon_network_gps_off_dark
            } else {
                R.drawable.icon_network_gps_off
            }
        )
        // The listener is replaced on each call, so its message always matches the latest hasGps
        // value.
        binding.thirdIcon.setOnClickListener {
            Toast.makeText(
                binding.thirdIcon.context,
                if (hasGps) {
                    R.string.com_unavoidable
                } else {
                    R.string.com_time_you_exit_on_por_or_pdro_sp_get_there_on
                },
                Toast.LENGTH_SHORT
            ).show()
        }

        binding.loadingShimmer.apply {
            // A new 3000 ms shimmer is set on every call, with auto start tied to hasGps.
            setShimmer(
                Shimmer.AlphaHighlightBuilder()
                    .setDuration(3000L)
                    .setAutoStart(hasGps)
                    .build()
            )

            // The isShimmerStarted checks make repeated calls with the same value leave a running
            // or stopped shimmer as it is.
            if (hasGps && !isShimmerStarted) {
                showShimmer(true)
                startShimmer()
            }

            if (!hasGps && isShimmerStarted) {
                stopShimmer()
                hideShimmer()
            }
        }
    }

    fun onHintClickListener(onClickListener: View.OnClickListener?) {
        // The preference is set even when no listener is given. As a result, the next eta call
        // with the feature disabled fades the hint rows out.
        binding.fifthRow.setOnClickListener { view ->
            hintPreferences.isEtaGuideAlreadyShown = true
            onClickListener?.onClick(view)
        }
    }

    fun onFavoriteClickListener(onClickListener: View.OnClickListener?) {
        binding.firstRow.setOnClickListener(onClickListener)
    }

    fun onButtonClickListener(onClickListener: View.OnClickListener?) {
        binding.fourthIcon.setOnClickListener(onClickListener)
    }

    private fun updateBackgroundTints() {
        // The base color comes from the fourth row's background. A dark background blends white_11
        // over it with soft light, and a light one blends black_3 with multiply. The result tints
        // both the second and third dividers.
        val baseColor =
            ViewColorUtils.backgroundColor(binding.fourthRow)
        val overlayColor = context.getContextColor(
            if (isDarkBackground) {
                R.color.white_11
            } else {
                R.color.black_3
            }
        )
        val blendMode = if (isDarkBackground) {
            ViaBlendMode.SOFT_LIGHT
        } else {
            ViaBlendMode.MULTIPLY
        }
        val resultColor = ColorBlender.blend(baseColor, overlayColor, blendMode)
        binding.thirdDivider.setBackgroundColor(resultColor)
        binding.secondDivider.setBackgroundColor(resultColor)
    }

}
