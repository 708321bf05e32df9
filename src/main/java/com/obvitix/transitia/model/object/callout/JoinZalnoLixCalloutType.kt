/*
 * Chooses the icon, title and action text for the join callout of the feature named by
 * featureName.
 */
package com.obvitix.transitia.model.`object`.callout

import android.content.Context
import app.feature.FeatureFlags.Feature
import com.obvitix.transitia.ResourceIdsB
import com.obvitix.transitia.StringIds

data class JoinZalnoLixCalloutType(val featureName: Feature): CalloutType() {
    override fun getCalloutViewAttributes(context: Context): CalloutViewAttributes {
        // Both mapped features set body to null, so this callout has no body text. Any Feature
        // other than ALERT or HIDDEN_ROUTES gets the default attributes.
        return when(featureName) {
            Feature.ALERT -> CalloutViewAttributes(
                iconResId = ResourceIdsB.ic_alert_14,
                title = context.getString(StringIds.main_settings_fan_callout_join_via_bus_title),
                body = null,
                actionButtonText = context.getString(StringIds.main_settings_fan_callout_join_via_bus_action_cta)
            )
            Feature.HIDDEN_ROUTES -> CalloutViewAttributes(
                iconResId = ResourceIdsB.ic_alert_14,
                title = context.getString(StringIds.main_hidden_route_fan_callout_join_via_bus_title),
                body = null,
                actionButtonText = context.getString(StringIds.main_hidden_route_fan_callout_join_via_bus_action_cta)
            )
            else -> CalloutViewAttributes()
        }
    }
}
