/*
 * Adds a LINE sign-in path to the account screen logic inherited from AccountViewModel.
 * observeLineLogin collects responses from the LINE login launcher and passes a successful
 * response's access token to the third-party login use case. That use case's results either switch
 * the repository's logging-in flag, report an error status through resultEvent, complete an OTP
 * login via login, or hand the unmatched account to errorMessages observers. Cancellation is
 * silent.
 */
package app.account3

import app.account.LoginUseCase
import ads.sync.SyncAdsUseCase
import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import announcements.AnnouncementChannelsFlowUseCase
import com.obvitix.transitia.model.`object`.system.SystemManager
import com.obvitix.transitia.model.`object`.thirdparty.LineLoginAccount
import com.obvitix.transitia.model.`object`.thirdparty.ThirdPartyLoginAccount
import com.obvitix.transitia.model.preference.CurrentUserPreferences
import com.obvitix.transitia.repository.UserRepository
import com.linecorp.linesdk.LineApiResponseCode
import io.belbevia.viaauth.model.`object`.LoginMethod
import kotlinx.coroutines.launch
import app.core.util.OneShotLiveData
import app.thirdpartylogin.LineLoginLauncher
import app.network.error.NetworkErrorStatus
import app.thirdpartylogin.LineLoginUseCase2
import app.user.usecase.AutoLinkUseCase
import app.user.usecase.MigrateAnonymousUserUseCase
import app.user.usecase.SettingsSyncUseCase
import app.user.usecase.UserDataSource
import app.date.EmailValidator
import app.date.PasswordValidator

class LoginViewModel(
    application: Application,
    systemManager: SystemManager,
    userRepository: UserRepository,
    validateEmailUseCase: EmailValidator,
    validatePasswordUseCase: PasswordValidator,
    logInUseCase: LoginUseCase,
    getCurrentUserUseCase: UserDataSource,
    migrateSystemUseCase: MigrateAnonymousUserUseCase,
    updateUserSettingUseCase: SettingsSyncUseCase,
    linkAndActivateFanUserUseCase: AutoLinkUseCase,
    syncAdsFlowUseCase: SyncAdsUseCase,
    updateAnnouncementChannelsUseCase: AnnouncementChannelsFlowUseCase,
    currentUserPreferences: CurrentUserPreferences,
    private val thirdPartyLoginLauncher: LineLoginLauncher,
    private val loginWith3RdPartyLoginAccountUseCase: LineLoginUseCase2
) : AccountViewModel(
    application,
    systemManager,
    userRepository,
    validateEmailUseCase,
    validatePasswordUseCase,
    logInUseCase,
    getCurrentUserUseCase,
    migrateSystemUseCase,
    updateUserSettingUseCase,
    linkAndActivateFanUserUseCase,
    syncAdsFlowUseCase,
    updateAnnouncementChannelsUseCase,
    currentUserPreferences
) {
    /**
     * Holds the ThirdPartyLoginAccount from a UserNotFound result; exposed read-only through
     * errorMessages().
     */
    private val errorMessage = OneShotLiveData<ThirdPartyLoginAccount>()
    fun errorMessages(): LiveData<ThirdPartyLoginAccount> {
        return errorMessage
    }

    /**
     * Must be called to start the LINE flow; each call launches a new login through startLogin().
     */
    fun observeLineLogin() {
        viewModelScope.launch {
            // Each launcher response is handled in turn; the inner collect suspends this one until
            // the token login flow completes.
            thirdPartyLoginLauncher.startLogin().collect {
                when (it.responseCode) {
                    LineApiResponseCode.SUCCESS -> {
                        val token = it.lineCredential?.accessToken?.tokenString
                        // A success without an access token is reported as NOT_FOUND_ERROR, and no
                        // login is attempted.
                        if (token == null) {
                            resultEvent.value = NetworkErrorStatus.NOT_FOUND_ERROR
                        } else {
                            loginWith3RdPartyLoginAccountUseCase.execute(LineLoginAccount(token)).collect { loginResult ->
                                when (loginResult) {
                                    is LineLoginUseCase2.LoginResult.Error -> {
                                        userRepository.setLoggingIn(false)
                                        // The third-party response's HTTP code is mapped to a
                                        // NetworkErrorStatus for the view.
                                        resultEvent.value =
                                            NetworkErrorStatus.fromCode(loginResult.thirdPartyLoginResponseCode.httpCode)
                                    }

                                    // IdleResult marks the repository as logging in; Error and
                                    // UserNotFound clear that flag again, while the Success branch
                                    // does not touch it here.
                                    LineLoginUseCase2.LoginResult.IdleResult -> {
                                        userRepository.setLoggingIn(true)
                                    }

                                    is LineLoginUseCase2.LoginResult.Success -> {
                                        val otp = loginResult.loginOtp
                                        // The username and password of loginOtp are passed to
                                        // login with LoginMethod.OTP.
                                        login(otp.username, otp.password, LoginMethod.OTP)
                                    }

                                    is LineLoginUseCase2.LoginResult.UserNotFound -> {
                                        errorMessage.value = loginResult.thirdPartyLoginAccount
                                        userRepository.setLoggingIn(false)
                                    }
                                }
                            }
                        }
                    }

                    // A cancelled sign-in produces no event.
                    LineApiResponseCode.CANCEL -> {

                    }

                    else -> {
                        // Any other response code is reported as INTERNET_ERROR.
                        resultEvent.value = NetworkErrorStatus.INTERNET_ERROR
                    }
                }
            }
        }
    }
}
