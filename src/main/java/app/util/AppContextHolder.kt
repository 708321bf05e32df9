package app.util

import android.content.Context

/**
 * Holds the application context for code that has no context of its own (e.g. marker icon loading).
 */
object AppContextHolder {

    private var context: Context? = null

    @JvmStatic
    fun initialize(context: Context?) {
        this.context = context
    }

    @JvmStatic
    fun getContext(): Context? = context
}
