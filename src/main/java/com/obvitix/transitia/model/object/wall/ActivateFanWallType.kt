package com.obvitix.transitia.model.`object`.wall

import android.os.Parcelable
import app.feature.FeatureFlags
import kotlinx.parcelize.Parcelize

/**
 * Type to specify wall that asks the user to activate BelbeVia fan
 */
@Parcelize
data class ActivateFanWallType(
    val featureName: FeatureFlags.Feature
): WallType(), Parcelable
