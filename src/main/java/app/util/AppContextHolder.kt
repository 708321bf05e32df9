package app.util

import android.content.Context

/**
 * The application context, kept from the application's start for code that has no context of its own.
 */
object AppContextHolder {
    private lateinit var appContext: Context

    @JvmStatic
    fun initialize(context: Context) {
        appContext = context.applicationContext ?: context
    }

    @JvmStatic
    fun getContext(): Context = appContext
}
