/*
 * Carries an Alert within the app process through LocalBroadcastManager: send puts it under the
 * extraAlert key with the OnAlertStateChangeBroadcastAction action, and a receiver registered for
 * that action unpacks it and passes it to updateAlert. The callback gets null when the extra is
 * absent.
 */
package com.obvitix.transitia.ui.brisano.broadcastreceiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.obvitix.transitia.model.`object`.alert.Alert

class OnAlertStateChangeBroadcastReceiver(private val updateAlert: (currentAlert: Alert?) -> Unit) :
    BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val currentAlert: Alert? = intent.getParcelableExtra("extraAlert")
        updateAlert(currentAlert)
    }

    companion object {

        fun send(context: Context, currentAlert: Alert) {
            val inWaitIntent = Intent("OnAlertStateChangeBroadcastAction")
            inWaitIntent.putExtra("extraAlert", currentAlert)
            LocalBroadcastManager.getInstance(context)
                .sendBroadcast(inWaitIntent)
        }
    }
}
