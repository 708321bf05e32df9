/*
 * Base card view for banners that forwards its layout pass and its window attach and detach events
 * to at most one optional listener of each kind, after the superclass has handled them. Subclasses
 * implement the two visible-range callbacks, and nothing in this class invokes them.
 */
package io.belbevia.viaui.view.banner

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.card.MaterialCardView

abstract class BaseBannerView(
    context: Context,
    attrs: AttributeSet?,
) : MaterialCardView(context, attrs) {
    abstract fun onVisibleRangeChanged(pixelStart: Long, pixelEnd: Long)

    abstract fun onVisibleRangeUpdated(pixelStart: Long, pixelEnd: Long)

    private var onLayoutChangeListener: BannerLayoutChangeListener? = null
    /**
     * Setting a listener replaces any previous one, and passing null stops layout forwarding.
     */
    fun setOnLayoutChangeListener(value: BannerLayoutChangeListener?) {
        onLayoutChangeListener = value
    }

    interface BannerLayoutChangeListener {
        fun onLayoutChanged(
            view: BaseBannerView?,
            changed: Boolean,
            left: Int,
            top: Int,
            right: Int,
            bottom: Int
        )
    }

    override fun onLayout(
        changed: Boolean, left: Int, top: Int, right: Int, bottom: Int
    ) {
        super.onLayout(changed, left, top, right, bottom)
        // Invoked after super.onLayout, so the listener sees children already positioned within
        // the final bounds.
        onLayoutChangeListener?.onLayoutChanged(this, changed, left, top, right, bottom)
    }


    private var onAttachStateChangeListener: BannerAttachStateListener? = null
    /**
     * A single slot serves both attach and detach, so one listener receives both events.
     */
    fun setOnAttachStateChangeListener(value: BannerAttachStateListener?) {
        onAttachStateChangeListener = value
    }

    interface BannerAttachStateListener {
        fun onAttached(view: BaseBannerView?)
        fun onDetached(view: BaseBannerView?)
    }


    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Notified after the superclass call, so the view is already attached when the listener
        // runs.
        onAttachStateChangeListener?.onAttached(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        onAttachStateChangeListener?.onDetached(this)
    }
}
