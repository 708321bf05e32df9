/*
 * Drives an alert list screen by publishing alerts, loading state, banners, callouts and
 * countdowns to the UI through LiveData and EventTrigger values. Alerts come from a use case flow
 * into one in-memory list, which removeAlert also changes and which is re-posted as is or
 * reloaded. Each successful load starts or stops a vehicle location tracking service depending on
 * whether any alert is available. The service only starts once trackingFlag is set, and only
 * updateCalloutForUser sets it, from the current-user flow collected at init. Per-alert countdown
 * timers are replaced by each setAlerts call and cancelled in onCleared.
 */
package com.obvitix.transitia.ui.brisano.viewmodel

import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.CountDownTimer
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.obvitix.transitia.DrawableRes
import com.obvitix.transitia.model.`object`.alert.Alert
import com.obvitix.transitia.model.`object`.banner.ViaBannerAttributes
import com.obvitix.transitia.model.`object`.callout.ActivateFanCalloutType
import com.obvitix.transitia.model.`object`.callout.JoinZalnoLixCalloutType
import com.obvitix.transitia.model.`object`.callout.LinkFanCalloutType
import com.obvitix.transitia.model.`object`.user.AnonymousUser
import com.obvitix.transitia.model.`object`.user.FakeUser
import com.obvitix.transitia.model.`object`.user.LoggedInUser
import com.obvitix.transitia.model.`object`.user.BelbeViaUser
import com.obvitix.transitia.model.`object`.vehicle.Vehicle
import com.obvitix.transitia.model.`object`.zalnolix.ActivatedZalnoLix
import com.obvitix.transitia.model.`object`.zalnolix.LinkableZalnoLix
import com.obvitix.transitia.model.`object`.zalnolix.SelfLinkedZalnoLix
import com.obvitix.transitia.ui.brisano.VehicleLocationTrackingService
import com.obvitix.transitia.ui.brisano.broadcastreceiver.OnRefreshAlertListBroadcastReceiver
import com.obvitix.transitia.ui.brisano.broadcastreceiver.OnRemoveAlertBroadcastReceiver
import com.obvitix.transitia.ui.brisano.broadcastreceiver.StopServiceBroadcastReceiver
import errorcode.ErrorCodeParser
import event.EventTrigger
import featuretoggle.FeatureToggle
import userusecase.ActivateFanUserUseCase
import userusecase.GetCurrentUserUseCase
import userusecase.LinkAndActivateFanUserUseCase
import userusecase.LoadViaBusFanUseCase
import kotlinx.coroutines.launch
import feature.config.FanSource
import feature.config.FeatureStatus
import result.LoadResult
import alertusecase.DeleteAlertUseCase
import alertusecase.LoadAlertListUseCase
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Uses the Application passed to AndroidViewModel for its context, so nothing here keeps a
 * reference to an activity or fragment.
 */
