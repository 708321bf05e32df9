/*
 * Holds the state for changing a user's email address and sends one-off UI events to a screen. On
 * creation it loads the current user and exposes a pending verification email when the user may
 * change email. submitEmailChange first validates the address and publishes error text, then
 * collects the change flow through ChangeEmailFlowCollector. That collector turns each result into
 * loading, error, wall or refresh events.
 */
package app.account3

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.obvitix.transitia.StringIds
import com.obvitix.transitia.fragment.auth.VerificationEmailWall
import com.obvitix.transitia.model.`object`.auth.PendingVerificationEmail
import com.obvitix.transitia.model.`object`.user.VerifiedUser
import com.obvitix.transitia.model.`object`.wall.VerificationEmailWallType
import app.account.PendingVerificationUseCase.PendingVerificationResult
import app.account.UserFlowUseCase
import app.date.EmailValidator
import app.network.error.NetworkErrorStatus
import app.user.usecase.UserDataSource
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import validation.ValidationResult

class ChangeEmailViewModel(
    application: Application,
    private val currentUserUseCase: UserDataSource,
    private val validateEmailUseCase: EmailValidator,
    private val changeEmailUseCase: UserFlowUseCase
) : AndroidViewModel(application) {

    private val context by lazy { application.applicationContext }

    /**
     * Rendezvous channels only accept a trySend while a collector is suspended waiting, so refresh
     * and loading events sent with no active collector are dropped.
     */
    private val _requestRefresh = Channel<Unit>(Channel.RENDEZVOUS)
    val refreshEvents = _requestRefresh.receiveAsFlow()

    private val _isLoading = Channel<Boolean>(Channel.RENDEZVOUS)
    val loadingEvents = _isLoading.receiveAsFlow()

    /**
     * With no replay, emitting while nothing subscribes loses the message rather than storing it
     * for later collectors.
     */
    private val _errorMessage = MutableSharedFlow<String?>()
    val errorMessages = _errorMessage.asSharedFlow()

    /**
     * Buffered, so a verification wall produced while the screen is not collecting is kept until
     * it is received.
     */
    private val _wall = Channel<VerificationEmailWallType>(Channel.BUFFERED)
    val wallEvents = _wall.receiveAsFlow()

    private val _error = Channel<NetworkErrorStatus>()
    val errorEvents = _error.receiveAsFlow()

    private val _pendingEmail = MutableStateFlow<PendingVerificationEmail?>(null)
    val pendingEmail = _pendingEmail.asStateFlow()

    init {
        viewModelScope.launch {
            // Users that are not VerifiedUser, or that cannot change email, leave pendingEmail
            // null.
            when (val user = currentUserUseCase.loadUser(false)) {
                is VerifiedUser -> {
                    if (user.canChangeEmail) {
                        // A null reference code is replaced by an empty string, so the state
                        // always holds a non-null code.
                        _pendingEmail.value = PendingVerificationEmail(user.email, user.pendingEmailReferenceCode ?: "")
                    }
                }

                else -> {}
            }
        }
    }

    fun requestRefresh() {
        viewModelScope.launch {
            // The result of trySend is ignored, so the request is lost when no collector is
            // waiting.
            _requestRefresh.trySend(Unit)
        }
    }

    /**
     * Yields null when no user is loaded.
     */
    suspend fun loadCurrentEmail() = currentUserUseCase.loadUser(false)?.email

    // Publishes the joined error messages (null when all are blank) and reports whether every check passed.
    private suspend fun validateEmail(email: String): Boolean {
        val validation = validateEmailUseCase.validate(email)
        val errorMessage = validation.joinToString("\n") { v ->
            when (v) {
                ValidationResult.VALID -> ""
                ValidationResult.INVALID_FORMAT -> context.getString(StringIds.email_invalid_format)
                ValidationResult.NOT_FILLED -> context.getString(StringIds.email_not_filled)
                ValidationResult.INVALID_LENGTH_TOO_LONG, ValidationResult.INVALID_LENGTH_TOO_SHORT -> context.getString(
                    StringIds.email_invalid_length
                )

            }
        }

        // For example, results [VALID, VALID] join to a single newline, which is blank, so null is
        // emitted; [VALID, INVALID_FORMAT] emits the format message after a leading newline.
        _errorMessage.emit(errorMessage.takeIf { it.isNotBlank() })

        // The boolean comes from isValid on each result, not from whether error text was produced.
        return validation.all { it.isValid() }
    }

    fun submitEmailChange(email: String) {
        viewModelScope.launch {
            if (validateEmail(email)) {
                // Each submission collects the flow with a fresh collector inside viewModelScope,
                // so collection stops when the view model is cleared.
                changeEmailUseCase.execute(email)
                    .collect(ChangeEmailFlowCollector())
            }
        }
    }

    /**
     * Every result except Loading first sends false on the loading channel, so any spinner shown
     * for Loading is hidden on each outcome.
     */
    private inner class ChangeEmailFlowCollector : FlowCollector<PendingVerificationResult> {
        override suspend fun emit(value: PendingVerificationResult) {
            when (value) {
                PendingVerificationResult.Loading -> _isLoading.trySend(true)
                is PendingVerificationResult.Failure -> {
                    _isLoading.trySend(false)
                    _error.trySend(value.networkErrorStatus)
                }

                is PendingVerificationResult.Success -> {
                    _isLoading.trySend(false)
                    _wall.trySend(
                        VerificationEmailWallType(
                            value.pendingVerificationEmail,
                            VerificationEmailWall.VerificationTitle.DEFAULT
                        )
                    )
                }

                PendingVerificationResult.Expired -> {
                    _isLoading.trySend(false)
                    // An expired result reuses the refresh channel, so it reaches the same
                    // collectors as requestRefresh.
                    _requestRefresh.trySend(Unit)
                }
            }
        }
    }
}
