/*
 * Adapts a list of help center sub-categories into rows in a RecyclerView: footer rows that open
 * their first topic, and group rows whose topics sit in a nested list that can be collapsed. Each
 * group row keeps its expanded state on its sub-category object, not on the view holder, so the
 * state survives recycling and rebinding. Row type is chosen from the adapter's flags and the
 * item's footer flag. Taps on a footer button or a nested topic go to the optional listener, along
 * with a content id built from the sub-category and topic fields.
 */
package app.helpcenter

import androidx.recyclerview.widget.RecyclerView
import app.async.getContextColor
import app.async.getContextDrawable
import app.async.setSelectableBackground
import app.ui.widgets.ListItemDecoration
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.obvitix.transitia.ColorIds
import com.obvitix.transitia.DrawableIds
import com.obvitix.transitia.StringIds
import com.obvitix.transitia.databinding.ItemHelpCenterFooterBinding
import com.obvitix.transitia.databinding.ItemHelpCenterGroupBinding
import com.obvitix.transitia.model.`object`.helpcenter.HelpCenterContentId
import com.obvitix.transitia.model.`object`.helpcenter.HelpCenterSubCategory
import com.obvitix.transitia.model.`object`.helpcenter.HelpCenterTopicImpl
import ui.network.BindingViewHolder
import resources.Dimens

/**
 * Shows help center sub-categories as expandable groups of topics, plus footer
 * rows that link straight to their first topic.
 */
