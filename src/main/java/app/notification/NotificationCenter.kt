/*
 * Wraps NotificationManager for building, posting and cancelling notifications, creating and
 * deleting channels and channel groups, and checking whether the user allows notifications.
 * buildNotificationChannel builds channels; createNotificationChannel registers them, or
 * createChannelGroup registers them with a group attached. The enabled checks combine the app-wide
 * setting with channel or group blocking where the API level supports it. Each system call goes
 * through getSystemService, so a missing service makes the Unit? methods return null and the
 * checks fall back as described on each.
 */
package app.notification

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationChannelGroup
import android.app.NotificationManager
import android.content.Context
import android.graphics.BitmapFactory
import android.media.AudioAttributes
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.getSystemService
import app.async.getContextColor
import flags.BuildFlags
import com.obvitix.transitia.ResourceIdsB
import com.obvitix.transitia.StringResourceIds

class NotificationCenter(private val context: Context) {

    /**
     * Builds but does not post the notification; pass the result to showNotification. The sound
     * defaults to the system default notification sound, and auto-cancel removes the notification
     * when it is tapped.
     */
    fun createNotificationBuilder(
        notificationChannelId: String,
        title: String? = null, text: String? =
            null, ongoing: Boolean = false,
        sound: Uri? = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
    ): NotificationCompat.Builder {
        return NotificationCompat.Builder(context, notificationChannelId).apply {
            // When isThaiBuild is true, the small icon and accent color switch to the alternate
            // resources; the large icon is the same either way.
            val isFlagEnabled = BuildFlags.isThaiBuild()
            setSmallIcon(
                if (isFlagEnabled) ResourceIdsB.z else
                    ResourceIdsB.I
            )
            setColor(context.getContextColor(
                if (isFlagEnabled) StringResourceIds.k0 else StringResourceIds.e
            ))
            val bitmapArt =
                BitmapFactory.decodeResource(context.resources, ResourceIdsB.z)
            setLargeIcon(bitmapArt)
            setChannelId(notificationChannelId)
            setContentTitle(title)
            setContentText(text)
            setPriority(NotificationCompat.PRIORITY_HIGH)
            setSound(sound)
            setOngoing(ongoing)
            setAutoCancel(true)
        }
    }

    fun createNotificationChannel(
        notificationChannelId: String,
        notificationChannelName: String,
        alarmSoundUri: Uri? = null,
        vibrationPattern: LongArray? = null,
        importance: Int = NotificationManager.IMPORTANCE_HIGH
    ) {
        val notificationChannel = buildNotificationChannel(
            notificationChannelId,
            notificationChannelName,
            alarmSoundUri,
            vibrationPattern,
            importance
        )

        // If the service is unavailable, the channel is built but never registered.
        context.getSystemService<NotificationManager>()?.createNotificationChannel(
            notificationChannel
        )
    }

    fun createChannelGroup(
        notificationChannelGroupId: String,
        notificationChannelGroupName: String,
        vararg notificationChannels: NotificationChannel
    ) {
        val newGroup = NotificationChannelGroup(
            notificationChannelGroupId, notificationChannelGroupName
        )

        context.getSystemService<NotificationManager>()?.apply {
            createNotificationChannelGroup(newGroup)
            notificationChannels.forEach { notificationChannel ->
                notificationChannel.apply {
                    // Each channel is assigned to the group before it is registered, so it appears
                    // under that group.
                    group = notificationChannelGroupId
                    createNotificationChannel(this)
                }
            }
        }
    }

    fun cancelNotification(notificationId: Int): Unit? =
        context.getSystemService<NotificationManager>()?.cancel(notificationId)

    fun deleteChannel(notificationChannelId: String): Unit? =
        context.getSystemService<NotificationManager>()?.deleteNotificationChannel(
            notificationChannelId
        )

    /**
     * Returns an unregistered channel; sound and vibration are applied only when given, otherwise
     * the channel keeps its defaults.
     */
    fun buildNotificationChannel(
        notificationChannelId: String,
        notificationChannelName: String,
        alarmSoundUri: Uri? = null,
        vibrationPattern: LongArray? = null,
        importance: Int = NotificationManager.IMPORTANCE_HIGH
    ): NotificationChannel {
        val notificationChannel = NotificationChannel(
            notificationChannelId,
            notificationChannelName,
            importance
        )

        alarmSoundUri?.also {
            val audioAttributes = AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_NOTIFICATION_EVENT)
                .build()
            notificationChannel.setSound(it, audioAttributes)
        }

        vibrationPattern?.also {
            notificationChannel.vibrationPattern = it
        }

        return notificationChannel
    }

    /**
     * A missing NotificationManager counts as disabled.
     */
    private fun isSystemNotificationEnabled() = context.getSystemService<NotificationManager>()
        ?.areNotificationsEnabled() == true

    /**
     * True only when the channel exists with IMPORTANCE_NONE; an unknown channel id counts as not
     * blocked.
     */
    private fun isChannelBlocked(notificationChannelId: String): Boolean {
        return context.getSystemService<NotificationManager>()
            ?.run {
                getNotificationChannel(notificationChannelId)
                    ?.takeIf { it.importance == NotificationManager.IMPORTANCE_NONE }
            } != null
    }

    /**
     * Group blocking is checked only from Android P; an unknown group id, a missing service or an
     * older version all report enabled.
     */
    fun isChannelGroupEnabled(channelGroupId: String): Boolean {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            context.getSystemService<NotificationManager>()
                ?.notificationChannelGroups
                ?.find { it.id == channelGroupId }?.isBlocked?.not() ?: true
        } else true
    }

    /**
     * From Android O, the app-wide setting is combined with the channel check when a channel id is
     * given. For example, notifications that are on but a channel at IMPORTANCE_NONE give false.
     * Before O, only the compat app-wide check is used.
     */
    fun areNotificationsEnabled(channelId: String? = null): Boolean {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val isEnabled = isSystemNotificationEnabled()

            if (channelId != null) {
                isEnabled && !isChannelBlocked(channelId)
            } else {
                isEnabled
            }
        } else {
            NotificationManagerCompat.from(context).areNotificationsEnabled()
        }

    }


    /**
     * Returns null, and posts nothing, when the service is unavailable.
     */
    fun showNotification(notificationId: Int, notification: Notification): Unit? =
        context.getSystemService<NotificationManager>()
            ?.notify(notificationId, notification)

    companion object
}
