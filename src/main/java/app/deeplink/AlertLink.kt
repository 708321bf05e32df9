/*
 * Handles alert links by reading an Alert extra and dismissing its notification. It then either
 * opens the alert list or launches the map preview, depending on the alert's status and on which
 * activity is in front. Launches go through PendingIntents keyed by the alert id and sent at once.
 * Every intent has NEW_TASK set, so it can start from a non-activity context. The receiver of
 * handleAlert is the given activity or, when that is null, the handler's context.
 */
package app.deeplink

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationManagerCompat
import androidx.fragment.app.FragmentActivity
import com.obvitix.transitia.model.`object`.alert.Alert
import com.obvitix.transitia.ui.brisano.activity.AlertMapPreviewActivity
import com.obvitix.transitia.ui.brisano.activity.BrisaNoMainActivity
import providers.CurrentActivityProvider

class AlertLink(
    context: Context,
    private val currentActivityProvider: CurrentActivityProvider
) : DeepLinkHandler(context, "co.belbevia", "link") {
    override val pattern: Regex
        get() = Regex("^/alert$")
    private fun cancelNotification(context: Context, alertId: Int) {
        val notificationManager = NotificationManagerCompat.from(context)
        notificationManager.cancel(alertId)
    }

    private fun Context.handleAlert(alert: Alert?) {
        // A missing alert yields -1, which skips the cancel below and becomes the request code in
        // openAlertScreen.
        val id = alert?.id ?: -1
        if (id >= 0) {
            cancelNotification(this, id)
        }

        if (alert != null) {
            // Only FINISH opens the list screen; any other status shows the map preview.
            when (alert.notificationStatus) {
                Alert.NotificationStatus.FINISH -> openAlertScreen(this, id)
                else -> showAlertNotification(this, alert)
            }
        } else {
            openAlertScreen(this, id)
        }
    }

    private fun showAlertNotification(context: Context, alert: Alert) {
        val alertId = alert.id
        val intentMain = Intent(
            context,
            BrisaNoMainActivity::class.java
        ).apply { addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) }

        val intentAlertPreview = Intent(
            context,
            AlertMapPreviewActivity::class.java
        ).apply {
            putExtra(
                "intentExtraAlert",
                alert
            )
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }

        // Android 12 and later require an explicit mutability flag. UPDATE_CURRENT lets a later
        // alert with the same id replace the stored extras.
        val resultPendingFlags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        else
            PendingIntent.FLAG_UPDATE_CURRENT

        val currentActivity = currentActivityProvider.currentActivity()
        // Inside the alert screens only the preview is started; elsewhere BrisaNoMainActivity is
        // stacked beneath it, so Back returns to the list.
        if (currentActivity is AlertMapPreviewActivity || currentActivity is BrisaNoMainActivity) {
            PendingIntent.getActivity(context, alertId, intentAlertPreview, resultPendingFlags)
        } else {
            PendingIntent.getActivities(
                context,
                alertId,
                arrayOf(intentMain, intentAlertPreview),
                resultPendingFlags
            )
        }.send()
    }

    private fun openAlertScreen(context: Context, alertId: Int) {
        val currentActivity = currentActivityProvider.currentActivity()
        // Already on a preview: going back reveals the screen beneath instead of starting
        // anything.
        if (currentActivity is AlertMapPreviewActivity) {
            currentActivity.onBackPressedDispatcher.onBackPressed()
            return
        }
        // When BrisaNoMainActivity is already in front, nothing is started.
        if (currentActivity !is BrisaNoMainActivity) {
            val intentMain = Intent(
                context,
                BrisaNoMainActivity::class.java
            ).apply { addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) }

            val resultPendingFlags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            else
                PendingIntent.FLAG_UPDATE_CURRENT

            // Request code alertId with UPDATE_CURRENT means repeated opens for one alert reuse a
            // single pending intent.
            PendingIntent.getActivity(
                context,
                alertId,
                intentMain,
                resultPendingFlags
            ).send()
        }
    }

    override fun handle(
        activity: FragmentActivity?,
        intent: Intent,
        isColdStart: Boolean
    ) {
        super.handle(activity, intent, isColdStart)
        // A missing extra, or one of another type, gives null, which opens the list screen with id
        // -1.
        val alert = intent.getParcelableExtra<android.os.Parcelable>(
            "intentExtraAlert"
        ) as? Alert
        (activity ?: context).handleAlert(alert)
    }

    companion object
}
