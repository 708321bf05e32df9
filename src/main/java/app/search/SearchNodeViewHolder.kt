/*
 * Binds one node search result row: the node title, optionally prefixed and with the search string
 * highlighted, a Glide-loaded icon, and a button shown only for recent nodes. setTitleText instead
 * fills the same text view with plain coloured text. The binding is lazy but is forced in init,
 * which takes the context from its root and hides the button.
 */
package app.search

import android.content.Context
import android.view.View
import app.async.withAlpha
import app.async.getContextColor
import app.async.getContextDrawable
import app.feature.SearchDrawables
import app.support.TextFormatter
import app.util.DimensionUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.obvitix.transitia.DimenIds
import com.obvitix.transitia.StringResourceIds
import com.obvitix.transitia.databinding.ElementSearchListTransparentBinding
import com.obvitix.transitia.model.`object`.layer.Layer
import com.obvitix.transitia.model.`object`.node.Node
import com.obvitix.transitia.model.`object`.search.SearchObject
import ui.network.BaseViewHolder

// transparent bg
class SearchNodeViewHolder(itemView: View) : BaseViewHolder(itemView) {
    private val bindingLazy = lazy {
        bindItemView(itemView)
    }
    val binding: ElementSearchListTransparentBinding get() = bindingLazy.value

    private val context: Context

    init {
        context = binding.root.context

        binding.apply {
            // Hidden by default; bindNode sets it on every call, and a null content keeps it
            // hidden.
            imageButton.visibility = View.GONE

            DimensionUtils.applyDimensions(context, viaTextView)
        }

    }

    /**
     * Uses the same view and colour as bindNode's title, with no highlighting and no change to the
     * icon.
     */
    fun setTitleText(titleText: String) {
        val color = context.getContextColor(StringResourceIds.titleTextColor)

        binding.apply {
            viaTextView.text = titleText
            viaTextView.setTextColor(color)
        }
    }

    fun bindNode(
        node: Node,
        layer: Layer?,
        searchString: String,
        preText: String = "",
        content: SearchObject.SearchContent? = null
    ) {
        binding.apply {

            val resolvedColor = context.getContextColor(StringResourceIds.titleTextColor)

            node.apply {
                // Example: a preText of "To " and a node named "Central" give "To Central"; with
                // the default preText the title is just the name.
                val title = "$preText${getName()}"

                if (searchString.isNotBlank()) {
                    // The title colour and its 35% alpha variant are handed to TextFormatter for
                    // the matched text; this branch does not call setTextColor.
                    viaTextView.text = TextFormatter.highlightText(
                        title,
                        if (searchString.isBlank()) title else searchString,
                        resolvedColor,
                        resolvedColor.withAlpha(0.35f)
                    )
                } else {
                    viaTextView.text = title
                    viaTextView.setTextColor(resolvedColor)
                }
            }


            val defaultDrawable = context.getContextDrawable(SearchDrawables.defaultNodeIcon)
            val isFavorite = node.ixvoToType != null
            // a favorite node shows its favorite icon, otherwise the layer's search icon
            val imageUrl = if (isFavorite) node.ixvoToType?.iconUrl else layer?.iconSearchUrl

            if (imageUrl == null || imageUrl.trim { it <= ' ' }.isEmpty()) {
                // Cancels any load still pending for this recycled view, so an earlier row's image
                // cannot replace the default drawable.
                Glide.with(imageView).clear(imageView)
                imageView.setImageDrawable(defaultDrawable)
            } else {
                // Favorite icons and layer icons take their pixel size from separate dimension
                // resources.
                val size = if (isFavorite) {
                    context.resources.getDimensionPixelOffset(DimenIds.favoriteIconSize)
                } else {
                    context.resources.getDimensionPixelOffset(DimenIds.layerIconSize)
                }

                // override with one value requests a square image of that many pixels, which
                // centerCrop then fills.
                val opts = RequestOptions().centerCrop().override(size)

                Glide.with(imageView)
                    .load(imageUrl)
                    .apply(opts)
                    .placeholder(defaultDrawable)
                    .error(defaultDrawable)
                    .into(imageView)
            }

            // The default null content hides the button, as does every content other than
            // RECENT_NODE.
            imageButton.visibility =  if (content == SearchObject.SearchContent.RECENT_NODE) View.VISIBLE else View.GONE
        }
    }


    companion object {
        private fun bindItemView(view: View): ElementSearchListTransparentBinding {
            return ElementSearchListTransparentBinding.bind(view)
        }

    }
}
