/*
 * A list view holder that inflates the fan feedback-menu header layout into the given parent
 * without attaching it, and holds no other state.
 */
package feedbackmenu

import ui.network.BaseViewHolder
import android.view.LayoutInflater
import android.view.ViewGroup
import com.obvitix.transitia.databinding.HeaderFeedbackMenuFanBinding

class FeedbackMenuFanHeaderHolder private constructor(private val binding: HeaderFeedbackMenuFanBinding) : BaseViewHolder(binding.root) {
    constructor(parent: ViewGroup) : this(HeaderFeedbackMenuFanBinding.inflate(LayoutInflater.from(parent.context), parent, false))
}
