package updateresult

import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

object UpdateResultFlows {

    /**
     * The store's answer for this app, then the install states of an update under way. A failed
     * store request ends the flow with that error.
     */
    fun updateResults(appUpdateManager: AppUpdateManager): Flow<UpdateResult> = callbackFlow {
        val listener = InstallStateUpdatedListener { state ->
            trySend(UpdateResult.InProgress(state))
            when (state.installStatus()) {
                InstallStatus.INSTALLED, InstallStatus.FAILED, InstallStatus.CANCELED -> {
                    trySend(UpdateResult.Finished)
                    close()
                }
                else -> Unit
            }
        }
        appUpdateManager.registerListener(listener)

        appUpdateManager.appUpdateInfo
            .addOnSuccessListener { info ->
                when (info.updateAvailability()) {
                    UpdateAvailability.UPDATE_AVAILABLE -> trySend(UpdateResult.Available(info))
                    // The install state listener reports an update that is already running.
                    UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS -> Unit
                    else -> {
                        trySend(UpdateResult.Unavailable)
                        close()
                    }
                }
            }
            .addOnFailureListener { close(it) }

        awaitClose { appUpdateManager.unregisterListener(listener) }
    }
}
