/*
 * View helpers that set the light status bar appearance on both old and new API levels, and that
 * enable or disable every leaf view under a ViewGroup.
 */
package app.ui.extensions

import android.os.Build
import android.view.View
import android.view.ViewGroup
import androidx.core.view.WindowInsetsControllerCompat
import androidx.core.view.children

fun View.setLightStatusBarsCompat(isLight: Boolean) {
    // Use WindowInsetsController (API 30+)
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        // A view with no controller makes this a no-op.
        windowInsetsController?.let { controller ->
            WindowInsetsControllerCompat.toWindowInsetsControllerCompat(controller)
                .setAppearanceLightStatusBars(isLight)
        }
    } else {
        // Use the system UI visibility flags on older API levels
        @Suppress("DEPRECATION")
        systemUiVisibility = if (isLight) {
            // Setting the bit with or keeps all other visibility flags.
            systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        } else {
            // Clearing with the inverted mask removes only the light status bar bit.
            systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        }
    }
}

fun ViewGroup.setChildrenEnabled(enabled: Boolean) {
    // Recursion stops only at non-group views, so nested ViewGroups keep their own enabled state.
    children.forEach {
        if (it is ViewGroup) {
            it.setChildrenEnabled(enabled)
        } else {
            it.isEnabled = enabled
        }
    }
}
