/*
 * Drives a registration form: the screen writes raw input into the public MutableLiveData fields,
 * and each field has a suspend validator that turns a list of ValidationResult values into a
 * localized, newline-joined error string published on its own error LiveData. submitRegistration
 * runs all four validators and, only when every one passes, builds RegisterUseCase.Params and maps
 * each RegisterResult branch onto a one-shot event or the email error. The loading, clear,
 * server-error and pending-verification events are each backed by one OneShotLiveData, read
 * through a public LiveData getter and written through a protected source getter.
 */
package app.account3

import app.account.RegisterUseCase
import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.obvitix.transitia.StringIds
import com.obvitix.transitia.model.`object`.auth.PendingVerificationEmail
import com.obvitix.transitia.model.`object`.system.SystemManager
import com.obvitix.transitia.repository.UserRepository
import io.belbevia.viaauth.model.`object`.Gender
import java.time.LocalDate
import kotlinx.coroutines.launch
import app.support.LocaleUtils
import app.network.error.NetworkErrorStatus
import app.core.util.OneShotLiveData
import validation.ValidationResult
import app.date.DateStatusChecker
import app.date.EmailValidator
import app.date.MaxLengthValidator
import app.date.PasswordValidator

open class RegisterViewModel(
    application: Application,
    systemManager: SystemManager,
    private val userRepository: UserRepository,
    private val validateEmailUseCase: EmailValidator,
    private val validatePasswordUseCase: PasswordValidator,
    private val validateUserNameUseCase: MaxLengthValidator,
    private val validateBirthDateUseCase: DateStatusChecker,
    private val registerUseCase: RegisterUseCase,
) : AndroidViewModel(application) {

    /**
     * Resolved on first access to the application context, so string lookups never hold the
     * Context object that was passed in.
     */
    private val contextLazy = lazy { application.resolveContext() }
    protected val context: Context
        get() = contextLazy.value

    private val _emailError = MutableLiveData<String?>()
    val emailError: LiveData<String?> get() = _emailError
    private val _passwordError = MutableLiveData<String?>()
    val passwordError: LiveData<String?> get() = _passwordError
    private val _userNameError = MutableLiveData<String?>()
    val userNameError: LiveData<String?> get() = _userNameError
    private val _birthDateError = MutableLiveData<String?>()
    val birthDateError: LiveData<String?> get() = _birthDateError

    /**
     * Two-way input fields; the validators read whatever value these hold at the moment they run,
     * and null is validated as an empty string (birthDate is passed on as null).
     */
    val email = MutableLiveData<String?>()
    val password = MutableLiveData<String?>()
    val userName = MutableLiveData<String?>()
    val birthDate = MutableLiveData<LocalDate?>()
    private val loadingEvent = OneShotLiveData<Boolean>()
    private val pendingVerificationEvent = OneShotLiveData<PendingVerificationEmail>()
    private val _clearEvent = OneShotLiveData<Unit>()
    private val serverErrorEvent = OneShotLiveData<NetworkErrorStatus>()

    /**
     * Not validated; its current value, UNKNOWN unless the screen sets it, goes straight into the
     * registration params.
     */
    var gender = Gender.UNKNOWN

    init {
        // Prime the repository with the current search systems and a non-null last system id
        userRepository.setSearchSystemObjects(systemManager.currentSearchSystemObjects)
        // A null id becomes an empty string, so after construction the repository never holds null
        // here; a non-null value is written back unchanged.
        val lastSearch = userRepository.lastSearchSystemId
        userRepository.lastSearchSystemId = lastSearch ?: ""
    }

    val clearEvent: LiveData<Unit> get() = _clearEvent

    val serverError: LiveData<NetworkErrorStatus> get() = serverErrorEvent

    val pendingVerification: LiveData<PendingVerificationEmail> get() = pendingVerificationEvent

    val loading: LiveData<Boolean> get() = loadingEvent

    open fun submitRegistration() {
        // Sent before validation, so a clear event is emitted on every submit even when validation
        // then fails.
        _clearEvent.sendEvent()
        val emailValue = email.value.orEmpty()
        // These locals shadow the properties of the same names, so inside the launch block
        // password, userName and birthDate are the values captured at this moment, not later
        // edits.
        val password = password.value.orEmpty()
        val userName = userName.value.orEmpty()
        val birthDate = birthDate.value

        viewModelScope.launch {
            // Each validator runs on its own line rather than inside one && chain, so all four
            // error LiveData values are refreshed on every submit, not just the first failing
            // field's.
            val emailValid = validateEmailSuspend()
            val passwordValid = validatePasswordSuspend()
            val userNameValid = validateUserNameSuspend()
            val birthDateValid = validateBirthDateSuspend()
            // If any field is invalid the coroutine stops before loading is shown or the use case
            // is called.
            if (!emailValid || !passwordValid || !userNameValid || !birthDateValid) {
                return@launch
            }
            loadingSource.setValue(true)
            val language = LocaleUtils.getAppLocale(context)
            val params = RegisterUseCase.Params(
                email = emailValue,
                password = password,
                name = userName,
                birthDate = birthDate,
                gender = gender,
                currentLanguage = language
            )

            // The when covers Success, Ignored and Failure; only Success emits navigation data,
            // pairing the submitted email with the returned reference code.
            when (val result = registerUseCase.register(params)) {
                is RegisterUseCase.RegisterResult.Success -> {
                    pendingVerificationSource.setValue(
                        PendingVerificationEmail(emailValue, result.referenceCode)
                    )
                }

                is RegisterUseCase.RegisterResult.Ignored -> {
                    // An Ignored result is shown as an email field error instead of a server error
                    // event.
                    _emailError.value = context.getString(StringIds.register_email_rejected)
                }

                is RegisterUseCase.RegisterResult.Failure -> {
                    serverErrorSource.setValue(result.networkErrorStatus)
                }
            }
            // Reached after any of the three branches, so loading returns to false whichever
            // result arrived.
            loadingSource.setValue(false)
        }
    }

    /**
     * Write-side handles for subclasses; each returns the same OneShotLiveData that the matching
     * public LiveData getter exposes.
     */
    protected val pendingVerificationSource: OneShotLiveData<PendingVerificationEmail>
        get() = pendingVerificationEvent
    protected val loadingSource: OneShotLiveData<Boolean>
        get() = loadingEvent

    protected val clearEventSource: OneShotLiveData<Unit>
        get() = _clearEvent

    protected val serverErrorSource: OneShotLiveData<NetworkErrorStatus>
        get() = serverErrorEvent

    /**
     * Per-field triggers update only that field's error and discard the Boolean result; there is
     * no birth-date trigger here.
     */
    fun triggerEmailValidation() {
        viewModelScope.launch {
            validateEmailSuspend()
        }
    }

    fun triggerPasswordValidation() {
        viewModelScope.launch {
            validatePasswordSuspend()
        }
    }

    fun triggerUserNameValidation() {
        viewModelScope.launch {
            validateUserNameSuspend()
        }
    }

    /**
     * Example: results [INVALID_FORMAT] give the format message; an empty results list joins to
     * "", which ifBlank turns into null, and all() returns true, so the field counts as valid with
     * no error.
     */
    private suspend fun validateEmailSuspend(): Boolean {
        val results = validateEmailUseCase.validate(email.value.orEmpty())
        // VALID maps to an empty string, so a mix such as [INVALID_FORMAT, VALID] still yields the
        // format message followed by a newline.
        val error = results.joinToString(separator = "\n") { emailErrorMessage(it) }
        _emailError.value = error.ifBlank { null }
        // Validity comes from the raw results, not from whether the message string is blank.
        return results.all { it.isValid() }
    }

    private suspend fun validatePasswordSuspend(): Boolean {
        val results = validatePasswordUseCase.validate(password.value.orEmpty())
        val error = results.joinToString(separator = "\n") { passwordErrorMessage(it) }
        _passwordError.value = error.ifBlank { null }
        return results.all { it.isValid() }
    }

    /**
     * Protected rather than private so subclasses can call it.
     */
    protected suspend fun validateUserNameSuspend(): Boolean {
        val results = validateUserNameUseCase.validate(userName.value.orEmpty())
        val error = results.joinToString(separator = "\n") { userNameErrorMessage(it) }
        _userNameError.value = error.ifBlank { null }
        return results.all { it.isValid() }
    }

    /**
     * Open, so a subclass can replace birth-date validation and thereby change the submit gate
     * above.
     */
    open suspend fun validateBirthDateSuspend(): Boolean {
        val results = validateBirthDateUseCase.validate(birthDate.value)
        val error = results.joinToString(separator = "\n") { birthDateErrorMessage(it) }
        _birthDateError.value = error.ifBlank { null }
        return results.all { it.isValid() }
    }

    private fun Context.resolveContext(): Context {
        return applicationContext
    }

    /**
     * The when is used as an expression with no else branch, so any new ValidationResult value
     * must be mapped here before the code compiles; both length failures share one message.
     */
    private fun emailErrorMessage(validation: ValidationResult): CharSequence {
        return when (validation) {
            ValidationResult.VALID -> ""
            ValidationResult.INVALID_FORMAT -> context.getString(StringIds.register_email_invalid_format)
            ValidationResult.INVALID_LENGTH_TOO_SHORT,
            ValidationResult.INVALID_LENGTH_TOO_LONG -> context.getString(StringIds.register_email_invalid_length)
            ValidationResult.NOT_FILLED -> context.getString(StringIds.register_email_not_filled)
        }
    }

    /**
     * Only the password mapper gives the two length failures separate messages.
     */
    private fun passwordErrorMessage(validation: ValidationResult): CharSequence {
        return when (validation) {
            ValidationResult.VALID -> ""
            ValidationResult.INVALID_FORMAT -> context.getString(StringIds.register_password_invalid_format)
            ValidationResult.INVALID_LENGTH_TOO_SHORT -> context.getString(StringIds.register_password_too_short)
            ValidationResult.INVALID_LENGTH_TOO_LONG -> context.getString(StringIds.register_password_too_long)
            ValidationResult.NOT_FILLED -> context.getString(StringIds.register_password_not_filled)
        }
    }

    /**
     * An unfilled name and a badly formatted one show the same message.
     */
    private fun userNameErrorMessage(validation: ValidationResult): CharSequence {
        return when (validation) {
            ValidationResult.VALID -> ""
            ValidationResult.INVALID_FORMAT,
            ValidationResult.NOT_FILLED -> context.getString(StringIds.register_user_name_invalid)
            ValidationResult.INVALID_LENGTH_TOO_SHORT,
            ValidationResult.INVALID_LENGTH_TOO_LONG -> context.getString(StringIds.register_user_name_invalid_length)
        }
    }

    /**
     * Every failure kind collapses to one birth-date message, so the user is not told which rule
     * failed.
     */
    private fun birthDateErrorMessage(validation: ValidationResult): CharSequence {
        return when (validation) {
            ValidationResult.VALID -> ""
            ValidationResult.INVALID_FORMAT,
            ValidationResult.INVALID_LENGTH_TOO_SHORT,
            ValidationResult.INVALID_LENGTH_TOO_LONG,
            ValidationResult.NOT_FILLED -> context.getString(StringIds.register_birth_date_invalid)
        }
    }
}
