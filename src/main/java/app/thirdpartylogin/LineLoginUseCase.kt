/*
 * Supplies the LINE account that ThirdPartyLoginUseCase uses for its retry after a TOKEN_EXPIRED
 * response. fetchAccount asks the LINE client to refresh the access token on the IO dispatcher and
 * wraps the new token. If the refresh reports failure, it falls back to the token the client
 * currently holds.
 */
package app.thirdpartylogin

import com.obvitix.transitia.model.`object`.thirdparty.LineLoginAccount
import com.obvitix.transitia.model.`object`.thirdparty.ThirdPartyLoginAccount
import com.obvitix.transitia.repository.UserRepository
import com.linecorp.linesdk.api.LineApiClient
import app.coroutines.CoroutineDispatchers
import kotlinx.coroutines.withContext

class LineLoginUseCase(
    private val coroutineDispatchers: CoroutineDispatchers,
    userRepository: UserRepository,
    private val lineApiClient: LineApiClient
) :
    ThirdPartyLoginUseCase(coroutineDispatchers.io, userRepository) {

    override suspend fun fetchAccount(): ThirdPartyLoginAccount =
        withContext(coroutineDispatchers.io) {
            val accessTokenResponse = lineApiClient.refreshAccessToken()
            if (accessTokenResponse.isSuccess) {
                return@withContext LineLoginAccount(accessTokenResponse.responseData.tokenString)
            }
            return@withContext LineLoginAccount(
                lineApiClient.currentAccessToken.responseData.tokenString
            )
        }
}
