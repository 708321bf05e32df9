/*
 * Backs a login screen: it holds the email and password input as LiveData, checks them with
 * validation use cases, submits credentials and reacts to the current user stream. Construction
 * seeds the repository's search systems and starts collecting the current user. Each non-anonymous
 * user clears loading and emits on authFlow; a verified user first gets anonymous data migrated
 * when needed and may trigger a banner broadcast. logIn validates both fields and then calls
 * submitLogin, which fires navigation, brackets the login call with true/false toast events and
 * routes the returned error code to field errors or errorChannel.
 */
package com.obvitix.transitia.viewmodel.auth

import android.app.Application
import android.content.Context
import android.content.Intent

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.obvitix.transitia.R
import com.obvitix.transitia.model.`object`.banner.ViaBannerAttributes
import com.obvitix.transitia.model.`object`.system.SystemManager
import com.obvitix.transitia.model.`object`.user.AnonymousUser
import com.obvitix.transitia.model.`object`.user.FakeUser
import com.obvitix.transitia.model.`object`.user.LoadingUser
import com.obvitix.transitia.model.`object`.user.VerifiedUser
import com.obvitix.transitia.repository.UserRepository

import errorcode.ErrorCodeParser

import event.EventTrigger

import io.belbevia.viaauth.model.`object`.LoginMethod

import app.user.usecase.UserDataSource
import account.LinkAndActivateFanUserUseCase
import account.MigrateSystemUseCase
import account.UpdateUserSettingUseCase

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

import device.DeviceInfo

import validation.EmailValidation

import logging.Logger

import ads.SyncAdsFlowUseCase

import login.LogInUseCase

import validator.ValidateEmailUseCase
import validator.ValidatePasswordUseCase

/**
 * Open, with submitLogin and the error and toast channels protected, so a subclass can submit with
 * another LoginMethod and push to those channels.
 */
