/*
 * Relays an alert's state change inside the app. The companion sends a local broadcast that
 * carries the alert as a parcelable extra. A receiver instance that gets that broadcast reads the
 * alert back and hands it to the callback given to its constructor.
 */
package app.alert.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.core.content.IntentCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.obvitix.transitia.model.`object`.alert.Alert

class AlertUpdateReceiver(
    private val updateAlert: ((Alert?) -> Unit)
): BroadcastReceiver() {

    companion object {
        fun broadcastAlertStateChange(context: Context, alert: Alert) {
            val intent = Intent("OnAlertStateChangeBroadcastAction")
            intent.putExtra("extraAlert", alert)
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
        }
    }
    override fun onReceive(context: Context, intent: Intent) {
       // If the extra is missing or cannot be read as an Alert, the callback receives null.
       val alert =  IntentCompat.getParcelableExtra(intent, "extraAlert", Alert::class.java)
        updateAlert.invoke(alert)
    }

}