class HelpCenterAdapter(
    private val hideFooters: Boolean,
    private val categoryMode: Boolean,
    datas: List<HelpCenterSubCategory>,
    private var listener: HelpCenterListener?,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Copies the given list, so later changes to the caller's list don't reach the adapter except
     * through replaceData.
     */
    private val items: MutableList<HelpCenterSubCategory> = datas.toMutableList()
    private var highlightText: String = ""

    /**
     * Clears the whole list and redraws every row, without computing a diff.
     */
    fun replaceData(datas: List<HelpCenterSubCategory>) {
        items.clear()
        items.addAll(datas)
        notifyDataSetChanged()
    }

    /**
     * Passing notify = false stores the text without redrawing, so it only shows once rows are
     * next bound.
     */
    fun setHighlightText(text: String, notify: Boolean = true) {
        highlightText = text
        if (notify) notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    /**
     * Type 1 is a footer and 0 is a group; with hideFooters set, footer items are drawn as
     * ordinary groups.
     */
    override fun getItemViewType(position: Int): Int {
        return if (!hideFooters && items[position].isFooterView()) 1 else 0
    }

    /**
     * Any type other than 1 gets a group holder, which matches the two values getItemViewType
     * returns.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == 1) FooterViewHolder(parent) else GroupViewHolder(parent)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is GroupViewHolder -> holder.bindGroup(hideFooters, categoryMode, highlightText, items[position], listener)
            is FooterViewHolder -> holder.bindFooter(items[position], listener)
        }
    }

    interface HelpCenterListener {
        fun onGroupToggle()
        fun onTopicSelected(topic: HelpCenterTopicImpl, contentId: HelpCenterContentId)
    }

    class FooterViewHolder(parent: ViewGroup) :
        BindingViewHolder<ItemHelpCenterFooterBinding>(parent, ItemHelpCenterFooterBinding::inflate) {
        fun bindFooter(helpCenterSubCategory: HelpCenterSubCategory, listener: HelpCenterListener?) {
            // The label shows the sub-category name, and the button shows the first topic's name,
            // or stays empty when there is no first topic.
            binding.text.text = helpCenterSubCategory.getSubCategoryName()
            val button = binding.button
            val helpCenterTopicImpl = helpCenterSubCategory.helpCenterTopicImplList?.getOrNull(0)
            button.text = helpCenterTopicImpl?.topicName ?: ""
            // The id takes a fixed "-" for the sub-category name and a string resource for the
            // topic name, not the topic's own values; missing ids become empty strings.
            val id = HelpCenterContentId(
                systemId = helpCenterSubCategory.systemId,
                categoryId = helpCenterSubCategory.categoryId ?: "",
                categoryName = helpCenterSubCategory.getCategoryName(),
                subCategoryId = helpCenterSubCategory.subCategoryId ?: "",
                subCategoryName = "-",
                topicId = helpCenterTopicImpl?.topicId ?: "",
                topicName = button.context.getString(StringIds.helpCenterFooterTopicName)
            )
            // A tap does nothing when the sub-category has no topics or no listener was passed.
            button.setOnClickListener {
                if (helpCenterTopicImpl != null) {
                    if (listener != null) {
                        listener.onTopicSelected(helpCenterTopicImpl, id)
                    }
                }
            }
        }

    }

    class GroupViewHolder(parent: ViewGroup) :
        BindingViewHolder<ItemHelpCenterGroupBinding>(parent, ItemHelpCenterGroupBinding::inflate) {
        /**
         * Built once per holder; bindGroup removes and re-adds this same instance, so rebinding a
         * recycled holder never stacks copies of the divider.
         */
        private val itemDecoration: RecyclerView.ItemDecoration = ListItemDecoration(
            itemView.context,
            marginStart = itemView.context.resources.getDimensionPixelOffset(Dimens.itemSpacing),
            marginEnd = itemView.context.resources.getDimensionPixelOffset(Dimens.itemSpacing),
            drawLast = false
        )

        fun bindGroup(
            hideFooters: Boolean,
            categoryMode: Boolean,
            highlightText: String,
            helpCenterSubCategory: HelpCenterSubCategory,
            listener: HelpCenterListener?,
        ) {
            // Runs once per sub-category object: the first bind sets its expanded state from its
            // mode and clears the flag, so later binds keep any state the user toggled.
            if (helpCenterSubCategory.getFirstInitial()) {
                helpCenterSubCategory.setFirstInitial(false)
                helpCenterSubCategory.setExpanded(helpCenterSubCategory.isExpandFromMode())
            }

            val alwaysShow = helpCenterSubCategory.alwaysShow()

            // A local var captured by the header click lambda; each toggle writes back the
            // returned state, so repeated taps alternate without a rebind.
            var isExpanded = helpCenterSubCategory.isExpanded()
            val header = binding.header
            // Groups that always show or have no topic list get a fixed background and a cleared
            // click listener, since a recycled holder may still carry a listener from another
            // item.
            if (alwaysShow || helpCenterSubCategory.helpCenterTopicImplList == null) {
                header.setBackgroundColor(header.context.getContextColor(ColorIds.helpCenterHeaderBackground))
                header.setOnClickListener(null)
            } else {
                header.setSelectableBackground()
                header.setOnClickListener {
                    isExpanded = toggleExpand(listener, binding, isExpanded, header, helpCenterSubCategory, it)
                }
            }

            val icon = binding.icon
            // INVISIBLE rather than GONE keeps the icon's space, so titles line up with those of
            // expandable groups.
            icon.visibility = if (alwaysShow || helpCenterSubCategory.helpCenterTopicImplList == null) View.INVISIBLE else View.VISIBLE
            val collapseDrawable = if(isExpanded) DrawableIds.collapseIcon
            else DrawableIds.expandIcon

            icon.setImageDrawable(icon.context.getContextDrawable(collapseDrawable))

            val title = binding.title
            title.text = if (categoryMode) helpCenterSubCategory.getCategoryName() else helpCenterSubCategory.getSubCategoryName()

            val list = binding.list
            list.visibility = if (alwaysShow || isExpanded) View.VISIBLE else View.GONE

            // Nested scrolling is turned off so the outer list handles scroll gestures instead of
            // the inner topic list.
            list.isNestedScrollingEnabled = false
            // A new topic adapter is made on each bind; in category mode it lists the filtered
            // topics, otherwise the full topic list, or none when that is null.
            list.adapter = HelpCenterTopicAdapter(
                hideFooters,
                highlightText,
                if (categoryMode) helpCenterSubCategory.topicFilterMutableList else helpCenterSubCategory.helpCenterTopicImplList ?: emptyList()
            ) { helpCenterTopicImpl ->
                notifyTopicSelected(helpCenterSubCategory, listener, helpCenterTopicImpl)
            }
            list.removeItemDecoration(itemDecoration)
            list.addItemDecoration(itemDecoration)
        }

        /**
         * Notifies the listener first, then updates views from the old state and flips it.
         * Example: expanded = true hides the list, shows the expand icon, stores false on the
         * sub-category and returns false.
         */
        private fun toggleExpand(
            listener: HelpCenterListener?,
            binding: ItemHelpCenterGroupBinding,
            expanded: Boolean,
            layout: LinearLayout,
            helpCenterSubCategory: HelpCenterSubCategory,
            view: View
        ) : Boolean {
            listener?.onGroupToggle()
            var isExpanded = expanded
            binding.list.visibility = if (isExpanded) View.GONE else View.VISIBLE
            binding.icon.setImageDrawable(
                if (isExpanded) {
                    layout.context.getContextDrawable(DrawableIds.expandIcon)
                } else {
                    layout.context.getContextDrawable(DrawableIds.collapseIcon)
                }
            )
            isExpanded = !isExpanded
            helpCenterSubCategory.setExpanded(isExpanded)
            return isExpanded
        }

        private fun notifyTopicSelected(
            helpCenterSubCategory: HelpCenterSubCategory,
            listener: HelpCenterListener?,
            helpCenterTopicImpl: HelpCenterTopicImpl
        ) {
            // Unlike the footer id, every name and id comes from the topic itself; only systemId
            // comes from the sub-category, and null fields become empty strings.
            listener?.onTopicSelected(
                helpCenterTopicImpl,
                HelpCenterContentId(
                    systemId = helpCenterSubCategory.systemId,
                    categoryId = helpCenterTopicImpl.categoryId ?: "",
                    categoryName = helpCenterTopicImpl.categoryName ?: "",
                    subCategoryId = helpCenterTopicImpl.subCategoryId ?: "",
                    subCategoryName = helpCenterTopicImpl.subCategoryName ?: "",
                    topicId = helpCenterTopicImpl.topicId ?: "",
                    topicName = helpCenterTopicImpl.topicName
                )
            )
        }
    }

    companion object {
    }
}
