/*
 * A list view holder for a fan feedback-menu item row: it inflates the item layout without
 * attaching it to the parent and lets callers set the row's title text.
 */
package feedbackmenu

import ui.network.BaseViewHolder
import android.view.LayoutInflater
import android.view.ViewGroup
import com.obvitix.transitia.databinding.ItemFeedbackMenuFanBinding

class FeedbackMenuFanItemHolder private constructor(val binding: ItemFeedbackMenuFanBinding) : BaseViewHolder(binding.root) {

    fun setTitle(title: CharSequence) {
        binding.text.text = title
    }

    constructor(parent: ViewGroup) : this(ItemFeedbackMenuFanBinding.inflate(LayoutInflater.from(parent.context), parent, false))
}
