/*
 * Fills a bar for one Network with its name, detail text, ETA, theme colors and a GPS icon with a
 * shimmer. setUIContent calls the other setters in order. updateConnectivity judges whether the
 * background is dark and redraws the icon in its white or standard variant to match. The ETA block
 * shows only when the vehicle ETA preference is on or its feature flag is in the DEFAULT state.
 * The injected TransitPreferences and FeatureToggle are read only by setEtaTextViewWithNetwork.
 */
package com.obvitix.transitia.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import app.animation.FadeAnimations
import colors.ColorUtils
import com.obvitix.transitia.R
import com.obvitix.transitia.databinding.BarViewNetworkBinding
import com.obvitix.transitia.model.`object`.network.Network
import com.obvitix.transitia.model.`object`.theme.Theme
import com.obvitix.transitia.model.`object`.utility.time.TimeUtils
import com.obvitix.transitia.model.preference.TransitPreferences
import app.feature.FeatureFlags.Feature
import app.feature.FeatureFlags.FeatureState
import app.feature.toggle.FeatureToggle
import javax.inject.Inject
import dagger.hilt.android.AndroidEntryPoint
import textviews.setMaxLinesWorkaround
import app.view.getBackgroundColor
import app.util.adjustAlpha

/**
 * Banner for a single network. Its fields are injected when it is built (Hilt_NetworkBarView), before
 * setEtaTextViewWithNetwork can run.
 */
