/*
 * Logs a user in through a LINE account by passing a Login action to LineLoginUseCase and turning
 * its generic Result stream into LoginResult values on the IO dispatcher. Loading becomes
 * IdleResult and success yields the LoginOtp. A USER_NOT_FOUND error is split out from other
 * errors so the caller gets the original account back.
 */
package app.thirdpartylogin

import app.coroutines.CoroutineDispatchers
import app.usecase.ParamFlowUseCase
import app.usecase.Result
import com.obvitix.transitia.model.`object`.auth.LoginOtp
import com.obvitix.transitia.model.`object`.thirdparty.LineLoginAccount
import com.obvitix.transitia.model.`object`.thirdparty.ThirdPartyLoginAccount
import com.obvitix.transitia.model.`object`.thirdparty.ThirdPartyLoginAction
import com.obvitix.transitia.model.`object`.thirdparty.ThirdPartyLoginResponseCode
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class LineLoginUseCase2(
    coroutineDispatchers: CoroutineDispatchers,
    private val getLineLoginOtpUseCase: LineLoginUseCase
) : ParamFlowUseCase<ThirdPartyLoginAccount, LineLoginUseCase2.LoginResult>(
    coroutineDispatchers.io
) {
    /**
     * Outcomes emitted to collectors. UserNotFound keeps the submitted account, which matches the
     * thirdPartyLoginAccount field of LineRegisterUseCase.Params.
     */
    sealed class LoginResult {
        object IdleResult : LoginResult()
        data class UserNotFound(val thirdPartyLoginAccount: ThirdPartyLoginAccount) : LoginResult()
        data class Success(val loginOtp: LoginOtp) : LoginResult()
        data class Error(val thirdPartyLoginResponseCode: ThirdPartyLoginResponseCode) : LoginResult()
    }

    override fun createFlow(parameters: ThirdPartyLoginAccount): Flow<LoginResult> {
        return doLogin(parameters)
    }

    private fun doLogin(parameters: ThirdPartyLoginAccount): Flow<LoginResult> {
        // Only LineLoginAccount has a branch, and the Login action carries no user data, unlike
        // the Register action.
        return when (parameters) {
            is LineLoginAccount -> getLineLoginOtpUseCase.execute(
                ThirdPartyLoginUseCase.Params(
                    ThirdPartyLoginAction.Login,
                    parameters,
                )
            ).map {
                when (it) {
                    Result.Loading -> LoginResult.IdleResult
                    is Result.Success<*> -> LoginResult.Success(it.result as LoginOtp)
                    is Result.Error<*> -> {
                        // The error is compared against the enum value. For USER_NOT_FOUND the
                        // account is taken from the enclosing parameters, so the emitted value
                        // holds exactly what the caller sent.
                        when(it.error) {
                            ThirdPartyLoginResponseCode.USER_NOT_FOUND -> {
                                LoginResult.UserNotFound(parameters)
                            }
                            else -> {
                                LoginResult.Error(it.error as ThirdPartyLoginResponseCode)
                            }
                        }
                    }
                }
            }
        }
    }
}
