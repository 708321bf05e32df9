package animation

import android.app.Activity
import app.animation.ActivityAnimator

/**
 * Finishes the activity with the closing transition (the screen slides out to the right).
 */
fun Activity.closeWithAnimation() {
    finish()
    ActivityAnimator.animateClose(this)
}
