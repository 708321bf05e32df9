/*
 * Receives Huawei push callbacks and forwards them to a PushMessageHandler, which must be assigned
 * before any callback arrives. Incoming messages go into the shared RemoteMessage type with the
 * Huawei message in the second ResultHolder slot, the reverse of the Firebase service. Refreshed
 * tokens are passed on from a background coroutine that is cancelled in onDestroy.
 */
package com.obvitix.transitia.firebase.notification

import xms.ResultHolder
import com.huawei.hms.push.RemoteMessage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import logging.Logger
import app.notification.BaseHmsMessagingService
import app.notification.PushMessageHandler

class MyHmsMessagingService : BaseHmsMessagingService() {

    /**
     * A SupervisorJob keeps a failing token update from cancelling sibling coroutines in the
     * scope.
     */
    private val job: Job = SupervisorJob()
    private val scope = CoroutineScope(job + Dispatchers.Default)
    lateinit var xcmServiceHandler : PushMessageHandler

    override fun onDestroy() {
        super.onDestroy()
        scope.cancel()
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        // The base class sees the message first, then the handler receives the wrapped copy.
        super.onMessageReceived(remoteMessage)
        xcmServiceHandler.onMessageReceived(org.xms.f.messaging.RemoteMessage(ResultHolder(null, remoteMessage)))
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        Logger.debug("Huawei Push Notification Refreshed token")
        scope.launch {
            xcmServiceHandler.updateXcmToken(token)
        }
    }
}
