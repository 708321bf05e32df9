/*
 * Shows survey answer options as a list of rows and reports which row the user taps. The adapter
 * keeps its own copy of the options, creates one holder per row and passes each option to that
 * holder's bind. An option marked as an empty state is drawn as a placeholder that cannot be
 * clicked. replaceItems swaps the whole list and redraws every row.
 */
package survey.questionform

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.async.getContextColor
import app.async.setSelectableBackground
import com.obvitix.transitia.StringResourceIds
import com.obvitix.transitia.databinding.ItemSurveyDropdownOptionBinding
import com.obvitix.transitia.model.`object`.survey.SurveyQuestionOption
import ui.network.BindingViewHolder

/**
 * Copies the given list when built, so later changes to the caller's list do not reach the adapter
 * until replaceItems is called.
 */
class DropdownOptionAdapter(
    datas: List<SurveyQuestionOption>,
    private val onItemClick: (SurveyQuestionOption) -> Unit,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val items = datas.toMutableList()

    /**
     * Clears the list, refills it and redraws every row with notifyDataSetChanged. An empty list
     * leaves no rows.
     */
    fun replaceItems(datas: List<SurveyQuestionOption>) {
        items.clear()
        items.addAll(datas)
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is DropdownOptionHolder) {
            val property = items[position]

            holder.bind(property, onItemClick)
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): RecyclerView.ViewHolder {
        return DropdownOptionHolder(parent)
    }

    /**
     * Binds one option row. Because rows are recycled, every bind sets both the clickable state
     * and the text colour.
     */
    class DropdownOptionHolder(parent: ViewGroup): BindingViewHolder<ItemSurveyDropdownOptionBinding>(parent, ItemSurveyDropdownOptionBinding::inflate) {
        fun bind(
            option: SurveyQuestionOption,
            onClickListener: (SurveyQuestionOption) -> Unit
        ) {

            binding.root.apply {
                // Both branches below matter: a recycled row that once showed a real option would
                // otherwise keep its click listener and ripple background when it is reused for a
                // placeholder.
                isClickable = option.isEmptyState.not()
                if (option.isEmptyState.not()) {
                    setSelectableBackground()
                    setOnClickListener {
                        onClickListener(option)
                    }
                } else {
                    setBackgroundDrawable(null)
                    setOnClickListener(null)
                }
            }

            binding.textView.text = option.label
            // Real options get the option text colour and placeholders get the placeholder colour,
            // so the placeholder row looks different from the options that can be chosen.
            binding.textView.context.getContextColor(
                if (option.isEmptyState.not()) {
                    StringResourceIds.optionTextColor
                } else {
                    StringResourceIds.placeholderTextColor
                }
            ).let {
                binding.textView.setTextColor(it)
            }
        }
    }
}
