package app.animation

import android.app.Activity
import android.content.Context
import com.obvitix.transitia.R

/**
 * The window transitions played when a screen opens or closes. Each takes the activity (or a
 * context that is one) whose startActivity or finish was just called; other contexts are ignored.
 */
object ActivityAnimator {

    /** The new screen slides in from the right over the old one sliding out to the left. */
    @JvmStatic
    fun animateOpen(context: Context?) {
        (context as? Activity)?.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
    }

    /** The reverse of [animateOpen]: the closing screen slides out to the right. */
    @JvmStatic
    fun animateClose(context: Context?) {
        (context as? Activity)?.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right)
    }

    /** The screens cross-fade. */
    @JvmStatic
    fun animateFadeIn(context: Context?) {
        (context as? Activity)?.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }
}
