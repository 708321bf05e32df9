/*
 * Turns deep links into add-system dialog data and acts on the user's dialog choice, either
 * emitting the chosen system or subscribing to it. A deep link is resolved by one use case, and
 * its output is mapped into dialog data. Results reach observers through three EventTrigger
 * streams. Work runs in viewModelScope, so it is cancelled when the view model is cleared.
 */
package com.obvitix.transitia.viewmodel

import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.obvitix.transitia.model.`object`.system.AddSystemDialogData
import event.EventTrigger
import kotlinx.coroutines.launch
import ub.GetAddSystemDialogDataUseCase
import ub.HandleDeepLinkActionUseCase
import ub.SubscribeSystemUseCase

class AddSystemDialogViewModel(
    private val handleDeepLinkActionUseCase: HandleDeepLinkActionUseCase,
    private val getAddSystemDialogDataUseCase: GetAddSystemDialogDataUseCase,
    private val subscribeSystemUseCase: SubscribeSystemUseCase
) : ViewModel() {

    private val _loading = EventTrigger<Any>()
    val loading: LiveData<Any> = _loading

    private val _system = EventTrigger<Any>()
    val system: LiveData<Any> = _system

    private val _dialogData = EventTrigger<Any>()
    val dialogData: LiveData<Any> = _dialogData

    fun handleDeepLink(deepLink: Uri) {
        viewModelScope.launch {
            val result = handleDeepLinkActionUseCase.execute(deepLink)

            // Only a Success result produces dialog data; a Failure emits nothing on any stream.
            when (result) {
                is HandleDeepLinkActionUseCase.Result.Failure -> {

                }

                is HandleDeepLinkActionUseCase.Result.Success -> {
                    _dialogData.value = getAddSystemDialogDataUseCase.execute(result.data)
                }
            }
        }
    }

    fun handleDialogData(data: AddSystemDialogData) {
        viewModelScope.launch {
            when (data) {
                is AddSystemDialogData.SystemFound -> {
                    // A system that is already added is emitted directly, with no second
                    // subscription.
                    if (data.isSystemAdded) {
                        _system.value = data.searchSystemObject.system
                    } else {
                        _loading.value = true //Loading
                        // The subscription result replaces the current dialog data, so observers
                        // can show the outcome in the same dialog.
                        _dialogData.value =
                            subscribeSystemUseCase.execute(data.searchSystemObject)
                        _loading.value = false
                    }
                }

                is AddSystemDialogData.SystemNotFound -> { }
                is AddSystemDialogData.SystemSubscribeFailure -> {
                    // A subscribe failure repeats the subscription with the same search object,
                    // with the same loading true/false bracketing.
                    _loading.value = true // Loading
                    _dialogData.value =
                        subscribeSystemUseCase.execute(data.searchSystemObject)
                    _loading.value = false
                }

                is AddSystemDialogData.UnauthorizedSystem -> { }
            }
        }
    }
}
