package app.view

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import androidx.annotation.ColorInt

object ViewColorUtils {
    /** The view's solid background colour, or [fallback] when its background is not a plain colour. */
    @ColorInt
    fun backgroundColorOr(view: View, @ColorInt fallback: Int): Int =
        (view.background as? ColorDrawable)?.color ?: fallback

    /** The view's solid background colour, transparent when it has none. */
    @ColorInt
    fun backgroundColor(view: View): Int = backgroundColorOr(view, Color.TRANSPARENT)

    /** Fades the view out over [duration] ms and then hides it (GONE). */
    fun fadeOut(view: View, duration: Long) {
        view.animate().cancel()
        view.animate().alpha(0f).setDuration(duration).withEndAction {
            view.visibility = View.GONE
            view.alpha = 1f
        }.start()
    }

    /** Shows the view (VISIBLE) and fades it in from transparent over [duration] ms. */
    @JvmStatic
    fun fadeIn(view: View, duration: Long) {
        view.animate().cancel()
        view.alpha = 0f
        view.visibility = View.VISIBLE
        view.animate().alpha(1f).setDuration(duration).start()
    }
}
