/*
 * Turns Play Core update results into a flow of UpdateState values for one activity, and can start
 * the platform update flow from that activity. observeUpdateState wraps the result flow from
 * UpdateResultFlows and hands each result to UpdateStateCollector, which emits states into the
 * outer flow. When an update is available and the dialog callback agrees, the collector appends
 * the states of requestUpdateFlow to the same flow. Any exception upstream is logged and becomes
 * one final NotAvailable.
 */
package app.update

import android.app.Activity
import androidx.appcompat.app.AppCompatActivity
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.appupdate.AppUpdateOptions
import com.google.android.play.core.install.model.AppUpdateType
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import logging.Logger
import app.update.ActivityHelper.UpdateState
import app.update.ActivityHelper.UpdateState.Canceled
import app.update.ActivityHelper.UpdateState.ConfirmationPrompt
import app.update.ActivityHelper.UpdateState.Downloaded
import app.update.ActivityHelper.UpdateState.Downloading
import app.update.ActivityHelper.UpdateState.Failed
import app.update.ActivityHelper.UpdateState.Installing
import app.update.ActivityHelper.UpdateState.NotAvailable
import app.update.ActivityHelper.UpdateState.Pending
import app.update.ActivityHelper.UpdateState.Unknown
import app.update.ActivityHelper.UpdateState.UpdateAvailable
import app.update.ActivityHelper.UpdateType
import updateresult.UpdateResult
import updateresult.UpdateResultFlows

/**
 * In-app updater.
 */
class InAppUpdater private constructor(
  private val activity: AppCompatActivity,
  private val appUpdateManager: AppUpdateManager
) : ActivityHelper() {

  /**
   * Creates the AppUpdateManager from the same activity; the private constructor lets both be
   * passed in directly.
   */
  constructor(activity: AppCompatActivity) : this(
    activity = activity,
    appUpdateManager = AppUpdateManagerFactory.create(activity)
  )

  override fun observeUpdateState(
    updateType: UpdateType,
    shouldShowUpdateDialog: (Int) -> Boolean
  ): Flow<UpdateState> {
    return UpdateResultFlows.updateResults(appUpdateManager).run {
      flow {
        // collect suspends until the result flow ends, and the collector emits into this outer
        // flow, so all emissions stay in the flow builder's coroutine.
        collect(UpdateStateCollector(this@flow, updateType, shouldShowUpdateDialog, this@InAppUpdater))
      }.catch { e ->
        Logger.error(e)
        // After this fallback the flow completes, so no further states follow an error.
        emit(NotAvailable)
      }
    }
  }

  override suspend fun completeUpdate() {
    appUpdateManager.completeUpdate()
  }

  private fun requestUpdateFlow(appUpdateInfo: AppUpdateInfo, updateType: UpdateType): Flow<UpdateState> {
    return channelFlow {
      // FLEXIBLE maps to the flexible type and every other UpdateType to immediate.
      appUpdateManager.startUpdateFlow(
        appUpdateInfo,
        activity,
        AppUpdateOptions.defaultOptions(if (updateType == UpdateType.FLEXIBLE) AppUpdateType.FLEXIBLE else AppUpdateType.IMMEDIATE)
      ).addOnCompleteListener { task ->
        if (task.isSuccessful) {
          val result = task.result

          Logger.debug("Result = $result")

          // A canceled result sends Failed, while any other successful result code sends nothing,
          // so the flow then ends empty.
          if (result == Activity.RESULT_CANCELED) {
            trySend(Failed(updateType))
          }
        } else {
          Logger.error(task.exception)

          trySend(Failed(updateType))
        }

        // Closing after the single completion lets awaitClose return and ends the flow; without it
        // the emitAll in the collector would suspend forever.
        channel.close()
      }

      // Keeps the channelFlow open until the completion listener closes the channel.
      awaitClose()
    }
  }

  private class UpdateStateCollector(
    private val collector: FlowCollector<UpdateState>,
    private val updateType: UpdateType,
    private val shouldShowUpdateDialog: (Int) -> Boolean,
    private val updater: InAppUpdater
  ) : FlowCollector<UpdateResult> {

    override suspend fun emit(value: UpdateResult) {
      when (value) {
        UpdateResult.Unavailable -> {
          Logger.debug("Update is not available.")

          collector.emit(NotAvailable)
        }
        is UpdateResult.Available -> {
          val appUpdateInfo = value.appUpdateInfo()
          val availableVersionCode = appUpdateInfo.availableVersionCode()

          collector.emit(UpdateAvailable(availableVersionCode, updateType))

          // For example, if the callback returns false for version 42, only UpdateAvailable(42,
          // updateType) is emitted and no update flow starts.
          val shouldShowDialog = shouldShowUpdateDialog(availableVersionCode)

          if (!shouldShowDialog) {
            return
          }

          collector.emit(ConfirmationPrompt(appUpdateInfo.availableVersionCode(), updateType))

          // emitAll suspends until the update flow closes, so the next UpdateResult is handled
          // only afterwards.
          collector.emitAll(updater.requestUpdateFlow(appUpdateInfo, updateType))
        }
        is UpdateResult.InProgress -> {
          val installState = value.installState()

          Logger.info("Install status = ${installState.installStatus()}")

          // Raw Play Core install status codes
          collector.emit(
            when (installState.installStatus()) {
              // Codes 3 and 4 both become Installing, and only code 2 carries byte counts. Any
              // code not listed here, such as 7, becomes Unknown.
              1 -> Pending
              2 -> Downloading(installState.bytesDownloaded(), installState.totalBytesToDownload())
              3 -> Installing
              4 -> Installing
              5 -> Failed(updateType)
              6 -> Canceled(updateType)
              11 -> Downloaded
              else -> Unknown
            }
          )
        }
        is UpdateResult.Finished -> collector.emit(Canceled(updateType))
      }
    }
  }
}
