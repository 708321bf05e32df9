/*
 * Runs a third-party login through UserRepository and turns the repository's stat results into a
 * flow of Loading, a LoginOtp success, or a ThirdPartyLoginResponseCode error. login emits Loading
 * first, then hands each repository result to handleLoginState. On TOKEN_EXPIRED, handleLoginState
 * waits, takes a fresh account from the subclass's fetchAccount and repeats the repository call
 * through continueLogin. Both paths emit into the same collector, so the retry's results appear in
 * the flow that login returned.
 */
package app.thirdpartylogin

import app.usecase.ParamFlowUseCase
import app.usecase.Result
import com.obvitix.transitia.model.`object`.auth.LoginOtp
import com.obvitix.transitia.model.`object`.system.result.StatResultV2
import com.obvitix.transitia.model.`object`.system.result.StatResultV3
import com.obvitix.transitia.model.`object`.thirdparty.ThirdPartyLoginAccount
import com.obvitix.transitia.model.`object`.thirdparty.ThirdPartyLoginAction
import com.obvitix.transitia.model.`object`.thirdparty.ThirdPartyLoginResponseCode
import com.obvitix.transitia.model.`object`.thirdparty.ThirdPartyLoginResponseDetail
import com.obvitix.transitia.repository.UserRepository
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flow

abstract class ThirdPartyLoginUseCase(
    coroutineDispatcher: CoroutineDispatcher,
    private val userRepository: UserRepository
) : ParamFlowUseCase<ThirdPartyLoginUseCase.Params, Result<*, *>>(coroutineDispatcher) {

    /**
     * After a token refresh only the action is reused, and the account is replaced by the one
     * fetchAccount returns.
     */
    data class Params(
        val thirdPartyLoginAction: ThirdPartyLoginAction,
        val thirdPartyLoginAccount: ThirdPartyLoginAccount
    )

    override fun createFlow(parameters: Params): Flow<Result<*, *>> = login(parameters)

    /**
     * distinctUntilChanged collapses consecutive equal values, so the initial Loading followed by
     * a Loading from the repository reaches collectors only once.
     */
    fun login(parameters: Params): Flow<Result<*, *>> = flow {
        emit(Result.Loading)

        userRepository.thirdPartyLogin(parameters.thirdPartyLoginAction, parameters.thirdPartyLoginAccount)
            .collect { result ->
                handleLoginState(this, parameters, result)
            }
    }.distinctUntilChanged()

    private suspend fun handleLoginState(
        flowCollector: FlowCollector<Result<*, *>>,
        parameters: Params,
        result: Result<*, *>
    ) {

        when (result) {
            Result.Loading -> flowCollector.emit(Result.Loading)
            is Result.Success<*> -> {
                // This is an unchecked cast: its generic part is not verified at runtime, so a
                // mismatched payload only fails when result or detail is read.
                result as Result.Success<StatResultV3<ThirdPartyLoginResponseDetail>>
                val statResult = result.result
                val detail = statResult.detail
                // A success without detail is reported as USER_NOT_FOUND. With detail, a null
                // username or password still yields a success, using empty strings.
                if (detail != null) {
                    flowCollector.emit(
                        Result.Success(
                            LoginOtp(
                                detail.username ?: "",
                                detail.password ?: ""
                            )
                        )
                    )
                } else {
                    flowCollector.emit(
                        Result.Error(
                            ThirdPartyLoginResponseCode.USER_NOT_FOUND
                        )
                    )
                }
            }
            is Result.Error -> {
                result as Result.Error<StatResultV2>
                // The !! operator throws NullPointerException if the error payload is null, which
                // ends the flow.
                val error = result.error!!
                val responseCode = ThirdPartyLoginResponseCode.valuesOf(error.info)
                when (responseCode) {
                    // Expired token: wait, fetch a fresh account and log in again
                    ThirdPartyLoginResponseCode.TOKEN_EXPIRED -> {
                        delay(3000)
                        // This re-enters handleLoginState once; a further TOKEN_EXPIRED after the
                        // refresh is emitted as an error in the same flow.
                        continueLogin(flowCollector, parameters)
                    }
                    else -> flowCollector.emit(
                        Result.Error(
                            responseCode
                        )
                    )
                }
            }
        }
    }

    private suspend fun continueLogin(
        flowCollector: FlowCollector<Result<*, *>>,
        parameters: Params
    ) {
        // fetchAccount runs before the second repository call, and if it throws, the exception
        // terminates the flow returned by login.
        val thirdPartyLoginAccount = fetchAccount()
        userRepository.thirdPartyLogin(parameters.thirdPartyLoginAction, thirdPartyLoginAccount)
            .collect { result ->
                // An expired token after the refresh is reported instead of refreshing again.
                if (result is Result.Error &&
                    ThirdPartyLoginResponseCode.valuesOf((result as Result.Error<StatResultV2>).error!!.info) ==
                    ThirdPartyLoginResponseCode.TOKEN_EXPIRED
                ) {
                    flowCollector.emit(Result.Error(ThirdPartyLoginResponseCode.TOKEN_EXPIRED))
                } else {
                    handleLoginState(flowCollector, parameters, result)
                }
            }
    }

    /**
     * Called only on the retry path. The first attempt uses the account in Params.
     */
    abstract suspend fun fetchAccount(): ThirdPartyLoginAccount

    companion object
}
