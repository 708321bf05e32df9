/*
 * Chooses the icon and strings for the callout that asks the user to activate the feature named by
 * featureName. ALERT and HIDDEN_ROUTES each get their own title, body and action text but share
 * one icon.
 */
package com.obvitix.transitia.model.`object`.callout

import android.content.Context
import app.feature.FeatureFlags.Feature
import com.obvitix.transitia.ResourceIdsB
import com.obvitix.transitia.StringIds

data class ActivateFanCalloutType(val featureName: Feature): CalloutType() {
    override fun getCalloutViewAttributes(context: Context): CalloutViewAttributes {
        // Only ALERT and HIDDEN_ROUTES are mapped. Any other Feature gets the all-default
        // attributes: no icon or text and the "base" style.
        return when (featureName) {
            Feature.ALERT -> CalloutViewAttributes(
                iconResId = ResourceIdsB.ic_alert_14,
                title = context.getString(StringIds.main_settings_fan_callout_on_alert_title),
                body = context.getString(StringIds.main_settings_fan_callout_on_alert_body),
                actionButtonText = context.getString(StringIds.main_settings_fan_callout_on_alert_action_cta)
            )
            Feature.HIDDEN_ROUTES -> CalloutViewAttributes(
                iconResId = ResourceIdsB.ic_alert_14,
                title = context.getString(StringIds.main_hidden_route_fan_callout_on_alert_title),
                body = context.getString(StringIds.main_hidden_route_fan_callout_on_alert_body),
                actionButtonText = context.getString(StringIds.main_hidden_route_fan_callout_on_alert_action_cta)
            )
            else -> CalloutViewAttributes()
        }
    }
}
