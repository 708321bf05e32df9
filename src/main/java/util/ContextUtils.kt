package util

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper

/**
 * Finds the activity behind a (possibly wrapped) context, and tells whether that activity can still
 * show things.
 */
object ContextUtils {

    @JvmStatic
    fun findActivity(context: Context?): Activity? {
        var current = context
        while (current is ContextWrapper) {
            if (current is Activity) return current
            current = current.baseContext
        }
        return null
    }

    /**
     * A context with no activity behind it (the application) counts as alive.
     */
    @JvmStatic
    fun isAlive(context: Context?): Boolean {
        if (context == null) return false
        val activity = findActivity(context) ?: return true
        return !activity.isFinishing && !activity.isDestroyed
    }
}
