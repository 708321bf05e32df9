/*
 * Lists eight named dialog kinds plus UNKNOWN, and their ordinals follow this declaration order.
 */
package com.obvitix.transitia.model.`object`.dialog

enum class QueueableDialogName {
    APP_UPDATE,
    POPUP_ADS_CAMPAIGN,
    PERMISSION,
    NEW_FEATURE,
    SIGNIN_BELBEVIA_FAN_WALL,
    BELBEVIA_FAN_FEATURE_UNLOCK,
    TWO_ACTIVE_SUBSCRIPTION,
    BELBEVIA_FAN_NEW_PLAN,
    UNKNOWN
}
