/*
 * Shows SearchSystemObject items where a systemId of -1 picks the banner header layout and any
 * other id a system row. Binding a system row counts the non-header items before it to get its
 * index, then wires the row, its first button and its second button to the listener with the row's
 * current position and that index. The header loads the banner's image and reports banner taps
 * only when a banner exists.
 */
package selector

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.obvitix.transitia.databinding.ElementSystemAdderBinding
import com.obvitix.transitia.databinding.ElementSystemAdderHeaderBinding
import com.obvitix.transitia.model.`object`.search.system.SearchSystemObject
import com.obvitix.transitia.model.`object`.system.SystemBanner
import io.belbevia.viaui.view.button.ViaButton
import ui.systemadder.SearchSystemViewHolder
import ui.systemadder.SystemAdderHeaderViewHolder

/**
 * The systems a user can add: an item with system id -1 is the banner header, every other item a
 * system row with its add and open buttons. index is the row's place among the systems.
 */
class SystemAdderAdapter(
    private val context: Context,
    datas: List<SearchSystemObject>,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface SystemElementClickListener {
        fun onItemSelected(searchSystemObject: SearchSystemObject?, position: Int, index: Int)

        fun onButtonClick(
            addButton: ViaButton,
            openButton: ViaButton,
            searchSystemObject: SearchSystemObject?,
            position: Int,
            index: Int,
        )

        fun onBannerClick(systemBanner: SystemBanner)

        fun onSystemOpened(searchSystemObject: SearchSystemObject?, position: Int, index: Int)
    }

    /**
     * Readable from outside, but only setDatas replaces it, and that redraws the whole list.
     */
    var datas: List<SearchSystemObject> = datas
        private set

    private var listener: SystemElementClickListener? = null

    fun setDatas(datas: List<SearchSystemObject>) {
        this.datas = datas
        notifyDataSetChanged()
    }

    fun setListener(listener: SystemElementClickListener?) {
        this.listener = listener
    }

    override fun getItemCount(): Int = datas.size

    /**
     * The header is recognised only by its id; any number of -1 items each get the header layout.
     */
    override fun getItemViewType(position: Int): Int =
        if (datas[position].systemId == -1) TYPE_HEADER else TYPE_SYSTEM

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == TYPE_HEADER) {
            SystemAdderHeaderViewHolder(ElementSystemAdderHeaderBinding.inflate(inflater, parent, false).root)
        } else {
            SearchSystemViewHolder(ElementSystemAdderBinding.inflate(inflater, parent, false).root)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = datas[position]
        when (holder) {
            is SystemAdderHeaderViewHolder -> {
                val banner = item.systemBanner
                // With no banner, both the URL and the click listener passed to loadImage are
                // null, so taps on the header report nothing.
                holder.loadImage(banner?.systemBannerUrl, banner?.let { b -> android.view.View.OnClickListener { listener?.onBannerClick(b) } })
            }
            is SearchSystemViewHolder -> {
                // Earlier headers are left out of the count: with [header, A, B], B sits at
                // position 2 but gets index 1. The count walks all earlier items, so each bind
                // takes time in proportion to its position.
                val index = datas.subList(0, position).count { it.systemId != -1 }
                holder.setAdded(item.isAdded)
                holder.bindSearchResult(item)
                holder.itemView.setOnClickListener {
                    // index is fixed at bind while the position is read at tap time; only a rebind
                    // brings index up to date.
                    listener?.onItemSelected(item, holder.bindingAdapterPosition, index)
                }
                val addButton = holder.binding.firstButton
                val openButton = holder.binding.secondButton
                // The add button subscribes to the system; the open button opens an added one.
                addButton.setOnClickListener {
                    // Both buttons go to the listener along with the item, so it can change either
                    // one.
                    listener?.onButtonClick(addButton, openButton, item, holder.bindingAdapterPosition, index)
                }
                openButton.setOnClickListener {
                    listener?.onSystemOpened(item, holder.bindingAdapterPosition, index)
                }
            }
        }
    }

    companion object {
        private const val TYPE_HEADER = 0
        private const val TYPE_SYSTEM = 1
    }
}
