package views

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View

/**
 * The colour the view is drawn with: its own solid background colour, else the nearest parent's,
 * else transparent.
 */
val View.backgroundDesignColor: Int
    get() {
        var view: View? = this
        while (view != null) {
            val background = view.background
            if (background is ColorDrawable && Color.alpha(background.color) != 0) {
                return background.color
            }
            view = view.parent as? View
        }
        return Color.TRANSPARENT
    }
