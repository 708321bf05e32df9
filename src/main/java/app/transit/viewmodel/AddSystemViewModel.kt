/*
 * Turns a scanned QR code or a decoded QR image into a deep-link action and exposes the outcome
 * through one-shot LiveData that the UI observes. Both entry points run in viewModelScope, raise
 * loadingState while they work and pass the decoded result to handleQrCodeResult. That step either
 * ends on an open-app action, emits a not-found URI or emits dialog data. The UI answers a dialog
 * through submitAddSystemDialogData, which subscribes to the system, reports one that is already
 * added, or clears the private loading flag that blocks further scans.
 */
package app.transit.viewmodel

import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.zxing.Result
import com.obvitix.transitia.model.`object`.system.AddSystemDialogData
import java.io.InputStream
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import logging.Logger
import app.util.QrDecoder
import scanner.QrCodeScanResult
import uri.GetAddSystemDialogDataUseCase
import uri.HandleDeepLinkActionUseCase
import uri.HandleDeepLinkActionUseCase.DeepLinkAction
import uri.StringToUriConverter
import uri.SubscribeSystemUseCase
import app.core.util.OneShotLiveData

class AddSystemViewModel(
    private val handleDeepLinkActionUseCase: HandleDeepLinkActionUseCase,
    private val getAddSystemDialogDataUseCase: GetAddSystemDialogDataUseCase,
    private val subscribeSystemUseCase: SubscribeSystemUseCase,
    private val getUriFromQrCodeResultUseCase: StringToUriConverter,
) :
    ViewModel() {

    companion object

    /**
     * Guards processScannedCode against overlapping scans. It is separate from loadingState, which
     * goes false when a scan ends while this flag may stay true.
     */
    private var loading: Boolean = false

    val addSystemDialog = OneShotLiveData<AddSystemDialogData>()

    val loadingState = OneShotLiveData<Boolean>()

    val systemFound = OneShotLiveData<Any>()

    val systemNotFoundUri = OneShotLiveData<Uri>()


    fun processScannedCode(scanResult: QrCodeScanResult?) {
        // Only one scan is handled at a time. The flag stays true after the coroutine ends, so
        // later scans are dropped until resetLoading() runs or the not-found or open-app path
        // clears it.
        if (loading) return
        viewModelScope.launch {
            loading = true
            loadingState.value = loading
            handleQrCodeResult(scanResult?.result)
            loadingState.value = false
        }
    }

    /**
     * Unlike processScannedCode, this does not check the flag, so an image is decoded even while a
     * scan is being handled.
     */
    fun processQrImageStream(inputStream: InputStream) {
        viewModelScope.launch {
            loading = true
            loadingState.value = loading
            val result = QrDecoder.decodeStream(inputStream)
            handleQrCodeResult(result)
            loadingState.value = false
        }
    }

    private suspend fun handleQrCodeResult(result: Result?) {
        val uri = getUriFromQrCodeResultUseCase.convert(result) as Uri?
        val action = handleDeepLinkActionUseCase.handleUri(uri)
        when (action) {
            is DeepLinkAction.OpenAppAction -> {
                Logger.info("!! deep link action open app")
                loading = false
            }

            is DeepLinkAction.SystemLinkAction -> {
                val dialogData = getAddSystemDialogDataUseCase.mapResult(action.result)
                // Only a hierarchical URI, such as one with a scheme followed by //, goes to
                // systemNotFoundUri. A null or opaque URI with a not-found result falls through to
                // the dialog instead.
                if (dialogData is AddSystemDialogData.SystemNotFound && uri?.isHierarchical == true) {
                    systemNotFoundUri.value = uri
                    // Keep further scans blocked for a moment while the URI is handled
                    delay(3000L)
                    // Besides the open-app path, this is the only place inside the scan flow that
                    // unblocks scanning without resetLoading().
                    loading = false
                } else {
                    // On this path loading stays true, so scanning stays blocked until the dialog
                    // is submitted with a result that calls resetLoading.
                    addSystemDialog.value = getAddSystemDialogDataUseCase.mapResult(action.result)
                }
            }
        }
    }

    fun submitAddSystemDialogData(data: AddSystemDialogData?) {
        viewModelScope.launch {
            when (data) {
                is AddSystemDialogData.SystemFound -> {
                    if (data.isSystemAdded) {
                        systemFound.value = data.searchSystemObject.system
                    } else {
                        loadingState.value = true
                        // The subscribe result becomes the next dialog. If a
                        // SystemSubscribeFailure is sent back, the branch below retries the same
                        // subscription.
                        addSystemDialog.value =
                            subscribeSystemUseCase.addSystem(data.searchSystemObject)
                        loadingState.value = false
                    }
                }

                is AddSystemDialogData.SystemNotFound -> {
                    resetLoading()
                }

                is AddSystemDialogData.SystemSubscribeFailure -> {
                    loadingState.value = true
                    addSystemDialog.value =
                        subscribeSystemUseCase.addSystem(data.searchSystemObject)
                    loadingState.value = false
                }

                is AddSystemDialogData.UnauthorizedSystem -> {
                    resetLoading()
                }

                null -> {
                    resetLoading()
                }
            }
        }
    }

    /**
     * Only clears the flag; loadingState is not updated here.
     */
    fun resetLoading() {
        loading = false
    }
}
