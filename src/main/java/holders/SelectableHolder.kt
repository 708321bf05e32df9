/*
 * Binds a vehicle view in the alert list with the selection flag, the position, the item's alert
 * and the listener. select only forwards a position to the view's updateRemaining.
 */
package holders

import adapter.AlertListAdapter
import app.alert.list.BrisaNoListItem as Item
import app.alert.list.BrisaNoListItemTrackingAlert as TrackingAlertListItem
import app.alert.view.AlertVehicleView

class SelectableHolder(private val view: AlertVehicleView) : AlertListAdapter.AlertViewHolder(view) {

  override fun bind(selectionEnabled: Boolean, position: Int, item: Item, listener: AlertListAdapter.Listener?) {
    // Throws ClassCastException if the adapter hands this holder a non-tracking item.
    val itm = item as TrackingAlertListItem
    view.bindAlertData(selectionEnabled, position, itm.alert, listener)
  }


  fun select(position: Int) { view.updateRemaining(position) }
}
