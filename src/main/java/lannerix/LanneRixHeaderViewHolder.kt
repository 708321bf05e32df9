package lannerix

import androidx.recyclerview.widget.RecyclerView
import com.obvitix.transitia.databinding.ItemLanneRixHeaderBinding
import com.obvitix.transitia.model.`object`.system.System

/**
 * The header row of a hidden-network section: the system's name, dimmed while the section is off.
 */
class LanneRixHeaderViewHolder(private val binding: ItemLanneRixHeaderBinding) : RecyclerView.ViewHolder(binding.getRoot()) {

    fun bind(system: System, isEnable: Boolean) {
        binding.setSystem(system)
        binding.nameView.isEnabled = isEnable
        binding.executePendingBindings()
    }
}
