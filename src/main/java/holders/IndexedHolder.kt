/*
 * Binds a station view in the alert list with the row position, the item's alert and the listener.
 */
package holders

import adapter.AlertListAdapter
import app.alert.list.BrisaNoListItem as Item
import app.alert.list.BrisaNoListItemTrackingAlert as TrackingAlertListItem
import app.alert.view.AlertStationView

class IndexedHolder(private val view: AlertStationView) : AlertListAdapter.AlertViewHolder(view) {
    override fun bind(selectionEnabled: Boolean, position: Int, item: Item, listener: AlertListAdapter.Listener?) {
        // Throws ClassCastException if the adapter hands this holder a non-tracking item.
        val itm = item as TrackingAlertListItem
        view.bindAlert(position, itm.alert, listener)
    }
}
