/*
 * Drives the onboarding screen from the current user's state. On creation, one coroutine records
 * whether the user is logged in, and a second waits for it before observing user changes. For each
 * user it sets the PDPA consent flag, emits a login-required signal while not logged in, and
 * publishes the user. For a FakeUser with saved credentials, it starts a background login loop
 * that repeats until it succeeds or gets a logout error. It also submits PDPA consent and sets the
 * user's default language.
 */
package com.obvitix.transitia.ui.onboarding.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import errorcode.ErrorCodeParser
import com.obvitix.transitia.model.`object`.system.SystemManager
import com.obvitix.transitia.model.`object`.user.AnonymousUser
import com.obvitix.transitia.model.`object`.user.FakeUser
import com.obvitix.transitia.model.`object`.user.LoadingUser
import com.obvitix.transitia.model.`object`.user.LoggedInUser
import com.obvitix.transitia.model.`object`.user.UpdateUserRequest
import com.obvitix.transitia.model.`object`.user.VerifiedUser
import com.obvitix.transitia.model.`object`.user.BelbeViaUser
import com.obvitix.transitia.repository.UserRepository
import event.EventTrigger
import io.belbevia.viaauth.model.`object`.LoginMethod
import usecase.ClearUserDataUseCase
import usecase.GetCurrentUserUseCase
import usecase.SetCurrentUserLanguageUseCase
import usecase.UpdateUserInfoUseCase
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.collectLatest
import language.LanguageProvider
import ads.SyncAdsFlowUseCase
import auth.LogInUseCase

