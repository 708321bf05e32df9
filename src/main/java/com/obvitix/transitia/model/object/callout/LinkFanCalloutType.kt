/*
 * Chooses the strings for the link callout of the feature named by featureName. Its titles reuse
 * the on-alert title strings from ActivateFanCalloutType, with its own body and action text.
 */
package com.obvitix.transitia.model.`object`.callout

import android.content.Context
import app.feature.FeatureFlags.Feature
import com.obvitix.transitia.ResourceIdsB
import com.obvitix.transitia.StringIds

data class LinkFanCalloutType(val featureName: Feature): CalloutType() {
    override fun getCalloutViewAttributes(context: Context): CalloutViewAttributes {
        // A Feature other than ALERT or HIDDEN_ROUTES gets CalloutViewAttributes(), with null
        // fields and the "base" style.
        return when(featureName) {
            Feature.ALERT -> CalloutViewAttributes(
                iconResId = ResourceIdsB.ic_alert_14,
                title = context.getString(StringIds.main_settings_fan_callout_on_alert_title),
                body = context.getString(StringIds.main_settings_fan_callout_link_fan_body),
                actionButtonText = context.getString(StringIds.main_settings_fan_callout_link_fan_action_cta)
            )
            Feature.HIDDEN_ROUTES -> CalloutViewAttributes(
                iconResId = ResourceIdsB.ic_alert_14,
                title = context.getString(StringIds.main_hidden_route_fan_callout_on_alert_title),
                body = context.getString(StringIds.main_hidden_route_fan_callout_link_fan_body),
                actionButtonText = context.getString(StringIds.main_hidden_route_fan_callout_link_fan_action_cta)
            )
            else -> CalloutViewAttributes()
        }
    }
}
