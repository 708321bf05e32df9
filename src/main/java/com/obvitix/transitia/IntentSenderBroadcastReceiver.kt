/*
 * Forwards each broadcast whose action is "actionIntentSender" to the callback given at
 * construction, passing the Intent unchanged. It ignores null intents and other actions.
 */
package com.obvitix.transitia

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class IntentSenderBroadcastReceiver(
    private val intentSenderCallback: (Intent) -> Unit
): BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        if (intent != null && intent.action == "actionIntentSender") {
            intentSenderCallback(intent)
        }
    }

    companion object {

    }
}
