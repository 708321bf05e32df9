package io.belbevia.viaui.view.banner

import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.google.android.material.shape.ShapeAppearanceModel
import io.belbevia.viaui.view.textview.ViaTextView

/**
 * The app's banner: a [Banner] whose card is a [ViaBannerView] in one of the theme's banner styles
 * ("error", "announcement", "fan", ...). The with* calls fill the card and return this banner so
 * they can be chained; showing, queueing and dismissing are [Banner]'s.
 */
class ViaBanner private constructor(
    parentView: ViewGroup,
    bannerView: ViaBannerView,
) : Banner(parentView, bannerView) {

    // Read through Banner's property: Banner's init reads it before this class's fields are set.
    override val bannerView: ViaBannerView
        get() = super.bannerView as ViaBannerView

    fun withTitle(title: CharSequence?): ViaBanner {
        bannerView.setTitle(title)
        return this
    }

    fun withTitleRes(@StringRes resId: Int): ViaBanner {
        bannerView.setTitle(resId)
        return this
    }

    fun withBody(body: CharSequence?): ViaBanner {
        bannerView.setBody(body)
        return this
    }

    fun withBodyRes(@StringRes resId: Int): ViaBanner {
        bannerView.setBody(resId)
        return this
    }

    /** The start icon. */
    fun withIcon(@DrawableRes resId: Int): ViaBanner {
        bannerView.setStartIconResource(resId)
        return this
    }

    fun setStartIconDrawable(drawable: Drawable?): ViaBanner {
        bannerView.setStartIcon(drawable, null, null)
        return this
    }

    fun withStartIconShape(shapeAppearanceModel: ShapeAppearanceModel): ViaBanner {
        bannerView.setStartIconShapeAppearance(shapeAppearanceModel)
        return this
    }

    fun withActionText(text: CharSequence?): ViaBanner {
        bannerView.setActionButtonText(text)
        return this
    }

    fun withActionTextRes(@StringRes resId: Int): ViaBanner {
        bannerView.setActionButtonText(resId)
        return this
    }

    /** The action button's icon, on the given side of its text. */
    fun withIconResource(@DrawableRes resId: Int, iconPosition: ViaTextView.IconPosition): ViaBanner {
        bannerView.setActionButtonIcon(resId, iconPosition)
        return this
    }

    fun withActionListener(listener: View.OnClickListener?): ViaBanner {
        bannerView.setActionButtonOnClickListener(listener)
        return this
    }

    fun withSecondaryActionTextRes(@StringRes resId: Int): ViaBanner {
        bannerView.setSecondaryActionButtonText(resId)
        return this
    }

    fun withSecondaryActionListener(listener: View.OnClickListener?): ViaBanner {
        bannerView.setSecondaryActionButtonOnClickListener(listener)
        return this
    }

    /**
     * Moves the card's content down by [topPadding] pixels (the status bar height when the banner
     * sits in the decor view), while its background still reaches the top. A card ignores plain
     * view padding, so this goes through its content padding.
     */
    fun withTopPadding(topPadding: Int): ViaBanner {
        bannerView.setContentPadding(
            bannerView.contentPaddingLeft, topPadding,
            bannerView.contentPaddingRight, bannerView.contentPaddingBottom
        )
        return this
    }

    companion object {
        /**
         * A banner in the named style, placed in the container found from [parentView] (see
         * [Banner.findContainer]); it is added there when shown.
         */
        @JvmStatic
        fun make(parentView: View, style: String): ViaBanner {
            val container = findContainer(parentView)
            return ViaBanner(container, ViaBannerView(container.context, null, style))
        }
    }
}
