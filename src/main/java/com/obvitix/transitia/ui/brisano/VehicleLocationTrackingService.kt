/*
 * Service that polls vehicle positions for vehicle-to-node alerts and posts a notification as each
 * vehicle nears its node. Each start shows an ongoing notification, re-registers three local
 * broadcast receivers (refresh, remove, stop) and loads alerts; AlertListCollector passes them to
 * registerAlerts, which fills the shared trackedAlerts list and starts a one-second polling loop.
 * Each poll sends one query per alert, VehicleQueryCallback routes the matching vehicle to
 * checkDistanceForNotify, and that method moves the alert through three stages, reporting the last
 * two through updateAlertState. Tracking ends when the list empties or a stop broadcast with an
 * accepted code arrives.
 */
package com.obvitix.transitia.ui.brisano

import alert.via.AlertByCodeUseCase
import alert.via.UpdateAlertStatUseCase
import android.app.ForegroundServiceStartNotAllowedException
import android.app.Notification
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ServiceInfo
import android.net.Uri
import android.os.Build
import android.os.IBinder
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.obvitix.transitia.DeepLinkHandlerActivity
import com.obvitix.transitia.R
import com.obvitix.transitia.model.`object`.alert.Alert
import com.obvitix.transitia.model.`object`.vehicle.Vehicle
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import logging.Logger
import app.network.TransitApiClient
import app.notification.NotificationCenter
import app.alert.receiver.RefreshAlertListReceiver
import app.alert.receiver.RemoveAlertReceiver
import app.alert.receiver.StopServiceReceiver
import app.support.AlertNotificationEffects
import app.tracking.BaseVehicleTrackingService
import geo.DistanceUtils

@AndroidEntryPoint
class VehicleLocationTrackingService : BaseVehicleTrackingService() {
    companion object {
        /**
         * Kept in the companion so callers can ask whether tracking is on without binding, since
         * onBind returns null. It is set in startTracking and cleared in stopTracking and
         * onDestroy.
         */
        private var isRunning = false
        /**
         * Also held in the companion, so the list is shared by every instance of the service.
         * registerAlerts adds an alert only when no tracked alert has its id; alerts leave on
         * arrival or on a remove broadcast.
         */
        private val trackedAlerts = mutableListOf<Alert>()

        fun isServiceRunning(): Boolean = isRunning
        /**
         * Returns a snapshot, so callers cannot change the tracked list through it.
         */
        fun getTrackedAlertsCopy(): List<Alert> = trackedAlerts.toList()

    }

    @Inject lateinit var loadAlertListUseCase: AlertByCodeUseCase
    @Inject lateinit var updateAlertStateUseCase: UpdateAlertStatUseCase
    @Inject lateinit var notificationCenter: NotificationCenter

    private var refreshReceiver: BroadcastReceiver? = null
    private var removeAlertReceiver: BroadcastReceiver? = null
    private var stopServiceReceiver: BroadcastReceiver? = null

    /**
     * scope runs alert loads and state updates; fetchScope runs only the polling loop, so
     * resetFetchScope can replace it without cancelling pending loads or updates.
     */
    private val job = SupervisorJob()
    private val scope = CoroutineScope(Dispatchers.Main + job)
    private var fetchScope = MainScope()

    private val vehicleTracker = TransitApiClient()

    override fun onCreate() {
        Logger.log("VehicleLocationTrackingService >>> onCreate")
        super.onCreate()
    }

