/*
 * A list view holder for a general feedback-menu item row: it inflates the item layout without
 * attaching it to the parent and lets callers set the row's title text.
 */
package feedbackmenu

import ui.network.BaseViewHolder
import android.view.LayoutInflater
import android.view.ViewGroup
import com.obvitix.transitia.databinding.ItemFeedbackMenuGeneralBinding

class FeedbackMenuGeneralItemHolder private constructor(val binding: ItemFeedbackMenuGeneralBinding) : BaseViewHolder(binding.root) {

    fun setTitle(title: CharSequence) {
        binding.text.text = title
    }

    constructor(parent: ViewGroup) : this(ItemFeedbackMenuGeneralBinding.inflate(LayoutInflater.from(parent.context), parent, false))
}