open class LoginViewModel(
    application: Application,
    systemManager: SystemManager,
    private val userRepository: UserRepository,
    private val validateEmailUseCase: ValidateEmailUseCase,
    private val validatePasswordUseCase: ValidatePasswordUseCase,
    private val logInUseCase: LogInUseCase,
    private val getCurrentUserUseCase: UserDataSource,
    private val migrateSystemUseCase: MigrateSystemUseCase,
    private val updateUserSettingUseCase: UpdateUserSettingUseCase,
    private val linkAndActivateFanUserUseCase: LinkAndActivateFanUserUseCase,
    private val syncAdsFlowUseCase: SyncAdsFlowUseCase,
    ) : AndroidViewModel(application) {

    /**
     * Resolved on first use; it is the application context, so the strings and broadcasts below do
     * not depend on any Activity.
     */
    private val context: Context by lazy { application.applicationContext }

    /**
     * Fired once per submitLogin, before the login request runs.
     */
    private val navigationChannel = EventTrigger<Unit>()
    val navigationEvents: LiveData<Unit>
        get() = navigationChannel


    /**
     * Receives every login error code except NO_ERROR and USER_LOGOUT_ERROR, which are shown as
     * field errors instead.
     */
    protected val errorChannel = EventTrigger<ErrorCodeParser>()
    /**
     * Created with no replay and no buffer, so a collector that subscribes after an emission
     * misses it, and emit waits for current subscribers.
     */
    private val authEvents = MutableSharedFlow<Unit>()
    val authFlow: SharedFlow<Unit>
        get() = authEvents.asSharedFlow()

    /**
     * Stays true for as long as the collected user is anonymous.
     */
    private val loadingState = MutableLiveData<Boolean>()
    val loading: LiveData<Boolean> get() = loadingState

    /**
     * Set to true when a submission starts and to false after each completed login attempt.
     */
    protected val eventChannel = EventTrigger<Boolean>()
    val toastEvents: LiveData<Boolean>
        get() = eventChannel

    /**
     * Prefilled with the saved email, so the field is not empty on return visits.
     */
    val email: MutableLiveData<String?> = MutableLiveData(userRepository.getSavedEmail())
    val password: MutableLiveData<String?> = MutableLiveData<String?>()
    /**
     * Null means no error; setErrorMessage sets this to an empty string to flag the field while
     * the text goes under the password.
     */
    private val emailErrorState = MutableLiveData<String?>()
    val emailError: LiveData<String?> get() = emailErrorState
    private val passwordErrorState = MutableLiveData<String?>()
    val passwordError: LiveData<String?> get() = passwordErrorState

    init {
        userRepository.setSearchSystemObjects(systemManager.currentSearchSystemObjects)
        val searchSystems =  userRepository.getSearchSystems()
        // Writes back the stored value, or an empty string when none is stored.
        userRepository.setSearchSystems(searchSystems ?: "")

        // Set synchronously so observers see loading before the first user arrives.
        loadingState.value = true
        viewModelScope.launch {
            // Read once before collecting, so migration still gets the anonymous name after the
            // user has switched.
            val usernameAnon = userRepository.getAnonymousUsername()
            // collectLatest cancels handling of the previous user, including a running migration
            // or banner check, when a newer user arrives.
            getCurrentUserUseCase().collectLatest { user ->
                when (user) {
                    is AnonymousUser -> {
                        // nothing to do here
                    }
                    is FakeUser, is LoadingUser -> {
                        loadingState.value = false
                        authEvents.emit(Unit)
                    }
                    is VerifiedUser -> {
                        loadingState.value = false
                        if (user.isAnonymousDataMoved.not()) migrateSystem(usernameAnon)
                        showBannerIfActivated()

                        // Emitted only after the suspending migration and banner check have
                        // finished.
                        authEvents.emit(Unit)
                    }
                }
            }
        }
    }

    private suspend fun migrateSystem(usernameAnon: String) {
        when (val result = migrateSystemUseCase(MigrateSystemUseCase.Request(usernameAnon, false))) {
            is MigrateSystemUseCase.Result.Success -> {
                Logger.log("!! migrate system Success >>> ${result.data}")

                // Only a successful migration is reported to the repository; a network error is
                // just logged.
                userRepository.onSystemMigrated()
            }
            is MigrateSystemUseCase.Result.NetworkError -> Logger.log("!! migrate system NetworkError >>> ${result.data}")
        }
    }

    /**
     * For example, "A\nB" sets the email error to "" and the password error to "A\nB"; null clears
     * both.
     */
    private fun setErrorMessage(message: String?) {
        if (message != null) {
            emailErrorState.value = ""
            passwordErrorState.value = message
        } else {
            emailErrorState.value = null
            passwordErrorState.value = null
        }
    }

    private fun updateUserSetting() {
        // Runs in its own coroutine, so logIn does not wait for the settings update before
        // validating.
        viewModelScope.launch {
            when (val result = updateUserSettingUseCase()) {
                is UpdateUserSettingUseCase.Result.Success -> {
                    Logger.log("!! Update setting Success >>> ${result.data}")
                }
                is UpdateUserSettingUseCase.Result.NetworkError -> Logger.log("!! Update setting NetworkError >>> ${result.data}")
            }
        }
    }

    private suspend fun validateEmail(): Boolean {
        val emailInput = email.value ?: ""
        val validations = validateEmailUseCase(emailInput)
        // VALID maps to an empty string, so [VALID] yields "" and then null, while two failures
        // become two lines.
        val newErrorMessage = validations.joinToString("\n") { validation ->
            when (validation) {
                EmailValidation.VALID -> ""
                EmailValidation.NOT_FILLED -> context.getString(R.string.msgEmailRequire)
                EmailValidation.INVALID_FORMAT -> context.getString(R.string.msgEmailErrorInvalidFormat)
                EmailValidation.INVALID_LENGTH_TOO_SHORT, EmailValidation.INVALID_LENGTH_TOO_LONG -> context.getString(
                    R.string.msgEmailErrorInvalidLength)
            }
        }

        emailErrorState.value = newErrorMessage.ifBlank { null }
        // The result comes from the validation list, not from the message text.
        return validations.all { it.isValid() }
    }


    /**
     * Reuses the EmailValidation results but gives separate too-short and too-long messages.
     */
    private suspend fun validatePassword(): Boolean {
        val passwordInput = password.value ?: ""
        val validations = validatePasswordUseCase(passwordInput)
        val newErrorMessage = validations.joinToString("\n") { validation ->
            when (validation) {
                EmailValidation.VALID -> ""
                EmailValidation.NOT_FILLED -> context.getString(R.string.msgPasswordRequire)
                EmailValidation.INVALID_FORMAT -> context.getString(R.string.msgPasswordErrorInvalidFormat)
                EmailValidation.INVALID_LENGTH_TOO_LONG -> context.getString(R.string.msgPasswordErrorInvalidLengthTooLong)
                EmailValidation.INVALID_LENGTH_TOO_SHORT -> context.getString(R.string.msgPasswordErrorInvalidLengthTooShort)
            }
        }

        passwordErrorState.value = newErrorMessage.ifBlank { null }
        return validations.all { it.isValid() }
    }

    private suspend fun showBannerIfActivated() {
        val result = linkAndActivateFanUserUseCase()
        // Only the Activated result broadcasts; any other result does nothing.
        if (result == LinkAndActivateFanUserUseCase.Result.Activated) {
            val intent = Intent("actionShowBanner").apply {
                putExtra(
                    "extraViaBannerAttributes",
                    ViaBannerAttributes(
                        title = context.getString(R.string.msgYesFanId),
                        iconDrawableRes = R.drawable.icFanId,
                        tag = "fan",
                    )
                )
            }
            // Sent as an implicit broadcast to receivers registered for this action.
            context.sendBroadcast(intent)
        }
    }

    fun logIn() {
        viewModelScope.launch {
            updateUserSetting()

            val isEmailValid = validateEmail()
            // Both checks run before the test, so each field gets its own error state even when
            // the email already failed.
            val isPasswordValid = validatePassword()
            if (isEmailValid && isPasswordValid) {
                submitLogin(email.value ?: "", password.value ?: "", LoginMethod.NORMAL)
            } else {
                // Merges both errors onto the password field, for example "Email required" and
                // "Password required" become "Email required\nPassword required"; with no email
                // error only the password text remains.
                val emailErrMsg = emailError.value ?: ""
                val spaceEmailAndPw = if (emailErrMsg.isBlank()) "" else "\n"
                setErrorMessage(
                    "$emailErrMsg${spaceEmailAndPw}${passwordError.value ?: ""}"
                )
            }
        }
    }

    fun clearErrorMessage() {
        setErrorMessage(null)
    }


    protected suspend fun submitLogin(username: String, password: String, loginMethod: LoginMethod) {
        navigationChannel.sendEvent()

        eventChannel.setValue(true)

        // The login runs once for each emission of this flow, and a new emission cancels an
        // attempt still in progress.
        syncAdsFlowUseCase(false).collectLatest {
            // Both values are trimmed here, so leading or trailing spaces never reach the login
            // call.
            val params = LogInUseCase.Params(username.trim(), password.trim(), DeviceInfo.get(context), loginMethod)
            // Saved before the call, so the parameters are stored whether or not the login
            // succeeds.
            userRepository.saveLoginParams(params)

            val errorCode = logInUseCase(params)
            when (errorCode) {
                ErrorCodeParser.NO_ERROR -> setErrorMessage(null)
                // This code is shown through the password field rather than through errorChannel.
                ErrorCodeParser.USER_LOGOUT_ERROR -> setErrorMessage(context.getString(R.string.msgErrorUserVerification))
                else -> errorChannel.setValue(errorCode)
            }

            // Not reached when collectLatest cancels an attempt, so the false event then comes
            // only from the next completed attempt.
            eventChannel.setValue(false)
        }
    }
}
