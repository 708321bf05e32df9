/*
 * Vehicle info window that fills an inflated layout from VehicleInfoWindowData: route name,
 * vehicle id and plate, air-conditioning and wheelchair icons, and an optional capacity line.
 * featureToggle must be assigned before showVehicleInfo runs, since it decides whether the
 * air-conditioning icon appears. The capacity line is built with SpannableBuilder in one of three
 * modes: an exact seat count, a remaining percentage, or a styled low, medium or high level.
 */
package app.infowindow

import android.content.Context
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import com.obvitix.transitia.ColorResourceIds
import com.obvitix.transitia.DrawableIds
import com.obvitix.transitia.PluralIds
import com.obvitix.transitia.StringIds
import com.obvitix.transitia.databinding.ViewInfowindowVehicleBinding
import com.obvitix.transitia.model.`object`.vehicle.Vehicle
import com.obvitix.transitia.model.preference.TransitPreferences
import app.feature.FeatureFlags
import app.support.FontProvider
import app.async.getContextColor
import app.text.SpannableBuilder
import app.map.infowindow.VehicleInfoWindowData
import app.feature.toggle.FeatureToggle
import kotlin.math.floor

class VehicleInfoWindow @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : InfoWindowView(context, attrs, defStyleAttr) {

    lateinit var settingsPreferences: TransitPreferences

    /**
     * Read on every showVehicleInfo call; if it is left unassigned, that call throws
     * UninitializedPropertyAccessException.
     */
    lateinit var featureToggle: FeatureToggle

    private val binding: ViewInfowindowVehicleBinding

    /**
     * Inflating with attachToParent true adds the layout as this view's child, so the binding's
     * views are already in place for showVehicleInfo.
     */
    init {
        binding = ViewInfowindowVehicleBinding.inflate(LayoutInflater.from(context), this, true)
    }

