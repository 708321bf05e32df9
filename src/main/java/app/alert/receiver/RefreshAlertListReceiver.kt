/*
 * Signals that the alert list needs refreshing. The companion sends a local broadcast with no
 * extras, and a receiving instance just runs its callback.
 */
package app.alert.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager

class RefreshAlertListReceiver(
    private val onRefresh: () -> Unit
): BroadcastReceiver() {

    companion object {
        fun broadcastRefresh(context: Context) {
            val intent = Intent("RefreshAlertListBroadcastAction")
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
        }
    }

    /**
     * The intent's contents are ignored, so any broadcast delivered here triggers the refresh.
     */
    override fun onReceive(context: Context, intent: Intent) {
        onRefresh.invoke()
    }
}
