/*
 * Drives the screen shown after a password-change email has been requested: it keeps the target
 * address, lets the user resend the request, and shows the outcome as a banner.
 * submitChangePassword raises alertEvent, sends the address through changePasswordUseCase, maps
 * each result to a banner, then lowers alertEvent. A success also starts a 60-second countdown,
 * whose emitted milliseconds startCountdown turns into whole seconds on loadingState.
 */
package app.account3

import app.account.EmailRequestUseCase
import app.account.UserByIdUseCase
import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.obvitix.transitia.ResourceIdsB
import com.obvitix.transitia.StringIds
import com.obvitix.transitia.model.`object`.banner.ViaBannerAttributes
import kotlinx.coroutines.launch
import app.core.util.OneShotLiveData
import app.network.error.NetworkErrorStatus

class ChangePasswordResultViewModel(
    application: Application,
    private val savedStateHandle: SavedStateHandle,
    email: String?,
    private val changePasswordUseCase: EmailRequestUseCase,
    private val startChangePasswordCountDownTimerUseCase: UserByIdUseCase,
) : AndroidViewModel(application) {
    private val appContext by lazy { application.applicationContext }

    /**
     * A non-null constructor address is written to the saved state and served from a plain
     * LiveData; a null one falls back to the address saved under "email", so the screen keeps its
     * address after its state is restored.
     */
    val email: LiveData<String?> = if (email != null) {
        savedStateHandle["email"] = email
        MutableLiveData(email)
    } else {
        savedStateHandle.getLiveData("email")
    }

    private val _alert = OneShotLiveData<Boolean>()
    val alertEvent: LiveData<Boolean>
        get() = _alert

    private val _banner = OneShotLiveData<ViaBannerAttributes>()
    val bannerMessage: LiveData<ViaBannerAttributes>
        get() = _banner

    private val _loading = MutableLiveData<Int>()
    val loadingState: LiveData<Int>
        get() = _loading

    init {
        viewModelScope.launch {
            // Runs the timer with zero milliseconds at creation, so loadingState is fed by the
            // timer flow before any submission.
            startCountdown(0)
        }
    }

    /**
     * Each call launches its own collector. For example, an emitted 59500 becomes 59500 / 1000 =
     * 59, since integer division drops the remainder.
     */
    private fun startCountdown(millis: Long = 60000) {
        viewModelScope.launch {
            startChangePasswordCountDownTimerUseCase.execute(millis).collect {
                // Remaining time is published in whole seconds
                _loading.value = it.toInt() / 1000
            }
        }
    }

    fun submitChangePassword() {
        viewModelScope.launch {
            // alertEvent stays true for the whole request and is set back to false at the end of
            // this coroutine, whatever the result.
            _alert.value = true
            // A null address is sent as an empty string.
            val response = changePasswordUseCase.run(email.value ?: "")
            when (response) {
                is EmailRequestUseCase.Result.Message -> {
                    _banner.value = ViaBannerAttributes(
                        title = response.msg,
                        iconDrawableRes = ResourceIdsB.bannerDefaultIcon,
                        style = "info"
                    )
                }

                is EmailRequestUseCase.Result.NetworkError -> {
                    // A network error shows a banner only when a message resource exists for its
                    // status; otherwise no banner appears.
                    NetworkErrorStatus.getMessageResId(response.networkErrorStatus)?.let {
                        _banner.value = ViaBannerAttributes(
                            title = appContext.getString(it),
                            iconDrawableRes = ResourceIdsB.bannerDefaultIcon,
                            style = "error"
                        )
                    }
                }

                EmailRequestUseCase.Result.Success -> {
                    _banner.value = ViaBannerAttributes(
                        title = appContext.getString(StringIds.changePasswordSuccess),
                        iconDrawableRes = ResourceIdsB.bannerSuccessIcon,
                        style = "info"
                    )
                    // Only a success restarts the countdown, with the default 60000 ms.
                    startCountdown()
                }

                EmailRequestUseCase.Result.Forbidden -> {
                    _banner.value = ViaBannerAttributes(
                        title = appContext.getString(StringIds.changePasswordForbidden),
                        iconDrawableRes = ResourceIdsB.bannerDefaultIcon,
                        style = "info"
                    )
                }
            }
            _alert.value = false
        }
    }
}
