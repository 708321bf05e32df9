package feedbackmenu

import android.annotation.SuppressLint
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.obvitix.transitia.model.`object`.feedback.FeedbackMenu

/**
 * The row kinds of the feedback menu; [value] is the RecyclerView view type of the row.
 */
enum class ItemViewType(val value: Int) {
    HEADER_FAN(0),
    ITEM_FAN(1),
    HEADER_GENERAL(2),
    ITEM_GENERAL(3);

    companion object {
        fun fromValue(value: Int): ItemViewType = entries.first { it.value == value }
    }
}

/** The header rows are the HEADER_ view types of [ItemViewType]. */
typealias HeaderType = ItemViewType

/**
 * Lists the feedback menu: fan and general headers, and item rows that call [onItemClick] with
 * their item when tapped.
 */
class FeedbackMenuAdapter(
    menus: List<FeedbackMenu>,
    private val onItemClick: (FeedbackMenu.Item) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val menus = menus.toMutableList()

    /** Replaces every row with [menus]. */
    @SuppressLint("NotifyDataSetChanged")
    fun submitMenus(menus: List<FeedbackMenu>) {
        this.menus.clear()
        this.menus.addAll(menus)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = menus.size

    override fun getItemViewType(position: Int): Int = menus[position].itemViewType.value

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        when (ItemViewType.fromValue(viewType)) {
            ItemViewType.HEADER_FAN -> FeedbackMenuFanHeaderHolder(parent)
            ItemViewType.ITEM_FAN -> FeedbackMenuFanItemHolder(parent)
            ItemViewType.HEADER_GENERAL -> FeedbackMenuGeneralHeaderHolder(parent)
            ItemViewType.ITEM_GENERAL -> FeedbackMenuGeneralItemHolder(parent)
        }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = menus[position].feedbackItem ?: return
        val title = holder.itemView.context.getString(item.titleStringRes)
        when (holder) {
            is FeedbackMenuFanItemHolder -> holder.setTitle(title)
            is FeedbackMenuGeneralItemHolder -> holder.setTitle(title)
        }
        holder.itemView.setOnClickListener { onItemClick(item) }
    }
}