class BrisaNoListViewModel(
    application: Application,
    private val featureToggle: FeatureToggle,
    private val loadAlertListUseCase: LoadAlertListUseCase,
    private val deleteAlertUseCase: DeleteAlertUseCase,
    private val getCurrentUserUseCase: GetCurrentUserUseCase,
    private val loadZalnoLixUseCase: LoadViaBusFanUseCase,
    private val linkAndActivateFanUserUseCase: LinkAndActivateFanUserUseCase,
    private val activateFanUserUseCase: ActivateFanUserUseCase,
) : AndroidViewModel(application) {

    /**
     * Read on first use; requireContext returns this same object, so every Intent, broadcast and
     * string lookup here uses the application context.
     */
    private val applicationContextLazy: Context by lazy {
        application.applicationContext
    }

    /**
     * Holds the timers from the latest setAlerts call so the next call, or onCleared, can cancel
     * them.
     */
    private val countdownTimers = ArrayList<CountDownTimer>()

    /**
     * Replaced in place on each successful load and shrunk by removeAlert; alertsLiveData is given
     * this same list object each time, not a copy.
     */
    private val alerts = ArrayList<Alert>()

    private val alertsLiveData = MutableLiveData<List<Alert>>()
    private val emptyStateLiveData = MutableLiveData<Boolean>()

    /**
     * Sent after a load finishes or fails when the load was started without a loading indicator.
     */
    private val clearEvent = EventTrigger()
    private val loadingEvent = EventTrigger()

    private val progressLiveData = MutableLiveData(false)

    private val bannerEvent = EventTrigger()

    private val calloutVisibleLiveData = MutableLiveData(false)
    private val calloutLiveData = MutableLiveData<Any>()

    private val countdownEvent = EventTrigger()

    /**
     * Only updateCalloutForUser sets this, to true, and nothing in this class sets it back, so
     * tracking stays allowed once a logged-in user with an activated or self-linked state has been
     * seen.
     */
    private val trackingFlag = AtomicBoolean(false)

    /**
     * Collects the user flow for as long as viewModelScope lives; each emitted user replaces
     * currentUser and recomputes the callout.
     */
    init {
        viewModelScope.launch {
            getCurrentUserUseCase.execute().collect {
                currentUser = it
                updateCalloutForUser(it)
            }
        }
    }

    private var visible = false

    /**
     * Only stored and returned for callers; no logic in this class reads it.
     */
    private var currentVehicle: Vehicle? = null
    private var currentUser: BelbeViaUser? = null

    fun getEmptyState(): LiveData<Boolean> = emptyStateLiveData

    /**
     * The use case's result is not read here.
     */
    fun loadZalnoLixAsync() = viewModelScope.launch {
        loadZalnoLixUseCase.execute()
    }

    fun getClearEvent(): LiveData<*> = clearEvent

    fun getCalloutLiveData(): LiveData<Any> = calloutLiveData

    fun getLoadingState(): LiveData<*> = loadingEvent

    fun getBannerLiveData(): LiveData<*> = bannerEvent

    fun getCalloutVisibleState(): LiveData<Boolean> = calloutVisibleLiveData

    fun getCountdownLiveData(): LiveData<*> = countdownEvent

    fun getCurrentVehicle(): Vehicle? = currentVehicle

    fun getProgressLiveData(): LiveData<Boolean> = progressLiveData

    fun isVisible() = visible

    /**
     * Launches a coroutine that in turn launches the coroutine in refreshFanState.
     */
    fun requestFanRefresh() {
        viewModelScope.launch {
            refreshFanState()
        }
    }

    /**
     * The callout is shown for every link result except NotLinked and NotAvailable, and the banner
     * is built from that result. The list reload runs in its own coroutine, so loading is set back
     * to false without waiting for it.
     */
    private fun refreshFanState() {
        viewModelScope.launch {
            loadingEvent.setValue(true)

            val linkResult = linkAndActivateFanUserUseCase.execute()

            val callout = linkResult != LinkAndActivateFanUserUseCase.Result.NotLinked &&
                linkResult != LinkAndActivateFanUserUseCase.Result.NotAvailable

            calloutVisibleLiveData.setValue(
                callout
            )

            val bannerAttributes = linkResult.toBannerAttributes(applicationContextLazy)
            bannerEvent.setValue(bannerAttributes)

            refreshAlertList(
                true
            )
            loadingEvent.setValue(false)
        }
    }

    /**
     * A Loading emission shows loading; Success shows the returned info banner, drops the local
     * copy and re-posts the list without fetching it again; Failure shows an error banner only
     * when the error maps to a message resource.
     */
    fun removeAlert(alertId: Int) {
        viewModelScope.launch {
            deleteAlertUseCase.execute(
                alertId
            ).collect {
                when (it) {
                    LoadResult.Loading -> {
                        loadingEvent.setValue(true)
                    }
                    is LoadResult.Success -> {
                        loadingEvent.setValue(false)
                        bannerEvent.setValue(
                            ViaBannerAttributes(
                                message = it.data.info,
                                iconResId = DrawableRes.ic_banner_info,
                                type = "info"
                            )
                        )
                        // If the id is not in the local list, no deletion broadcast or empty-state
                        // update happens, but the list is still re-posted.
                        val alert = alerts.find { a -> a.id == alertId }
                        alert?.let { a ->
                            OnRemoveAlertBroadcastReceiver.deletedAlert(applicationContextLazy, a)
                            alerts.remove(a)
                            emptyStateLiveData.setValue(alerts.isEmpty())
                        }

                        refreshAlertList(
                            false
                        )
                    }
                    is LoadResult.Failure -> {
                        loadingEvent.setValue(false)
                        val res = ErrorCodeParser.toMessageRes(it.error)
                        res?.let { m ->
                            bannerEvent.setValue(
                                ViaBannerAttributes(
                                    message = requireContext().getString(m),
                                    iconResId = DrawableRes.ic_banner_error,
                                    type = "error"
                                )
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * True starts a fresh load through observeAlertList; false only re-posts the in-memory list,
     * for example after a local removal.
     */
    fun refreshAlertList(refreshUi: Boolean, showLoading: Boolean = false) {
        if (refreshUi) {
            observeAlertList(showLoading)
        } else {
            alertsLiveData.setValue(alerts)
        }
    }

    fun setProgressVisible(visible: Boolean) {
        progressLiveData.setValue(visible)
    }

    fun setCurrentVehicle(vehicle: Vehicle?) {
        this.currentVehicle = vehicle
    }

    /**
     * Loading, Success and Failure emissions each settle the loading indicator or the clear event
     * according to showLoading.
     */
    private fun observeAlertList(showLoading: Boolean) {
        viewModelScope.launch {
            loadAlertListUseCase.execute(
                10
            ).collect {
                if (it == LoadResult.Loading) {
                    if (showLoading) {
                        loadingEvent.setValue(true)
                    }
                } else if (it is LoadResult.Success) {
                    if (showLoading) {
                        loadingEvent.setValue(false)
                    } else {
                        clearEvent.sendEvent()
                    }
                    // Clears and refills the same list object so alertsLiveData keeps pointing at
                    // the current contents.
                    alerts.clear()
                    alerts.addAll(it.data)
                    alertsLiveData.setValue(alerts)

                    emptyStateLiveData.setValue(alerts.isEmpty())

                    // For example, three loaded alerts of which one is available start the
                    // service; if none is available, the service is stopped.
                    val hasAvailableAlert = alerts.any { a -> a.isAvailable() }

                    if (hasAvailableAlert) {
                        startVehicleTrackingService()
                    } else {
                        stopVehicleTrackingService()
                    }

                } else if (it is LoadResult.Failure) {
                    if (showLoading) {
                        loadingEvent.setValue(false)
                    } else {
                        clearEvent.sendEvent()
                    }
                    val error = it.error as ErrorCodeParser
                    // Authentication errors show no banner; they only re-publish the empty state
                    // from the list kept by the last successful load.
                    if (error == ErrorCodeParser.AUTH_ERROR) {
                        emptyStateLiveData.setValue(alerts.isEmpty())
                    } else {
                        val res = ErrorCodeParser.toMessageRes(error)
                        res?.let { m ->
                            bannerEvent.setValue(
                                ViaBannerAttributes(
                                    message = requireContext().getString(m),
                                    iconResId = DrawableRes.ic_banner_error,
                                    type = "error"
                                )
                            )
                        }

                    }
                }
            }
        }
    }

    fun requestActivateFan() {
        viewModelScope.launch {
            activateFanUser()
        }
    }

    /**
     * The callout stays visible only when the result is Activated; any other result hides it, then
     * a banner is shown and the list is reloaded.
     */
    private fun activateFanUser() {
        viewModelScope.launch {
            loadingEvent.setValue(true)
            val result = activateFanUserUseCase.execute()
            calloutVisibleLiveData.setValue(
                result == ActivateFanUserUseCase.Result.Activated
            )
            bannerEvent.setValue(
                result.toBannerAttributes(applicationContextLazy)
            )
            refreshAlertList(
                true
            )
            loadingEvent.setValue(false)
        }
    }

    /**
     * A user without zalnoLix gets the join callout whatever the user type, since that branch is
     * checked first. Anonymous or fake users with zalnoLix hide the callout but keep its last
     * value. For logged-in users, activated hides the callout and self-linked shows the activate
     * callout, both setting trackingFlag; linkable shows the link callout without setting it.
     * Other combinations change nothing.
     */
    private fun updateCalloutForUser(user: BelbeViaUser) {
        val zalnoLix = user.zalnoLix

        if (zalnoLix == null) {
            calloutLiveData.setValue(
                JoinZalnoLixCalloutType(
                    FanSource.ALERT
                )
            )
            calloutVisibleLiveData.setValue(true)
        } else if (user is AnonymousUser || user is FakeUser) {
            calloutVisibleLiveData.setValue(false)
        } else if (user is LoggedInUser) {
            if (zalnoLix is ActivatedZalnoLix) {
                trackingFlag.set(true)
                calloutVisibleLiveData.setValue(false)
            } else if (zalnoLix is SelfLinkedZalnoLix) {
                trackingFlag.set(true)
                calloutLiveData.setValue(
                    ActivateFanCalloutType(
                        FanSource.ALERT
                    )
                )
                calloutVisibleLiveData.setValue(true)
            } else if (zalnoLix is LinkableZalnoLix) {
                calloutLiveData.setValue(
                    LinkFanCalloutType(
                        FanSource.ALERT
                    )
                )
                calloutVisibleLiveData.setValue(true)
            }
        }
    }

    fun getAlertsState(): LiveData<List<Alert>> = alertsLiveData

    /**
     * Old timers are cancelled before the list is cleared, so no earlier timer keeps sending
     * events. Only available alerts get a timer, started with their remaining milliseconds.
     */
    fun setAlerts(alerts: List<Alert>) {
        cancelCountdowns()
        countdownTimers.clear()

        alerts.forEach { a ->
            if (a.isAvailable()) {
                countdownTimers.add(startCountdown(a, a.alertTimeRemainingMillis))
            }
        }
    }

    /**
     * Ticks once a second and emits a pair of alert id and whole minutes left for the countdown
     * event.
     */
    private fun startCountdown(
        alert: Alert,
        delayTime: Long,
    ): CountDownTimer {
        val timer = object : CountDownTimer(
            delayTime,
            1000
        ) {
            // Emits zero minutes for the alert and broadcasts it as deleted.
            override fun onFinish() {
                countdownEvent.setValue(
                    Pair(
                        alert.id,
                        0
                    )
                )
                OnRemoveAlertBroadcastReceiver.deletedAlert(applicationContextLazy, alert)
            }

            override fun onTick(millisUntilFinished: Long) {
                // For example, 90,000 ms left gives 1 minute and emits 2; 59,000 ms gives 0 and
                // emits 1.
                val remainingMin = TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)
                // Count the started minute as a remaining one
                countdownEvent.setValue(
                    Pair(
                        alert.id,
                        remainingMin.toInt() + 1
                    )
                )
            }
        }
        timer.start()

        return timer
    }

    /**
     * Nothing happens unless the alert feature is enabled and trackingFlag is set. A service that
     * is not running is started; a running one is asked by broadcast to refresh its alert list.
     */
    private fun startVehicleTrackingService() {
        if (isAlertFeatureEnabled() && trackingFlag.get()) {
            if (VehicleLocationTrackingService.isRunning() == false) {
                val service = Intent(
                    requireContext(),
                    VehicleLocationTrackingService::class.java
                )
                // From Android O on, startForegroundService is used, which requires the service to
                // call startForeground soon after it starts.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    requireContext().startForegroundService(service)
                } else {
                    requireContext().startService(service)
                }
            } else {
                OnRefreshAlertListBroadcastReceiver.onRefresh(requireContext())
            }
        }
    }

    /**
     * Only stops the timers; setAlerts clears the list afterwards.
     */
    private fun cancelCountdowns() {
        countdownTimers.forEach {
            it.cancel()
        }
    }

    private fun requireContext(): Context {
        return applicationContextLazy
    }

    /**
     * Stops the timers so no tick or finish callback fires after the ViewModel is cleared.
     */
    override fun onCleared() {
        cancelCountdowns()
        super.onCleared()
    }

    /**
     * Stops the service by broadcast rather than by calling stopService directly.
     */
    fun stopVehicleTrackingService() {
        StopServiceBroadcastReceiver.stopService(requireContext(), 1)
    }

    /**
     * Returns the AtomicBoolean itself, so callers can read or change the same flag that gates the
     * service start.
     */
    fun getTrackingFlag() = trackingFlag

    /**
     * The feature counts as on only when its status is exactly ENABLED.
     */
    fun isAlertFeatureEnabled(): Boolean {
        return featureToggle.status(FanSource.ALERT) == FeatureStatus.ENABLED
    }
}
