/*
 * Receives Firebase push callbacks and forwards them to a PushMessageHandler, which must be
 * assigned before any callback arrives. Incoming messages are wrapped in the shared RemoteMessage
 * type, with the Firebase message in the first ResultHolder slot. Refreshed tokens are passed on
 * from a background coroutine whose scope lasts as long as the service.
 */
package com.obvitix.transitia.firebase.notification

import xms.ResultHolder
import com.google.firebase.messaging.RemoteMessage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import logging.Logger
import app.notification.BaseFirebaseMessagingService
import app.notification.PushMessageHandler

class MyFirebaseMessagingService() : BaseFirebaseMessagingService() {

    /**
     * SupervisorJob keeps one failed token update from cancelling the scope's other coroutines.
     */
    private val job: Job = SupervisorJob()
    private val scope = CoroutineScope(job + Dispatchers.Default)
    lateinit var xcmServiceHandler: PushMessageHandler

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling here stops any token update still running when the service is torn down.
        scope.cancel()
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        xcmServiceHandler.onMessageReceived(org.xms.f.messaging.RemoteMessage(ResultHolder(remoteMessage, null)))
    }

    override fun onNewToken(refreshedToken: String) {
        super.onNewToken(refreshedToken)
        Logger.debug("Firebase Notification Refreshed token")
        scope.launch {
            xcmServiceHandler.updateXcmToken(refreshedToken)
        }
    }
}
