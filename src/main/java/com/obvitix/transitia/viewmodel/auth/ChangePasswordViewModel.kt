/*
 * Drives a change-password screen that takes an email, validates it, sends the request and then
 * blocks resubmission for a cooldown. submitEnabled combines emailInput with countdownSeconds,
 * which startCountdown fills from the countdown use case. submit checks the cooldown, runs
 * validateFields, fires submitEvent, sets loading around changePasswordUseCase and turns the
 * result into a banner. A success also records lastSentEmail and restarts the countdown.
 */
package com.obvitix.transitia.viewmodel.auth

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import errorcode.ErrorCodeParser
import com.obvitix.transitia.DrawableRes
import com.obvitix.transitia.StringRes
import com.obvitix.transitia.model.`object`.banner.ViaBannerAttributes
import event.EventTrigger
import kotlinx.coroutines.launch
import validation.EmailValidation
import usecase.ChangePasswordUseCase
import usecase.StartCountdownUseCase
import validator.ValidateEmailUseCase

class ChangePasswordViewModel(
    application: Application,
    private val validateEmailUseCase: ValidateEmailUseCase,
    private val changePasswordUseCase: ChangePasswordUseCase,
    private val startChangePasswordCountDownTimerUseCase: StartCountdownUseCase
): AndroidViewModel(application) {

    private val appContext by lazy { application.applicationContext }

    val emailInput = MutableLiveData<String>()

    private val _errorMessage = MutableLiveData<String?>()
    val errorMessage get() = _errorMessage as LiveData<String?>

    private val _loading = EventTrigger<Boolean>()
    val loading: LiveData<Boolean> get() = _loading

    private val _submitEvent = EventTrigger<Unit>()
    val submitEvent: LiveData<Unit> get() = _submitEvent

    private val _banner = EventTrigger<ViaBannerAttributes>()
    val banner: LiveData<ViaBannerAttributes> get() = _banner

    private val _countdownSeconds = MutableLiveData<Int>() // Countdown in seconds
    val countdownSeconds: LiveData<Int> get() = _countdownSeconds

    val submitEnabled: MediatorLiveData<Boolean> = MediatorLiveData()

    private val _lastSentEmail = EventTrigger<String>()
    val lastSentEmail: LiveData<String> get() = _lastSentEmail

    /**
     * Each call launches a new collector that is never cancelled, so every running countdown keeps
     * writing to _countdownSeconds.
     */
    private fun startCountdown(durationMs: Long = 60000L) { // Default: 1 minute
        viewModelScope.launch {
            startChangePasswordCountDownTimerUseCase.execute(durationMs).collect {
                // Integer division truncates, so 59999 ms becomes 59 and 999 ms becomes 0, which
                // already counts as finished for submitEnabled and submit.
                _countdownSeconds.value = it.toInt() / 1000 // Emit seconds remaining
            }
        }
    }

    private fun setErrorMessage(message: String?) {
        _errorMessage.value = message
    }

    /**
     * Maps each validation result to its message and joins them one per line. VALID adds an empty
     * string, so all-valid results join to a blank string, which becomes null and clears the
     * error. Returns true only when every result is valid.
     */
    private suspend fun validateFields(): Boolean {
        val authEmail = emailInput.value ?: ""

        val validationResult = validateEmailUseCase.execute(authEmail)

        // Build combined error message
        val message = validationResult.joinToString(separator = "\n") { result ->
            when (result) {
                EmailValidation.VALID -> ""
                EmailValidation.INVALID_FORMAT -> appContext.getString(StringRes.email_invalid_format)
                EmailValidation.NOT_FILLED -> appContext.getString(StringRes.email_not_filled)
                // Both length failures share one message.
                EmailValidation.INVALID_LENGTH_TOO_LONG, EmailValidation.INVALID_LENGTH_TOO_SHORT -> appContext.getString(
                    StringRes.email_invalid_length
                )
            }
        }.ifBlank { null }

        setErrorMessage(message)

        return validationResult.all { it.isValid() }
    }

    init {
        // The two sources share these captured locals so each callback can recompute with the
        // other's latest value. isCountingDown holds remaining seconds, and submit is enabled only
        // for a non-empty email with 0 or fewer seconds left.
        var authEmail = ""
        var isCountingDown = 0

        submitEnabled.addSource(emailInput) { email ->
            authEmail = email
            submitEnabled.value = email.isNotEmpty() && isCountingDown <= 0
        }

        submitEnabled.addSource(_countdownSeconds) { countdown ->
            isCountingDown = countdown
            submitEnabled.value = authEmail.isNotEmpty() && isCountingDown <= 0
        }

        // Starts a zero-length countdown. Whatever it emits goes into _countdownSeconds and
        // reaches submitEnabled through the second source.
        startCountdown(0)
    }

    fun submit() {
        viewModelScope.launch {
            // The cooldown is checked again here because submit can be called while submitEnabled
            // is false. A null countdown counts as 0.
            val remainingSeconds = _countdownSeconds.value ?: 0
            if (remainingSeconds > 0) {

                return@launch
            }

            // Read before validation. This same value is sent to the use case and stored as
            // lastSentEmail.
            val authEmail = emailInput.value ?: ""

            val isValid = validateFields()

            if (!isValid) {
                // Writes back the message validateFields just set, turning null into an empty
                // string.
                setErrorMessage(_errorMessage.value ?: "")
                return@launch

            } else {
                _submitEvent.fire()
            }


            // Loading is raised only for valid input and lowered after any result branch.
            _loading.setValue(true)

            when (val result = changePasswordUseCase.execute(authEmail)) {
                is ChangePasswordUseCase.ChangePasswordResult.Success -> {
                    _banner.setValue(
                        ViaBannerAttributes(
                            title = appContext.getString(StringRes.change_password_success),
                            iconDrawableRes = DrawableRes.banner_success_icon,
                            style = "info"
                        )
                    )
                    _lastSentEmail.setValue(authEmail)
                    // The default 60000 ms cooldown keeps submitEnabled false until the seconds
                    // drop to 0.
                    startCountdown() // Start countdown after successful submission
                }
                is ChangePasswordUseCase.ChangePasswordResult.Failure -> {
                    _banner.setValue(
                        ViaBannerAttributes(
                            title = appContext.getString(StringRes.change_password_failure),
                            iconDrawableRes = DrawableRes.banner_failure_icon,
                            style = "info"
                        )
                    )
                }
                is ChangePasswordUseCase.ChangePasswordResult.Message -> {
                    _banner.setValue(
                        ViaBannerAttributes(
                            title = result.message,
                            iconDrawableRes = DrawableRes.banner_failure_icon,
                            style = "info"
                        )
                    )
                }
                is ChangePasswordUseCase.ChangePasswordResult.ErrorCode -> {
                    // If the code maps to no message resource, no banner is shown.
                    val messageRes = ErrorCodeParser.toErrorMessageRes(result.code)
                    messageRes?.let {
                        _banner.setValue(
                            ViaBannerAttributes(
                                title = appContext.getString(it),
                                iconDrawableRes = DrawableRes.banner_failure_icon,
                                style = "error"
                            )
                        )
                    }
                }
            }

            _loading.setValue(false)
        }
    }
}
