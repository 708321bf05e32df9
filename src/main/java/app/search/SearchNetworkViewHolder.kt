/*
 * Binds one network search result row: the network's name and info text, a Glide-loaded icon taken
 * from the network logo or else the layer icon, a button shown only for recent networks, and a
 * subtitle naming the network's first area unless it is the current area. The view binding is lazy
 * but is forced in init, which also stores the context. The current-area repository is resolved
 * lazily on the first bind, through a provider looked up for that context.
 */
package app.search

import android.content.Context
import android.view.View
import app.async.getContextColor
import app.async.getContextDrawable
import app.di.EntryPointHelper
import app.feature.SearchDrawables
import app.util.DimensionUtils
import app.text.TextViewUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.obvitix.transitia.StringResourceIds
import com.obvitix.transitia.databinding.ItemSearchNetworkBinding
import com.obvitix.transitia.model.`object`.area.Area
import com.obvitix.transitia.model.`object`.layer.Layer
import com.obvitix.transitia.model.`object`.network.Network
import com.obvitix.transitia.model.`object`.search.SearchObject
import com.obvitix.transitia.repository.CurrentAreaRepository
import ui.network.BaseViewHolder

class SearchNetworkViewHolder(itemView: View) : BaseViewHolder(itemView) {
    /**
     * Forced on the first line of init, so the binding exists before any other member uses it.
     */
    private val bindingLazy = lazy {
        bindItemView(itemView)
    }
    val binding: ItemSearchNetworkBinding get() = bindingLazy.value

    /**
     * Needs context, which is only assigned in init; it is first read from bindNetwork, after
     * construction has finished.
     */
    private val repositoryProviderLazy = lazy {
        resolveProvider(this)
    }
    private val repositoryProvider get() = repositoryProviderLazy.value
    private val context: Context

    init {
        context = binding.root.context

        binding.apply {
            button.visibility = View.GONE

            DimensionUtils.applyDimensions(context, footerText)
            DimensionUtils.applyDimensions(context, titleText)
        }
    }

    fun bindNetwork(network: Network?, layer: Layer?, contentType: SearchObject.SearchContent) {
        binding.apply {
            footerText.apply {
                // A single %s yields the name unchanged; a null network shows an empty string.
                text = String.format("%s", network?.name ?: "")
                setTextColor(context.getContextColor(StringResourceIds.titleTextColor))
            }

            this.titleText.apply {
                text = network?.info ?: ""
                TextViewUtils.refresh(this)
            }

            val defaultDrawable = context.getContextDrawable(SearchDrawables.defaultNetworkIcon)
            // Example: a logo of "  " is blank, so the layer icon is used instead; if that is also
            // empty or whitespace, the default drawable is shown below.
            var imageUrl = network?.iconLogoUrl ?: ""
            val iconUrl = layer?.iconUrl ?: ""

            // fall back to the layer icon when the network has no logo
            if (imageUrl.isBlank()) {
                imageUrl = iconUrl
            }

            if (imageUrl.trim { it <= ' ' }.isEmpty()) {
                // Cancels any load still pending for this recycled view, so an earlier row's image
                // cannot replace the default drawable.
                Glide.with(icon).clear(icon)
                icon.setImageDrawable(defaultDrawable)
            } else {
                val opts = RequestOptions().fitCenter()

                // The default drawable shows while loading and stays if the load fails; fitCenter
                // scales the image to fit inside the view.
                Glide.with(icon)
                    .load(imageUrl)
                    .apply(opts)
                    .placeholder(defaultDrawable)
                    .error(defaultDrawable)
                    .into(icon)
            }


            // The button is shown for recent networks and hidden for other content types.
            if (contentType == SearchObject.SearchContent.RECENT_NETWORK) {
                button.visibility = View.VISIBLE
            } else {
                button.visibility = View.GONE
            }

            this.subtitleText.apply {
                // Only the first area is used; a null network or an empty list gives a null area
                // and null text.
                val area: Area? = network?.areaList?.firstOrNull()
                text = area?.getName()

                val currentAreaId = repository.currentAreaId
                // With no area, null is compared with currentAreaId, so the subtitle stays visible
                // unless that id is also null.
                visibility = if (area?.id == currentAreaId) View.GONE else View.VISIBLE
            }


        }

    }

    interface RepositoryProvider {
        fun getRepository(): CurrentAreaRepository
    }

    /**
     * Properties initialise in declaration order, and repositoryLazy is set after the init block,
     * so this must not be read from init.
     */
    private val repository get() = repositoryLazy.value

    private val repositoryLazy = lazy {
        resolveRepository(this)
    }

    companion object {
        private fun bindItemView(view: View): ItemSearchNetworkBinding {
            return ItemSearchNetworkBinding.bind(view)
        }

        private fun resolveProvider(viewHolder: SearchNetworkViewHolder): SearchNetworkViewHolder.RepositoryProvider {
            return EntryPointHelper.getEntryPoint(
                viewHolder.context, SearchNetworkViewHolder.RepositoryProvider::class.java)
        }

        private fun resolveRepository(viewHolder: SearchNetworkViewHolder): CurrentAreaRepository {
            return viewHolder.repositoryProvider.getRepository()
        }

    }
}