class OnboardingMainViewModel(
    systemManager: SystemManager,
    private val getCurrentUserUseCase: GetCurrentUserUseCase,
    private val updateUserInfoUseCase: UpdateUserInfoUseCase,
    private val userRepository: UserRepository,
    private val syncAdsFlowUseCase: SyncAdsFlowUseCase,
    private val logInUseCase: LogInUseCase,
    private val clearUserDataUseCase: ClearUserDataUseCase,
    private val setCurrentUserLanguageUseCase: SetCurrentUserLanguageUseCase,
) : ViewModel() {
    /**
     * Set by the initial user check and by a successful auto-login, and read before each
     * login-required emission.
     */
    var isLoggedIn = false

    /**
     * Forced to true for AnonymousUser, FakeUser and LoadingUser; only a VerifiedUser supplies its
     * own value.
     */
    var isPdpaConsented = false

    /**
     * Changed only by auto-login, when the logged-in user is a VerifiedUser.
     */
    var isEmailVerified = false

    private val _loadingTrigger = EventTrigger()

    private val _updateResult = EventTrigger()

    private val _user = MutableLiveData<BelbeViaUser>()

    /**
     * Has no replay or buffer, so an emission with no active collector is dropped, and an emission
     * with a collector suspends until it is delivered.
     */
    private val _loginRequired = MutableSharedFlow<Unit>()

    /**
     * Holds the auto-login loop; each new loop cancels the previous one first.
     */
    private var syncJob: Job? = null

    init {
        val initialUserJob = viewModelScope.launch {
            // The observer below waits for this call, so the login-required checks read the
            // value it sets for isLoggedIn.
            isLoggedIn = getCurrentUserUseCase.execute(false) is LoggedInUser
        }

        viewModelScope.launch {
            initialUserJob.join()
            // collectLatest cancels the block still running for the previous user, for example one
            // suspended in emit, when a newer user arrives.
            getCurrentUserUseCase.observe().collectLatest{
                // Users of any other type keep the current flags and are still published below.
                when(it) {
                    // Handle anonymous user case
                    is AnonymousUser -> {
                        isPdpaConsented = true
                    }

                    // Handle fake user case, but before that mark isPdpaConsented as true
                    is FakeUser -> {
                        isPdpaConsented = true
                        // autoLogIn only launches a coroutine, so the check below sees isLoggedIn
                        // as it was before this login attempt finishes.
                        autoLogIn()

                        if (!isLoggedIn)
                            _loginRequired.emit(Unit)

                    }

                    // Handle loading user case
                    is LoadingUser -> {
                        isPdpaConsented = true
                        if (!isLoggedIn)
                            _loginRequired.emit(Unit)
                    }

                    // Handle logged-in user case
                    is VerifiedUser -> {
                        isPdpaConsented = it.isPdpaConsented

                        if (!isLoggedIn)
                            _loginRequired.emit(Unit)
                    }
                }
                // viewModelScope runs on the main dispatcher, so the value can be set directly.
                _user.value = it
            }
        }

        systemManager.fetchSystemList({
            onSystemListFetched(it)
        })
    }

    // The fetched systems are not used here.
    private fun onSystemListFetched(systems: List<*>) {
    }

    /**
     * With no saved credentials, this only stops any running loop.
     */
    private fun autoLogIn() {
        val savedCredential = userRepository.getSavedCredentials()
        if (savedCredential != null) {
            cancelSyncJob()
            syncJob = viewModelScope.launch {
                // Each emission from this flow restarts the retry loop with a fresh login attempt,
                // because collectLatest cancels the previous loop.
                syncAdsFlowUseCase.observe(false).collectLatest{
                    // Every pass waits 5000 ms. A successful login that yields a LoggedInUser, or
                    // a logout error, cancels syncJob, and the delay then ends the loop. Any other
                    // result, including success without a LoggedInUser, tries again.
                    while (true) {
                        val result = logInUseCase.execute(LogInUseCase.Params(
                            savedCredential.email.trim(),
                            savedCredential.password.trim(),
                            savedCredential.rememberMe,
                            LoginMethod.NORMAL
                        ))

                        if (result == ErrorCodeParser.NO_ERROR) {
                            val user = getCurrentUserUseCase.execute(false)
                            if (user is LoggedInUser) {
                                isLoggedIn = true
                                if (user is VerifiedUser) {
                                    isEmailVerified = user.isEmailVerified
                                }
                                // This cancels the coroutine it runs in; the cancellation takes
                                // effect at the delay below.
                                cancelSyncJob()
                            }

                            delay(5000)
                        } else if (result == ErrorCodeParser.USER_LOGOUT_ERROR) {
                            // Saved data is cleared before the user is read again with true, so
                            // that read happens after the clear.
                            clearUserDataUseCase.execute()
                            getCurrentUserUseCase.execute(true)
                            cancelSyncJob()

                            delay(5000)
                        } else {
                            delay(5000)
                        }
                    }
                }
            }
        } else {
            cancelSyncJob()
        }
    }

    val loadingState: LiveData<Boolean>
        get() = _loadingTrigger

    val updateResult: LiveData<Boolean>
        get() = _updateResult

    val user: LiveData<BelbeViaUser>
        get() = _user

    /**
     * Callers get a read-only view and cannot emit.
     */
    val loginRequired: SharedFlow<Unit>
        get() = _loginRequired.asSharedFlow()

    /**
     * Always sends consent as true, whatever isPdpaConsented holds. Loading is turned off on both
     * paths, and the result is true only for NO_ERROR.
     */
    fun updateUserInfo() {
        viewModelScope.launch {
            _loadingTrigger.value = true
            val updateUserRequest = UpdateUserRequest(isPdpaConsented = true)
            val updateResult = updateUserInfoUseCase.execute(updateUserRequest)
            if (updateResult == ErrorCodeParser.NO_ERROR) {
                _loadingTrigger.value = false
                _updateResult.value = true
            } else {
                _loadingTrigger.value = false
                _updateResult.value = false
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Stops the auto-login loop when the ViewModel is destroyed.
        cancelSyncJob()
    }

    /**
     * Public so the UI can stop the loop; does nothing if no loop was started.
     */
    fun cancelSyncJob() {
        syncJob?.cancel()
    }

    fun setDefaultLanguage() {
        viewModelScope.launch {
            // The language comes from LanguageProvider with a null argument and is then saved for
            // the current user.
            val language = LanguageProvider.getLanguage(null)

            setCurrentUserLanguageUseCase.execute(language)
        }
    }
}
