/*
 * Carries a removed alert inside the app. The companion puts the alert into a local broadcast as a
 * parcelable extra, and a receiving instance passes it to the supplied callback.
 */
package app.alert.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.core.content.IntentCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.obvitix.transitia.model.`object`.alert.Alert

class RemoveAlertReceiver(
    private val deletedAlert: (Alert?) -> Unit
): BroadcastReceiver() {

    companion object {
        fun broadcastAlertRemoval(context: Context, alert: Alert) {
            val intent = Intent("RemoveAlertBroadcastAction")
            intent.putExtra("extraAlert", alert)
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
        }
    }
    override fun onReceive(context: Context, intent: Intent) {
        // The callback gets null when the extra is absent or cannot be read as an Alert, so the
        // callback has to handle null.
        val alert =  IntentCompat.getParcelableExtra(intent, "extraAlert", Alert::class.java)
        deletedAlert.invoke(alert)
    }

}
