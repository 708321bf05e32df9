package io.belbevia.viaui.view.banner

import android.view.View
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.view.updatePadding
import com.google.android.material.shape.ShapeAppearanceModel
import io.belbevia.viaui.view.textview.ViaTextView

/**
 * The app's banner: a [Banner] showing a [ViaBannerView] in the named banner style. The with*
 * calls fill the view and return this banner so they can be chained.
 */
class ViaBanner private constructor(
    parentView: android.view.ViewGroup,
    viaBannerView: ViaBannerView,
) : Banner(parentView, viaBannerView) {

    // Read through the base property: Banner's init already uses it, before this class's fields exist.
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

    fun withStartIconShape(shapeAppearanceModel: ShapeAppearanceModel): ViaBanner {
        bannerView.setStartIconShapeAppearance(shapeAppearanceModel)
        return this
    }

    /** Sets the start icon. */
    fun withIcon(@DrawableRes resId: Int): ViaBanner {
        bannerView.setStartIconResource(resId)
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

    /** Sets the icon of the action button, on the given side of its text. */
    fun withIconResource(@DrawableRes resId: Int, iconPosition: ViaTextView.IconPosition): ViaBanner {
        bannerView.setActionButtonIcon(resId, iconPosition)
        return this
    }

    fun withActionListener(listener: View.OnClickListener?): ViaBanner {
        bannerView.setActionButtonOnClickListener(listener)
        return this
    }

    /** Pads the banner's top, e.g. by the status bar height when it is drawn under the status bar. */
    fun withTopPadding(topPadding: Int): ViaBanner {
        bannerView.updatePadding(top = topPadding)
        return this
    }

    companion object {
        /**
         * Builds a banner in the given style, in the container found from [parentView] (see
         * [Banner.findContainer]).
         */
        @JvmStatic
        fun make(parentView: View, style: String): ViaBanner {
            val container = findContainer(parentView)
            return ViaBanner(container, ViaBannerView(container.context, null, style))
        }
    }
}
