package app.di

import android.content.Context
import dagger.hilt.EntryPoints
import dagger.hilt.android.internal.Contexts

/**
 * Helper object for retrieving Dagger Hilt entry points.
 */
object EntryPointHelper {
    /**
     * Get an entry point for Dagger Hilt dependency injection.
     *
     * @param context Android context
     * @param entryPoint Entry point interface class
     * @return Entry point instance
     */
    @JvmStatic
    fun <E> getEntryPoint(context: Context, entryPoint: Class<E>): E {
        // The application context is unwrapped to the Application, so any Context works, including
        // an Activity or a wrapped one.
        return EntryPoints.get(
            Contexts.getApplication(context.applicationContext),
            entryPoint
        )
    }
}
