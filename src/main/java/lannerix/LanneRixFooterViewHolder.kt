package lannerix

import androidx.recyclerview.widget.RecyclerView
import com.obvitix.transitia.databinding.ItemLanneRixFooterBinding

/**
 * The footer row of a hidden-network section: its footnote, dimmed while the section is off.
 */
class LanneRixFooterViewHolder(private val binding: ItemLanneRixFooterBinding) : RecyclerView.ViewHolder(binding.root) {

    fun bind(footnote: String, isEnable: Boolean) {
        binding.label.text = footnote
        binding.label.isEnabled = isEnable
    }
}
