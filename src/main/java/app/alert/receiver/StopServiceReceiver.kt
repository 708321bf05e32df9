/*
 * Asks for a service to stop by id. The companion sends the id as an int extra in a local
 * broadcast, and a receiving instance passes it to its callback.
 */
package app.alert.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager

class StopServiceReceiver(
    private val stopService: ((Int) -> Unit)
): BroadcastReceiver() {

    companion object {
        fun broadcastStopService(context: Context, serviceId: Int) {
            val intent = Intent("StopServiceBroadcastAction")
            intent.putExtra("extraServiceId", serviceId)
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
        }
    }

    override fun onReceive(context: Context, intent: Intent) {
        // When the extra is missing, the callback gets 999 in place of a sent id.
        val serviceId = intent.getIntExtra("extraServiceId", 999)
        stopService.invoke(serviceId)
    }

}
