/*
 * Drives creation of an alert and the labels of its setup screen: loadLabel and createAlert each
 * collect a use-case flow in viewModelScope and turn LoadResult values into LiveData that the
 * screen observes. createAlert builds its request from the node's system, layer and node ids, the
 * mode, and the optional vehicle and network. It then routes each outcome to its own signal:
 * created alerts, duplicate or failure banners, validation banners and rejection banners. After a
 * successful creation it starts the vehicle tracking service, or notifies it if that service is
 * already running. loadingState and progressSignal change together and show whether a creation
 * request is in flight.
 */
package com.obvitix.transitia.ui.brisano.viewmodel

import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.obvitix.transitia.DrawableRes
import com.obvitix.transitia.model.`object`.SystemLayerNetworkId
import com.obvitix.transitia.model.`object`.SystemLayerNodeId
import com.obvitix.transitia.model.`object`.alert.Alert
import com.obvitix.transitia.model.`object`.alert.AlertSetupDisplayLabel
import com.obvitix.transitia.model.`object`.banner.ViaBannerAttributes
import com.obvitix.transitia.model.`object`.node.Node
import com.obvitix.transitia.model.`object`.vehicle.Vehicle
import com.obvitix.transitia.ui.brisano.VehicleLocationTrackingService
import com.obvitix.transitia.ui.brisano.broadcastreceiver.OnRefreshAlertListBroadcastReceiver
import ce.ErrorCodeParser
import event.EventTrigger
import kotlinx.coroutines.launch
import tb.LoadResult
import wb.AlertSetupDisplayLabelUseCase
import wb.CreateAlertUseCase

class BrisaNoSelectedViewModel(application: Application,
                                private val alertSetupDisplayLabelUseCase: AlertSetupDisplayLabelUseCase,
                                private val createAlertUseCase: CreateAlertUseCase)
    : AndroidViewModel(application) {
    private val appContextLazy = lazy { getApplication<Application>().applicationContext }
    private val appContext: Context
        get() = appContextLazy.value
    private val progressSignal = EventTrigger<Boolean>()
    private val errorSignal = EventTrigger<ViaBannerAttributes>()
    private val validationSignal = EventTrigger<ViaBannerAttributes>()
    /**
     * Starts true and turns false while a creation request is loading; every outcome except a
     * created alert sets it back to true, so after a success it stays false.
     */
    private val loadingState = MutableLiveData(true)
    private val displayLabel = MutableLiveData<AlertSetupDisplayLabel>()
    private val createdAlert = EventTrigger<Alert>()
    private val rejectedSignal = EventTrigger<ViaBannerAttributes>()

    /**
     * Called only after the use case reports a created alert.
     */
    private fun startTrackingService() {
        if (!VehicleLocationTrackingService.isRunning()) {
            val startIntent = Intent(appContext, VehicleLocationTrackingService::class.java)
            // From API 26 a service that runs in the foreground must be started with
            // startForegroundService; older versions use startService.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                appContext.startForegroundService(startIntent)
            } else {
                appContext.startService(startIntent)
            }
        } else {
            // An already running service is not started again; it is only signalled through the
            // receiver to refresh.
            OnRefreshAlertListBroadcastReceiver.onRefresh(appContext)
        }
    }

    fun loadLabel(vehicleTypeId: Int?) {
        viewModelScope.launch {
            // A null vehicle type skips the request entirely, and displayLabel keeps its previous
            // value.
            vehicleTypeId?.let { vehicleTypeId ->
                alertSetupDisplayLabelUseCase.execute(vehicleTypeId)
                    .collect {
                        // Only a successful result changes displayLabel; loading and failure are
                        // ignored, so a failed load leaves the last label in place.
                        when (it) {
                            is LoadResult.LoadResultLoading -> {
                            }
                            is LoadResult.Failure -> {
                            }
                            is LoadResult.LoadResultSuccess -> { displayLabel.value = it.value }
                            else -> {}
                        }
                    }
            }
        }

    }

    fun observeDisplayLabel(): LiveData<AlertSetupDisplayLabel> = displayLabel
    fun observeCreatedAlert(): LiveData<Alert> = createdAlert
    fun observeError(): LiveData<ViaBannerAttributes> = errorSignal
    fun observeValidation(): LiveData<ViaBannerAttributes> = validationSignal
    fun observeRejected(): LiveData<ViaBannerAttributes> = rejectedSignal
    fun observeLoading(): LiveData<Boolean> = loadingState

    fun createAlert(alertMode: Alert.Mode, node: Node, networkId: SystemLayerNetworkId? = null,
                    vehicle: Vehicle? = null) {
        viewModelScope.launch {
            // With no vehicle, the operator and vehicle ids are passed as null; networkId is null
            // by default as well.
            val params = CreateAlertUseCase.CreateAlertParams(
                SystemLayerNodeId(
                    node.systemId,
                    node.layerId,
                    node.id
                ),
                alertMode.mode,
                vehicle?.opId, vehicle?.id, networkId
            )

            createAlertUseCase.execute(params)
                .collect {
                    when (it) {
                        is LoadResult.Failure -> {
                            progressSignal.value = false
                            loadingState.value = true
                            // The parsed code is used as a string resource id for the banner text;
                            // if parsing yields null, no banner is sent, but progress and loading
                            // have already been reset above.
                            ErrorCodeParser.parse(it.error)?.toInt()?.let{ errorCode ->
                                val error = appContext.getString(errorCode)
                                val drawable = DrawableRes.ERROR_ICON
                                errorSignal.value = ViaBannerAttributes(errorCode = error,
                                    errorIcon = drawable, type = "error")
                            }
                        }
                        // Marks a request in flight with progress on and loadingState false, the
                        // reverse of the reset that every outcome except creation performs.
                        LoadResult.LoadResultLoading -> {
                            progressSignal.value = true
                            loadingState.value = false
                        }
                        is LoadResult.LoadResultSuccess -> {
                            val result = it.value
                            when (result) {
                                is CreateAlertUseCase.CreateAlertResult.CreateAlertCreated -> {
                                    // The tracking service is started before the new alert is
                                    // published to observers.
                                    startTrackingService()
                                    createdAlert.value = result.value
                                }
                                is CreateAlertUseCase.CreateAlertResult.CreateAlertDuplicate -> {
                                    // A duplicate is reported on the same errorSignal as request
                                    // failures, using the banner attributes the use case supplied.
                                    progressSignal.value = false
                                    loadingState.value = true
                                    errorSignal.value = result.value
                                }

                                is CreateAlertUseCase.CreateAlertResult.CreateAlertInvalid -> {
                                    // Validation problems go to validationSignal instead of
                                    // errorSignal.
                                    progressSignal.value = false
                                    loadingState.value = true
                                    validationSignal.value = result.value
                                }
                                is CreateAlertUseCase.CreateAlertResult.CreateAlertRejected -> {
                                    // Rejections get their own signal, after the same progress and
                                    // loading reset.
                                    progressSignal.value = false
                                    loadingState.value = true
                                    rejectedSignal.value = result.value
                                }
                            }
                        }
                        else -> {}
                    }
                }
        }
    }
}
