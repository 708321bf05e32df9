/*
 * Shows a toolbar with a system icon on the left, a title area, a right icon, a back button, a
 * menu button and a logo image. The binding is looked up lazily from the contentRoot view on first
 * use. System icons are loaded with Picasso through SystemIconTransformation, which scales large
 * bitmaps down to a height taken from resources, and a placeholder image covers empty URLs.
 */
package com.obvitix.transitia.view

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.obvitix.transitia.ResourceIds
import com.obvitix.transitia.ResourceIdsA
import com.obvitix.transitia.ResourceIdsB
import com.obvitix.transitia.ResourceIdsB2
import com.obvitix.transitia.databinding.ToolbarSystemSelectionBinding
import com.squareup.picasso.Transformation

class SystemSelectionToolbar
@JvmOverloads
constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : BaseViewGroup(context, attrs, defStyleAttr) {
    private var showSystemSelector: Boolean = false

    private val bindingLazy: Lazy<ToolbarSystemSelectionBinding> = lazy { bindBinding(this) }
    private val binding by bindingLazy

    override fun getLayoutRes(): Int {
        return ResourceIdsB2.toolbar_system_selection
    }

    // Uses INVISIBLE rather than GONE, so the title and right icon keep their layout space while
    // the selector is shown.
    fun setShowSystemSelector(show: Boolean) {
        showSystemSelector = show
        binding.titleContainer.visibility = if (show) View.INVISIBLE else View.VISIBLE
        binding.rightIcon.visibility = if (show) View.INVISIBLE else View.VISIBLE
    }

    private val iconTransformation: SystemIconTransformation = SystemIconTransformation(context)

    val toolbarSystemIcon: ImageView
        get() = binding.leftIcon

    val stationSearchImageView: ImageView
        get() = binding.rightIcon

    val toolbarArrow: ImageView
        get() = binding.backButton

    // Setting this toggles the logo image between VISIBLE and GONE. Unlike the selector flag, GONE
    // frees the logo's space.
    var shouldShowMemberNoti: Boolean = false
        set(value) {
            field = value
            binding.logoImage.visibility = if (value) View.VISIBLE else View.GONE
        }

    fun setSystemIconImage(@DrawableRes resId: Int) {
        com.squareup.picasso.Picasso.get()
            .load(resId)
            .transform(iconTransformation)
            .placeholder(ResourceIdsB.system_icon_placeholder)
            .into(binding.leftIcon)
    }

    // A null or blank URL falls back to loading the placeholder resource through the same
    // transformation.
    fun setSystemIconImageUrl(url: String?) {
        if (url.isNullOrBlank()) {
            setSystemIconImage(ResourceIdsB.system_icon_placeholder)
        } else {
            com.squareup.picasso.Picasso.get()
                .load(url)
                .transform(iconTransformation)
                .placeholder(ResourceIdsB.system_icon_placeholder)
                .into(binding.leftIcon)
        }
    }

    fun setUserMemberIconOnClickListener(onClickListener: View.OnClickListener?) {
        binding.menuButton.setOnClickListener(onClickListener)
    }

    class SystemIconTransformation(private val context: Context) : Transformation {
        /**
         * Picasso uses this key to cache transformed results. Because it is a fixed string, every
         * result from this transformation shares the same key.
         */
        override fun key(): String {
            return "systemIconTransformation Height32dp"
        }

        /**
         * getDimension returns pixels. A source no taller than the target is returned as is, so
         * small icons are never enlarged. For example, with a target of 64 px a 200x100 source
         * becomes 128x64. The source is recycled only when a new bitmap is returned, since Picasso
         * expects the source to be recycled once it has been replaced.
         */
        override fun transform(source: Bitmap): Bitmap {
            val heightDp = context.resources.getDimension(ResourceIdsA.system_icon_height)
            if (source.height < heightDp) {
                return source
            }

            // Scale to the target height, keeping the aspect ratio
            val widthDp = (heightDp * (source.width.toDouble() / source.height)).toFloat()
            val result =
                    Bitmap.createScaledBitmap(source, widthDp.toInt(), heightDp.toInt(), false)
            if (result != source) {
                source.recycle()
            }
            return result
        }
    }

    companion object {
        private fun bindBinding(toolbar: SystemSelectionToolbar): ToolbarSystemSelectionBinding {
            return ToolbarSystemSelectionBinding.bind(toolbar.findViewById(ResourceIds.contentRoot))
        }
    }
}
