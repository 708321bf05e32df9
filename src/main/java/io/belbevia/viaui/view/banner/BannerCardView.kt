package io.belbevia.viaui.view.banner

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.card.MaterialCardView

/**
 * The card a [Banner] slides in and out: it reports its window attach and detach and its layouts
 * to one listener each (the banner starts its entry animation on the first layout and follows the
 * status bar appearance on attach), and fades its content in and out with the banner's slide.
 */
open class BannerCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : MaterialCardView(context, attrs) {

    interface AttachStateListener {
        fun onAttached(v: BannerCardView)
        fun onDetached(v: BannerCardView)
    }

    private var attachStateListener: AttachStateListener? = null

    private var layoutChangeListener: ((BannerCardView, Int, Int, Int, Int, Boolean) -> Unit)? = null

    /** Replaces the earlier listener; null stops the callbacks. */
    fun setOnAttachStateChangeListener(listener: AttachStateListener?) {
        attachStateListener = listener
    }

    /** Called with the view, its new left, top, right, bottom and whether they changed; null stops it. */
    fun setOnLayoutChangeListener(listener: ((BannerCardView, Int, Int, Int, Int, Boolean) -> Unit)?) {
        layoutChangeListener = listener
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        layoutChangeListener?.invoke(this, left, top, right, bottom, changed)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        attachStateListener?.onAttached(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        attachStateListener?.onDetached(this)
    }

    /** Content animation while the banner slides in; the card itself has none. */
    open fun setEnterDuration(delayMillis: Long, durationMillis: Long) {}

    /** Content animation while the banner slides out; the card itself has none. */
    open fun setExitDuration(delayMillis: Long, durationMillis: Long) {}
}
