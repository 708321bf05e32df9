/*
 * Backs an alert list screen. It loads alerts through a use case, keeps a local copy, deletes
 * single alerts, and exposes the list, empty state, loading, banners, dialog dismissal and callout
 * state as LiveData. A user flow collected from init drives the callout and sets
 * fanAlreadyHandled. That flag, together with the alert feature toggle, gates starting the vehicle
 * tracking service after each successful load. Fan linking and fan activation both end by forcing
 * a reload, and deletions notify other components by broadcast. scheduleAlerts starts one
 * countdown timer per available alert, and onCleared cancels them.
 */
package app.brisano

import android.app.Application
import android.app.ForegroundServiceStartNotAllowedException
import android.content.Intent
import android.os.Build
import android.os.CountDownTimer
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.alert.receiver.RefreshAlertListReceiver
import app.alert.receiver.RemoveAlertReceiver
import app.alert.receiver.StopServiceReceiver
import app.core.util.OneShotLiveData
import app.feature.FeatureFlags.Feature
import app.feature.FeatureFlags.FeatureState
import app.network.error.NetworkErrorStatus
import app.feature.toggle.FeatureToggle
import usecase.Result
import app.user.usecase.AutoLinkUseCase
import app.user.usecase.FanLinkUseCase
import app.user.usecase.UserDataSource
import app.user.usecase.ZalnoLixSyncer
import alert.via.AlertByCodeUseCase
import alert.via.AlertByIdUseCase
import com.obvitix.transitia.ResourceIdsB
import com.obvitix.transitia.model.`object`.alert.Alert
import com.obvitix.transitia.model.`object`.banner.ViaBannerAttributes
import com.obvitix.transitia.model.`object`.callout.ActivateFanCalloutType
import com.obvitix.transitia.model.`object`.callout.CalloutType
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
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.launch