    /**
     * Same teardown as stopTracking except for stopSelf, so a destroy driven by the system also
     * unregisters the receivers and cancels both scopes.
     */
    override fun onDestroy() {
        Logger.log("VehicleLocationTrackingService >>> onDestroy")
        isRunning = false
        unregisterRefreshReceiver()
        unregisterRemoveAlertReceiver()
        unregisterStopServiceReceiver()
        scope.cancel()
        fetchScope.cancel()
        super.onDestroy()
    }

    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    /**
     * Every start call reruns startTracking, including a sticky restart where the intent is null;
     * the intent is never read.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Logger.log("VehicleLocationTrackingService >>> onStartCommand")
        startTracking()
        // Asks the system to recreate the service after it is killed, which runs onStartCommand
        // and startTracking again.
        return START_STICKY
    }


    private fun startTracking() {
        isRunning = true
        showForegroundNotification()
        // Unregistering before registering keeps repeated start commands from stacking duplicate
        // receivers on the same actions.
        unregisterRefreshReceiver()
        unregisterRemoveAlertReceiver()
        unregisterStopServiceReceiver()
        registerRefreshReceiver()
        registerRemoveAlertReceiver()
        registerStopServiceReceiver()
        // Only loads the alerts; polling starts later, once registerAlerts receives a non-empty
        // result.
        refreshAlertList()
    }

    private fun registerRemoveAlertReceiver() {
        // The remove broadcast carries the alert to drop; a null alert is ignored in
        // onRemoveAlert.
        removeAlertReceiver = RemoveAlertReceiver {
            onRemoveAlert(it)
        }
        LocalBroadcastManager.getInstance(this).registerReceiver(
            removeAlertReceiver!!,
            IntentFilter("RemoveAlertBroadcastAction")
        )
    }

    private fun registerStopServiceReceiver() {
        // The receiver hands over a request code, and onStopServiceRequested decides whether that
        // code stops tracking.
        stopServiceReceiver = StopServiceReceiver {
            onStopServiceRequested(it)
        }
        LocalBroadcastManager.getInstance(this).registerReceiver(
            stopServiceReceiver!!,
            IntentFilter("StopServiceBroadcastAction")
        )
    }

    private fun showForegroundNotification() {
        try {
            // Passing no alert gives this ongoing notification the PendingIntent request code -1
            // in buildAlertNotification.
            val notification = buildAlertNotification(
                alert = null,
                channelId = "1_alert_ongoing_channel_id",
                contentTitle = getString(R.string.tracking_notification_title),
                contentText = getString(R.string.tracking_notification_content),
                ongoing = true
            )

            // From Q the call takes a service type: data sync from R on, and 0 (no type) on Q
            // itself.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                startForeground(
                    112,
                    notification,
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC
                    } else {
                        0
                    }
                )
            } else {
                startForeground(112, notification)
            }
        } catch (cause: Exception) {
            // On API 31 and later a background start can be refused; that case is only logged and
            // the service keeps running without foreground status. Any other failure stops the
            // service.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S &&
                cause is ForegroundServiceStartNotAllowedException
            ) {
                Logger.log("VehicleLocationTrackingService >>> pushToForeground Exception: ${cause.message}")
            } else {
                Logger.log("VehicleLocationTrackingService >>> pushToForeground failed: ${cause.message}")
                stopSelf()
            }
        }
    }

    /**
     * Each call launches a new collection in scope; the result reaches registerAlerts through
     * AlertListCollector.
     */
    private fun refreshAlertList() {
        scope.launch {
            loadAlertListUseCase.getAlertByCode(10)
                .collect(AlertListCollector(this@VehicleLocationTrackingService))
        }
    }


    /**
     * Cancels the running poll loop and installs a fresh scope, so the next fetchVehicles call
     * runs as the only loop.
     */
    private fun resetFetchScope() {
        fetchScope.cancel()
        fetchScope = MainScope()
    }

    /**
     * isRunning is cleared first, then the receivers are removed so no broadcast re-enters, then
     * both scopes are cancelled before stopSelf.
     */
    private fun stopTracking() {
        isRunning = false
        unregisterRefreshReceiver()
        unregisterRemoveAlertReceiver()
        unregisterStopServiceReceiver()
        scope.cancel()
        fetchScope.cancel()
        stopSelf()
    }

    /**
     * Does nothing while no receiver has been created yet.
     */
    private fun unregisterRefreshReceiver() {
        refreshReceiver?.let { LocalBroadcastManager.getInstance(this).unregisterReceiver(it) }
    }

    private fun unregisterRemoveAlertReceiver() {
        removeAlertReceiver?.let { LocalBroadcastManager.getInstance(this).unregisterReceiver(it) }
    }

    private fun unregisterStopServiceReceiver() {
        stopServiceReceiver?.let { LocalBroadcastManager.getInstance(this).unregisterReceiver(it) }
    }


    private fun registerRefreshReceiver() {
        refreshReceiver = RefreshAlertListReceiver {
            onRefreshAlertList()
        }
        LocalBroadcastManager.getInstance(this).registerReceiver(
            refreshReceiver!!,
            IntentFilter("RefreshAlertListBroadcastAction")
        )
    }

