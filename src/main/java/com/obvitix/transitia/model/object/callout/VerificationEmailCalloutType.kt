/*
 * Ignores featureName and context and always returns CalloutViewAttributes() with null fields and
 * the "base" style.
 */
package com.obvitix.transitia.model.`object`.callout

import android.content.Context
import app.feature.FeatureFlags.Feature

data class VerificationEmailCalloutType(val featureName: Feature): CalloutType() {
    override fun getCalloutViewAttributes(context: Context): CalloutViewAttributes {
        return CalloutViewAttributes()
    }
}
