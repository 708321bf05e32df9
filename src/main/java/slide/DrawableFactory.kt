/*
 * Builds a repeating linear animator that slides a view horizontally, plus a gradient background
 * drawable. createSlideAnimator attaches updateTranslation to every animation frame, and the two
 * share one BooleanRef per animator. That flag makes the callback fire only once per run, and it
 * is cleared when the animator ends or is cancelled.
 */
package slide

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.view.animation.LinearInterpolator
import app.async.getContextColor
import app.async.getScreenHeight
import app.async.getScreenWidth
import app.graphics.ShapeAppearanceDrawable
import app.theme.Dimens
import app.theme.data.Background
import app.theme.data.StateColorList
import com.obvitix.transitia.StringResourceIds
import kotlin.jvm.internal.Ref
import kotlin.math.abs
import com.google.android.material.shape.ShapeAppearanceModel as ShapeBuilder

abstract class DrawableFactory {
  enum class Direction {
    LEFT_TO_RIGHT, RIGHT_TO_LEFT
  }

  companion object {
    /**
     * Update translation.
     */
    private fun updateTranslation(
      view: View,
      direction: Direction,
      forward: Boolean,
      flag: Ref.BooleanRef,
      callback: (() -> Unit)?,
      animate: ValueAnimator
    ) {
      view.visibility = View.VISIBLE

      // The value runs from 0 to 1 for LEFT_TO_RIGHT or from 0 to -1 for RIGHT_TO_LEFT, so its
      // sign sets the slide direction; a non-Float value counts as 0.
      val fraction = (animate.animatedValue as? Float) ?: 0f
      val nwidth = view.width.toFloat()
      val height = view.height
      val screenWidth = view.context.getScreenWidth()
      val screenHeight = view.context.getScreenHeight()

      val offset = (view.context.resources.getDimensionPixelOffset(Dimens.slideExtraOffset) + screenWidth).toFloat()
      val slideGap = nwidth + offset

      // With width 1000, screen width 400 and an extra offset of 100, offset is 500 and slideGap
      // is 1500; forward LEFT_TO_RIGHT at fraction 0.5 gives 750, and backward at fraction 0
      // starts at -500.
      val translation = when (direction) {
        Direction.LEFT_TO_RIGHT -> if (forward) slideGap * fraction else slideGap * fraction + -1 * offset
        Direction.RIGHT_TO_LEFT -> if (forward) slideGap * fraction else slideGap * fraction + offset
      }

      // In the same example maxValue is 600, so 750 fires the callback but the starting -500 does
      // not.
      val maxValue = (nwidth.toInt() - screenWidth);
      if (abs(translation) > maxValue && !flag.element) {
        flag.element = true
        callback?.invoke()
      }

      view.translationX = translation
    }

    fun createSlideAnimator(
      view: View,
      direction: Direction,
      total: Int,
      duration: Long,
      forward: Boolean,
      callback: (() -> Unit)?
    ): ValueAnimator {
      val anim = ValueAnimator.ofFloat(
        0f,
        when (direction) {
          Direction.LEFT_TO_RIGHT -> 1f
          Direction.RIGHT_TO_LEFT -> -1f
        }
      )
      anim.duration = duration
      // The animator plays total + 1 times, and because onAnimationRepeat leaves the flag alone,
      // the callback still fires at most once across all repeats.
      anim.repeatCount = total
      anim.interpolator = LinearInterpolator()
      // This flag is created separately for each animator, so two animators never share it.
      val whenMovingDone = Ref.BooleanRef()
      anim.addUpdateListener {
        updateTranslation(view, direction, forward, whenMovingDone, callback, it)
      }
      anim.addListener(object : Animator.AnimatorListener {
        override fun onAnimationEnd(animation: Animator) {
          whenMovingDone.element = false
        }

        override fun onAnimationStart(animation: Animator) {

        }

        override fun onAnimationCancel(animation: Animator) {
          whenMovingDone.element = false
        }

        override fun onAnimationRepeat(animation: Animator) = Unit
      })
      return anim
    }

    fun createBackground(context: Context): Drawable {
      return ShapeAppearanceDrawable(ShapeBuilder.builder().build())
        .apply {
          // Uses one "enabled" state whose fill is a TL_BR linear gradient with four colors at
          // stops 0, 0.44, 0.69 and 1.
          fillColor = (
            StateColorList(
              listOf(listOf("enabled")), listOf(
                Background.LinearGradientColor(
                  Background.LinearGradientColor.Direction.TL_BR,
                  listOf(0f, 0.44f, 0.69f, 1f),
                  listOf(
                    Background.PlainColor(context.getContextColor(StringResourceIds.gradientStartColor)),
                    Background.PlainColor(context.getContextColor(StringResourceIds.gradientFirstMiddleColor)),
                    Background.PlainColor(context.getContextColor(StringResourceIds.gradientSecondMiddleColor)),
                    Background.PlainColor(context.getContextColor(StringResourceIds.gradientEndColor))
                  )
                )
              )
            )
          )

        }
    }
  }
}
