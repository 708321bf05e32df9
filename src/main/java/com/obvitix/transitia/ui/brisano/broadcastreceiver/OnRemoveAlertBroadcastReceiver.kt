/*
 * Announces a removed Alert within the app process: send broadcasts RemoveAlertBroadcastAction
 * locally with the alert under extraAlert, and the receiver passes the unpacked alert, or null if
 * absent, to deletedAlert. It uses the same extra key as the alert state receiver, but the
 * different action keeps the two apart.
 */
package com.obvitix.transitia.ui.brisano.broadcastreceiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.obvitix.transitia.model.`object`.alert.Alert

class OnRemoveAlertBroadcastReceiver(private val deletedAlert: (alert: Alert?) -> Unit) :
    BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val currentAlert: Alert? = intent.getParcelableExtra("extraAlert")
        deletedAlert(currentAlert)
    }

    companion object {

        fun send(context: Context, currentAlert: Alert) {
            val inWaitIntent = Intent("RemoveAlertBroadcastAction")
            inWaitIntent.putExtra("extraAlert", currentAlert)
            LocalBroadcastManager.getInstance(context)
                .sendBroadcast(inWaitIntent)
        }
    }
}
