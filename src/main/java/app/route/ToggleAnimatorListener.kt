/*
 * Completes the detail button's toggle animation by setting the static show or hide icon when the
 * animator ends. The icon is chosen from the show flag passed in at construction.
 */
package app.route

import android.animation.Animator
import com.google.android.material.button.MaterialButton
import com.obvitix.transitia.ResourceIdsB

class ToggleAnimatorListener(
    private val button: MaterialButton,
    private val show: Boolean
) : Animator.AnimatorListener {

    override fun onAnimationRepeat(animation: Animator) {

    }

    override fun onAnimationEnd(animation: Animator) {
        val targetIconId = if (show) ResourceIdsB.ic_show_detail else ResourceIdsB.ic_hide_detail

        button.setIconResource(targetIconId)
    }

    override fun onAnimationCancel(animation: Animator) {

    }

    override fun onAnimationStart(animation: Animator) {

    }

}
