/*
 * Shows help center categories in a RecyclerView. Each row gets two texts and an icon loaded by
 * Glide, and a tap on the row's container goes to the optional OnCategoryClickListener with that
 * row's category. The adapter keeps its own mutable copy of the list, and updateCategories
 * replaces all of it.
 */
package app.helpcenter

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.obvitix.transitia.ResourceIdsB
import com.obvitix.transitia.databinding.ItemHelpCenterMainBinding
import com.obvitix.transitia.model.`object`.helpcenter.HelpCenterCategory
import ui.network.BindingViewHolder

class HelpCenterCategoryAdapter(
    datas: List<HelpCenterCategory>,
    private var listener: OnCategoryClickListener?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * toMutableList always builds a new list, so later changes to the caller's list never reach
     * the adapter; only updateCategories changes this one.
     */
    private val categories = datas.toMutableList()

    /**
     * When listener is null the tap is dropped, so rows can still be tapped but nothing happens.
     */
    private fun dispatchClick(category: HelpCenterCategory, view: View) {
        listener?.onCategoryClick(category)
    }

    fun updateCategories(datas: List<HelpCenterCategory>) {
        this.categories.clear()
        this.categories.addAll(datas)
        // No per-item change data is computed, so every visible row rebinds even if only one
        // category differs.
        notifyDataSetChanged()
    }


    override fun getItemCount(): Int  = categories.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // onCreateViewHolder only ever returns CategoryViewHolder, so this check only guards the
        // cast.
        if (holder is CategoryViewHolder){
            val helpCenterCategory = categories[position]
            // A new lambda is made on each bind, so a recycled row reports the category now at its
            // position, not one from an earlier bind.
            holder.bind(helpCenterCategory, {view ->
                dispatchClick(helpCenterCategory, view)
            })
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return CategoryViewHolder(parent)
    }

    class CategoryViewHolder(parent: ViewGroup):
        BindingViewHolder<ItemHelpCenterMainBinding>(parent, ItemHelpCenterMainBinding::inflate) {

        fun bind(helpCenterCategory: HelpCenterCategory, listener: View.OnClickListener) {
            binding.container.setOnClickListener(listener)

            binding.subtitle.text = helpCenterCategory.mainCategoryTitle
            binding.title.text = helpCenterCategory.mainCategoryInfo

            // The request is tied to itemView's lifecycle, and loading into binding.icon replaces
            // any earlier request on that ImageView when the row is recycled; the placeholder
            // shows until the image arrives.
            Glide.with(itemView)
                .load(helpCenterCategory.categoryIconUrl)
                .placeholder(ResourceIdsB.I)
                .into(binding.icon)
        }
    }

    interface OnCategoryClickListener {
        fun onCategoryClick(category: HelpCenterCategory)
    }

}
