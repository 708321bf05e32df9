/*
 * Lists help center topics in a RecyclerView, where each row shows the topic name and passes taps
 * to the optional onTopicClick callback. When highlightEnabled is true, the title comes from
 * TextFormatter.highlightText, built from the topic name, the search text and two context colors.
 * Otherwise the plain name is shown in one color. The flag and the search text are fixed at
 * construction, so showing a different search needs a new adapter.
 */
package app.helpcenter

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.obvitix.transitia.StringResourceIds
import app.async.getContextColor
import app.support.TextFormatter
import com.obvitix.transitia.databinding.ItemHelpCenterSubgroupBinding
import com.obvitix.transitia.model.`object`.helpcenter.HelpCenterTopicImpl
import ui.network.BindingViewHolder

class HelpCenterTopicAdapter(
    private val highlightEnabled: Boolean,
    private val highlightText: String,
    datas: List<HelpCenterTopicImpl>,
    private var onTopicClick: ((HelpCenterTopicImpl) -> Unit)?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * A private copy of the given list; nothing in this class changes it after construction.
     */
    private val topics = datas.toMutableList()

    override fun getItemCount(): Int = topics.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val helpCenterTopicImpl = topics[position]
        if (holder is TopicViewHolder) {
            holder.bind(
                highlightEnabled,
                highlightText,
                helpCenterTopicImpl, onTopicClick)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return TopicViewHolder(parent)
    }

    class TopicViewHolder(parent: ViewGroup) :
        BindingViewHolder<ItemHelpCenterSubgroupBinding>(parent, ItemHelpCenterSubgroupBinding::inflate) {

        private fun invokeClick(onTopicClick: ((HelpCenterTopicImpl) -> Unit)?, helpCenterTopicImpl: HelpCenterTopicImpl, view: View) {
            onTopicClick?.invoke(helpCenterTopicImpl)
        }


        fun bind(highlightEnabled: Boolean, highlightText: String, helpCenterTopicImpl: HelpCenterTopicImpl, onTopicClick: ((HelpCenterTopicImpl) -> Unit)?) {
            // The listener is set again on every bind, so a recycled row reports its current
            // topic.
            binding.root.setOnClickListener {view ->
                invokeClick(onTopicClick, helpCenterTopicImpl, view)
            }

            if (highlightEnabled) {
                // The returned text replaces the title, and this branch sets no text color on the
                // view, unlike the else branch.
                binding.title.text =  TextFormatter.highlightText(
                    helpCenterTopicImpl.topicName,
                    highlightText,
                    itemView.context.getContextColor(StringResourceIds.Y),
                    itemView.context.getContextColor(StringResourceIds.f)
                )
            } else {
                binding.title.text = helpCenterTopicImpl.topicName
                // The color is set on every bind, so the row does not keep a color from an earlier
                // bind.
                binding.title.setTextColor(binding.title.context.getContextColor(StringResourceIds.f))
            }
        }
    }

}
