/*
 * Shows a replaceable list of layer-mode shortcuts in a RecyclerView, each row with a name, an
 * optional badge and a remote icon. The adapter keeps its own mutable copy of the shortcuts, and
 * replaceShortcuts swaps the whole list and rebinds every row. Clicks go through a listener that
 * can be set or cleared at any time, since each row looks it up only when tapped.
 */
package app.shortcut

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.obvitix.transitia.DrawableIds
import com.obvitix.transitia.StringIds
import com.obvitix.transitia.databinding.ItemOperatorShortcutBinding
import com.obvitix.transitia.model.`object`.subsystem.LayerModeShortcut
import ui.network.BindingViewHolder

class ShortcutAdapter(
    initialDatas: List<LayerModeShortcut>,
    private var onItemClickListener: ((LayerModeShortcut) -> Unit)? = null,
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * toMutableList makes a separate copy, so later changes to the caller's list don't alter the
     * rows; only replaceShortcuts changes it.
     */
    private val shortcuts = initialDatas.toMutableList()

    fun replaceShortcuts(datas: List<LayerModeShortcut>) {
        shortcuts.run {
            clear()
            addAll(datas)
            // Full refresh: every row is rebound after the swap.
            notifyDataSetChanged()
        }
    }

    fun setOnItemClickListener(l: ((LayerModeShortcut) -> Unit)?) {
        onItemClickListener = l
    }

    override fun getItemCount(): Int = shortcuts.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ShortcutViewHolder) {
            val shortcut = shortcuts[position]
            holder.bind(
                shortcut, View.OnClickListener {
                    // Reads the listener at click time, so one set after binding still receives
                    // the click and a cleared one ignores it.
                    onItemClickListener?.invoke(shortcut)
                })
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder =
        ShortcutViewHolder(parent)

    class ShortcutViewHolder(parent: ViewGroup) :
        BindingViewHolder<ItemOperatorShortcutBinding>(parent, ItemOperatorShortcutBinding::inflate) {
        private val context: Context = binding.root.context

        fun bind(data: LayerModeShortcut, listener: View.OnClickListener) {
            binding.apply {
                contentLayout.setOnClickListener(listener)
                subtitleText.text = data.getName()
                titleText.apply {
                    // INVISIBLE still reserves the badge's space in the layout, unlike GONE.
                    visibility = if (data.shouldShowBadge) View.VISIBLE else View.INVISIBLE
                    // Falls back to the default badge text when the shortcut has none
                    text = data.getBadgeText().takeIf { it.isNotBlank() } ?: context.getString(StringIds.defaultBadge)
                    isSelected = true
                }

                // The placeholder drawable shows until the icon URL has loaded.
                Glide.with(context)
                    .load(data.iconShortcutUrl)
                    .placeholder(DrawableIds.shortcutPlaceholder)
                    .into(icon)
            }
        }
    }
}
