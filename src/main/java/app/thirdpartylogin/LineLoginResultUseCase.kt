/*
 * Turns a LINE account into a linking login and reports its progress as three screen-level states.
 * login wraps the account in Params with the Link action and runs it through
 * LineLoginUseCase.execute. LoginResultFlow collects the generic Result values that come back and
 * maps each one to LoadingResult, SuccessResult or Error. It emits exactly one LoginResult per
 * upstream item, in the same order.
 */
package app.thirdpartylogin

import app.usecase.ParamFlowUseCase
import app.usecase.Result
import com.obvitix.transitia.model.`object`.thirdparty.LineLoginAccount
import com.obvitix.transitia.model.`object`.thirdparty.ThirdPartyLoginAccount
import com.obvitix.transitia.model.`object`.thirdparty.ThirdPartyLoginAction
import com.obvitix.transitia.model.`object`.thirdparty.ThirdPartyLoginResponseCode
import app.coroutines.CoroutineDispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class LineLoginResultUseCase(
    coroutineDispatchers: CoroutineDispatchers,
    private val getLineLoginOtpUseCase: LineLoginUseCase
) : ParamFlowUseCase<ThirdPartyLoginAccount, LineLoginResultUseCase.LoginResult>(coroutineDispatchers.io) {

    sealed class LoginResult {
        object LoadingResult : LoginResult()
        object SuccessResult : LoginResult()
        data class Error(val thirdPartyLoginResponseCode: ThirdPartyLoginResponseCode) : LoginResult()
    }

    /**
     * The account is passed straight through to login.
     */
    override fun createFlow(parameters: ThirdPartyLoginAccount): Flow<LoginResult> = login(parameters)

    fun login(parameters: ThirdPartyLoginAccount): Flow<LoginResult> =
        when (parameters) {
            is LineLoginAccount -> LoginResultFlow(
                getLineLoginOtpUseCase.execute(
                    ThirdPartyLoginUseCase.Params(
                        ThirdPartyLoginAction.Link,
                        parameters
                    )
                )
            )
        }

    /**
     * Nothing runs until this flow is collected, and exceptions or cancellation from the inner
     * flow reach the caller unchanged.
     */
    private class LoginResultFlow(private val flow: Flow<Result<*, *>>) :
        Flow<LoginResult> {

        override suspend fun collect(collector: FlowCollector<LoginResult>) {
            flow.collect { result ->
                val step = when (result) {
                    // The success payload is dropped. The Error branch expects the response code
                    // that ThirdPartyLoginUseCase puts into Result.Error, and any other error type
                    // throws ClassCastException.
                    Result.Loading -> LoginResult.LoadingResult
                    is Result.Success<*> -> LoginResult.SuccessResult
                    is Result.Error -> LoginResult.Error(result.error as ThirdPartyLoginResponseCode)
                }
                collector.emit(step)
            }

        }

    }
}
