/*
 * Keeps the account state behind a screen: it reads the current user once to set the logged-in
 * flag, then follows the user flow and publishes each user to userLiveData. Each user type sets
 * the consent flag. A FakeUser also starts a background login, and while not logged in every user
 * type except AnonymousUser sends a signal on userStateFlow. The login job waits for an ads sync,
 * then retries the saved login every 5 seconds until it ends itself. The two init coroutines run
 * separately, so the flow may be handled before the first load has set loggedIn.
 */
package app.account2

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import ads.sync.SyncAdsUseCase
import app.account.LoginUseCase
import app.core.util.OneShotLiveData
import app.network.error.NetworkErrorStatus
import app.support.LocaleUtils
import app.user.usecase.FanActivateUseCase
import app.user.usecase.LanguageSyncUseCase
import app.user.usecase.UpdateUserUseCase
import app.user.usecase.UserDataSource
import com.obvitix.transitia.model.`object`.system.SystemManager
import com.obvitix.transitia.model.`object`.user.AnonymousUser
import com.obvitix.transitia.model.`object`.user.FakeUser
import com.obvitix.transitia.model.`object`.user.LoadingUser
import com.obvitix.transitia.model.`object`.user.LoggedInUser
import com.obvitix.transitia.model.`object`.user.UpdateUserRequest
import com.obvitix.transitia.model.`object`.user.VerifiedUser
import com.obvitix.transitia.model.`object`.user.BelbeViaUser
import com.obvitix.transitia.repository.UserRepository
import io.belbevia.viaauth.model.`object`.LoginMethod
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class AccountViewModel constructor(
    systemManager: SystemManager,
    private val getCurrentUserUseCase: UserDataSource,
    private val updateUserInfoUseCase: UpdateUserUseCase,
    private val userRepository: UserRepository,
    private val syncAdsFlowUseCase: SyncAdsUseCase,
    private val logInUseCase: LoginUseCase,
    private val clearUserDataUseCase: FanActivateUseCase,
    private val setCurrentUserLanguageUseCase: LanguageSyncUseCase,
) : ViewModel() {
    /**
     * Holds the single login retry coroutine; login cancels any previous one before launching, so
     * at most one runs at a time.
     */
    private var job: Job? = null
    private var loggedIn: Boolean = false
    private var pdpaConsented: Boolean = false
    private var emailVerified: Boolean = false
    private val loginLiveData = OneShotLiveData<Boolean>()
    private val syncAdsLiveData = OneShotLiveData<Boolean>()
    private val userLiveData = MutableLiveData<BelbeViaUser>()
    private val userStateFlow = MutableSharedFlow<Unit>()

    init {
        viewModelScope.launch {
            // In the shown code loggedIn changes only here, from this one load; later logins do
            // not update it.
            val currentUser = getCurrentUserUseCase.loadUser(false)
            setLoggedIn(currentUser is LoggedInUser)
        }
        viewModelScope.launch {
            // collectLatest cancels the handling of the previous user when a new one arrives, so a
            // pending emit for it is dropped.
            getCurrentUserUseCase.getUserFlow().collectLatest {
                when (it) {
                    is AnonymousUser -> {
                        setPdpaConsented(true)
                    }
                    is FakeUser -> {
                        setPdpaConsented(true)
                        // Returns right after launching the retry job; it does not wait for the
                        // login result.
                        login()
                        if (!isLoggedIn()) userStateFlow.emit(Unit)
                    }
                    is LoadingUser -> {
                        setPdpaConsented(true)
                        if (!isLoggedIn()) userStateFlow.emit(Unit)
                    }
                    is VerifiedUser -> {
                        setPdpaConsented(it.isPdpaConsented)
                        if (!isLoggedIn()) userStateFlow.emit(Unit)
                    }
                }
                // Published after the branch, so observers see every user, including
                // AnonymousUser, which sends no state signal.
                userLiveData.value = it
            }
        }
        systemManager.fetchSystemList { }
    }

    fun cancelJob() {
        job?.cancel()
    }

    private fun login() {
        val loginData = userRepository.getSavedLoginParams()
        // Without saved login parameters, any running retry is stopped and no new one starts.
        if (loginData == null) {
            cancelJob()
            return
        }

        cancelJob()
        job = viewModelScope.launch {
            // The retry loop runs inside each sync emission; a new emission cancels the running
            // loop and starts it again.
            syncAdsFlowUseCase.syncAds(false).collectLatest {
                // Retries the login every 5 seconds until this job is cancelled
                while (true) {
                    val loginResult = logInUseCase.run(
                        LoginUseCase.LoginParams(
                            username = loginData.username.trim(),
                            password = loginData.password.trim(),
                            currentLanguage = loginData.currentLanguage,
                            loginMethod = LoginMethod.NORMAL
                        )
                    )
                    if (loginResult == NetworkErrorStatus.NO_ERROR) {
                        //fetch new user
                        val user = getCurrentUserUseCase.loadUser(false)
                        // If the reloaded user is not a LoggedInUser the job keeps running and
                        // tries again after the delay.
                        if (user is LoggedInUser) {
                            if (user is VerifiedUser) setEmailVerified(user.isEmailVerified)
                            // Cancelling its own job makes the delay below throw a cancellation,
                            // which ends the endless loop.
                            cancelJob()
                        }
                    } else if (loginResult == NetworkErrorStatus.USER_LOGOUT_ERROR) {
                        // A logout error clears the stored data and reloads the user with true
                        // before stopping; any other error falls through to the delay and retries.
                        clearUserDataUseCase.activate()
                        getCurrentUserUseCase.loadUser(true)
                        cancelJob()
                    }
                    delay(5000)
                }
            }
        }
    }

    fun updateUserInfo() {
        viewModelScope.launch {
            // loginLiveData is true only while the update is in flight; syncAdsLiveData then tells
            // whether the update succeeded.
            loginLiveData.value = true
            val updateUserRequest = UpdateUserRequest(
                isVerify = true
            )
            val updateUserResult =
                updateUserInfoUseCase.invoke((updateUserRequest))
            if (updateUserResult == NetworkErrorStatus.NO_ERROR) {
                loginLiveData.value = false
                syncAdsLiveData.value = true
            } else {
                loginLiveData.value = false
                syncAdsLiveData.value = false
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Stops the login job when the ViewModel is cleared.
        cancelJob()
    }

    fun isLoggedIn(): Boolean {
        return loggedIn
    }

    fun setLoggedIn(loggedIn: Boolean) {
        this.loggedIn = loggedIn
    }

    fun isEmailVerified(): Boolean {
        return emailVerified
    }

    fun setEmailVerified(emailVerified: Boolean) {
        this.emailVerified = emailVerified
    }
    fun isPdpaConsented(): Boolean {
        return pdpaConsented
    }

    fun setPdpaConsented(pdpaConsented: Boolean) {
        this.pdpaConsented = pdpaConsented
    }
    fun getLoginLiveData(): LiveData<Boolean> {
        return loginLiveData
    }

    fun getSyncAdsLiveData(): LiveData<Boolean> {
        return syncAdsLiveData
    }
    fun getUserLiveData(): LiveData<BelbeViaUser> {
        return userLiveData
    }
    /**
     * A plain shared flow with no replay; a signal sent while nothing collects is lost.
     */
    fun asStateFlow() = userStateFlow.asSharedFlow()

    fun clearUser() {
        viewModelScope.launch {
            // The language just chosen is the app's language now; it becomes the user's language.
            val language = LocaleUtils.getAppLocale(null)
            setCurrentUserLanguageUseCase.invoke(language)
        }
    }
}
