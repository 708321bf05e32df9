/*
 * Holds the state of a sign-up form and runs its validation and submission. Field values sit in
 * LiveData, and each check method passes one value to its validator use case. It turns the
 * returned validation list into a localized error message, or null when there is nothing to show.
 * register() validates every field and then calls the register use case. It reports the outcome
 * through event triggers that are exposed as read-only LiveData, with protected accessors so
 * subclasses can emit the same events.
 */
package com.obvitix.transitia.viewmodel.auth

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.obvitix.transitia.StringRes
import com.obvitix.transitia.model.`object`.auth.PendingVerificationEmail
import com.obvitix.transitia.model.`object`.system.SystemManager
import com.obvitix.transitia.repository.UserRepository
import event.EventTrigger
import io.belbevia.viaauth.model.`object`.Gender
import java.time.LocalDate
import kotlinx.coroutines.launch
import device.DeviceInfoProvider
import validation.EmailValidation
import usecase.RegisterUseCase
import validators.ValidateBirthDateUseCase
import validators.ValidateEmailUseCase
import validators.ValidatePasswordUseCase
import validators.ValidateUserNameUseCase

/**
 * Open so subclasses can override checkBirthDate() and register() and reuse the protected event
 * accessors and checkUserName().
 */
open class RegisterViewModel(
    application: Application,
    systemManager: SystemManager,
    private val userRepository: UserRepository,
    private val validateEmailUseCase: ValidateEmailUseCase,
    private val validatePasswordUseCase: ValidatePasswordUseCase,
    private val validateUserNameUseCase: ValidateUserNameUseCase,
    private val validateBirthDateUseCase: ValidateBirthDateUseCase,
    private val registerUseCase: RegisterUseCase
) : AndroidViewModel(application) {

    /**
     * Kotlin runs initializers in declaration order, so this block runs before the LiveData fields
     * below exist; it only touches constructor parameters.
     */
    init {
        val currentSearchSystemObjects = systemManager.currentSearchSystemObjects
        userRepository.setSearchSystemObjects(currentSearchSystemObjects)

        val pendingInviteCode = userRepository.getPendingInviteCode()
        // A missing invite code is stored back as an empty string, so the repository always
        // receives a non-null value.
        userRepository.setPendingInviteCode(pendingInviteCode ?: "")
    }

    /**
     * Resolved on first use, so string lookups go through the application context rather than any
     * activity.
     */
    private val appContext: Context by lazy {
        application.applicationContext
    }

    // Error messages
    private val _emailError = MutableLiveData<String?>()
    val emailError: LiveData<String?> get() = _emailError

    private val _passwordError = MutableLiveData<String?>()
    val passwordError: LiveData<String?> get() = _passwordError

    private val _userNameError = MutableLiveData<String?>()
    val userNameError: LiveData<String?> get() = _userNameError

    private val _birthDateError = MutableLiveData<String?>()
    val birthDateError: LiveData<String?> get() = _birthDateError

    // Field values
    private val _email = MutableLiveData<String?>()
    /**
     * Exposes the mutable holder itself, so the view can write typed input straight into it; the
     * check methods read from the same holder.
     */
    val email = _email

    private val _password = MutableLiveData<String?>()
    val password = _password

    private val _userName = MutableLiveData<String?>()
    val userName = _userName

    private val _birthDate = MutableLiveData<LocalDate?>()
    val birthDate = _birthDate

    // Selected gender
    private var _gender: Gender = Gender.UNKNOWN
    /**
     * Stays UNKNOWN until setGender is called, and register() sends whatever value is current.
     */
    val gender: Gender get() = _gender

    // Events
    private val _loading = EventTrigger<Boolean>()
    val loading: LiveData<Boolean> get() = _loading

    private val _verificationEvent = EventTrigger<PendingVerificationEmail>()
    val verificationEvent: LiveData<PendingVerificationEmail> get() = _verificationEvent

    private val _resetEvent = EventTrigger<Unit>()
    val resetEvent: LiveData<Unit> get() = _resetEvent

    private val _serverError = EventTrigger<String>()
    val serverError: LiveData<String> get() = _serverError

    // Helper to expose protected members
    protected val context: Context
        get() = appContext

    protected val mutableResetEvent: EventTrigger<Unit>
        get() = _resetEvent

    protected val mutableServerError: EventTrigger<String>
        get() = _serverError

    protected val mutableVerificationEvent: EventTrigger<PendingVerificationEmail>
        get() = _verificationEvent

    protected val mutableLoading: EventTrigger<Boolean>
        get() = _loading

    fun setGender(value: Gender) {
        _gender = value
    }

    /**
     * Every entry in the list maps to text and the texts are joined with newlines; for example,
     * [VALID, NOT_FILLED] joins to "\n" plus the invalid-date text, which is not blank, so it is
     * shown.
     */
    open suspend fun checkBirthDate(): Boolean {
        val validations = validateBirthDateUseCase.validate(_birthDate.value)

        val message = validations.joinToString("\n") {
            when (it) {
                EmailValidation.VALID -> ""
                EmailValidation.INVALID_LENGTH_TOO_SHORT,
                EmailValidation.INVALID_LENGTH_TOO_LONG,
                EmailValidation.INVALID_FORMAT,
                EmailValidation.NOT_FILLED -> context.getString(StringRes.birthDateInvalid)
            }
        }

        // A result made only of VALID entries joins to an empty or newline-only string, which
        // becomes null and clears the shown error.
        _birthDateError.value = message.ifBlank { null }
        // True only if every entry in the list reports isValid().
        val result = validations.all { it.isValid() }
        return result
    }

    private suspend fun checkEmail(): Boolean {
        // A never-set field is validated as "" rather than null.
        val email = _email.value.orEmpty()
        val validations = validateEmailUseCase.validate(email)

        val message = validations.joinToString("\n") {
            when (it) {
                EmailValidation.VALID -> ""
                EmailValidation.INVALID_FORMAT -> context.getString(StringRes.emailInvalidFormat)
                EmailValidation.NOT_FILLED -> context.getString(StringRes.emailNotFilled)
                EmailValidation.INVALID_LENGTH_TOO_LONG,
                EmailValidation.INVALID_LENGTH_TOO_SHORT -> context.getString(StringRes.emailInvalidLength)
            }
        }

        _emailError.value = message.ifBlank { null }
        val result = validations.all { it.isValid() }
        return result
    }

    private suspend fun checkPassword(): Boolean {
        val password = _password.value.orEmpty()
        val validations = validatePasswordUseCase.validate(password)

        val message = validations.joinToString("\n") {
            when (it) {
                EmailValidation.VALID -> ""
                EmailValidation.NOT_FILLED -> context.getString(StringRes.passwordNotFilled)
                EmailValidation.INVALID_FORMAT -> context.getString(StringRes.passwordInvalidFormat)
                // Unlike the other fields, the password check gives separate messages for too long
                // and too short.
                EmailValidation.INVALID_LENGTH_TOO_LONG -> context.getString(StringRes.passwordTooLong)
                EmailValidation.INVALID_LENGTH_TOO_SHORT -> context.getString(StringRes.passwordTooShort)
            }
        }

        _passwordError.value = message.ifBlank { null }
        val result = validations.all { it.isValid() }
        return result
    }

    protected suspend fun checkUserName(): Boolean {
        val userName = _userName.value.orEmpty()
        val validations = validateUserNameUseCase.validate(userName)

        val message = validations.joinToString("\n") {
            when (it) {
                EmailValidation.VALID -> ""
                // Both length cases share one message, and format and not-filled share another.
                EmailValidation.INVALID_LENGTH_TOO_SHORT,
                EmailValidation.INVALID_LENGTH_TOO_LONG -> context.getString(StringRes.userNameInvalidLength)

                EmailValidation.INVALID_FORMAT,
                EmailValidation.NOT_FILLED -> context.getString(StringRes.userNameInvalid)
            }
        }

        _userNameError.value = message.ifBlank { null }
        val result = validations.all { it.isValid() }
        return result
    }

    open fun register() {
        // Sent before validation starts, so observers get a reset signal on every attempt, even
        // one that fails validation.
        _resetEvent.sendEvent()

        // Values are captured before the coroutine starts, so edits made while registration runs
        // don't change what is sent.
        val email = _email.value.orEmpty()
        val password = _password.value.orEmpty()
        val userName = _userName.value.orEmpty()
        val birthDate = _birthDate.value

        viewModelScope.launch {
            // All four checks run and are stored before the combined test, so every field's error
            // message is refreshed in one pass instead of stopping at the first failure.
            val emailValid = checkEmail()
            val passwordValid = checkPassword()
            val nameValid = checkUserName()
            val birthDateValid = checkBirthDate()

            // Returning here means loading is never set to true when validation fails.
            if (!emailValid || !passwordValid || !nameValid || !birthDateValid) return@launch

            mutableLoading.setValue(true)

            val params = RegisterUseCase.Params(
                email = email,
                password = password,
                userName = userName,
                birthDate = birthDate,
                gender = gender,
                deviceInfo = DeviceInfoProvider.getDeviceInfo(context)
            )

            // Each branch reports through a different channel: success sends the email together
            // with the returned data for verification, and a server error sends its message as an
            // event.
            when (val result = registerUseCase.execute(params)) {
                is RegisterUseCase.Result.Success -> mutableVerificationEvent.setValue(
                    PendingVerificationEmail(email, result.data)
                )

                is RegisterUseCase.Result.EmailTaken -> {
                    // A taken email is shown as an inline email-field error rather than as a
                    // server error.
                    _emailError.setValue(context.getString(StringRes.emailAlreadyUsed))
                }

                is RegisterUseCase.Result.ServerError -> {
                    mutableServerError.setValue(result.message)
                }
            }

            // Reached after any of the three result branches, so the loading state is switched off
            // whichever way registration ended.
            mutableLoading.setValue(false)
        }
    }


    /**
     * Re-runs only the email check on the value currently held, giving live feedback as the user
     * types.
     */
    fun onEmailChanged() {
        viewModelScope.launch { checkEmail() }
    }

    fun onUserNameChanged() {
        viewModelScope.launch { checkUserName() }
    }

    fun onPasswordChanged() {
        viewModelScope.launch { checkPassword() }
    }
}
