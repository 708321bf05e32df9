/*
 * Shows the system-adder header: a text view with an icon and a rounded image loaded by Glide. The
 * constructor fixes the icon side once from the app locale, and each loadImage call restarts the
 * image request and replaces the click listener.
 */
package ui.systemadder

import android.content.Context
import android.view.View
import app.language.Language
import app.support.LocaleUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.obvitix.transitia.DimenIds
import com.obvitix.transitia.DrawableIds
import com.obvitix.transitia.databinding.ElementSystemAdderHeaderBinding
import ui.network.BaseViewHolder

class SystemAdderHeaderViewHolder(itemView: View) : BaseViewHolder(itemView) {

    private val binding by lazy { bindViewBinding(itemView) }
    private val context: Context

    private fun bindViewBinding(view: View) : ElementSystemAdderHeaderBinding {
        return ElementSystemAdderHeaderBinding.bind(view)
    }
    init {
        context = binding.root.context
        // The icon goes on the left for Language.ENG and on the right for every other locale.
        if (LocaleUtils.getAppLocale(context) === Language.ENG) {
            binding.textView.setCompoundDrawablesWithIntrinsicBounds(DrawableIds.headerIcon,  0, 0, 0)
        } else {
            binding.textView.setCompoundDrawablesWithIntrinsicBounds(0,  0, DrawableIds.headerIcon, 0)
        }
    }

    fun bindImageUrl(url: String?) {
        loadImage(url)
    }
    /**
     * bindImageUrl passes no listener, which removes any listener set by an earlier loadImage
     * call. The corner radius comes from a dimension resource in pixels.
     */
    fun loadImage(url: String?, listener: View.OnClickListener? = null) {
        val radius = context.resources.getDimensionPixelOffset(DimenIds.headerImageCornerRadius)
        val imageView = binding.imageView
        imageView.visibility = View.VISIBLE
        Glide.with(imageView.context).load(url).apply(RequestOptions.bitmapTransform(RoundedCorners(radius)))
            .placeholder(DrawableIds.headerImagePlaceholder).into(imageView)
        imageView.setOnClickListener(listener)
    }
}
