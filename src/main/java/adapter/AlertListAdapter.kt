/*
 * Backs a RecyclerView list of alerts that ends in one footer row. setAlerts rebuilds the rows
 * from Alert models, and onCreateViewHolder picks a station, vehicle or footer view from each
 * row's type id. Full binds hand every holder the shared selection flag and listener.
 * updateTimeRemaining writes new minutes into an alert and posts them as a payload, which the
 * partial bind turns into a select call.
 */
package adapter

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.alert.list.BrisaNoListItem as Item
import app.alert.list.BrisaNoListItemTrackingAlert as TrackingAlertListItem
import app.alert.list.BrisaNoListItemFooter
import app.alert.view.AlertFooterView
import app.alert.view.AlertStationView
import app.alert.view.AlertVehicleView
import com.obvitix.transitia.model.`object`.alert.Alert
import holders.HeaderHolder
import holders.IndexedHolder
import holders.SelectableHolder

class AlertListAdapter(
  private var listener: Listener?,
) : RecyclerView.Adapter<AlertListAdapter.AlertViewHolder>() {

  private val items = mutableListOf<Item>()
  /**
   * Passed to every full bind, so changes go through setSelectionEnabled, which rebinds all rows.
   */
  private var selectionEnabled: Boolean = false

  override fun getItemCount(): Int {
    return items.size
  }

  override fun getItemViewType(position: Int): Int {
    return items[position].viewType()
  }

  // Falls back to the first row when no available alert matches
  fun findPosition(vehicleId: Int, operatorId: Int): Int {
    // The index counts all rows, footer included, so it can be used directly as an adapter
    // position.
    val current = items.indexOfFirst {
      val listItem = it as? TrackingAlertListItem ?: return@indexOfFirst false
      val alert = listItem.alert ?: return@indexOfFirst false

      alert.isAvailable && alert.vehicleId == vehicleId && alert.operatorId == operatorId
    }
    return if (current < 0) 0 else current
  }

  override fun onBindViewHolder(holder: AlertViewHolder, position: Int) {
    holder.bind(selectionEnabled, position, items[position], listener)
  }

  /**
   * A partial bind only uses the last payload. An Int payload is the minutes value posted by
   * updateTimeRemaining.
   */
  override fun onBindViewHolder(holder: AlertViewHolder, position: Int, payloads: MutableList<Any?>) {
    if (payloads.isEmpty()) {
      // With no payload, the row gets a full rebind through the two-argument overload.
      super.onBindViewHolder(holder, position, payloads)
      return
    }

    val payload = payloads.last()
    // A payload of another type, or a holder that is not a SelectableHolder, leaves the row
    // unchanged.
    if (payload is Int && holder is SelectableHolder) {
      val item = items[position]
      if (item is TrackingAlertListItem) {
        // An unusable or unavailable alert keeps its old display, although its minutes were
        // already written into the model.
        if (item.alert.isAvailable && item.alert.canBeUsed) {
          holder.select(payload)
        }
      }
    }
  }

  override fun onCreateViewHolder(
    parent: ViewGroup,
    viewType: Int
  ): AlertViewHolder {
    val context = parent.context

    val viewHolder = when (viewType) {
      Item.BrisaNoListItemType.VIA_ALERT_LIST_TYPE_STATION.typeId -> {
        IndexedHolder(AlertStationView(context))
      }

      Item.BrisaNoListItemType.VIA_ALERT_LIST_TYPE_VEHICLE.typeId -> {
        SelectableHolder(AlertVehicleView(context))
      }

      Item.BrisaNoListItemType.VIA_ALERT_LIST_TYPE_FOOTER.typeId -> {
        HeaderHolder(AlertFooterView(context))
      }

      else -> {
        SelectableHolder(AlertVehicleView(context))
      }
    }

    viewHolder.itemView.layoutParams = RecyclerView.LayoutParams(
      RecyclerView.LayoutParams.MATCH_PARENT,
      RecyclerView.LayoutParams.WRAP_CONTENT
    )

    return viewHolder
  }

  // Latest expiry first; ended or expired alerts are listed after the active ones
  fun setAlerts(
    datas: List<Alert>,
    animate: Boolean,
    canBeUsed: Boolean
  ) {
    val available = mutableListOf<TrackingAlertListItem>()
    val unavailable = mutableListOf<TrackingAlertListItem>()

    // Each Alert passed in is changed in place: its canBeUsed flag is overwritten before it is
    // wrapped.
    datas.sortedWith(ExpiryComparator()).forEach {
      it.canBeUsed = canBeUsed
      val item = TrackingAlertListItem(it)

      if (it.isEnded || it.isExpired) {
        unavailable.add(item)
      } else {
        available.add(item)
      }
    }

    this.items.clear()
    this.items.addAll(available)
    this.items.addAll(unavailable)

    // An empty alert list leaves no rows at all, not even the footer.
    if (this.items.isNotEmpty()) {
      this.items.add(BrisaNoListItemFooter())
    }
  }

  fun setSelectionEnabled(selectionEnabled: Boolean) {
    this.selectionEnabled = selectionEnabled
    notifyDataSetChanged()
  }

  fun setListener(listener: Listener?) {
    this.listener = listener
  }

  fun updateTimeRemaining(alertId: Int, timeRemainingMinutes: Int) {
    // Only the first row with a matching id is updated, and an unknown id does nothing. For
    // example, alert 7 at index 2 with 15 minutes posts notifyItemChanged(2, 15), which reaches
    // the partial bind as an Int payload.
    val index = items.indexOfFirst {
      val listItem = it as? TrackingAlertListItem ?: return@indexOfFirst false
      val alert = listItem.alert ?: return@indexOfFirst false

      alert.id == alertId
    }

    if (index >= 0) {
      val target = items.getOrNull(index)
      if (target is TrackingAlertListItem) {
        target.alert.timeRemainingMinutes = timeRemainingMinutes
        notifyItemChanged(index, timeRemainingMinutes)
      }
    }
  }

  abstract class AlertViewHolder(mView: View) : RecyclerView.ViewHolder(mView) {

    abstract fun bind(
      selectionEnabled: Boolean,
      position: Int,
      item: Item,
      listener: Listener?
    )
  }

  interface Listener {

    fun onAlertClicked(alert: Alert)

    fun onAlertInfoClicked(alert: Alert)

    fun onFooterClicked()
  }

  class ExpiryComparator : Comparator<Alert> {

    override fun compare(
      o1: Alert,
      o2: Alert
    ): Int {
      val expItem1 = o1.expiredAtInstant?.toEpochMilli()
      val expItem2 = o2.expiredAtInstant?.toEpochMilli()

      // The arguments are swapped to give descending order, and compareValues ranks null below any
      // value, so alerts without an expiry sort last. For example, with expiries 2000 and 1000,
      // compareValues(1000, 2000) is negative, so 2000 comes first.
      return compareValues(expItem2, expItem1)
    }

  }

}
