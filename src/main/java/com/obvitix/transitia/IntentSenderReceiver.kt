/*
 * Broadcast receiver that passes intents whose action is actionIntentSender to the callback given
 * at construction. It ignores null intents and every other action.
 */
package com.obvitix.transitia

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class IntentSenderReceiver(private val intentSenderCallback: (Intent) -> Unit) : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        if (intent == null)
            return
        if (intent.action == actionIntentSender) {
            intentSenderCallback(intent)
        }
    }

    companion object {
        const val actionIntentSender = "actionIntentSender"
    }

}
