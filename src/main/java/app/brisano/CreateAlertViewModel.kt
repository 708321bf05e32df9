/*
 * Loads the setup label for a vehicle type and creates alerts, turning the use cases' Result flows
 * into LiveData events for the screen. createAlert builds the parameters from the node, the
 * optional vehicle and the optional network id, then collects the result flow with
 * CreateAlertCollector. Loading sets isLoading to true and isIdle to false. A wall, info banner,
 * dialog or error result restores both flags and posts one event. A success banner first starts
 * the tracking service, or refreshes it if it is running, and then posts the success event while
 * leaving the flags unchanged.
 */
package app.brisano

import android.app.Application
import android.app.ForegroundServiceStartNotAllowedException
import android.content.Intent
import android.os.Build
import alert.via.AlertSetupDisplayLabelUseCase
import alert.via.CreateAlertUseCase
import alert.via.CreateAlertUseCase.AlertResult
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.alert.receiver.RefreshAlertListReceiver
import app.core.util.OneShotLiveData
import app.network.error.NetworkErrorStatus
import usecase.Result
import com.obvitix.transitia.ResourceIdsB
import com.obvitix.transitia.model.`object`.SystemLayerNetworkId
import com.obvitix.transitia.model.`object`.SystemLayerNodeId
import com.obvitix.transitia.model.`object`.alert.Alert
import com.obvitix.transitia.model.`object`.alert.AlertSetupDisplayLabel
import com.obvitix.transitia.model.`object`.banner.ViaBannerAttributes
import com.obvitix.transitia.model.`object`.node.Node
import com.obvitix.transitia.model.`object`.utility.DialogProperties
import com.obvitix.transitia.model.`object`.utility.WallProperties
import com.obvitix.transitia.model.`object`.vehicle.Vehicle
import com.obvitix.transitia.ui.brisano.VehicleLocationTrackingService
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

class CreateAlertViewModel(application: Application,
                           private val alertSetupDisplayLabelUseCase: AlertSetupDisplayLabelUseCase,
                           private val createAlertUseCase: CreateAlertUseCase) :
    AndroidViewModel(application) {

    /**
     * Holds the last label that loaded successfully; errors and loading leave it unchanged.
     */
    private val label = MutableLiveData<AlertSetupDisplayLabel>()
    private val successEvent = OneShotLiveData<ViaBannerAttributes>()
    private val bannerError = OneShotLiveData<ViaBannerAttributes>()
    private val retryEvent = OneShotLiveData<DialogProperties>()
    private var alertTypeError = OneShotLiveData<WallProperties>()
    /**
     * Starts as true and becomes false on Loading; after a SuccessBanner it stays false because
     * that branch does not reset it.
     */
    private val isIdle = MutableLiveData(true)
    /**
     * Moves together with isIdle but in the opposite direction; it is private and has no public
     * getter.
     */
    private val isLoading = OneShotLiveData<Boolean>()

    private val applicationContext by lazy {
        getApplication<Application>().applicationContext
    }

    val labelLive: LiveData<AlertSetupDisplayLabel>
        get() = label

    val successEventLive: LiveData<ViaBannerAttributes>
        get() = successEvent

    val bannerErrorLive: LiveData<ViaBannerAttributes>
        get() = bannerError

    val retryEventLive: LiveData<DialogProperties>
        get() = retryEvent

    val alertTypeErrorLive: LiveData<WallProperties>
        get() = alertTypeError

    val idleState: LiveData<Boolean>
        get() = isIdle

    private inner class AlertLabelCollector : FlowCollector<Result<AlertSetupDisplayLabel>> {
        override suspend fun emit(value: Result<AlertSetupDisplayLabel>) {
            when (value) {
                is Result.Success -> label.value = value.result
                is Result.Error -> {
                }

                // Loading is matched as an object, not as a type, so it needs no is.
                Result.Loading -> {}
            }
        }
    }

    /**
     * A null vehicleTypeId launches a coroutine that does nothing. Each call starts a new
     * collection, so if calls overlap, whichever emits last sets the label.
     */
    fun loadAlertLabel(vehicleTypeId: Int?) {
        viewModelScope.launch {
            vehicleTypeId?.let {
                val emitter = alertSetupDisplayLabelUseCase.execute(vehicleTypeId)
                emitter.collect(AlertLabelCollector())
            }
        }
    }

    private inner class CreateAlertCollector : FlowCollector<Result<AlertResult>> {
        override suspend fun emit(value: Result<AlertResult>) {
            when (value) {
                Result.Loading -> {
                    isLoading.value = true
                    isIdle.value = false
                }

                is Result.Success -> {
                    // Only the three non-success results reset isLoading and isIdle, so after a
                    // SuccessBanner the screen stays in its loading state.
                    when (val result = value.result) {
                        is AlertResult.SuccessBanner -> {
                            // The service is started before the success event is posted, so
                            // observers of that event act after the start has been requested.
                            startTrackingService()
                            successEvent.value = result.viaBannerAttributes
                        }

                        is AlertResult.WallResult -> {
                            isLoading.value = false
                            isIdle.value = true
                            alertTypeError.value = result.wallProperties

                        }

                        is AlertResult.InfoBanner -> {
                            isLoading.value = false
                            isIdle.value = true
                            bannerError.value = result.viaBannerAttributes
                        }

                        is AlertResult.DialogResult -> {
                            isLoading.value = false
                            isIdle.value = true
                            retryEvent.value = result.dialogProperties
                        }
                    }
                }

                is Result.Error -> {
                    isLoading.value = false
                    isIdle.value = true
                    // The error has to be a NetworkErrorStatus for this cast to succeed. When no
                    // message resource is found, no banner is posted, but the idle state has
                    // already been restored.
                    NetworkErrorStatus.getMessageResId(value.error as NetworkErrorStatus)?.let {
                        bannerError.value = ViaBannerAttributes(
                            body = applicationContext.getString(it),
                            iconDrawableRes = ResourceIdsB.errorBannerRes,
                            style = "error"
                        )
                    }
                }
            }
        }
    }

    fun createAlert(
        alertMode: Alert.Mode, node: Node,
        slnt: SystemLayerNetworkId? = null, vehicle: Vehicle? = null
    ) {
        viewModelScope.launch {
            // When no vehicle is given, both opId and id are passed as null.
            val parameter = CreateAlertUseCase.CreateAlertParameters(
                SystemLayerNodeId(node.systemId, node.layerId, node.id), alertMode.mode,
                vehicle?.opId, vehicle?.id, slnt
            )
            val squidEmitter = createAlertUseCase.createAlert(parameter)
            squidEmitter.collect(CreateAlertCollector())
        }
    }

    /**
     * When the service is already running, a refresh broadcast is sent instead of a second start.
     */
    private fun startTrackingService() {
        if (VehicleLocationTrackingService.isServiceRunning()) {
            RefreshAlertListReceiver.broadcastRefresh(applicationContext)
        } else {
            try {
                val intent = Intent(applicationContext, VehicleLocationTrackingService::class.java)
                // From API 26, a service that goes to the foreground has to be started with
                // startForegroundService.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    applicationContext.startForegroundService(intent)
                } else {
                    applicationContext.startService(intent)
                }
            } catch (e: Exception) {
                // A refused foreground start is ignored, like any other failure here
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    when (e) {
                        is ForegroundServiceStartNotAllowedException -> {}
                    }
                }
            }
        }
    }
}
