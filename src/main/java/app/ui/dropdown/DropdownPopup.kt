package app.ui.dropdown

import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.View.MeasureSpec
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.graphics.ShapeAppearanceDrawable
import app.theme.data.DropdownListStyles
import app.ui.dropdown.SelectableListAdapter.OnItemClickListener
import app.theme.data.StateColorList
import app.ui.extensions.applyTextAppearance
import app.ui.extensions.dpToPx
import app.ui.extensions.dpToPxRounded
import com.google.android.material.card.MaterialCardView
import io.belbevia.viaui.view.textview.ViaTextView

/**
 * A custom [android.widget.PopupWindow] that displays a list of selectable items.
 */
@SuppressLint("ClickableViewAccessibility", "UseKtx")
internal open class DropdownPopup(
    private val context: Context,
    private val style: DropdownListStyles?
) : PopupWindow() {

    /**
     * Zero makes showAnchored use the anchor's measured width; setPreferredWidth replaces it.
     */
    private var width: Int = dpToPxRounded(0)
    private var title: String? = null
    private var items = emptyList<CharSequence>()
    /**
     * When true, a click also moves the check mark to the clicked row.
     */
    private var syncSelection = false
    private var contentAdapter: SelectableListAdapter? = null
    private var dismissOnSelect: Boolean= true
    private var recyclerView: RecyclerView? = null
    /**
     * Applied to each new adapter on show; -1 means nothing is selected.
     */
    private var selectedIndex = -1
    private var itemClickListener: OnItemClickListener? = null
    private var maxHeight: Int = DEFAULT_MAX_HEIGHT

    /**
     * Creates and returns the container view.
     */
    private fun createContentView(): View {
        // dismiss clears contentView, so every show after a dismiss builds a fresh view with the
        // current title.
        if (contentView == null) {
            val context = context
            val container = MaterialCardView(context).apply {
                radius = DEFAULT_CORNER_RADIUS
                strokeWidth = 0
            }

            val linearLayout = LinearLayout(container.context).apply {
                orientation = LinearLayout.VERTICAL
                // The title and divider are added only for a non-blank title, so setTitle must be
                // called before showing.
                if (!title.isNullOrBlank()) {
                    addView(createTitleView())
                    addView(createDividerView())
                }
                addView(createRecyclerView())
            }

            container.addView(linearLayout, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            return container
        }
        return contentView
    }

    /**
     * Creates a divider view.
     */
    private fun createDividerView(): View {
        // The drawable and the layout use the same thickness: the style's divider height, or
        // DIVIDER_HEIGHT (1dp) without a style.
        return View(context).apply {
            background = ShapeAppearanceDrawable(
                heightPx = style?.dividerHeight?.resolveDp(context)?.toInt() ?: DIVIDER_HEIGHT
            ).apply {
                fillColor = style?.dividerColor?.let { StateColorList(listOf(emptyList()), listOf(it)) }
            }
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                style?.dividerHeight?.resolveDp(context)?.toInt() ?: DIVIDER_HEIGHT
            )
        }
    }

    /**
     * Creates and returns the RecyclerView for the list of items.
     */
    private fun createRecyclerView(): RecyclerView {
        val recyclerView = RecyclerView(context).apply {
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            // Add a divider between items
            addItemDecoration(
                DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
                    .apply {
                        setDrawable(ShapeAppearanceDrawable(
                            heightPx = style?.dividerHeight?.resolveDp(context)?.toInt() ?: DIVIDER_HEIGHT
                        ).apply {
                            fillColor = style?.dividerColor?.let { StateColorList(listOf(emptyList()), listOf(it)) }
                        })
                    }
            )
        }
        // Kept so that showAnchored can attach the adapter once the hierarchy is built.
        this.recyclerView = recyclerView
        return recyclerView
    }

    /**
     * Creates and returns the title text view.
     */
    private fun createTitleView(): ViaTextView {
        return ViaTextView(context).apply {
            text = title
            gravity = Gravity.START or Gravity.CENTER_VERTICAL
            style?.let { style ->
                applyTextAppearance(style.titleTextAppearance)
                setTextColor(style.titleTextColor.colorInt)
                background = ShapeAppearanceDrawable().apply {
                    fillColor = StateColorList(listOf(emptyList()), listOf(style.itemBackgroundColor))
                }

                val padding = style.titleTextPadding
                val left = padding[0].resolveDp(context).toInt()
                val top = padding[1].resolveDp(context).toInt()
                val right = padding[2].resolveDp(context).toInt()
                val bottom = padding[3].resolveDp(context).toInt()
                setPaddingRelative(left, top, right, bottom)
            }
        }
    }

    /**
     * A new adapter is made on every show and seeded with the stored items, selection and
     * listener. Open so subclasses can supply their own.
     */
    open fun createAdapter(): SelectableListAdapter {
        return SelectableListAdapter(items, style)
            .apply {
                setSelectedPosition(selectedIndex)
                bindAdapter(this, itemClickListener)
            }
    }

    private fun bindAdapter(adapter: SelectableListAdapter, listener: OnItemClickListener?) {
        // Wraps the caller's listener so the popup's selection and dismissal are handled around
        // it.
        adapter.setItemClickListener { position, text ->
             onItemSelected(this, listener, position, text)
        }
    }

    private fun onItemSelected(popup: DropdownPopup, listener: OnItemClickListener?, position: Int, text: CharSequence) {
        // The stored index is updated as well, so the adapter created on the next show starts
        // checked at this row.
        if (popup.syncSelection) {
            popup.selectedIndex = position
            popup.contentAdapter?.setSelectedPosition(position)
        }
        listener?.onItemClick(position, text)
        // Dismissal runs after the listener, so the listener sees the popup still showing.
        if (popup.dismissOnSelect) {
            dismiss()
        }
    }

    override fun dismiss() {
        super.dismiss()
        // Dropping both views forces the next show to rebuild the content and the recycler.
        this.contentView = null
        this.recyclerView = null
    }

    fun setSyncSelection(syncSelection: Boolean) {
        this.syncSelection = syncSelection
    }

    /**
     * Sets the list of items to display in the popup.
     *
     * @param items The list of items.
     */
    fun setItems(items: List<CharSequence>, dismissOnSelect: Boolean, listener: OnItemClickListener?) {
        this.itemClickListener = listener
        this.items = items
        this.dismissOnSelect = dismissOnSelect
        // While hidden, only the stored values change; the next show builds its adapter from them.
        if(isShowing) {
            this.contentAdapter?.setItems(items)
            // Rebind the click listener if this popup is still visible.
            this.contentAdapter?.let { bindAdapter(it, this.itemClickListener) }
        }
    }

    /**
     * Sets the maximum height of the popup's content.
     *
     * @param maxHeight The maximum height in pixels.
     */
    fun setMaxHeight(maxHeight: Int) {
        // Used as the AT_MOST bound when measuring height.
        this.maxHeight = maxHeight
    }

    /**
     * Sets the width of the popup, overriding the anchor view's width.
     */
    fun setPreferredWidth(width: Int) {
        this.width = width
    }

    /**
     * Sets the title to display at the top of the popup. If null, no title is shown.
     */
    fun setTitle(title: String?) {
        this.title = title
    }

    /**
     * Shows the popup anchored to the specified view.
     *
     * @param anchorView The view to anchor the popup to.
     * @param xoff The x offset of the popup from the anchor view.
     * @param yoff The y offset of the popup from the anchor view.
     */
    fun showAnchored(anchorView: View, xoff: Int, yoff: Int) {
        // Calls while already showing are ignored, and size and content stay as they were.
        if (!isShowing) {

            // 1. Create the popup's content view, reusing an existing one.
            contentView = createContentView()

            // 2. Create a new adapter when we show the popup.
            contentAdapter = createAdapter()

            // 3. Set the adapter to the recycler view, which is already part of the view hierarchy.
            this.recyclerView?.adapter = this.contentAdapter

            // 4. Measure the content view to determine its width.
            val measuredWidth = if (this.width == 0) {
                // The anchor must already be measured; an anchor that has not been laid out gives
                // width 0.
                anchorView.measuredWidth
            } else {
                // AT_MOST lets the content come out narrower than the preferred width, but never
                // wider.
                contentView.measure(
                    MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(
                        0, MeasureSpec.UNSPECIFIED
                    )
                )
                contentView.measuredWidth
            }
            update(anchorView, measuredWidth, -1)
            setWidth(measuredWidth)

            // 5. Measure the height last.
            contentView.measure(
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(this.maxHeight, MeasureSpec.AT_MOST))
            // Content shorter than maxHeight keeps its own height. With the 200dp default at
            // density 3, a 900px list is capped at 600px.
            val totalHeight = contentView.measuredHeight
            setHeight(totalHeight)

            showAsDropDown(anchorView, xoff, yoff, Gravity.BOTTOM)
            // When the popup flips above the anchor, yoff is negated so the gap stays between
            // anchor and popup. Passing -1 keeps the current size.
            if(isAboveAnchor) {
                update(anchorView, xoff, -yoff, -1, -1)
            }
        }
    }

    init {
        elevation = DEFAULT_ELEVATION
        // Touches outside the popup dismiss it. Focusable lets it receive key events such as back.
        isOutsideTouchable = true
        isFocusable = true
        // There is no window background; the rounded card draws the visible shape.
        setBackgroundDrawable(null)
    }

    companion object {
        // Defines the default corner radius for the popup's container card, in pixels.
        private val DEFAULT_CORNER_RADIUS: Float = dpToPx(8F)
        /**
         * These are converted from dp once, when the companion initializes, not once per popup.
         */
        private val DIVIDER_HEIGHT = dpToPxRounded(1)
        private val DEFAULT_ELEVATION: Float = dpToPx(4F)
        private val DEFAULT_MAX_HEIGHT = dpToPxRounded(200)
    }
}