@AndroidEntryPoint
class NetworkBarView
    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0,
    ) : Hilt_NetworkBarView(context, attrs) {
        @Inject
        lateinit var settingPreference: TransitPreferences

        @Inject
        lateinit var featureToggle: FeatureToggle

        private val binding: BarViewNetworkBinding =
            BarViewNetworkBinding.inflate(LayoutInflater.from(context), this, true)

        // True when the bar's background was last judged dark, so icons use the white variants;
        // false until updateConnectivity runs.
        private var isConnected: Boolean = false

        // The last GPS state applied, kept so the icon can be redrawn when isConnected changes.
        private var hasGPS: Boolean = false

        private fun refreshGPSButton() {
            setGPSButtonImage(hasGPS)
        }

        private fun setDetailTextView(text: String) {
            binding.thirdText.text = text
            binding.thirdText.setMaxLinesWorkaround()
        }

        // Picks one of four icons from isGPS and isConnected; the shimmer runs only while GPS is
        // available.
        private fun setGPSButtonImage(isGPS: Boolean) {
            hasGPS = isGPS
            if (isGPS) {
                binding.iconImage.setImageResource(if (isConnected) R.drawable.ic_vbx_person_24_white else R.drawable.ic_vbx_person_24)
                binding.shimmerLayout.showShimmer(true)
                binding.shimmerLayout.startShimmer()
            } else {
                binding.iconImage.setImageResource(if (isConnected) R.drawable.ic_vbx_person_broken_24_white else R.drawable.ic_vbx_person_broken_24)
                binding.shimmerLayout.stopShimmer()
                binding.shimmerLayout.hideShimmer()
            }
        }

        fun updateConnectivity() {
            // Reads the root background twice with different fallbacks and blends the two half and
            // half; a result that is not light marks the bar as dark. The theme setters change the
            // background without calling this, so it must be called after them for the icon to
            // match.
            isConnected =
                !ColorUtils.isLightColor(
                    androidx.core.graphics.ColorUtils.blendARGB(
                        binding.root.getBackgroundColor(Color.WHITE),
                        binding.root.getBackgroundColor(Color.TRANSPARENT),
                        0.5f,
                    ),
                )

            refreshGPSButton()
        }

        // Returns this so calls can be chained.
        fun setDividerVisible(isShown: Boolean): NetworkBarView {
            binding.firstDivider.isVisible = isShown
            return this
        }

        fun setEtaTextViewWithNetwork(network: Network) {
            // Either the user preference or a feature state of DEFAULT is enough to show the ETA
            // block.
            val autoFlagState = featureToggle.getState(Feature.VEHICLE_ETA)
            val defaultState = autoFlagState == FeatureState.DEFAULT
            if (settingPreference.isVehicleEta || defaultState) {
                // Set VISIBLE first on every call, undoing an INVISIBLE or GONE left by an earlier
                // network.
                binding.leftLayout.visibility = View.VISIBLE

                val estDistance = network.estDistance
                val estTime = network.estTime

                if (estTime != null) {
                    val (firstText, secondText) =
                        TimeUtils.getETATime(estTime.toInt(), context)
                    with(binding.firstText) {
                        setText(firstText.orEmpty())
                        visibility = if (firstText != null) View.VISIBLE else View.GONE
                        if (firstText == context.getString(R.string.now)) {
                            val fadeAnimation =
                                FadeAnimations.Factory
                                    .create()
                            startAnimation(fadeAnimation)
                        } else {
                            clearAnimation()
                        }
                    }

                    with(binding.secondText) {
                        setText(secondText.orEmpty())
                        visibility = if (secondText != null) View.VISIBLE else View.GONE
                    }
                } else if (estDistance != null) {

                    binding.firstText.clearAnimation()

                    // Only a distance is known: the block is hidden but, being INVISIBLE, keeps
                    // its space in the row.
                    binding.leftLayout.visibility = View.INVISIBLE
                } else {
                    binding.firstText.clearAnimation()

                    // With neither value, leftLayout itself stays visible while both texts are
                    // hidden.
                    binding.firstText.visibility = View.GONE
                    binding.secondText.visibility = View.GONE
                }
            } else {
                binding.leftLayout.visibility = View.GONE
            }
        }

        fun setThemeForNetwork(theme: Theme?) {
            if (theme == null) return

            binding.root.setBackgroundColor(theme.blockColor)

            // If reading or applying the divider color throws IllegalArgumentException, the app's
            // default accent is used instead.
            try {
                binding.secondDivider.setBackgroundColor(theme.secondaryColor)
            } catch (e: IllegalArgumentException) {
                binding.secondDivider.setBackgroundColor(ContextCompat.getColor(context, R.color.default_accent))
            }

            binding.fourthText.setTextColor(theme.secondaryTextColor)
            binding.firstText.setTextColor(theme.secondaryTextColor)
            binding.secondText.setTextColor(theme.secondaryTextColor)
            // The detail text uses the secondary text color at half its alpha.
            binding.thirdText.setTextColor(
                theme.secondaryTextColor.adjustAlpha(
                    0.5f,
                ),
            )
        }

        fun setThemeForSystem(theme: Theme?) {
            if (theme == null) return

            // Unlike setThemeForNetwork, the background uses secondaryColor rather than
            // blockColor, and the divider is left unchanged.
            binding.root.setBackgroundColor(theme.secondaryColor)

            binding.fourthText.setTextColor(theme.secondaryTextColor)

            binding.firstText.setTextColor(theme.secondaryTextColor)
            binding.secondText.setTextColor(theme.secondaryTextColor)
            binding.thirdText.setTextColor(
                theme.secondaryTextColor.adjustAlpha(
                    0.5f,
                ),
            )
        }

        fun setUIContent(network: Network?) {
            if (network == null) return

            binding.fourthText.setText(network.name)

            val networkInfo = network.info
            setDetailTextView(networkInfo)
            setEtaTextViewWithNetwork(network)
            // The theme is applied before the GPS icon, but isConnected is not recomputed here, so
            // the icon color follows the last updateConnectivity call.
            network.theme?.let { setThemeForNetwork(it) }

            setGPSButtonImage(network.isHasGPS)
        }

        fun refreshLayout() {
            requestLayout()
        }

        // The bar's layout carries no GRTC label, so there is nothing to show or hide.
        fun setGRTCLabelVisible(isVisible: Boolean) = Unit
    }
