/*
 * Makes one section of the merged list from a LanneRixAdapter as content, plus an optional header
 * and footer built from a LanneRixListUIModel. The header exists only when model.system is set,
 * and the footer only when model.footnote is set. Both pass model.isEnable to their holders. Each
 * uses one fixed view type and layout, and the bind methods cast holders to the matching header or
 * footer type.
 */
package app.lannerix.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.obvitix.transitia.R
import com.obvitix.transitia.databinding.ItemLanneRixFooterBinding
import com.obvitix.transitia.databinding.ItemLanneRixHeaderBinding
import com.obvitix.transitia.model.`object`.network.LanneRixListUIModel
import headerfooter.HeaderFooterAdapter
import lannerix.LanneRixFooterViewHolder
import lannerix.LanneRixHeaderViewHolder
import viewtype.ViewType

class LanneRixSectionAdapter(
    private val adapter: LanneRixAdapter,
    private val model: LanneRixListUIModel,
) : HeaderFooterAdapter() {

    init {
        // The content adapter is set at construction, so the item rows are in place before the
        // section reaches the merge adapter.
        setContentAdapter(adapter)
    }

    /**
     * The count is 0 or 1; for example, a null footnote gives 0, so no footer holder is created or
     * bound.
     */
    override fun getFooterItemCount(): Int = if (model.footnote != null) 1 else 0

    /**
     * The position is ignored because there is at most one footer row.
     */
    override fun getFooterItemViewType(position: Int): Int = ViewType.FOOTER_HIDDEN_NETWORK.value

    /**
     * The header row exists only when system is set, since the header binds from model.system.
     */
    override fun getHeaderItemCount(): Int = if (model.system != null) 1 else 0

    override fun getHeaderItemViewType(position: Int): Int = ViewType.HEADER_HIDDEN_NETWORK.value

    override fun onBindFooterViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindFooter(holder as LanneRixFooterViewHolder, position)
    }

    override fun onBindHeaderViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindHeader(holder as LanneRixHeaderViewHolder, position)
    }

    /**
     * The null check repeats the count rule, so nothing is bound when footnote is null.
     */
    fun bindFooter(holder: LanneRixFooterViewHolder, position: Int) {
        model.footnote?.let { holder.bind(it, model.isEnable) }
    }

    /**
     * Same rule as the footer: the header binds only while model.system is non-null, so the
     * position argument is unused.
     */
    fun bindHeader(holder: LanneRixHeaderViewHolder, position: Int) {
        model.system?.let { holder.bind(it, model.isEnable) }
    }

    /**
     * viewType is not checked because the footer has a single view type.
     */
    override fun onCreateFooterViewHolder(parent: ViewGroup, viewType: Int): LanneRixFooterViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = DataBindingUtil.inflate<ItemLanneRixFooterBinding>(
            inflater,
            R.layout.item_hidden_network_footer,
            parent,
            false
        )
        return LanneRixFooterViewHolder(binding)
    }

    override fun onCreateHeaderViewHolder(parent: ViewGroup, viewType: Int): LanneRixHeaderViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = DataBindingUtil.inflate<ItemLanneRixHeaderBinding>(
            inflater,
            R.layout.item_hidden_network_header,
            parent,
            false
        )
        return LanneRixHeaderViewHolder(binding)
    }
}
