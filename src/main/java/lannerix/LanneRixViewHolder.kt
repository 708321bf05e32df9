/*
 * Binds one network row through data binding: bind sets the network, the toggle's enabled state
 * and the checked listener, then flushes the binding; the progress view is shown or hidden
 * separately.
 */
package lannerix

import android.view.View
import android.widget.CompoundButton
import androidx.recyclerview.widget.RecyclerView
import com.obvitix.transitia.R
import com.obvitix.transitia.databinding.ItemLanneRixBinding
import com.obvitix.transitia.model.`object`.network.LanneRix

/**
 * One hidden network row: its name, info and on/off toggle; the toggle is usable only while the
 * section is enabled.
 */
class LanneRixViewHolder(private val binding: ItemLanneRixBinding) : RecyclerView.ViewHolder(binding.root) {

    fun bind(network: LanneRix, isEnable: Boolean, listener: (CompoundButton?, Boolean) -> Unit) {
        binding.setNetwork(network)
        binding.toggle.isEnabled = isEnable
        setCheckedListener { button, isChecked -> listener(button, isChecked) }
        // Applies the pending variables now, so a recycled row shows the new network in this
        // frame.
        binding.executePendingBindings()
    }

    fun setCheckedListener(listener: CompoundButton.OnCheckedChangeListener?) {
        binding.setCheckedListener(listener)
    }

    fun setProgressVisible(visible: Boolean) {
        // GONE rather than INVISIBLE, so the hidden progress view takes no space.
        binding.root.findViewById<View>(R.id.progress).visibility = if (visible) View.VISIBLE else View.GONE
    }
}
