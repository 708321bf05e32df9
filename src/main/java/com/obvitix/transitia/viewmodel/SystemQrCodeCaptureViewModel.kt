/*
 * Turns a QR code, read from an image stream or a live camera scan, into UI events. The code is
 * converted to a URI and dispatched as a deep link. A system lookup then produces add-system
 * dialog data, or briefly shows the scanned URI. The isProcessing flag is shared across calls:
 * processScanResult ignores new scans while it is set. The flag is cleared after an open-app
 * result, after the three-second URI display, or when the UI reports a dialog outcome through
 * handleAddSystemResult or finishProcessing. Loading events bracket each decode and subscribe
 * call.
 */
package com.obvitix.transitia.viewmodel

import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.zxing.Result
import com.obvitix.transitia.model.`object`.system.AddSystemDialogData
import event.EventTrigger
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import logging.Logger
import qrcode.QrCodeDecoder
import scanner.QrCodeScanResult
import usecase.GetAddSystemDialogDataUseCase
import usecase.GetUriFromQrCodeResultUseCase
import usecase.HandleDeepLinkActionUseCase
import usecase.HandleDeepLinkActionUseCase.DeepLinkActionResult
import usecase.SubscribeSystemUseCase
import java.io.InputStream

class SystemQrCodeCaptureViewModel(
    private val handleDeepLinkActionUseCase: HandleDeepLinkActionUseCase,
    private val getAddSystemDialogDataUseCase: GetAddSystemDialogDataUseCase,
    private val subscribeSystemUseCase: SubscribeSystemUseCase,
    private val getUriFromQrCodeResultUseCase: GetUriFromQrCodeResultUseCase,
) : ViewModel() {

    // flag to prevent rapid succession events
    // will be set to true before start processing decoding result and set to false when finish processing.
    private var isProcessing = false
    val addSystemDialogData = EventTrigger<AddSystemDialogData?>()
    val loading = EventTrigger<Boolean>()
    val systemFound = EventTrigger<Any?>()

    val scannedUri = EventTrigger<Uri?>()

    companion object

    /**
     * When dialog data is emitted, isProcessing stays true, so scanning stays locked until the UI
     * reports back through handleAddSystemResult or finishProcessing.
     */
    private suspend fun processQrResult(result: Result?) {
        val uri = getUriFromQrCodeResultUseCase(result)
        when (val deepLinkResult = handleDeepLinkActionUseCase(uri)) {
            is DeepLinkActionResult.OpenAppAction -> {
                Logger.log("!! deep link action open app")
                isProcessing = false
            }

            is DeepLinkActionResult.OpenSystemAction -> {
                val qrCodeDialogData =
                    getAddSystemDialogDataUseCase(deepLinkResult.query)

                if (qrCodeDialogData is AddSystemDialogData.SystemNotFound && uri != null && uri.isHierarchical) {
                    // show the scanned uri for a while before accepting new scans
                    scannedUri.setValue(uri)
                    delay(3_000L)
                    isProcessing = false
                } else {
                    addSystemDialogData.setValue(getAddSystemDialogDataUseCase(deepLinkResult.query))
                }
            }
        }
    }

    fun finishProcessing() {
        isProcessing = false
    }

    /**
     * An already-added system is reported through systemFound. A found but unadded system, or a
     * subscribe failure, triggers a subscribe call whose result is emitted as new dialog data, so
     * the dialog cycle continues. Every other outcome re-enables scanning.
     */
    fun handleAddSystemResult(data: AddSystemDialogData?) {
        viewModelScope.launch {
            when (data) {
                is AddSystemDialogData.SystemFound -> {
                    if (data.isSystemAdded) {
                        systemFound.setValue(data.searchSystemObject.system)
                    } else {
                        loading.setValue(true)
                        addSystemDialogData.setValue(subscribeSystemUseCase(data.searchSystemObject))
                        loading.setValue(false)
                    }
                }

                is AddSystemDialogData.SystemNotFound -> finishProcessing()

                is AddSystemDialogData.SystemSubscribeFailure -> {
                    loading.setValue(true)
                    addSystemDialogData.setValue(subscribeSystemUseCase(data.searchSystemObject))
                    loading.setValue(false)
                }

                is AddSystemDialogData.UnauthorizedSystem -> finishProcessing()

                null -> finishProcessing()
            }
        }
    }

    fun processStream(stream: InputStream) {
        viewModelScope.launch {
            // This path sets the flag without checking it first, so a picked image is decoded even
            // while a scan is being handled.
            isProcessing = true
            loading.setValue(true)
            val result = QrCodeDecoder.decode(stream)
            processQrResult(result)
            loading.setValue(false)
        }
    }

    fun processScanResult(scanResult: QrCodeScanResult?) {
        // already has event in processing
        // lock the new event
        if (isProcessing) {
            return
        }
        viewModelScope.launch {
            isProcessing = true
            loading.setValue(true)
            processQrResult(scanResult?.result)
            loading.setValue(false)
        }

    }
}