    internal fun showVehicleInfo(vehicleInfoWindowData: VehicleInfoWindowData) {
        val vehicle = vehicleInfoWindowData.vehicle
        val routeName = vehicleInfoWindowData.networkName

        binding.apply {
            thirdLabel.text = routeName
            with(vehicle) {
                // When the id and the plate are equal, only the plate label is used so the same
                // text is not shown twice; in either branch a blank value hides its label.
                if (proprietaryId == licensePlate) {
                    fourthLabel.visibility = View.GONE
                    secondLabel.text = licensePlate
                    secondLabel.visibility = if (licensePlate.isNotBlank()) View.VISIBLE else View.GONE
                } else {
                    fourthLabel.text = proprietaryId
                    fourthLabel.visibility = if (proprietaryId.isNotBlank()) View.VISIBLE else View.GONE
                    secondLabel.text = licensePlate
                    secondLabel.visibility = if (licensePlate.isNotBlank()) View.VISIBLE else View.GONE
                }
            }
            // DEFAULT is handled like ENABLED, so the icon shows unless the feature is explicitly
            // disabled.
            when (featureToggle.getState(FeatureFlags.Feature.VEHICLE_INFO_WINDOW_SHOW_BUS_AC)) {
                FeatureFlags.FeatureState.ENABLED, FeatureFlags.FeatureState.DEFAULT -> {
                    firstIcon.visibility = View.VISIBLE
                    firstIcon.setImageResource(if (vehicle.hasAC()) DrawableIds.icAirConditioned else DrawableIds.icNotAirConditioned)
                }

                FeatureFlags.FeatureState.DISABLED -> {
                    firstIcon.visibility = View.GONE
                }
            }
            // The wheelchair icon is shown or hidden on its own, independent of the feature
            // toggle.
            secondIcon.visibility = if (vehicle.isSupportWheelchair()) View.VISIBLE else View.GONE
        }

        val spannableBuilderHelper = SpannableBuilder.Builder()

        // Without capacity display, firstLabel is hidden and the builder is left unused.
        if (vehicle.isShowCapacity()) {
            var remainingCapacity = vehicle.maxCapacity - vehicle.capacity
            // Clamped so an overfull vehicle reads as zero seats: maxCapacity 40 with capacity 45
            // gives -5, shown as 0.
            if (remainingCapacity < 0) remainingCapacity = 0
            when (vehicle.capacityMode) {
                Vehicle.CapacityMode.EXACT -> {

                    // A zero count or a missing plural falls back to the plain string
                    val remainingStr =
                        remainingCapacity.takeIf { it != 0 }
                            ?.let { context?.resources?.getQuantityString(PluralIds.remainingSeats, it, it) }
                            ?: context?.resources?.getString(
                                StringIds.remainingSeatsZero,
                                remainingCapacity
                            )

                    spannableBuilderHelper.append(remainingStr.orEmpty())
                }

                Vehicle.CapacityMode.PERCENTAGE -> {
                    // Remaining share, floored: 10 of 40 seats left gives 25.0, shown as 25;
                    // anything under one percent floors to 0 and takes the zero string below.
                    val remainingPercentage = floor((remainingCapacity.toFloat() / vehicle.maxCapacity.toFloat()) * 100f)

                    val remainingPercentageStr =
                        remainingPercentage.toInt().takeIf { it != 0 }
                            ?.let {
                                context?.resources?.getQuantityString(
                                    PluralIds.remainingSeatsPercentage,
                                    it,
                                    it
                                )
                            }
                            ?: context?.resources?.getString(
                                StringIds.remainingSeatsPercentageZero,
                                remainingPercentage.toInt()
                            )

                    spannableBuilderHelper.append(remainingPercentageStr.orEmpty())
                }

                Vehicle.CapacityMode.APPROXIMATE -> {
                    // Unlike PERCENTAGE, this measures occupied seats, so a fuller vehicle gets a
                    // higher level.
                    val capacityPercentage =
                        floor((vehicle.capacity.toFloat() / vehicle.maxCapacity.toFloat()) * 100f).toInt()
                    val capacityLevelString: String
                    val capacityLevelFont: FontProvider.FontType
                    val capacityLevelColor: Int
                    // Bands are inclusive at their tops: 10 of 40 (25) is low, 30 of 40 (75) is
                    // medium, 31 of 40 (77) is high, and only high uses the semibold font.
                    when {
                        capacityPercentage <= 25 -> {
                            capacityLevelString = context.getString(StringIds.capacityLevelLow)
                            capacityLevelFont = FontProvider.FontType.PRIMARY_MEDIUM
                            capacityLevelColor = context.getContextColor(ColorResourceIds.capacityLevelLowColor)
                        }

                        capacityPercentage <= 75 -> {
                            capacityLevelString = context.getString(StringIds.capacityLevelMedium)
                            capacityLevelFont = FontProvider.FontType.PRIMARY_MEDIUM
                            capacityLevelColor = context.getContextColor(ColorResourceIds.capacityLevelMediumColor)
                        }

                        else -> {
                            capacityLevelString = context.getString(StringIds.capacityLevelHigh)
                            capacityLevelFont = FontProvider.FontType.PRIMARY_SEMIBOLD
                            capacityLevelColor = context.getContextColor(ColorResourceIds.capacityLevelHighColor)
                        }
                    }
                    // The level text carries both the font span and a foreground color span that
                    // matches its band.
                    spannableBuilderHelper.append(
                        capacityLevelString,
                        SpannableBuilder.textHelper.fontSpan(context, capacityLevelFont),
                        ForegroundColorSpan(capacityLevelColor),
                    )
                }
            }
            // Made visible here and hidden in the else branch, so the label reflects the latest
            // call.
            binding.firstLabel.visibility = View.VISIBLE
            binding.firstLabel.text = spannableBuilderHelper.build()
        } else {
            binding.firstLabel.visibility = View.GONE
        }
    }
}
