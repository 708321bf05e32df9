/*
 * Registers a user from a third-party login account and then signs them in with the one-time
 * credentials the registration returns, building on the validation and state sources of
 * RegisterViewModel. submitRegistration validates the username and birth date, then collects the
 * registration flow. A success hands its OTP to loginWithOtp, which runs the login use case for
 * each ad-sync emission. Errors from either step land in serverErrorSource. Meanwhile the init
 * block watches the current user and clears the pending verification email once a logged-in user
 * appears.
 */
package app.account3

import android.app.Application
import androidx.lifecycle.viewModelScope
import app.account.LoginUseCase
import app.account.RegisterUseCase
import app.date.DateStatusChecker
import app.date.EmailValidator
import app.date.MaxLengthValidator
import app.date.PasswordValidator
import app.language.Language
import app.network.error.NetworkErrorStatus
import app.support.LocaleUtils
import app.thirdpartylogin.LineRegisterUseCase
import app.user.usecase.UserDataSource
import ads.sync.SyncAdsUseCase
import com.obvitix.transitia.model.`object`.auth.LoginOtp
import com.obvitix.transitia.model.`object`.auth.PendingVerificationEmail
import com.obvitix.transitia.model.`object`.system.SystemManager
import com.obvitix.transitia.model.`object`.thirdparty.ThirdPartyLoginAccount
import com.obvitix.transitia.model.`object`.user.LoggedInUser
import com.obvitix.transitia.repository.UserRepository
import io.belbevia.viaauth.model.`object`.LoginMethod
import java.time.LocalDate
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class AuthViewModel (application: Application,
                     systemManager: SystemManager,
                     userRepository: UserRepository,
                     validateEmailUseCase: EmailValidator,
                     validatePasswordUseCase: PasswordValidator,
                     validateUserNameUseCase: MaxLengthValidator,
                     validateBirthDateUseCase: DateStatusChecker,
                     registerUseCase: RegisterUseCase,

                     private val thirdPartyAccount: ThirdPartyLoginAccount?,
                     private val registerUserWith3rdPartyLoginAccountUseCase: LineRegisterUseCase,
                     private val getCurrentUserUseCase: UserDataSource,
                     private val logInUseCase: LoginUseCase,
                     private val syncAdsFlowUseCase: SyncAdsUseCase):
    RegisterViewModel(application,systemManager,userRepository,validateEmailUseCase,
        validatePasswordUseCase,
        validateUserNameUseCase,
        validateBirthDateUseCase,
        registerUseCase) {



    /**
     * Collection lasts as long as viewModelScope. Every LoggedInUser emission resets
     * pendingVerificationSource to an empty PendingVerificationEmail.
     */
    init {
        viewModelScope.launch {
            getCurrentUserUseCase.getUserFlow().collect{
                if(it is LoggedInUser){
                    pendingVerificationSource.value = PendingVerificationEmail("","")

                }
            }
        }
    }

    override fun submitRegistration() {
        // Clears earlier events before any new validation or request can emit.
        clearEventSource.sendEvent()

        // A null username becomes an empty string and is still passed through validation.
        val username = userName.value ?:""
        val bd = birthDate.value
        viewModelScope.launch {
            val isValidUserName = validateUserNameSuspend()
            val isValidateBirthDate = validateBirthDateSuspend()
            // The locale is read once and reused for the OTP login that may follow.
            val language = LocaleUtils.getAppLocale(context)
            if(isValidUserName && isValidateBirthDate){
                loadingSource.value = true

                // With no thirdPartyAccount the block is skipped, so loading is set true and then
                // straight back to false without any request.
                thirdPartyAccount?.let {registerUserWith3rdPartyLoginAccountUseCase.execute(
                    LineRegisterUseCase.Params(
                        it, username, bd, gender)

                ).collect{ result->

                    when(result) {
                        is LineRegisterUseCase.RegisterResult.Error -> {
                            // The third-party response's HTTP code is mapped onto the shared
                            // network error status.
                            serverErrorSource.value = NetworkErrorStatus.fromCode(
                                result.thirdPartyLoginResponseCode.httpCode)
                        }
                        is LineRegisterUseCase.RegisterResult.Success -> {
                            // This suspends inside collect, so the next registration result is not
                            // handled until this login finishes.
                            loginWithOtp(result.loginOtp,language)

                        }
                        LineRegisterUseCase.RegisterResult.RegisterIdleResult -> {

                        }
                    }
                }



                }
                // Runs only after the registration flow completes, because collect suspends until
                // then.
                loadingSource.value = false

            }
        }

    }

    private suspend fun loginWithOtp(otp: LoginOtp, locale: Language){
         // collectLatest cancels a login still in progress when ad sync emits again, then starts a
         // new one.
         syncAdsFlowUseCase.syncAds(false).collectLatest {
            logInUseCase.run(
                LoginUseCase.LoginParams(
                    otp.username.trim(),otp.password.trim(),locale,LoginMethod.OTP)
            ).let {
                when(it){
                    // NO_ERROR leaves state untouched; any other status is shown as a server
                    // error.
                    NetworkErrorStatus.NO_ERROR -> {

                    }
                    else->{
                        serverErrorSource.value = it
                    }
                }
            }
        }


    }




}
