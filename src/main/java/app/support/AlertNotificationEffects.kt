/*
 * Maps an alert's notification status to a sound resource Uri and to a vibration timing array,
 * both keyed by the same Alert.NotificationStatus. START yields null from both functions, while
 * FAR, CLOSE and FINISH each get their own sound and pattern.
 */
package app.support

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import com.obvitix.transitia.ResourceIdsF
import com.obvitix.transitia.model.`object`.alert.Alert
import java.io.File

abstract class AlertNotificationEffects {
    companion object {
        fun getSoundUri(
            context: Context,
            status: Alert.NotificationStatus
        ): Uri? {
            val prefix = ContentResolver.SCHEME_ANDROID_RESOURCE + File.pathSeparator + File.separator + File.separator + context.packageName + File.separator

            return when (status) {
                Alert.NotificationStatus.START -> null
                Alert.NotificationStatus.FAR -> Uri.parse(prefix + ResourceIdsF.alertFarSound)
                Alert.NotificationStatus.CLOSE -> Uri.parse(prefix + ResourceIdsF.alertCloseSound)
                Alert.NotificationStatus.FINISH -> Uri.parse(prefix + ResourceIdsF.alertFinishSound)
            }
        }

        // patterns alternate off and on durations in milliseconds, starting with a delay
        fun getVibrationPattern(
            status: Alert.NotificationStatus,
        ): LongArray? {
            // START supplies no pattern. FAR has 2 entries, CLOSE has 9, and FINISH has 23: two
            // runs of five 260/20 pairs, split by the values 0 and 300.
            return when (status) {
                Alert.NotificationStatus.START -> null
                Alert.NotificationStatus.FAR -> {
                    longArrayOf(0, 300)
                }

                Alert.NotificationStatus.CLOSE -> {
                    longArrayOf(
                        0,

                        1200,
                        50,
                        200,

                        100,
                        1200,
                        50,
                        200,
                        100,
                    )
                }

                Alert.NotificationStatus.FINISH -> {
                    longArrayOf(
                        0,
                        260, 20, 260, 20, 260, 20, 260, 20, 260, 20,
                        0,
                        300,
                        260, 20, 260, 20, 260, 20, 260, 20, 260, 20,
                    )
                }
            }
        }

    }
}
