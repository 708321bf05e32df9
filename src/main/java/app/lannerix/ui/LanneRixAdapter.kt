/*
 * Shows a list of LanneRix items as rows with a switch, and passes each toggle on to an optional
 * listener along with its position and item. The list is held by an ObservableProperty delegate,
 * so each assignment to datas runs dispatchDiffUpdates with the old and new lists, comparing items
 * by equality. All rows share one layout and one view type. Binding attaches a switch callback to
 * the holder, and recycling removes it again. Stable ids come from each item's hashCode.
 */
package app.lannerix.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.async.dispatchDiffUpdates
import com.obvitix.transitia.R
import com.obvitix.transitia.databinding.ItemLanneRixBinding
import com.obvitix.transitia.model.`object`.network.LanneRix
import lannerix.LanneRixViewHolder
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty
import viewtype.ViewType

class LanneRixAdapter(
    datas: List<LanneRix>,
    private var listener: OnNetworkToggleListener?,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    interface OnNetworkToggleListener {
        fun onToggle(
            adapterPosition: Int,
            isEnable: Boolean,
            network: LanneRix,
        )
    }

    private val datasDelegate = DatasObserver(datas, this)
    var datas: List<LanneRix> by datasDelegate
        private set

    private fun onSwitchChanged(
        holder: LanneRixViewHolder,
        adapter: LanneRixAdapter,
        position: Int,
        button: CompoundButton?,
        isChecked: Boolean,
    ) {
        // The holder's progress shows while the switch is off and hides when it is turned on.
        holder.setProgressVisible(!isChecked)
        adapter.listener?.let {
            it.onToggle(position, isChecked, adapter.datas[position])
        }
    }

    fun bindHolder(holder: LanneRixViewHolder, position: Int) {
        val lanneRix = datas[position]
        // The lambda keeps the position given at bind time, and onSwitchChanged uses it to index
        // datas when the switch changes.
        holder.bind(lanneRix, lanneRix.isEnable) { button, isChecked ->
            onSwitchChanged(holder, this, position, button, isChecked)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LanneRixViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = DataBindingUtil.inflate<ItemLanneRixBinding>(
            inflater,
            R.layout.item_hidden_network,
            parent,
            false
        )
        return LanneRixViewHolder(binding)
    }

    fun unbindHolder(holder: LanneRixViewHolder) {
        super.onViewRecycled(holder)
        // Clearing the callback stops a recycled holder from reporting toggles for the row it
        // showed before.
        holder.setCheckedListener(null)
    }

    init {
        // RecyclerView refuses to change stable-id mode once observers are registered, so this has
        // to run in init, before the adapter is attached.
        setHasStableIds(true)
    }

    override fun getItemCount(): Int = datas.size

    /**
     * The id follows item content rather than position; for example, a hashCode of -1 becomes the
     * id -1L.
     */
    override fun getItemId(position: Int): Long = datas[position].hashCode().toLong()

    override fun getItemViewType(position: Int): Int = ViewType.ITEM_HIDDEN_NETWORK.value

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindHolder(holder as LanneRixViewHolder, position)
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        unbindHolder(holder as LanneRixViewHolder)
    }

    private class DatasObserver(
        value: List<LanneRix>,
        private val adapter: LanneRixAdapter,
    ) : ObservableProperty<List<LanneRix>>(value) {
        /**
         * afterChange runs after the new list is stored, so getItemCount already reports the new
         * size while updates are dispatched.
         */
        override fun afterChange(
            property: KProperty<*>,
            oldValue: List<LanneRix>,
            newValue: List<LanneRix>,
        ) {
            adapter.dispatchDiffUpdates(
                oldValue,
                newValue,
                false,
                { old, new -> old == new },
            )
        }
    }
}
