/*
 * Backs the screen where a user enters an email address to request a password change.
 * submitChangePassword checks the resend countdown, validates the address with
 * validateEmailUseCase, fires navigateEvent, then sends the request and turns each result into a
 * banner. A success records the address in lastSentEmail and starts a 60-second countdown fed by
 * the timer use case through CountdownCollector. buttonEnabled combines the typed address with the
 * remaining seconds, so the button stays off while the countdown runs.
 */
package app.account3

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.account.EmailRequestUseCase
import app.account.UserByIdUseCase
import app.core.util.OneShotLiveData
import app.date.EmailValidator
import app.network.error.NetworkErrorStatus
import validation.ValidationResult
import com.obvitix.transitia.ResourceIdsB
import com.obvitix.transitia.StringIds
import com.obvitix.transitia.model.`object`.banner.ViaBannerAttributes
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

class ChangePasswordViewModel(
    application: Application,

    private val validateEmailUseCase: EmailValidator,
    private val changePasswordUseCase: EmailRequestUseCase,
    private val startChangePasswordCountDownTimerUseCase: UserByIdUseCase,

) : AndroidViewModel(application) {

    private val appContext by lazy { getApplication<Application>().applicationContext }


    private val _loading = OneShotLiveData<Boolean>()
    val loading: LiveData<Boolean>
        get() = _loading

    private val _navigateEvent = OneShotLiveData<Unit>()
    val navigateEvent: LiveData<Unit>
        get() = _navigateEvent

    private val _bannerAttributes = OneShotLiveData<ViaBannerAttributes>()
    val bannerAttributes: LiveData<ViaBannerAttributes>
        get() = _bannerAttributes

    /**
     * Public and mutable so the view can write the typed address here; validation, the request and
     * buttonEnabled all read it.
     */
    val emailInput = MutableLiveData<String>()

    private val _lastSentEmail = OneShotLiveData<String>()
    val lastSentEmail: LiveData<String>
        get() = _lastSentEmail

    private val _errorMessage = MutableLiveData<String>()
    val errorMessage: LiveData<String>
        get() = _errorMessage


    /**
     * Whole seconds left before another request is allowed; both buttonEnabled and
     * submitChangePassword read it.
     */
    private val _countdownSeconds = MutableLiveData<Int>()
    val countdownSeconds: LiveData<Int>
        get() = _countdownSeconds

    val buttonEnabled = MediatorLiveData<Boolean>()

    init {
        // The button is enabled once an email is entered and the resend countdown has run out
        var email = ""
        var countdown = 0
        buttonEnabled.addSource(emailInput) {
            email = it
            buttonEnabled.value = it.isNotEmpty() && countdown <= 0
        }
        buttonEnabled.addSource(_countdownSeconds) {
            countdown = it
            buttonEnabled.value = email.isNotEmpty() && countdown <= 0
        }
        // Runs the timer with zero milliseconds, so countdownSeconds is fed from creation on.
        startCountdown(0)
    }

    private fun setErrorMessage(msg: String?) {
        _errorMessage.value = msg
    }

    /**
     * Both length failures share one message, and VALID maps to an empty string, so when joined it
     * adds nothing but a separator.
     */
    private fun mapValidationToMessage(validation: ValidationResult): CharSequence {

        when (validation) {
            ValidationResult.NOT_FILLED -> return appContext.getString(
                StringIds.notFilled


            )
            ValidationResult.INVALID_FORMAT -> return appContext.getString(
                StringIds.invalidFormat
            )
            ValidationResult.INVALID_LENGTH_TOO_LONG -> return appContext.getString(
                StringIds.invalidLength
            )
            ValidationResult.INVALID_LENGTH_TOO_SHORT -> return appContext.getString(
                StringIds.invalidLength
            )
            ValidationResult.VALID -> return ""
        }
    }

    private suspend fun runValidation(): Boolean {
        val result = validateEmailUseCase.validate(emailInput.value ?: "")
        // The validator returns one result per check and the messages are joined by newlines. When
        // every result is VALID, the join holds only empty pieces and separators; two VALID
        // results give a single newline, which is blank, so the error is cleared to null.
        val message = result.joinToString("\n") {
            mapValidationToMessage(it)
        }

        setErrorMessage(if (message.isNotBlank()) message else null)
        return result.all { it.isValid() }
    }

    fun submitChangePassword() {

        viewModelScope.launch {

            // A request made during the countdown is ignored without feedback; a null count is
            // treated as 0.
            if ((_countdownSeconds.value ?: 0) > 0) {

                return@launch
            }
            // The address is read once and used for both the request and lastSentEmail.
            val email = emailInput.value ?: ""
            if (!runValidation()) {
                setErrorMessage(this@ChangePasswordViewModel.errorMessage.value ?: "")
                return@launch
            }


            // Navigation fires after validation passes but before the request result is known.
            _navigateEvent.sendEvent()


            // loading brackets the request and is cleared after any of the four results.
            _loading.value = true


            when (val result = changePasswordUseCase.run(email)) {
                is EmailRequestUseCase.Result.Success -> {

                    _bannerAttributes.value = ViaBannerAttributes(
                        iconDrawableRes = ResourceIdsB.infoIcon,
                        style = "info",
                        title = appContext.getString(StringIds.resetSuccess)
                    )

                    _lastSentEmail.value = email

                    // The 60-second countdown disables the button through buttonEnabled until it
                    // reaches zero.
                    startCountdown()
                }
                is EmailRequestUseCase.Result.NetworkError -> {

                    // Only errors with a known message are shown
                    NetworkErrorStatus.getMessageResId(result.networkErrorStatus)?.let { messageResId ->
                        _bannerAttributes.value = ViaBannerAttributes(
                            iconDrawableRes = ResourceIdsB.alertIcon,
                            style = "error",
                            title = appContext.getString(messageResId)
                        )
                    }
                }
                is EmailRequestUseCase.Result.Forbidden -> {

                    _bannerAttributes.value = ViaBannerAttributes(
                        iconDrawableRes = ResourceIdsB.alertIcon,
                        style = "info",
                        title = appContext.getString(StringIds.resetForbidden)
                    )
                }
                is EmailRequestUseCase.Result.Message -> {

                    _bannerAttributes.value = ViaBannerAttributes(
                        iconDrawableRes = ResourceIdsB.alertIcon,
                        style = "info",
                        title = result.msg
                    )
                }
            }

            _loading.value = false
        }
    }


    private fun startCountdown(t: Long = 60 * 1000L) {

        viewModelScope.launch {
            val countdownFlow = startChangePasswordCountDownTimerUseCase.execute(t)

            countdownFlow.collect(CountdownCollector())
        }
    }


    private inner class CountdownCollector : FlowCollector<Long> {

        override suspend fun emit(value: Long) {

            updateCountdown(value)
        }

        // Remaining milliseconds to whole seconds
        fun updateCountdown(l: Long) {
            // For example, 1999 ms becomes 1 second, so the display reaches 0 only once less than
            // a second remains.
            _countdownSeconds.value = l.toInt() / 1000
        }
    }
}
