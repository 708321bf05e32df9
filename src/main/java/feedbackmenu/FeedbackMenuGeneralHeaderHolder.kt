/*
 * A list view holder that inflates the general feedback-menu header layout into the given parent
 * without attaching it, and holds no other state.
 */
package feedbackmenu

import ui.network.BaseViewHolder
import android.view.LayoutInflater
import android.view.ViewGroup
import com.obvitix.transitia.databinding.HeaderFeedbackMenuGeneralBinding

class FeedbackMenuGeneralHeaderHolder private constructor(private val binding: HeaderFeedbackMenuGeneralBinding) : BaseViewHolder(binding.root) {
    constructor(parent: ViewGroup) : this(HeaderFeedbackMenuGeneralBinding.inflate(LayoutInflater.from(parent.context), parent, false))
}
