package animations

import android.view.View

/** Fades the view in to full opacity over [duration] ms, from wherever its alpha stands now. */
fun View.animateToFull(duration: Long) {
    animate().cancel()
    animate().alpha(1f).setDuration(duration).start()
}

/** Fades the view out to transparent over [duration] ms, from wherever its alpha stands now. */
fun View.animateToEmpty(duration: Long) {
    animate().cancel()
    animate().alpha(0f).setDuration(duration).start()
}
