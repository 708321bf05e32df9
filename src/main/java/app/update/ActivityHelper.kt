package app.update

import kotlinx.coroutines.flow.Flow

/**
 * Watches for a newer version of the app in the store and drives its in-app update from the
 * activity it belongs to.
 */
abstract class ActivityHelper {

    /**
     * States of an update as the store reports them. shouldShowUpdateDialog gets the available
     * version code and says whether the user is asked to update.
     */
    abstract fun observeUpdateState(
        updateType: UpdateType,
        shouldShowUpdateDialog: (Int) -> Boolean
    ): Flow<UpdateState>

    /**
     * Installs an update that has finished downloading.
     */
    abstract suspend fun completeUpdate()

    enum class UpdateType {
        FLEXIBLE,
        IMMEDIATE
    }

    sealed class UpdateState {
        object NotAvailable : UpdateState()
        data class UpdateAvailable(val versionCode: Int, val type: UpdateType) : UpdateState()
        data class ConfirmationPrompt(val versionCode: Int, val type: UpdateType) : UpdateState()
        object Pending : UpdateState()
        data class Downloading(val bytesDownloaded: Long, val totalBytesToDownload: Long) : UpdateState()
        object Downloaded : UpdateState()
        object Installing : UpdateState()
        data class Failed(val type: UpdateType) : UpdateState()
        data class Canceled(val type: UpdateType) : UpdateState()
        object Unknown : UpdateState()
    }
}
