package app.view

import android.graphics.drawable.ColorDrawable
import android.view.View
import androidx.annotation.ColorInt

/** The view's plain background colour, or [default] when its background is not a single colour. */
@ColorInt
fun View.getBackgroundColor(@ColorInt default: Int): Int = (background as? ColorDrawable)?.color ?: default
