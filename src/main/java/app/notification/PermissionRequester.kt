/*
 * Asks the user to allow notifications and reports the outcome through a PermissionResultCallback.
 * On Android 13 and later it requests the POST_NOTIFICATIONS runtime permission. On earlier
 * versions it shows a dialog that opens the app's settings, then rechecks NotificationCenter when
 * the user returns. Both result launchers are registered as the object is built, and AndroidX
 * requires that registration to happen before the activity or fragment is started.
 */
package app.notification

import android.app.Activity
import android.os.Build
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCaller
import androidx.activity.result.contract.ActivityResultContracts
import app.animation.ActivityAnimator
import app.async.showAlertDialog
import app.support.IntentFactory
import com.obvitix.transitia.StringIds
import com.obvitix.transitia.BelbeViaBaseActivity
import com.obvitix.transitia.model.`object`.utility.DialogProperties

abstract class PermissionRequester(
    private val activity: Activity,
    activityResultCaller: ActivityResultCaller,
    private val notificationCenter: NotificationCenter
) {
    fun interface PermissionResultCallback {
        fun onResult(isGranted: Boolean)
    }

    /**
     * Holds only the latest callback; each requestPermission call replaces it, and every result
     * goes to that one.
     */
    private var resultCallback: PermissionResultCallback? = null
    private val permissionLauncher = activityResultCaller.registerForActivityResult(
        ActivityResultContracts.RequestPermission(),
        ::onPermissionResult
    )

    private val settingsLauncher = activityResultCaller.registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        ::onSettingsResult
    )

    private fun onPermissionResult(granted: Boolean) {
        resultCallback?.onResult(granted)
    }

    /**
     * The result code is ignored; the outcome is the app-wide setting read after returning,
     * without any channel check.
     */
    private fun onSettingsResult(result: ActivityResult) {

        val isNotificationAllowed = notificationCenter.areNotificationsEnabled()
        resultCallback?.onResult(isNotificationAllowed)
    }

    fun isNotificationAllowed(channelId: String? = null): Boolean = notificationCenter.areNotificationsEnabled(channelId)
    
    fun isChannelGroupAllowed(channelGroupId: String): Boolean = notificationCenter.isChannelGroupEnabled(channelGroupId)

    fun requestPermission(permissionResult: PermissionResultCallback) {
        resultCallback = permissionResult

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissionLauncher.launch(android.Manifest.permission.POST_NOTIFICATIONS)
        } else {
            // Outside a BelbeViaBaseActivity, no dialog is shown and the callback is never called.
            val activityX = (activity as? BelbeViaBaseActivity) ?: return
            val dialogProperties = DialogProperties(
                DialogProperties.DialogType.TWO_BUTTON,
                "",
                null,
                activityX.getString(StringIds.notificationPermissionTitle),
                activityX.getString(StringIds.notificationPermissionMessage),
                activityX.getString(StringIds.notificationPermissionPositive),
                activityX.getString(StringIds.notificationPermissionNegative)
            )

            // The action given to showAlertDialog opens the app details settings with an open
            // animation, and its result arrives in onSettingsResult.
            activityX.showAlertDialog(dialogProperties, {
                settingsLauncher.launch(
                    IntentFactory
                        .getOpenApplicationDetailsSettings(activityX)
                )
                ActivityAnimator.animateOpen(activityX)
            })

        }
    }
}
