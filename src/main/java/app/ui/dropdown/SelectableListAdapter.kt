package app.ui.dropdown

import android.annotation.SuppressLint
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.graphics.ShapeAppearanceDrawable
import app.theme.data.DropdownListStyles
import app.theme.data.StateColorList
import app.ui.extensions.applyTextAppearance
import io.belbevia.viaui.view.textview.ViaTextView

/**
 * An adapter for a RecyclerView that displays a list of selectable items.
 */
@SuppressLint("NotifyDataSetChanged")
open class SelectableListAdapter(
    initialItems: List<CharSequence>,
    private val styleConfig: DropdownListStyles?,
) : RecyclerView.Adapter<SelectableListAdapter.ItemViewHolder>() {

    /**
     * Backing list that setItems clears and refills in place.
     */
    private val items = initialItems.toMutableList()
    /**
     * -1 equals RecyclerView.NO_POSITION, meaning nothing is checked.
     */
    private var selectedIndex = -1
    private var listener: OnItemClickListener? = null

    /**
     * Sets the list of items to be displayed by the adapter.
     *
     * @param items The new list of items.
     */
    open fun setItems(items: List<CharSequence>) {
        // Clear the selection before swapping items, so an old index does not check a row in the
        // new list.
        this.setSelectedPosition(RecyclerView.NO_POSITION)
        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()
    }

    /**
     * Sets the click listener for items in the adapter.
     *
     * @param listener The [OnItemClickListener] to be called when an item is clicked.
     */
    fun setItemClickListener(listener: OnItemClickListener?) {
        this.listener = listener
    }

    /**
     * Sets the currently selected position in the adapter.
     *
     * @param position The index of the selected item, or [RecyclerView.NO_POSITION] to clear the selection.
     */
    fun setSelectedPosition(position: Int) {
        // Setting the same position is ignored. Each notify carries a Boolean payload, so only the
        // checked state is rebound, not the whole row.
        if (selectedIndex != position) {
            // Notify the item at the old position that it has changed selection
            notifyItemChanged(selectedIndex, false)
            selectedIndex = position
            notifyItemChanged(position, true)
        }
    }

    protected fun getStyle(): DropdownListStyles? = styleConfig

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        return TextItemViewHolder(parent)
    }

    override fun getItemCount(): Int = this.items.size

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        // A position past the end of the list binds null text instead of throwing.
        val text = this.items.getOrNull(position)
        val checked = position == selectedIndex

        // The holder is passed rather than the position, so a click reads the position at click
        // time.
        holder.bind(text, checked, { view ->
            onItemClicked(holder, view)
        })
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int, payloads: MutableList<Any>) {
        // Without payloads this is a full bind, which ends in the two-argument onBindViewHolder.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
            return
        }

        // Handle the payload for the selection state change.
        val checked = payloads.last()
        if (checked is Boolean) {
            holder.setChecked(checked)
        }
    }

    private fun createTextItemView(parent: ViewGroup): ViaTextView {

        val view = ViaTextView(parent.context).apply {
            setCheckable(true)
            gravity = Gravity.START or Gravity.CENTER_VERTICAL

            // Without a style, the row keeps the default text appearance, background and padding.
            getStyle()?.let { style ->
                applyTextAppearance(style.textAppearance)
                setTextColor(style.textColor.colorInt)

                background = ShapeAppearanceDrawable().apply {
                    fillColor = StateColorList(listOf(emptyList()), listOf(style.itemBackgroundColor))
                }

                // Read as start, top, end and bottom for setPaddingRelative, so itemPadding needs
                // at least four entries.
                val padding = style.itemPadding
                val left = padding[0].resolveDp(context).toInt()
                val top = padding[1].resolveDp(context).toInt()
                val right = padding[2].resolveDp(context).toInt()
                val bottom = padding[3].resolveDp(context).toInt()

                setPaddingRelative(
                    left,
                    top,
                    right,
                    bottom
                )
            }

            // The style's item height is used when set; otherwise the row wraps its text.
            val height = getStyle()?.itemHeight?.resolveDp(context)?.toInt()
                ?: RecyclerView.LayoutParams.WRAP_CONTENT
            layoutParams = RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                height
            )
        }

        return view
    }

    /**
     * Called when an item is clicked.
     *
     * @param holder The ViewHolder of the clicked item.
     * @param view The view that was clicked.
     */
    private fun onItemClicked(holder: ItemViewHolder, view: View) {
        // Read at click time, so the position follows any moves since the row was bound.
        val position: Int = holder.adapterPosition
        if (position == RecyclerView.NO_POSITION) return
        listener?.onItemClick(position, this.items[position])
    }

    fun interface OnItemClickListener {
        /**
         * Called when an item in the dropdown list is clicked.
         *
         * @param position The position of the clicked item.
         * @param text The text of the clicked item.
         */
        fun onItemClick(position: Int, text: CharSequence)
    }

    /**
     * Sealed: every subclass must sit in this package and module. TextItemViewHolder is the only
     * one here.
     */
    sealed class ItemViewHolder(
        itemView: View
    ) : RecyclerView.ViewHolder(itemView) {
        abstract fun bind(text: CharSequence?, checked: Boolean, listener: View.OnClickListener?)

        abstract fun setChecked(checked: Boolean)
    }

    /**
     * Inner so the default argument can call the adapter's createTextItemView, which reads the
     * adapter's style.
     */
    inner class TextItemViewHolder
    internal constructor(
        parent: ViewGroup,
        private val textView: ViaTextView = createTextItemView(parent)
    )
        : ItemViewHolder(textView) {

        override fun bind(text: CharSequence?, checked: Boolean, listener: View.OnClickListener?) {
            val textView = this.textView
            textView.isChecked = checked
            textView.text = text
            textView.setOnClickListener(listener)
        }

        // Used by the payload path; only the checked state changes, and the bound text and
        // listener stay.
        override fun setChecked(checked: Boolean) {
            this.textView.isChecked = checked
        }

    }
}