    /**
     * Adds each available VEHICLE_TO_NODE alert whose id is not yet tracked and skips all other
     * alerts. Example: with id 5 tracked, receiving available vehicle-to-node alerts 5 and 7
     * leaves {5, 7}. A non-empty list then restarts polling, while an empty one stops the service.
     */
    internal fun registerAlerts(alerts: List<Alert>) {
        alerts.forEach { alert ->
            if (alert.isAvailable) {
                when (alert.alertMode) {
                    Alert.Mode.VEHICLE_TO_NODE -> {
                        if (trackedAlerts.none { it.id == alert.id }) {
                            trackedAlerts.add(alert)
                        }
                    }
                    else -> {}
                }
            }
        }
        if(trackedAlerts.isNotEmpty()){
            // Cancelling the old loop first keeps a refresh from leaving two poll loops running
            // over the same list.
            if(fetchScope.isActive) resetFetchScope()
            fetchVehicles()
        }else{
            stopTracking()
        }
    }

    private fun fetchVehicles() {
        Logger.log("VehicleLocationTrackingService >>> fetchVehicleArray")

        // Polls once per second until the fetch scope is cancelled.
        fetchScope.launch {
            while (true) {

                Logger.log("VehicleLocationTrackingService >>>----------------------------------------------")

                // Stops the service once every alert has arrived or been removed; callbacks remove
                // alerts from the shared list, and the loop sees that on its next pass.
                if(trackedAlerts.isEmpty()){
                    stopTracking()
                }

                trackedAlerts.forEach { alert ->
                    val opId = alert.operatorId
                    val vehId = alert.vehicleId

                    Logger.log("VehicleLocationTrackingService >>> ${alert.nodeName} | ${alert.nodeLatitude} , ${alert.nodeLongitude}")

                    // Sends one query around the alert's node, limited to the alert's network
                    // within its layer. The callback keeps the operator and vehicle ids so it can
                    // pick this alert's vehicle out of the reply.
                    vehicleTracker.fetchNodesWithNetworks(
                        alert.nodeSystemId,
                        mutableMapOf(alert.networkLayerId to setOf(alert.networkId)),
                        alert.nodeLatitude,
                        alert.nodeLongitude,
                        400000f,
                        10,
                        50,
                        VehicleQueryCallback(opId, vehId, this@VehicleLocationTrackingService, alert)
                    )
                }

                delay(1000)
            }
        }
    }

    // Notifies once per stage as the vehicle approaches: far (> 800), close (> 300 up to 800), arrived (<= 300).
    internal fun checkDistanceForNotify(alert: Alert, vehicle: Vehicle) {
        val distanceMeters = DistanceUtils.distance(alert.nodeLatLng, vehicle.latLng)
        Logger.log(
            "VehicleLocationTrackingService >>> checkDistanceForNotify | distance : $distanceMeters | " +
                "currentNotifyPosition : ${alert.currentNotificationPosition} | notifyStatus : ${alert.notificationStatus}"
        )

        val contentText = getString(
            R.string.alert_vehicle_content,
            alert.vehicleTypeEmojiCode,
            alert.networkName,
            alert.proprietaryId
        )

        // currentNotificationPosition records the last stage shown (0 none, 1 far, 2 close, 3
        // arrived), so each branch fires at most once and stages can be skipped. Example: a first
        // reading of 250 m with position 0 goes straight to arrived, while a reading of 1000 m
        // after position 2 matches no branch.
        when {
            distanceMeters > 800 && alert.currentNotificationPosition == 0 -> {
                val status = Alert.NotificationStatus.FAR
                alert.currentNotificationPosition = 1
                alert.notificationStatus = status
                notificationCenter.showNotification(
                    alert.id,
                    buildAlertNotification(
                        alert = alert,
                        channelId = "2_alert_started_channel_id",
                        contentTitle = getString(R.string.alert_started_title),
                        contentText = contentText,
                        soundUri = AlertNotificationEffects.getSoundUri(this, status),
                        vibratePattern = AlertNotificationEffects.getVibrationPattern(status)
                    )
                )
            }

            distanceMeters > 300 && distanceMeters <= 800 && alert.currentNotificationPosition <= 1 -> {
                val status = Alert.NotificationStatus.CLOSE
                alert.currentNotificationPosition = 2
                alert.notificationStatus = status
                // The close stage is reported with the vehicle's position; the far stage sends no
                // update.
                updateAlertState(alert, vehicle, distanceMeters, false)
                notificationCenter.showNotification(
                    alert.id,
                    buildAlertNotification(
                        alert = alert,
                        channelId = "3_alert_otw_channel_id",
                        contentTitle = getString(R.string.alert_on_the_way_title),
                        contentText = contentText,
                        soundUri = AlertNotificationEffects.getSoundUri(this, status),
                        vibratePattern = AlertNotificationEffects.getVibrationPattern(status)
                    )
                )
            }

            distanceMeters <= 300 && alert.currentNotificationPosition <= 2 -> {
                val status = Alert.NotificationStatus.FINISH
                alert.currentNotificationPosition = 3
                alert.notificationStatus = status
                updateAlertState(alert, vehicle, distanceMeters, true)
                notificationCenter.showNotification(
                    alert.id,
                    buildAlertNotification(
                        alert = alert,
                        channelId = "4_alert_arrived_channel_id",
                        contentTitle = getString(R.string.alert_arrived_title),
                        contentText = contentText,
                        soundUri = AlertNotificationEffects.getSoundUri(this, status),
                        vibratePattern = AlertNotificationEffects.getVibrationPattern(status)
                    )
                )
                // Arrival ends tracking for this alert, and the poll loop stops the service once
                // no alerts remain.
                trackedAlerts.remove(alert)
            }
        }
    }

