package com.obvitix.transitia.model.`object`.wall

import android.os.Parcelable
import app.feature.FeatureFlags
import kotlinx.parcelize.Parcelize

/**
 * Type to specify wall that asks the user to link BelbeVia Fan
 */
@Parcelize
data class LinkFanWallType(
    val featureName: FeatureFlags.Feature
): WallType(), Parcelable
