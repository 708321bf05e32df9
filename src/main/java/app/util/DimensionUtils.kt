package app.util

import android.content.Context
import android.content.res.Resources
import android.util.TypedValue
import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import kotlin.math.roundToInt

object DimensionUtils {
    /**
     * Converts density-independent pixels to pixels of this screen.
     */
    @JvmStatic
    fun dpToPx(dp: Number): Int = (dp.toFloat() * Resources.getSystem().displayMetrics.density).roundToInt()

    /**
     * Converts pixels of this context's screen back to density-independent pixels, e.g. a
     * dimension resource read with getDimension, to be set with COMPLEX_UNIT_DIP.
     */
    @JvmStatic
    fun scaledDimension(context: Context, px: Float): Float = px / context.resources.displayMetrics.density

    /**
     * Height of the status bar over the window, so content placed at its top can be padded below
     * it. Before the window has insets, the platform's status_bar_height dimension is used.
     */
    @JvmStatic
    fun inset(context: Context, window: Window): Int {
        val insets = ViewCompat.getRootWindowInsets(window.decorView)
        if (insets != null) {
            return insets.getInsets(WindowInsetsCompat.Type.statusBars()).top
        }
        val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
    }

    /**
     * Sets the text view's size again in dip, from the size its layout gave it, as the dialogs do
     * with scaledDimension.
     */
    @JvmStatic
    fun applyDimensions(context: Context, textView: TextView) {
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, scaledDimension(context, textView.textSize))
    }

    /**
     * Moves the button below the status bar: its top margin grows by the window's status bar
     * inset. A button without margin layout params is left as it is.
     */
    @JvmStatic
    fun applyButtonInset(activity: Activity, button: View) {
        val params = button.layoutParams as? ViewGroup.MarginLayoutParams ?: return
        params.topMargin += inset(activity, activity.window)
        button.layoutParams = params
    }
}
