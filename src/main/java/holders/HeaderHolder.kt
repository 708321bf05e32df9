/*
 * Binds the alert list's footer view by passing it the adapter listener; the selection flag,
 * position and item go unused.
 */
package holders

import adapter.AlertListAdapter
import app.alert.list.BrisaNoListItem as Item
import app.alert.view.AlertFooterView

class HeaderHolder(private val view: AlertFooterView) : AlertListAdapter.AlertViewHolder(view) {
    override fun bind(selectionEnabled: Boolean, position: Int, item: Item, listener: AlertListAdapter.Listener?) {
        view.setListener(listener)
    }
}