class BelbeViaAlertViewModel(
  application: Application,
  private val featureToggle: FeatureToggle,
  private val loadAlertListUseCase: AlertByCodeUseCase,
  private val deleteAlertUseCase: AlertByIdUseCase,
  private val getCurrentUserUseCase: UserDataSource,
  private val loadZalnoLixUseCase: ZalnoLixSyncer,
  private val linkAndActivateFanUserUseCase: AutoLinkUseCase,
  private val activateFanUserUseCase: FanLinkUseCase
) : AndroidViewModel(application) {

  private var currentUser: BelbeViaUser? = null

  /**
   * Only ENABLED counts; any other state the toggle returns disables the feature.
   */
  fun isAlertFeatureEnabled(): Boolean {
    return featureToggle.getState(Feature.ALERT) == FeatureState.ENABLED
  }

  private val emptyStateLiveData = MutableLiveData<Boolean>()
  val emptyState: LiveData<Boolean> get() = emptyStateLiveData

  fun loadZalnoLix() = viewModelScope.launch {
    loadZalnoLixUseCase.syncZalnoLix()
  }

  /**
   * Holds the timers started by scheduleAlerts; the list is replaced on each call and cancelled in
   * onCleared.
   */
  private val alertTimers: MutableList<CountDownTimer> = ArrayList()

  private var selectedVehicle: Vehicle? = null

  /**
   * Local copy of the last loaded list. alertListLiveData is given this same instance, so clearing
   * or removing here also changes the object its observers already hold.
   */
  private val alerts: MutableList<Alert> = ArrayList()
  private val alertListLiveData = MutableLiveData<List<Alert>>()
  private val dismissDialogEvent = OneShotLiveData<Unit>()
  private val loadingLiveData = OneShotLiveData<Boolean>()
  private val bannerEvent = OneShotLiveData<ViaBannerAttributes>()
  private val _calloutType = MutableLiveData<CalloutType>()
  private val calloutVisible = MutableLiveData<Boolean>(false)
  /**
   * Set to true once the user's fan is seen as activated or self-linked. No code here sets it back
   * to false, and startLocationTracking only proceeds while it is true.
   */
  var fanAlreadyHandled = AtomicBoolean(false)
    private set

  val dismissDialog: LiveData<Unit> get() = dismissDialogEvent
  val calloutType: LiveData<CalloutType> get() = _calloutType
  val loadingState: LiveData<Boolean> get() = loadingLiveData
  val banner: LiveData<ViaBannerAttributes> get() = bannerEvent
  val calloutVisibleState: LiveData<Boolean> get() = calloutVisible

  /**
   * One-shot countdown updates for alert timers as (alert id, minutes left).
   *
   * Emits on every timer tick and once more with 0 minutes when the timer finishes.
   */
  private val alertCountdownEvent = OneShotLiveData<Pair<Int, Int>>()
  val alertCountdown: LiveData<Pair<Int, Int>> get() = alertCountdownEvent

  private val _editMode = MutableLiveData(false)
  val editMode: LiveData<Boolean> get() = _editMode

  /**
   * Mirrors _editMode synchronously, so callers can read the edit state without observing.
   */
  private var isEdit = false
  val isEditing get() = isEdit

  /**
   * Every user emission replaces currentUser and recomputes the callout. The collection runs until
   * viewModelScope is cancelled.
   */
  init {
    viewModelScope.launch {
      getCurrentUserUseCase.getUserFlow().collect { user ->
        currentUser = user
        updateCalloutState(user)
      }
    }
  }

  fun setSelectedVehicle(vehicle: Vehicle?) {
    this.selectedVehicle = vehicle
  }

  fun getSelectedVehicle(): Vehicle? = selectedVehicle

  fun performLinkAndActivateFan() {
    viewModelScope.launch {
      runLinkAndActivate()
    }
  }

  /**
   * Performs automatic linking and activation of the VIA Bus Fan.
   *
   * Shows loading state, calls the UseCase, updates the callout and banner
   * from the result and reloads the alert list.
   */
  private suspend fun runLinkAndActivate() {
    loadingLiveData.value = true
    val result = linkAndActivateFanUserUseCase.performAutoLink()
    // The callout stays visible unless the fan ended up linked or was already activated
    calloutVisible.value = result != AutoLinkUseCase.AutoLinkResult.Done &&
      result != AutoLinkUseCase.AutoLinkResult.Skipped
    bannerEvent.value = result.toBannerAttributes(getApplication<Application>().applicationContext)
    // With the default flag this launches loadAlerts(false) in its own coroutine. The next line
    // therefore clears loading right away, before the reload finishes, and the reload signals
    // completion through dismissDialog instead.
    refreshAlerts(forceRefresh = true)
    loadingLiveData.value = false
  }

  /**
   * The local list and empty state change only on success. The removal broadcast goes out only if
   * the id is found in the cached list.
   */
  fun deleteAlert(id: Int) {
    viewModelScope.launch {
      deleteAlertUseCase.getAlertById(id)
        .collect { result ->
          when (result) {
            Result.Loading -> {
              loadingLiveData.value = true
            }

            is Result.Success -> {
              loadingLiveData.value = false
              bannerEvent.value = ViaBannerAttributes(
                body = result.result.info,
                iconDrawableRes = ResourceIdsB.infoBannerIcon,
                style = "info"
              )
              val removedAlert = alerts.find { it.id == id }
              if (removedAlert != null) {
                RemoveAlertReceiver.broadcastAlertRemoval(
                  getApplication<Application>().applicationContext,
                  removedAlert
                )
                alerts.remove(removedAlert)
                emptyStateLiveData.value = alerts.isEmpty()
              }
              // forceRefresh false re-posts the cached list without another load.
              refreshAlerts(forceRefresh = false)
            }

            is Result.Error -> {
              loadingLiveData.value = false
              // An error status with no message resource shows no banner.
              NetworkErrorStatus.getMessageResId(result.error as NetworkErrorStatus)?.let {
                bannerEvent.value = ViaBannerAttributes(
                  body = getApplication<Application>().applicationContext.getString(
                    it
                  ), iconDrawableRes = ResourceIdsB.errorBannerIcon, style = "error"
                )
              }
            }
          }
        }
    }
  }

  /**
   * The flag picks how completion is signalled. True turns loadingState on and off; false shows no
   * loading and fires dismissDialog on success or error instead.
   */
  private fun loadAlerts(isNeedDismissDialog: Boolean) {
    viewModelScope.launch {
      loadAlertListUseCase.getAlertByCode(10)
        .collect { result ->
          when (result) {
            Result.Loading -> {
              if (isNeedDismissDialog) {
                loadingLiveData.value = true
              }
            }

            is Result.Success -> {
              if (isNeedDismissDialog) {
                loadingLiveData.value = false
              } else {
                dismissDialogEvent.sendEvent()
              }
              alerts.clear()
              alerts.addAll(result.result)
              alertListLiveData.value = alerts
              emptyStateLiveData.value = alerts.isEmpty()

              // Tracking starts if at least one alert is available. With none, including an empty
              // list, the stop-service broadcast is sent instead.
              var shouldStopService = false
              for (alert in alerts) {
                if (alert.isAvailable) {
                  shouldStopService = true
                  break
                }
              }
              if (shouldStopService) {
                startLocationTracking()
              } else {
                openNotificationSettings()
              }
            }

            is Result.Error -> {
              if (isNeedDismissDialog) {
                loadingLiveData.value = false
              } else {
                dismissDialogEvent.sendEvent()
              }
              when (result.error) {
                // An auth error only recomputes the empty state from the cached list and shows no
                // banner.
                NetworkErrorStatus.AUTH_ERROR -> {
                  emptyStateLiveData.value = alerts.isEmpty()
                }

                else -> {
                  NetworkErrorStatus.getMessageResId(result.error as NetworkErrorStatus)?.let {
                    bannerEvent.value = ViaBannerAttributes(
                      body = getApplication<Application>().applicationContext.getString(
                        it
                      ), iconDrawableRes = ResourceIdsB.errorBannerIcon, style = "error"
                    )
                  }
                }
              }
            }
          }
        }
    }
  }

  /**
   * Performs activation of the VIA Bus Fan for the current user.
   *
   * Shows loading state, calls the UseCase, updates the callout and banner
   * from the result and reloads the alert list.
   */
  private suspend fun runActivateFan() {
    loadingLiveData.value = true
    val result = activateFanUserUseCase.linkFan()
    // Unlike auto link, the callout stays only when linking failed; any other state hides it.
    calloutVisible.value = result == FanLinkUseCase.LinkState.Failed
    bannerEvent.value = result.toBannerAttributes(getApplication<Application>().applicationContext)
    refreshAlerts(forceRefresh = true)
    loadingLiveData.value = false
  }

  /**
   * Attempts to activate the VIA Bus Fan for the current user.
   * Handles loading state and reloads the alerts afterwards.
   */
  fun activateFan() {
    viewModelScope.launch {
      runActivateFan()
    }
  }

  /**
   * forceRefresh true reloads from the use case, passing isShowLoadingDialog as the loadAlerts
   * flag, so the default false reports through dismissDialog rather than loadingState.
   */
  fun refreshAlerts(forceRefresh: Boolean, isShowLoadingDialog: Boolean = false) {
    if (forceRefresh) {
      loadAlerts(isNeedDismissDialog = isShowLoadingDialog)
    } else {
      alertListLiveData.value = alerts
    }
  }

  fun getAlertList(): LiveData<List<Alert>> = alertListLiveData

  fun setEditMode(isEdit: Boolean) {
    this.isEdit = isEdit
    _editMode.value = isEdit
  }

  /**
   * Only sends a stop-service broadcast with the argument shown; loadAlerts calls it when no
   * loaded alert is available.
   */
  fun openNotificationSettings() {
    StopServiceReceiver.broadcastStopService(
      getApplication<Application>().applicationContext,
      1
    )
  }

  override fun onCleared() {
    cancelTimers()
    super.onCleared()
  }

  /**
   * A missing fan shows the join callout for every user type. With a fan, anonymous and fake users
   * get no callout. For a logged-in user, the fan type picks hide, activate or link, and only
   * activated and self-linked fans set fanAlreadyHandled.
   */
  private fun updateCalloutState(user: BelbeViaUser) {
    val fan = user.zalnoLix
    if (fan == null) {
      _calloutType.value = JoinZalnoLixCalloutType(Feature.ALERT)
      calloutVisible.value = true
    } else {
      when (user) {
        is AnonymousUser, is FakeUser -> {
          calloutVisible.value = false
        }

        is LoggedInUser -> {
          when (fan) {
            is ActivatedZalnoLix -> {
              fanAlreadyHandled.set(true)
              calloutVisible.value = false
            }

            is SelfLinkedZalnoLix -> {
              fanAlreadyHandled.set(true)
              _calloutType.value = ActivateFanCalloutType(Feature.ALERT)
              calloutVisible.value = true
            }

            is LinkableZalnoLix -> {
              _calloutType.value = LinkFanCalloutType(Feature.ALERT)
              calloutVisible.value = true
            }
          }
        }
      }
    }
  }

  /**
   * Ticks once per second. Minutes left are floored and then increased by one: 125000 ms floors to
   * 2 and emits 3, and 59000 ms emits 1. onFinish emits 0 and broadcasts removal of the alert.
   */
  private fun startAlertCountdown(alert: Alert, delayTime: Long): CountDownTimer {
    return object : CountDownTimer(delayTime, 1000) {
      override fun onTick(millisUntilFinished: Long) {
        val totalMinutes = TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)
        alertCountdownEvent.value = Pair(alert.id, totalMinutes.toInt() + 1)
      }

      override fun onFinish() {
        alertCountdownEvent.value = Pair(alert.id, 0)
        RemoveAlertReceiver.broadcastAlertRemoval(getApplication<Application>().applicationContext, alert)
      }
    }.start()
  }

  private fun startLocationTracking() {
    // Both the alert feature toggle and fanAlreadyHandled must hold; otherwise nothing is started
    // or refreshed.
    if (isAlertFeatureEnabled() && fanAlreadyHandled.get()) {
      if (VehicleLocationTrackingService.isServiceRunning()) {
        // Service already running: only ask it to refresh its alert list
        RefreshAlertListReceiver.broadcastRefresh(getApplication<Application>().applicationContext)
      } else {
        try {
          val startIntent =
            Intent(getApplication<Application>().applicationContext, VehicleLocationTrackingService::class.java)
          // startForegroundService exists from API 26 (O); earlier versions use startService.
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getApplication<Application>().applicationContext.startForegroundService(startIntent)
          } else {
            getApplication<Application>().applicationContext.startService(startIntent)
          }
        } catch (e: Exception) {
          // Starting the service can throw, so the exception is caught; a refused foreground start
          // is ignored like any other failure.
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            when (e) {
              is ForegroundServiceStartNotAllowedException -> {}
            }
          }
        }
      }
    }
  }

  /**
   * Only cancels the timers. scheduleAlerts clears the list afterwards, while onCleared leaves the
   * cancelled timers in it.
   */
  private fun cancelTimers() {
    for (timer in alertTimers) {
      timer.cancel()
    }
  }

  /**
   * Previous timers are cancelled first, so repeated calls don't stack ticks for the same alert.
   * New timers are created only for available alerts, each running for its
   * alertTimeRemainingMillis.
   */
  fun scheduleAlerts(alerts: List<Alert>) {
    cancelTimers()
    alertTimers.clear()
    for (alert in alerts) {
      if (alert.isAvailable) {
        alertTimers.add(
          startAlertCountdown(
            alert,
            alert.alertTimeRemainingMillis
          )
        )
      }
    }
  }
}
