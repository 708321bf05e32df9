package app.util;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.View;

import androidx.core.view.ViewCompat;

/**
 * Tints a view's background: at once, or animated from its current tint to a new colour.
 */
public final class ColorUtils2 {

    private ColorUtils2() {
    }

    public static void applyTint(View view, int color) {
        ViewCompat.setBackgroundTintList(view, ColorStateList.valueOf(color));
    }

    /**
     * Animates from the view's current background tint (transparent when it has none) to the given
     * colour; the listener hears the animation's start and end.
     */
    public static void animateTint(final View view, int color, Animator.AnimatorListener listener) {
        ColorStateList current = ViewCompat.getBackgroundTintList(view);
        int from = current != null ? current.getDefaultColor() : Color.TRANSPARENT;
        ValueAnimator animator = ValueAnimator.ofArgb(from, color);
        animator.addUpdateListener(animation -> applyTint(view, (Integer) animation.getAnimatedValue()));
        if (listener != null) {
            animator.addListener(listener);
        }
        animator.start();
    }
}
