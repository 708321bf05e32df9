package setup

import android.content.Context

/**
 * Start-up step run right after AppStarter. The tree keeps no trace of what it set up (every
 * service it could have prepared is initialised by its own call in BelbeViaApp.onCreate), so it
 * does no work of its own.
 */
object AppSetup {

    @JvmStatic
    fun initialize(context: Context?) {
    }
}
