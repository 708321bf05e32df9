/*
 * Manages location access on top of CallbackRegistry. fetchLocation checks permission, asks for it
 * when missing and retries, then starts continuous updates through the data provider with an
 * optional resolution dialog. If that start fails, a dialog pointing to location source settings
 * may follow. A companion flag shared by all instances limits that dialog to once unless forced,
 * and both a successful start and a shown dialog set it. requestLocation is a one-shot request
 * that fails instead of prompting, and stopLocationUpdates hands a listener back to the provider
 * to end its updates.
 */
package app.location2

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.activity.result.ActivityResultCaller
import app.async.showAlertDialog
import app.core.util.ConnectivityChecker
import com.obvitix.transitia.StringIds
import com.obvitix.transitia.BelbeViaBaseActivity
import com.obvitix.transitia.model.`object`.dialog.QueueableDialogName
import com.obvitix.transitia.model.`object`.utility.DialogProperties
import location.CallbackRegistry
import location.LocationUpdateCallback
import location.MapReadyEvent
import location.ServiceLocator

abstract class LocationPermissionHelper(
    private val activity: Activity,
    activityResultCaller: ActivityResultCaller,
    private val locationControl: ServiceLocator.DataProvider,
) : CallbackRegistry(activity, activityResultCaller) {

    companion object {
        // Shared by all helpers so the location dialog is shown once unless forced
        private var locationDialogShown = false
    }

    /**
     * Holds the last built settings dialog so a new one can dismiss it first; only one is kept at
     * a time.
     */
    private var dialog: AlertDialog? = null

    private fun showPermissionDialog(force: Boolean) {
        // force bypasses the shared once-only flag.
        if (force || !locationDialogShown) {
            val builder = AlertDialog.Builder(activity).apply {
                setTitle(activity.getString(StringIds.locationDialogTitle))
                setMessage(activity.getString(StringIds.locationDialogMessage))

                setPositiveButton(StringIds.openSettings) { _, _ ->
                    activity.startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
                }
                setNegativeButton(StringIds.cancel) { dialogInterface, _ ->
                    dialogInterface.cancel()
                }
            }

            // Dismisses any earlier dialog so two location dialogs never stack on screen.
            dialog?.dismiss()
            dialog = null
            dialog = builder.create()
            // On a finishing activity the dialog is built but not shown, and the flag is left
            // unchanged so a later call can still show it.
            if (!activity.isFinishing) {
                dialog?.show()
                locationDialogShown = true
            }
        }
    }

    /**
     * Only a BelbeViaBaseActivity can show the queued dialog; for any other activity nothing is
     * shown and the callback is not called.
     */
    override fun onPermissionDenied(callback: CallbackRegistry.BooleanCallback?) {
        (activity as? BelbeViaBaseActivity)?.let { belbeViaActivity ->
            val dialogProperties = DialogProperties(
                dialogType = DialogProperties.DialogType.TWO_BUTTON,
                title = belbeViaActivity.getString(StringIds.permissionDialogTitle),
                description = belbeViaActivity.getString(StringIds.permissionDialogMessage),
                positiveTextButton = belbeViaActivity.getString(StringIds.permissionDialogButton)
            )
            // The positive button opens this app's details settings page without calling the
            // callback; only the negative button reports false.
            belbeViaActivity.showAlertDialog(
                dialogProperties = dialogProperties,
                positiveListener = {
                    val intent = Intent()
                    intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                    intent.data = Uri.fromParts("package", activity.packageName, null)
                    belbeViaActivity.startActivity(intent)
                },
                negativeListener = {
                    callback?.onResult(false)
                },
                queuableDialog = QueueableDialogName.PERMISSION
            )
        }
    }

    /**
     * Needs permission already granted and never prompts; without it the callback gets a failure
     * at once and the provider is not called.
     */
    fun requestLocation(callback: MapReadyEvent?) {
        if (ConnectivityChecker.hasLocationPermission(activity)) {
            locationControl.withCallback(callback).request()
        } else {
            callback?.onFailure(Exception("Location access permission has not been granted"))
        }
    }

    /**
     * Shows the location settings dialog even if one was shown before.
     */
    fun showPermissionDialogAlways() = showPermissionDialog(true)

    fun fetchLocation(force: Boolean, onLocationUpdatedListener: LocationUpdateCallback) {
        val hasLocationPermission = ConnectivityChecker.hasLocationPermission(activity)
        if (hasLocationPermission) {
            val hasPermission = CallbackRegistry.hasPermission(activity)
            // Example: force false, no permission from hasPermission and no dialog shown yet gives
            // true; once the flag is set it gives false unless forced.
            val showDialog = force || (!hasPermission && !locationDialogShown)
            locationControl
                .withCallback(object : MapReadyEvent {
                    // A successful start also counts as shown, so later unforced calls skip the
                    // dialog.
                    override fun onSuccess(ready: Boolean) {
                        locationDialogShown = true
                    }

                    // Uses showDialog as computed when fetchLocation ran, not the flag's value at
                    // failure time.
                    override fun onFailure(e: Exception) {
                        showPermissionDialog(showDialog)
                    }
                })
                .showResolutionDialog(showDialog)
                .continuous()
                .start(onLocationUpdatedListener)
        } else {
            // Retry once the permission has been granted
            requestPermission(false) { granted ->
                if (granted) {
                    // If permission is refused nothing further happens, and the listener gets no
                    // updates from this call.
                    fetchLocation(force, onLocationUpdatedListener)
                }
            }
        }
    }

    /**
     * Without location permission the call is skipped.
     */
    fun stopLocationUpdates(onLocationUpdatedListener: LocationUpdateCallback) {
        if (ConnectivityChecker.hasLocationPermission(activity)) {
            locationControl.stopUpdates(onLocationUpdatedListener)
        }
    }
}
