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

    // The names the screens call after startActivity: the open transition.
    @JvmStatic fun startAnimation(context: Context?) = animateOpen(context)
    @JvmStatic fun applyOpenTransition(context: Context?) = animateOpen(context)
    @JvmStatic fun applyTransition(context: Context?) = animateOpen(context)
    @JvmStatic fun playEnter(context: Context?) = animateOpen(context)
    @JvmStatic fun animateNotificationClose(context: Context?) = animateClose(context)
    @JvmStatic fun animateSlideIn(context: Context?) = animateOpen(context)
    @JvmStatic fun slideIn(context: Context?) = animateOpen(context)
    @JvmStatic fun openTransition(context: Context?) = animateOpen(context)
    @JvmStatic fun applyOpenTransitionAfterLaunch(context: Context?) = animateOpen(context)
    @JvmStatic fun applyDefaultTransition(context: Context?) = animateOpen(context)
    @JvmStatic fun animateForward(context: Context?) = animateOpen(context)
    @JvmStatic fun animate(context: Context?) = animateOpen(context)

    // The names the screens call after finish: the close transition.
    @JvmStatic fun animateFinish(context: Context?) = animateClose(context)
    @JvmStatic fun applyCloseTransition(context: Context?) = animateClose(context)
    @JvmStatic fun applyExitTransition(context: Context?) = animateClose(context)
    @JvmStatic fun animateExit(context: Context?) = animateClose(context)
    @JvmStatic fun popExitAnimation(context: Context?) = animateClose(context)
    @JvmStatic fun finishDefault(context: Context?) = animateClose(context)
    @JvmStatic fun finishAnimation(context: Context?) = animateClose(context)
    @JvmStatic fun closeTransition(context: Context?) = animateClose(context)
    @JvmStatic fun animateOut(context: Context?) = animateClose(context)
    @JvmStatic fun finishAlert(context: Context?) = animateClose(context)
}
