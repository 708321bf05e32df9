/*
 * Logs a user in through the repository and reduces the outcome to a NetworkErrorStatus. On
 * success it stores the username for normal logins only. For a verified user with no language tag,
 * it also writes the current app language to the server before returning NO_ERROR. Failures are
 * resolved to a status, with CLIENT_ERROR as the fallback.
 */
package app.account

import app.core.util.Result
import app.language.Language
import app.network.error.NetworkErrorStatus
import app.usecase.UseCase
import com.obvitix.transitia.model.network.error.NetworkErrorException
import com.obvitix.transitia.model.`object`.user.UpdateUserRequest
import com.obvitix.transitia.model.`object`.user.VerifiedUser
import com.obvitix.transitia.repository.UserRepository
import io.belbevia.viaauth.model.`object`.LoginMethod

class LoginUseCase(
    private val userRepository: UserRepository
) : UseCase() {

    /**
     * The updateUser result is not checked, so a completed login returns NO_ERROR regardless of
     * how the language update turned out.
     */
    suspend fun run(params: LoginParams): NetworkErrorStatus {
        // Destructuring follows the LoginParams field order, so reordering fields breaks this line.
        val (username, password, currentLanguage, loginMethod) = params

        val result = userRepository.login(
            username,
            password,
            loginMethod
        )

        return when (result) {
            is Result.Success -> {
                // Save username
                if (loginMethod == LoginMethod.NORMAL) {
                    userRepository.saveUsername(
                        username
                    )
                }

                val user = result.data

                // Set language preference
                if (user is VerifiedUser && user.ietfTag == null) {
                    val langId = currentLanguage.langId
                    val language = currentLanguage.language
                    val updateRequest = UpdateUserRequest(
                        i18nId = langId,
                        ietfTag = language
                    )

                    userRepository.updateUser(
                        updateRequest
                    )
                }

                NetworkErrorStatus.NO_ERROR
            }
            is Result.Failure -> {
                // The failure's exception is resolved to a status, and CLIENT_ERROR is the
                // fallback passed to resolveStatus.
                NetworkErrorException.resolveStatus(
                    result.exception,
                    NetworkErrorStatus.CLIENT_ERROR
                )
            }
        }


    }

    data class LoginParams(
        val username: String,
        val password: String,
        val currentLanguage: Language,
        val loginMethod: LoginMethod
    )
}
