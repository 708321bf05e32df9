package initializer

import android.app.Application
import timber.log.Timber

/**
 * First start-up step of the application: the app logs through Timber (logging.Logger), so a
 * debug tree is planted once per process.
 */
object AppStarter {

    @JvmStatic
    fun start(application: Application) {
        if (Timber.treeCount == 0) {
            Timber.plant(Timber.DebugTree())
        }
    }
}
