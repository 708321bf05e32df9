package ui.network

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

/**
 * Base ViewHolder class that provides a generic way to create ViewHolders with ViewBinding.
 * 
 * @param V The type of ViewBinding used for the view.
 * @param binding The ViewBinding instance for the view.
 */
abstract class BindingViewHolder<V : ViewBinding> private constructor(
    val binding: V
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Constructor that creates a ViewHolder with the specified binding creator.
     * 
     * @param parent The parent ViewGroup.
     * @param creator Function that creates the binding from a LayoutInflater, parent, and boolean.
     */
    constructor(
        parent: ViewGroup,
        creator: (LayoutInflater, ViewGroup?, Boolean) -> V
    ) : this(
        creator(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
    )
}
