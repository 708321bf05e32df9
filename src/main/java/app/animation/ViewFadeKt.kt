package app.animation

import android.view.View
import app.view.ViewColorUtils

/** Shows the view and fades it in from transparent over [duration] ms. */
fun View.fadeIn(duration: Long = 300L) {
    animate().cancel()
    alpha = 0f
    visibility = View.VISIBLE
    animate().alpha(1f).setDuration(duration).start()
}

/** Fades the view out over [duration] ms, then hides it (GONE). */
fun View.fadeOut(duration: Long = 300L) = ViewColorUtils.fadeOut(this, duration)
