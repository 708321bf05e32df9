/*
 * Builds a configured AlphaAnimation through a companion factory; with the defaults it pulses a
 * view between full opacity and 20% alpha every 800 ms, reversing forever.
 */
package app.animation

import android.view.animation.AlphaAnimation
import android.view.animation.Animation

abstract class FadeAnimations {
    companion object Factory {
        fun create(
            fromAlpha: Float = 1f,
            toAlpha: Float = .2f,
            duration: Long = 800L,
            repeatMode: Int = Animation.REVERSE,
            repeatCount: Int = Animation.INFINITE,
        ): AlphaAnimation {
            val animation = AlphaAnimation(fromAlpha, toAlpha)
            animation.duration = duration
            animation.repeatMode = repeatMode
            animation.repeatCount = repeatCount
            // fillAfter keeps the last animated alpha applied after the animation ends instead of
            // snapping back.
            animation.fillAfter = true
            return animation
        }
    }
}
