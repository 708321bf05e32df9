/*
 * Routes push data three ways. It can build a system notification whose tap opens a deep link,
 * post a parsed MessageEvent on EventBus, or, when the channel is disabled, post the raw
 * RemoteMessage. The tap path and the receive path both use buildIntent, which yields an intent
 * only when a page key is present. Both also use dispatchEvent, which posts only events that
 * parse.
 */
package app.notification

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import app.user.usecase.UsernameValidator
import com.obvitix.transitia.DeepLinkHandlerActivity
import com.obvitix.transitia.model.`object`.event.MessageEvent
import timber.log.Timber as Logger
import org.xms.f.messaging.RemoteMessage
import org.greenrobot.eventbus.EventBus

class PushMessageHandler(
    private val context: Context,
    private val notificationCenter: NotificationCenter,
    private val updateUserXcmTokenUseCase: UsernameValidator
) {
    /**
     * With a page key, the event travels inside the returned intent as an extra. Without one, the
     * event is posted immediately and null is returned.
     */
    fun resolveTapIntent(data: Bundle): Intent? {
        val intent = buildIntent(
            data.getString(DEEP_LINK_PAGE_KEY),
            data.getString(EVENT),
            data.getString(INFO)
        )

        if (intent == null) {
            handleEventBundle(data)
        }

        return intent
    }

    fun onMessageReceived(remoteMessage: RemoteMessage) {
        Logger.d("onMessageReceived from: ${remoteMessage.from}, data: ${remoteMessage.data}")

        val notificationPayload: RemoteMessage.Notification? = remoteMessage.notification
        // A missing id falls back to 0. The same number serves as both the notification id and the
        // PendingIntent request code.
        val notificationId = remoteMessage.data[ID]?.toInt() ?: 0
        val channelId = remoteMessage.data["channel_id"]
            ?: "other_channel_id"
        val deepLinkPage = remoteMessage.data[DEEP_LINK_PAGE_KEY]
        val event = remoteMessage.data[EVENT]
        val info = remoteMessage.data[INFO]

        val areNotificationsEnabled = notificationCenter.areNotificationsEnabled(channelId)
        if (areNotificationsEnabled) {
            // If there is notification data
            notificationPayload?.let { remoteNotification ->
                val intent = buildIntent(deepLinkPage, event, info)
                    ?: context.packageManager.getLaunchIntentForPackage(context.packageName)
                    ?: Intent() // Fall back to the app's launch intent when there is no deep link
                // With FLAG_UPDATE_CURRENT, a PendingIntent matching an existing one with the same
                // request code takes the new extras. FLAG_IMMUTABLE keeps the receiver from
                // altering the intent.
                val pendingIntent = PendingIntent.getActivity(
                    context, notificationId, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )

                val notificationBuilder = notificationCenter.createNotificationBuilder(
                    channelId,
                    remoteNotification.title,
                    remoteNotification.body
                )
                notificationBuilder.setContentIntent(pendingIntent)

                val notification = notificationBuilder.build()
                notificationCenter.showNotification(notificationId, notification)
            } ?: run {
                event?.let {
                    dispatchEvent(it, info)
                }
            }
        } else {
            // With the channel disabled, the whole RemoteMessage is posted, whether or not it has
            // a notification payload.
            EventBus.getDefault().post(remoteMessage)
        }
    }

    /**
     * Forwards the token unchanged; a null token is not sent.
     */
    suspend fun updateXcmToken(xcmToken: String?) {
        // A null token returns before the use case is called.
        updateUserXcmTokenUseCase.validateUsername(xcmToken ?: return)
    }

    private fun handleEventBundle(data: Bundle) {
        data.getString(EVENT)?.let { eventString ->
            dispatchEvent(eventString, data.getString(INFO))
        }
    }

    private fun dispatchEvent(event: String, info: String?) {
        MessageEvent.getMessageEvent(event, info)?.let {
            EventBus.getDefault().post(it)
        }
    }

    private fun buildIntent(page: String?, event: String?, info: String?): Intent? {
        page ?: return null

        val defaultIntent =
            Intent(context, DeepLinkHandlerActivity::class.java).apply {
                putExtra("popupAnimationKey", true)
                data = Uri.parse(page)
                action = Intent.ACTION_MAIN
                addCategory(Intent.CATEGORY_LAUNCHER)
                // NEW_TASK is required to start an activity from a context that is not an
                // activity.
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
        // Extra Info
        event?.let {
            // The extra holds the parsed MessageEvent, which is null when the event string does
            // not parse. A missing event adds no extra.
            defaultIntent.putExtra(INFO, MessageEvent.getMessageEvent(it, info))
        }

        return defaultIntent
    }

    companion object {
        private const val DEEP_LINK_PAGE_KEY = "page"
        private const val EVENT = "event"
        private const val INFO = "info"
        private const val ID = "id"
    }
}
