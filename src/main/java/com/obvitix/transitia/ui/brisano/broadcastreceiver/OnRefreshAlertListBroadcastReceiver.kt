/*
 * Signals a list refresh within the app process: send broadcasts the
 * RefreshAlertListBroadcastAction action locally with no extras, and a receiver registered for it
 * runs onRefresh without reading the intent.
 */
package com.obvitix.transitia.ui.brisano.broadcastreceiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import androidx.localbroadcastmanager.content.LocalBroadcastManager

class OnRefreshAlertListBroadcastReceiver(private val onRefresh: () -> Unit) :
    BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        onRefresh()
    }

    companion object {
        fun send(context: Context) {
            val inWaitIntent = Intent("RefreshAlertListBroadcastAction")
            LocalBroadcastManager.getInstance(context).sendBroadcast(inWaitIntent)
        }
    }
}
