package updateresult

import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.install.InstallState

/**
 * What the store says about an update of this app, one value per change.
 */
sealed class UpdateResult {
    /** No newer version is offered. */
    object Unavailable : UpdateResult()

    /** A newer version is offered and can be requested. */
    class Available(private val appUpdateInfo: AppUpdateInfo) : UpdateResult() {
        fun appUpdateInfo(): AppUpdateInfo = appUpdateInfo
    }

    /** An update is under way; the install state tells how far. */
    class InProgress(private val installState: InstallState) : UpdateResult() {
        fun installState(): InstallState = installState
    }

    /** The update ended (installed, failed or cancelled); no more values follow. */
    object Finished : UpdateResult()
}