    /**
     * The final update sends null for the active flag and the coordinates and true as the third
     * value; earlier updates send the alert's active flag, false and the vehicle's position. The
     * distance is truncated, so 512.9 m is sent as 512.
     */
    private fun updateAlertState(alert: Alert, vehicle: Vehicle, distance: Double, isLastAlert: Boolean) {
        val parameters = UpdateAlertStatUseCase.Parameters(
            alert.id,
            if (isLastAlert) null else alert.isActive,
            if (isLastAlert) true else false,
            distance = distance.toInt(),
            latitude = if (isLastAlert) null else vehicle.lat.toFloat(),
            longitude = if (isLastAlert) null else vehicle.lng.toFloat()
        )

        Logger.log("VehicleLocationTrackingService >>> updateAlertState | $parameters")
        // Runs in scope rather than fetchScope, so resetting the poll loop does not cancel a
        // pending update.
        scope.launch {
            updateAlertStateUseCase.execute(parameters).collect(AlertStateCollector(this@VehicleLocationTrackingService, alert))
        }
    }

    private fun buildAlertNotification(
        alert: Alert?,
        channelId: String,
        contentTitle: String,
        contentText: String,
        ongoing: Boolean = false,
        soundUri: Uri? = null,
        vibratePattern: LongArray? = null
    ): Notification {
        // The tap opens DeepLinkHandlerActivity with a fixed alert deep link, and the alert
        // travels as an extra.
        val baseIntent = Intent(this@VehicleLocationTrackingService, DeepLinkHandlerActivity::class.java)
        baseIntent.data =
            Uri.Builder()
                .scheme("co.belbevia")
                .authority("link")
                .appendPath("alert")
                .build()

        baseIntent.putExtra("intentExtraAlert", alert)
        baseIntent.action = Intent.ACTION_MAIN
        baseIntent.addCategory(Intent.CATEGORY_LAUNCHER)
        baseIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // Using the alert id as request code gives each alert its own PendingIntent.
        // FLAG_UPDATE_CURRENT lets a later notification for the same alert replace the extras.
        val requestCode = alert?.id ?: -1
        val pendingIntent =
            PendingIntent.getActivity(
                this,
                requestCode,
                baseIntent,
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    // From S on, a PendingIntent must state its mutability explicitly.
                    PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                } else {
                    PendingIntent.FLAG_UPDATE_CURRENT
                }
            )

        return notificationCenter.createNotificationBuilder(
            notificationChannelId = channelId,
            title = contentTitle,
            text = contentText,
            ongoing = ongoing,
            sound = soundUri
        ).apply {
            setVibrate(vibratePattern)
            setContentIntent(pendingIntent)
        }.build()
    }

    /**
     * Cancels the alert's notification and removes it from the list. It then reloads alerts, so
     * registerAlerts either restarts polling or stops the service if nothing is left.
     */
    private fun onRemoveAlert(alert: Alert?) {
        alert?.let {
            notificationCenter.cancelNotification(it.id)
            trackedAlerts.remove(it)
            refreshAlertList()
        }
    }

    private fun onStopServiceRequested(requestCode: Int) {
        // Any other request code is ignored and tracking continues.
        if (requestCode == 1 || requestCode == 999) {
            stopTracking()
        }
    }

    private fun onRefreshAlertList() {
        refreshAlertList()
    }


}
