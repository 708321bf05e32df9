/*
 * Returns default attributes no matter what featureName or context is: no icon or text, "base"
 * style.
 */
package com.obvitix.transitia.model.`object`.callout

import android.content.Context
import app.feature.FeatureFlags.Feature

data class LoginRegisterCalloutType(val featureName: Feature): CalloutType() {
    override fun getCalloutViewAttributes(context: Context): CalloutViewAttributes {
        return CalloutViewAttributes()
    }
}
