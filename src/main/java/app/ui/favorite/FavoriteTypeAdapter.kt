/*
 * RecyclerView adapter that shows favorite types as label-and-icon rows, marks those already set
 * as selected, and passes taps to a Consumer. Assigning a new list to ixvoToTypes fires the
 * observable delegate. The delegate hands the old list, the new list and an item-matching rule to
 * dispatchDiffUpdates. Each holder resolves its clicked item from its current position at click
 * time.
 */
package app.ui.favorite

import app.async.dispatchDiffUpdates
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.obvitix.transitia.ResourceIdsB
import com.obvitix.transitia.databinding.ItemIxvoToTypeBinding
import com.obvitix.transitia.model.`object`.favorite.IxvoToType
import kotlin.properties.Delegates
import ui.network.BindingViewHolder
import java.util.function.Consumer

class FavoriteTypeAdapter(
    initialIxvoToList: List<IxvoToType>,
    private var onItemClickListener: Consumer<IxvoToType>
) :
    RecyclerView.Adapter<FavoriteTypeAdapter.FavoriteTypeViewHolder>() {

    /**
     * The delegate fires only on assignment, so mutating the current list notifies nothing. The
     * initial list does not trigger it either. Items are matched with ==, so what counts as the
     * same item depends on IxvoToType's equals.
     */
    var ixvoToTypes: List<IxvoToType> by
        Delegates.observable(initialIxvoToList) { _, oldValue, newValue ->
            dispatchDiffUpdates(
                oldValue,
                newValue,
                compareAreItemsTheSame = { oldType, newType ->
                    oldType == newType
                }
            )
        }

    override fun getItemCount(): Int {
        return ixvoToTypes.size
    }


    override fun onBindViewHolder(holder: FavoriteTypeViewHolder, position: Int) {
        // If the position falls outside the current list, nothing is bound and the holder keeps
        // its previous content.
        if (position in ixvoToTypes.indices) {
            val ixvoToType = ixvoToTypes[position]
            holder.bind(ixvoToType) {
                // Reads the holder's current position at click time rather than the captured one,
                // so clicks stay right after items move; a click while the holder has no position
                // is ignored.
                val clickedPosition = holder.bindingAdapterPosition
                if (clickedPosition in ixvoToTypes.indices) {
                    onItemClickListener.accept(ixvoToTypes[clickedPosition])
                }
            }
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FavoriteTypeViewHolder {
        return FavoriteTypeViewHolder(parent)
    }

    class FavoriteTypeViewHolder(parent: ViewGroup) :
        BindingViewHolder<ItemIxvoToTypeBinding>(
            parent,
            ItemIxvoToTypeBinding::inflate
        ) {
        fun bind(
            ixvoTo: IxvoToType,
            listener: View.OnClickListener
        ) {
            with(binding) {
                label.text = ixvoTo.favTypeName
                // The placeholder shows while loading and again if the URL fails. Because the load
                // targets the view, a recycled row's new request replaces its old one.
                Glide.with(icon).load(ixvoTo.iconUrl)
                    .placeholder(ResourceIdsB.favoriteTypePlaceholder)
                    .error(ResourceIdsB.favoriteTypePlaceholder)
                    .into(icon)

                // Sets the row's selected state from isFavoriteSet so state-dependent styling can
                // reflect it.
                root.isSelected = ixvoTo.isFavoriteSet

                // A new listener is set on every bind, replacing the one from the row's previous
                // item.
                root.setOnClickListener(listener)
            }

        }
    }
}
