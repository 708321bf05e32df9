/*
 * Drives an email verification screen: it sends or changes the verification email, reports
 * progress, success, errors and verification through one-shot flows, and keeps a resend countdown
 * in seconds. On creation it starts watching the current user, signalling emailVerified once a
 * verified user with a verified email arrives, and starts the countdown with a zero duration. Each
 * call to sendVerificationEmail collects a request flow whose results EmailRequestCollector
 * routes; a success restarts the countdown at one minute and replaces the email state. Only one
 * countdown coroutine runs at a time, because startCountdown cancels the previous job.
 */
package app.transit.viewmodel

import app.account.PendingVerificationUseCase
import app.account.PendingVerificationUseCase.PendingVerificationResult
import app.account.UserByAliasUseCase
import app.account.UserFlowUseCase
import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.obvitix.transitia.model.`object`.auth.PendingVerificationEmail
import com.obvitix.transitia.model.`object`.user.VerifiedUser
import com.obvitix.transitia.model.`object`.user.BelbeViaUser
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.network.error.NetworkErrorStatus
import app.user.usecase.UserDataSource

class EmailVerificationViewModel(
    email: PendingVerificationEmail?,
    application: Application,
    private val getCurrentUserUseCase: UserDataSource,
    private val requestVerificationEmailUseCase: PendingVerificationUseCase,
    private val changeEmailUseCase: UserFlowUseCase,
    private val startResendEmailVerificationCountDownTimer: UserByAliasUseCase
) : AndroidViewModel(application) {

    /**
     * Rendezvous channels make each send suspend until a collector takes the value, so each event
     * is delivered once and, while no UI is collecting, the sending coroutine waits rather than
     * dropping it.
     */
    private val _loadingChannel = Channel<Boolean>(Channel.RENDEZVOUS)
    val loadingFlow = _loadingChannel.receiveAsFlow()

    private val _successChannel = Channel<Unit>(Channel.RENDEZVOUS)
    val successFlow = _successChannel.receiveAsFlow()

    private val _emailVerifiedChannel = Channel<Unit>(Channel.RENDEZVOUS)
    val emailVerifiedFlow = _emailVerifiedChannel.receiveAsFlow()

    private val _errorChannel = Channel<NetworkErrorStatus>(Channel.RENDEZVOUS)
    val errorFlow = _errorChannel.receiveAsFlow()

    private val _countdownFlow = MutableStateFlow(0)
    val countdownFlow: StateFlow<Int> = _countdownFlow.asStateFlow()

    private val _emailFlow = MutableStateFlow(email)
    val emailStateFlow: StateFlow<PendingVerificationEmail?> = _emailFlow.asStateFlow()

    /**
     * Holds the running timer coroutine so that startCountdown can cancel it before launching
     * another.
     */
    private var countdownJob: Job? = null

    init {
        viewModelScope.launch {
            getCurrentUserUseCase.getUserFlow().collect(VerifiedUserCollector())
        }
        startCountdown(0)
    }

    fun sendVerificationEmail(email: String?) {
        viewModelScope.launch {
            val belbeViaUser = getCurrentUserUseCase.loadUser(false)
            // Falls back from the argument to the loaded user's email and then to an empty string,
            // so the use cases always get a non-null string.
            val emailString = email ?: belbeViaUser?.email ?: ""

            // Only a VerifiedUser whose canChangeEmail is true goes through the change-email use
            // case; any other user, including null, gets a plain verification request.
            val request = if (belbeViaUser is VerifiedUser && belbeViaUser.canChangeEmail)
                changeEmailUseCase.execute(emailString)
            else
                requestVerificationEmailUseCase.execute(emailString)

            request.collect(EmailRequestCollector())
        }
    }

    private fun startCountdown(durationMillis: Long) {
        countdownJob?.cancel()
        countdownJob = viewModelScope.launch {
            startResendEmailVerificationCountDownTimer.execute(durationMillis).collect(CountdownCollector())
        }
    }

    private inner class VerifiedUserCollector : FlowCollector<BelbeViaUser> {
        private suspend fun handleVerifiedUser(user: BelbeViaUser) {
            if (user is VerifiedUser && user.isEmailVerified) {
                _emailVerifiedChannel.send(Unit)
            }
        }

        override suspend fun emit(value: BelbeViaUser) {
            handleVerifiedUser(value)
        }
    }

    private inner class CountdownCollector : FlowCollector<Long> {
        private fun updateCountdown(value: Long) {
            // milliseconds to seconds
            val seconds = value.toInt() / 1000
            // Integer division truncates: for example, 59500 ms becomes 59 s, and anything under
            // 1000 ms becomes 0.
            _countdownFlow.value = seconds
        }

        override suspend fun emit(value: Long) {
            updateCountdown(value)
        }
    }

    private inner class EmailRequestCollector : FlowCollector<PendingVerificationResult> {
        private suspend fun handleRequestResult(result: PendingVerificationResult) {
            when (result) {
                PendingVerificationResult.Loading -> {
                    _loadingChannel.send(true)
                }

                is PendingVerificationResult.Success -> {
                    // Restarts the resend timer at 60000 ms after each successful send; the
                    // earlier timer coroutine is cancelled first, so only one writes the
                    // countdown state.
                    startCountdown(60000) // 1 min from now
                    _emailFlow.value = result.pendingVerificationEmail
                    _successChannel.send(Unit)
                    // Because each send waits for a receiver, loading false is sent only after the
                    // success event has been taken.
                    _loadingChannel.send(false)
                }

                PendingVerificationResult.Expired -> {
                    // An expired pending verification is reported on the same channel as a
                    // verified email, so the UI handles both the same way.
                    _emailVerifiedChannel.send(Unit)
                    _loadingChannel.send(false)
                }

                is PendingVerificationResult.Failure -> {
                    _errorChannel.send(result.networkErrorStatus)
                    _loadingChannel.send(false)
                }
            }
        }

        override suspend fun emit(value: PendingVerificationResult) {
            handleRequestResult(value)
        }

    }

}
