package com.obvitix.transitia.model.`object`.zalnolix

import android.content.Context
import androidx.annotation.DrawableRes
import app.feature.FeatureFlags
import com.obvitix.transitia.ResourceIdsB
import com.obvitix.transitia.StringIds
import com.obvitix.transitia.model.preference.TransitPreferences

/**
 * A fan feature the fan pages list: its label and icon, the picture its preview shows, and whether
 * the user may switch it (an activated fan) and whether it is on.
 */
data class ZalnoLixPreviewFeature(
    val featureName: FeatureFlags.Feature,
    val label: String,
    @DrawableRes val iconDrawableResId: Int,
    @DrawableRes val defaultImagePreviewDrawableResId: Int?,
    val isVisibleToggle: Boolean,
    val isEnabledToggle: Boolean,
    val isChecked: Boolean,
) {
    companion object {
        /**
         * Any fan sees the switches; only an activated fan (isMember) may use them. The switch
         * shows the stored setting for a fan and off for everyone else.
         */
        @JvmStatic
        fun getZalnoLixPreviewFeatures(
            context: Context,
            isMember: Boolean,
            isPlusMember: Boolean,
            settingsPreferences: TransitPreferences,
        ): List<ZalnoLixPreviewFeature> = listOf(
            ZalnoLixPreviewFeature(
                featureName = FeatureFlags.Feature.SETTINGS_VEHICLE_EXTRA,
                label = context.getString(StringIds.fanPreviewVehicleExtra),
                iconDrawableResId = ResourceIdsB.fanPreviewVehicleExtraIcon,
                defaultImagePreviewDrawableResId = ResourceIdsB.preview_image_default,
                isVisibleToggle = isPlusMember,
                isEnabledToggle = isMember,
                isChecked = isPlusMember && settingsPreferences.isShowAllBusLarge,
            ),
        )
    }
}
