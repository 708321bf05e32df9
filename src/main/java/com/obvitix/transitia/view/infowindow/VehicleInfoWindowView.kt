/*
 * Fills a vehicle info window from VehicleInfoWindowData: title, identifiers, amenity icons and an
 * optional capacity line. bindData reads the vehicle, checks the injected feature toggle for the
 * air-conditioner icon, and builds the capacity text with CapacityTextFormatter in one of three
 * modes. featureToggle must be injected before bindData runs, since it is a lateinit read on every
 * call.
 */
package com.obvitix.transitia.view.infowindow

import android.content.Context
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import color.ContextColors
import com.obvitix.transitia.ColorRes
import com.obvitix.transitia.DrawableRes
import com.obvitix.transitia.PluralsRes
import com.obvitix.transitia.StringRes
import com.obvitix.transitia.databinding.ViewInfowindowVehicleBinding
import com.obvitix.transitia.model.`object`.vehicle.Vehicle
import com.obvitix.transitia.model.preference.SettingsPreferences
import featureflag.FeatureFlags
import featuretoggle.FeatureToggle
import infowindowdata.VehicleInfoWindowData
import javax.inject.Inject
import textformat.CapacityTextFormatter
import theme.AppTextStyles
import kotlin.math.floor

class VehicleInfoWindowView(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    InfoWindowBaseView(context, attrs, defStyleAttr) {

    /**
     * Inflated and attached to this view during construction, so the child views exist before any
     * bindData call.
     */
    private val binding =
        ViewInfowindowVehicleBinding.inflate(LayoutInflater.from(context), this, true)

    @Inject
    lateinit var settingsPreferences: SettingsPreferences

    @Inject
    lateinit var featureToggle: FeatureToggle

    fun bindData(vehicleInfoWindowData: VehicleInfoWindowData) {
        binding.apply {
            val vehicle = vehicleInfoWindowData.vehicle
            val title = vehicleInfoWindowData.title
            titleTextView.text = title
            // When both identifiers match, only the license plate is shown so the same value does
            // not appear twice.
            if (vehicle.proprietaryId == vehicle.licensePlate) {
                proprietaryIdTextView.visibility = View.GONE
                licensePlateTextView.text = vehicle.licensePlate
            } else {
                proprietaryIdTextView.text = vehicle.proprietaryId
                licensePlateTextView.text = vehicle.licensePlate
            }
            when (featureToggle.stateOf(FeatureFlags.FanSource.VEHICLE_INFO_WINDOW_SHOW_BUS_AC)) {
                // DEFAULT is treated like ENABLED, so the icon shows unless the flag is DISABLED;
                // the drawable then reflects hasAC.
                FeatureFlags.FeatureState.ENABLED, FeatureFlags.FeatureState.DEFAULT -> {
                    airConditionerImageView.visibility = View.VISIBLE
                    airConditionerImageView.setImageResource(
                        if (vehicle.hasAC()) {
                            DrawableRes.ic_air_conditioner
                        } else {
                            DrawableRes.ic_no_air_conditioner
                        }
                    )
                }

                FeatureFlags.FeatureState.DISABLED -> {
                    airConditionerImageView.visibility = View.GONE
                }
            }
            wheelchairImageView.visibility = if (vehicle.isSupportWheelchair) View.VISIBLE else View.GONE

            // The builder collects at most one capacity segment; it is only built and shown when
            // isShowCapacity is true.
            val builder = CapacityTextFormatter.Builder()

            val shouldShowCapacityView = vehicle.isShowCapacity
            if (shouldShowCapacityView) {
                // Difference from maxCapacity, clamped at zero so a capacity above the maximum
                // never yields a negative count; e.g. maxCapacity 40 and capacity 30 give 10,
                // while capacity 45 gives 0.
                var capacity = vehicle.maxCapacity - vehicle.capacity
                if (capacity < 0) {
                    capacity = 0
                }

                when (vehicle.capacityMode) {
                    Vehicle.CapacityMode.EXACT -> {
                        // The plain string is used for zero or when no plural text could be resolved
                        val capacityText = if (capacity == 0) {
                            context?.resources?.getString(StringRes.vehicle_capacity_seats_text, capacity)
                        } else {
                            context?.resources?.getQuantityString(
                                PluralsRes.vehicle_capacity_seats,
                                capacity,
                                capacity
                            ) ?: context?.resources?.getString(StringRes.vehicle_capacity_seats_text, capacity)
                        }
                        builder.append(capacityText)
                    }

                    Vehicle.CapacityMode.PERCENTAGE -> {
                        // Share of maxCapacity taken by the clamped difference, floored; e.g. 10
                        // of 40 gives 25, and 7 of 40 gives 17 (17.5 floored).
                        val capacityPercent =
                            floor((capacity / vehicle.maxCapacity.toFloat()) * 100).toInt()
                        // Zero takes the plain string rather than the plural, as in the EXACT
                        // branch.
                        val capacityText = if (capacityPercent == 0) {
                            context?.resources?.getString(StringRes.vehicle_capacity_percent_text, capacityPercent)
                        } else {
                            context?.resources?.getQuantityString(
                                PluralsRes.vehicle_capacity_percent,
                                capacityPercent,
                                capacityPercent
                            ) ?: context?.resources?.getString(StringRes.vehicle_capacity_percent_text, capacityPercent)
                        }
                        builder.append(capacityText)
                    }

                    Vehicle.CapacityMode.APPROXIMATE -> {
                        // Unlike the other modes this uses capacity itself, not the difference, so
                        // with maxCapacity 40 and capacity 30 it gives 75 and falls in the medium
                        // band.
                        val percentage =
                            floor((vehicle.capacity / vehicle.maxCapacity.toFloat()) * 100).toInt()

                        // These defaults are overwritten by every branch of the when below, which
                        // covers all percentages.
                        var capacityText = ""
                        var capacityTintForegroundColor = 0
                        var style = AppTextStyles.TextStyle.PRIMARY_MEDIUM
                        // Bands: 25 or less is low, 26 to 75 is medium, and above 75 is high with
                        // a semibold style; each band picks its own text and tint color.
                        when {
                            percentage <= 25 -> {
                                capacityText = context.getString(StringRes.capacity_level_low)
                                style = AppTextStyles.TextStyle.PRIMARY_MEDIUM
                                capacityTintForegroundColor =
                                    ContextColors.color(context, ColorRes.capacity_low)
                            }

                            percentage <= 75 -> {
                                capacityText = context.getString(StringRes.capacity_level_medium)
                                style = AppTextStyles.TextStyle.PRIMARY_MEDIUM
                                capacityTintForegroundColor =
                                    ContextColors.color(context, ColorRes.capacity_medium)
                            }

                            else -> {
                                capacityText = context.getString(StringRes.capacity_level_high)
                                style = AppTextStyles.TextStyle.PRIMARY_SEMIBOLD
                                capacityTintForegroundColor =
                                    ContextColors.color(context, ColorRes.capacity_high)
                            }
                        }

                        // The level text is appended with its text style and a foreground color
                        // span, unlike the plain appends in the other modes.
                        builder.append(
                            text = capacityText,
                            styler = CapacityTextFormatter
                                .styleFor(context, style),
                            foregroundColorSpan = ForegroundColorSpan(capacityTintForegroundColor)
                        )
                    }
                }
            }
            // Visibility is set in both branches, so a later bindData call with a different
            // isShowCapacity hides or restores the line.
            if (shouldShowCapacityView) {
                capacityTextView.visibility = View.VISIBLE
                capacityTextView.text = builder.build()
            } else {
                capacityTextView.visibility = View.GONE
            }
        }
    }
}
