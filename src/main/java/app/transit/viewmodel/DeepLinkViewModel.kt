/*
 * Turns an incoming deep link into add-system dialog data, then acts on that data when the user
 * answers the dialog. An already-added system is reported through systemFound. Other systems are
 * subscribed, and the result is reported through systemSubscribeResult. Every call runs in
 * viewModelScope, and loading brackets each suspending subscribe call.
 */
package app.transit.viewmodel

import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.core.util.OneShotLiveData
import com.obvitix.transitia.model.`object`.system.AddSystemDialogData
import com.obvitix.transitia.model.`object`.system.System
import kotlinx.coroutines.launch
import uri.GetAddSystemDialogDataUseCase
import uri.HandleDeepLinkActionUseCase
import uri.SubscribeSystemUseCase

class DeepLinkViewModel(
    private val handleDeepLinkActionUseCase: HandleDeepLinkActionUseCase,
    private val getAddSystemDialogDataUseCase: GetAddSystemDialogDataUseCase,
    private val subscribeSystemUseCase: SubscribeSystemUseCase,
) : ViewModel() {
    private val _systemSubscribeResult = OneShotLiveData<AddSystemDialogData>()
    public val systemSubscribeResult: LiveData<AddSystemDialogData>
        get() = _systemSubscribeResult

    private val _systemFound = OneShotLiveData<System>()
    public val systemFound: LiveData<System>
        get() = _systemFound

    private val _loading = OneShotLiveData<Boolean>()
    public val loading: LiveData<Boolean>
        get() = _loading

    /**
     * Takes the same dialog data type that systemSubscribeResult emits, so a failure posted there
     * can be passed straight back in to retry. Not-found, unauthorized and null inputs launch a
     * coroutine that does nothing.
     */
    fun addSystem(addSystemData: AddSystemDialogData?) {
        viewModelScope.launch {
            when (addSystemData) {
                is AddSystemDialogData.SystemFound -> {
                    // A system that is already added skips subscribing and is only handed to
                    // systemFound, without touching loading.
                    if (addSystemData.isSystemAdded) {
                        _systemFound.value = addSystemData.searchSystemObject.system
                    } else {
                        // Loading is raised before the suspending subscribe and lowered after it
                        // returns, so observers see a busy state only for the duration of
                        // addSystem.
                        _loading.value = true
                        _systemSubscribeResult.value =
                            subscribeSystemUseCase.addSystem(addSystemData.searchSystemObject)
                        _loading.value = false
                    }
                }

                is AddSystemDialogData.SystemSubscribeFailure -> {
                    // A previous subscribe failure is retried with the same search object, and the
                    // new outcome replaces the failure on systemSubscribeResult.
                    _loading.value = true
                    _systemSubscribeResult.value =
                        subscribeSystemUseCase.addSystem(addSystemData.searchSystemObject)
                    _loading.value = false
                }

                is AddSystemDialogData.SystemNotFound,
                is AddSystemDialogData.UnauthorizedSystem,
                null -> {}
            }
        }
    }

    /**
     * Only system links produce output; the dialog data for them is posted to systemSubscribeResult.
     */
    fun handleDeepLink(deepLink: Uri) {
        viewModelScope.launch {
            when (val action = handleDeepLinkActionUseCase.handleUri(deepLink)) {
                is HandleDeepLinkActionUseCase.DeepLinkAction.OpenAppAction -> {}
                is HandleDeepLinkActionUseCase.DeepLinkAction.SystemLinkAction -> {
                    // The mapped dialog data is what addSystem later receives, which closes the
                    // loop from link to subscription.
                    _systemSubscribeResult.value = getAddSystemDialogDataUseCase.mapResult(action.result)
                }
            }
        }
    }
}
