package statusbar

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.view.View
import androidx.core.view.WindowCompat

/**
 * Light or dark status bar icons for the window a view is shown in.
 */
object StatusBarAppearance {

    /**
     * [light] true asks for dark icons on a light status bar (the platform's "light status bars"); a
     * view that sits in no activity window changes nothing.
     */
    fun setLightStatusBars(view: View, light: Boolean) {
        val window = view.context.findActivity()?.window ?: return
        WindowCompat.getInsetsController(window, view).isAppearanceLightStatusBars = light
    }

    private fun Context.findActivity(): Activity? {
        var context: Context? = this
        while (context is ContextWrapper) {
            if (context is Activity) return context
            context = context.baseContext
        }
        return null
    }
}
