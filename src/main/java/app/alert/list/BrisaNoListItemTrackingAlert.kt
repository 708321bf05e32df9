/*
 * Wraps an alert as a list item whose view type is worked out from the alert's mode each time it
 * is read.
 */
package app.alert.list

import com.obvitix.transitia.model.`object`.alert.Alert

data class BrisaNoListItemTrackingAlert(val alert: Alert) : BrisaNoListItem() {
    override val itemTypeEnum: BrisaNoListItem.BrisaNoListItemType
        get() = when (alert.alertMode) {
            Alert.Mode.VEHICLE_TO_NODE -> BrisaNoListItem.BrisaNoListItemType.VIA_ALERT_LIST_TYPE_VEHICLE
            Alert.Mode.USER_TO_NODE -> BrisaNoListItem.BrisaNoListItemType.VIA_ALERT_LIST_TYPE_STATION
            else -> BrisaNoListItem.BrisaNoListItemType.VIA_ALERT_LIST_TYPE_VEHICLE
        }
}
