/*
 * Registers a new user through a LINE account. The caller's name, optional birth date and gender
 * are packed into an UpdateUserRequest, wrapped in a Register action and sent through
 * LineLoginUseCase. Its Result stream is mapped to RegisterResult on the IO dispatcher. Success
 * yields the LoginOtp from that call. Unlike LineLoginUseCase2, every error, including
 * USER_NOT_FOUND, is reported as a plain Error.
 */
package app.thirdpartylogin

import app.coroutines.CoroutineDispatchers
import app.support.TextFormatter
import app.usecase.ParamFlowUseCase
import app.usecase.Result
import com.obvitix.transitia.model.`object`.auth.LoginOtp
import com.obvitix.transitia.model.`object`.thirdparty.LineLoginAccount
import com.obvitix.transitia.model.`object`.thirdparty.ThirdPartyLoginAccount
import com.obvitix.transitia.model.`object`.thirdparty.ThirdPartyLoginAction
import com.obvitix.transitia.model.`object`.thirdparty.ThirdPartyLoginResponseCode
import com.obvitix.transitia.model.`object`.user.UpdateUserRequest
import io.belbevia.viaauth.model.`object`.Gender
import java.time.LocalDate
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class LineRegisterUseCase(
    coroutineDispatchers: CoroutineDispatchers,
    private val getLineLoginOtpUseCase: LineLoginUseCase
) : ParamFlowUseCase<LineRegisterUseCase.Params, LineRegisterUseCase.RegisterResult>(
    coroutineDispatchers.io
) {
    sealed class RegisterResult {
        object RegisterIdleResult : RegisterResult()
        data class Success(val loginOtp: LoginOtp) : RegisterResult()
        data class Error(val thirdPartyLoginResponseCode: ThirdPartyLoginResponseCode) :
            RegisterResult()
    }

    /**
     * Input for one registration. birthDate may be null and is passed on as it is, while gender
     * must be given.
     */
    data class Params(
        val thirdPartyLoginAccount: ThirdPartyLoginAccount,
        val name: String,
        val birthDate: LocalDate?,
        val gender: Gender
    )

    override fun createFlow(parameters: Params): Flow<RegisterResult> {
        return register(parameters)
    }

    private fun register(parameters: Params): Flow<RegisterResult> {
        return when (val account = parameters.thirdPartyLoginAccount) {
            is LineLoginAccount -> getLineLoginOtpUseCase.execute(
                ThirdPartyLoginUseCase.Params(
                    ThirdPartyLoginAction.Register(
                        UpdateUserRequest(
                            defaultName = parameters.name,
                            i18nName = parameters.name,
                            birthDate = parameters.birthDate,
                            gender = TextFormatter.genderCode(parameters.gender),
                        )
                    ),
                    account
                )
            ).map {
                when (it) {
                    // Loading maps to RegisterIdleResult. The casts expect the delegate to carry a
                    // LoginOtp on success and a ThirdPartyLoginResponseCode on error.
                    Result.Loading -> RegisterResult.RegisterIdleResult
                    is Result.Success<*> -> RegisterResult.Success(it.result as LoginOtp)
                    is Result.Error<*> -> RegisterResult.Error(it.error as ThirdPartyLoginResponseCode)
                }
            }
        }
    }
}
