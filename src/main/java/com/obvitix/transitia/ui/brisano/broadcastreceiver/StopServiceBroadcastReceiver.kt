/*
 * Asks a listener in the same process to stop a service by id: send broadcasts
 * StopServiceBroadcastAction locally with the id under extraServiceId, and the receiver passes
 * that id to stopService.
 */
package com.obvitix.transitia.ui.brisano.broadcastreceiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import androidx.localbroadcastmanager.content.LocalBroadcastManager

class StopServiceBroadcastReceiver(private val stopService: (serviceId: Int) -> Unit) :
    BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // An intent without the extra yields 999 here.
        val stopSrvId = intent.getIntExtra("extraServiceId", 999)
        stopService(stopSrvId)
    }

    companion object {

        fun send(context: Context, stopSrvId: Int) {
            val stopSrvIntent = Intent("StopServiceBroadcastAction")
            stopSrvIntent.putExtra("extraServiceId", stopSrvId)
            LocalBroadcastManager.getInstance(context)
                .sendBroadcast(stopSrvIntent)
        }
    }
}
