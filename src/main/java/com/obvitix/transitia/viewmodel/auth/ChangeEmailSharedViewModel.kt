/*
 * Drives an email-change flow. submitEmail first validates the address and emits the validation
 * messages as text. Only when the address is valid does it collect the change use case's results
 * and route each one to a loading, success-event, verification-wall or error output. Most of these
 * outputs are rendezvous channels, so each suspending send pauses that collection until the UI
 * receives the value. Separately, the init block loads the user once and may publish a pending
 * verification email.
 */
package com.obvitix.transitia.viewmodel.auth

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.obvitix.transitia.StringRes
import com.obvitix.transitia.fragment.auth.VerificationEmailWall
import com.obvitix.transitia.model.`object`.auth.PendingVerificationEmail
import com.obvitix.transitia.model.`object`.user.VerifiedUser
import com.obvitix.transitia.model.`object`.wall.VerificationEmailWallType
import app.user.usecase.UserDataSource
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import pb.EmailValidation
import yb.ChangeEmail.ChangeEmailResult
import yb.ChangeEmailUseCase
import zb.ValidateEmailUseCase

class ChangeEmailSharedViewModel(
    application: Application,
    private val getCurrentUserUseCase: UserDataSource,
    private val validateEmailUseCase: ValidateEmailUseCase,
    private val changeEmailUseCase: ChangeEmailUseCase
) : AndroidViewModel(application) {

    /**
     * Lazy so the application context is read only when validateEmail first needs a localized
     * string.
     */
    private val appContext: Context by lazy { application.applicationContext }

    /**
     * Channel() is a rendezvous channel: send waits for a collector, while trySend (sendEvent)
     * only succeeds when a collector is already suspended in receive and is dropped otherwise.
     */
    private val eventChannel = Channel<Unit>()
    val eventFlow = eventChannel.receiveAsFlow()

    /**
     * The loading true sent with trySend is lost while nobody collects; the false that ends each
     * result is sent with send, so it waits for a collector.
     */
    private val loadingChannel = Channel<Boolean>()
    val loadingFlow = loadingChannel.receiveAsFlow()

    /**
     * Has no replay: a value emitted while nothing collects is lost. Null means "no message to
     * show".
     */
    private val mutableValidationErrors = MutableSharedFlow<String?>()
    val validationErrors = mutableValidationErrors.asSharedFlow()

    // Flow for verification wall
    private val verificationWallChannel = Channel<VerificationEmailWallType>()
    val verificationWallFlow = verificationWallChannel.receiveAsFlow()

    private val errorChannel = Channel<String>()
    val errorFlow = errorChannel.receiveAsFlow()

    /**
     * Stays null unless the init load finds a VerifiedUser whose canChangeEmail is true.
     */
    private val mutablePendingVerificationEmail = MutableStateFlow<PendingVerificationEmail?>(null)
    val pendingVerificationEmail = mutablePendingVerificationEmail.asStateFlow()

    private suspend fun validateEmail(email: String): Boolean {
        val errors = validateEmailUseCase.execute(email)
        // VALID maps to an empty string, so a result of only VALID (or an empty list) joins to
        // blank and is emitted as null. Two errors, such as INVALID_FORMAT and
        // INVALID_LENGTH_TOO_LONG, join to two lines.
        mutableValidationErrors.emit(errors.joinToString("\n") { validation ->
            when (validation) {
                EmailValidation.VALID -> ""
                EmailValidation.INVALID_FORMAT -> appContext.getString(StringRes.email_invalid_format)
                EmailValidation.NOT_FILLED -> appContext.getString(StringRes.email_not_filled)
                EmailValidation.INVALID_LENGTH_TOO_LONG,
                EmailValidation.INVALID_LENGTH_TOO_SHORT -> appContext.getString(StringRes.email_invalid_length)
            }
        }.takeUnless { it.isBlank() })
        // An empty error list returns true, because all() holds for no elements.
        return errors.all { it.isValid() }
    }

    fun submitEmail(email: String) {
        viewModelScope.launch {
            // On invalid input nothing is sent on loading or the other channels; only
            // validationErrors changes.
            if (validateEmail(email)) {
                changeEmailUseCase.execute(
                    email
                ).collect { result ->
                        when (result) {
                            ChangeEmailResult.Success -> {
                                // The loading flag is cleared before the success event, so the UI
                                // stops its spinner before it reacts.
                                loadingChannel.send(false)
                                eventChannel.send(Unit)
                            }

                            is ChangeEmailResult.Verification -> {
                                loadingChannel.send(false)
                                // Emit verification wall flow
                                verificationWallChannel.send(VerificationEmailWallType(result.email, VerificationEmailWall.Mode.DEFAULT))
                            }

                            ChangeEmailResult.Loading -> {
                                // Does not suspend, so a Loading result never blocks the
                                // collection even when no one is observing.
                                loadingChannel.trySend(true)
                            }

                            is ChangeEmailResult.Error -> {
                                loadingChannel.send(false)
                                // The message is passed through from the use case as is, without a
                                // localized lookup.
                                errorChannel.send(result.message)
                            }
                        }
                    }
            }
        }
    }

    fun sendEvent() {
        viewModelScope.launch {
            // Unlike the send in submitEmail, this Unit is dropped if no collector is waiting at
            // that moment.
            eventChannel.trySend(Unit)
        }
    }

    suspend fun getCurrentEmail(): String {
        // Loads the user again on every call rather than reading the value cached in the init
        // block.
        val user = getCurrentUserUseCase.loadUser(false)
        return user.email
    }

    init {
        // Determine if pending verification email exists from user profile
        viewModelScope.launch {
            val user = getCurrentUserUseCase.loadUser(false)
            if (user is VerifiedUser && user.canChangeEmail) {
                    mutablePendingVerificationEmail.value = PendingVerificationEmail(
                        user.email,
                        user.pendingEmailReferenceCode ?: ""
                    )
                }
        }
    }
    
}
