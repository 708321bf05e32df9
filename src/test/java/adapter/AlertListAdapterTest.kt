/*
 * Checks the rows AlertListAdapter builds from a list of alerts: an ended alert is placed after an
 * active one, a footer closes a non-empty list, an empty list has no rows, and the canBeUsed
 * argument is written onto the alerts.
 */
package adapter

import app.alert.list.BrisaNoListItem.BrisaNoListItemType
import com.obvitix.transitia.model.`object`.alert.Alert
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AlertListAdapterTest {

    @Test
    fun endedAlertsFollowActiveOnesAndAFooterClosesTheList() {
        val ended = Alert(id = 1, isEnded = true, alertMode = Alert.Mode.VEHICLE_TO_NODE)
        val active = Alert(id = 2, alertMode = Alert.Mode.USER_TO_NODE)
        val adapter = AlertListAdapter(null)

        // The ended alert is passed first, but it is laid out after the active one.
        adapter.setAlerts(listOf(ended, active), animate = false, canBeUsed = false)

        assertEquals(3, adapter.itemCount)
        // The row view type follows the alert mode: USER_TO_NODE gives a station row and
        // VEHICLE_TO_NODE a vehicle row.
        assertEquals(BrisaNoListItemType.VIA_ALERT_LIST_TYPE_STATION.typeId, adapter.getItemViewType(0))
        assertEquals(BrisaNoListItemType.VIA_ALERT_LIST_TYPE_VEHICLE.typeId, adapter.getItemViewType(1))
        assertEquals(BrisaNoListItemType.VIA_ALERT_LIST_TYPE_FOOTER.typeId, adapter.getItemViewType(2))
        // setAlerts writes canBeUsed onto the alert objects themselves.
        assertEquals(false, active.canBeUsed)
    }

    @Test
    fun noAlertsMeansNoFooter() {
        val adapter = AlertListAdapter(null)

        adapter.setAlerts(emptyList(), animate = false, canBeUsed = true)

        // An empty list gives zero rows, with no footer.
        assertEquals(0, adapter.itemCount)
    }
}
