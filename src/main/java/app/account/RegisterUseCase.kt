/*
 * Registers a new account by email and, on success, stores the email and login parameters for
 * later sign-in. register checks that every required field is present, builds a RegisInfo from
 * them, calls the repository once and maps the outcome to a RegisterResult. A missing field
 * returns a CLIENT_ERROR failure without any network call. A CLIENT_ERROR coming back from the
 * repository yields Ignored instead.
 */
package app.account

import app.language.Language
import app.network.error.NetworkErrorStatus
import app.support.toCalendar
import app.usecase.UseCase
import com.obvitix.transitia.model.network.error.NetworkErrorException
import com.obvitix.transitia.repository.UserRepository
import io.belbevia.viaauth.model.`object`.Gender
import io.belbevia.viaauth.model.`object`.LoginMethod
import io.belbevia.viaauth.model.`object`.RegisInfo
import java.time.LocalDate
import java.time.ZoneOffset
import app.core.util.Result

class RegisterUseCase(
    private val userRepository: UserRepository,
) : UseCase() {

    /**
     * Ignored stands for a NetworkErrorException with status CLIENT_ERROR, and Failure carries any
     * other status. Success carries the reference code, which may be empty.
     */
    sealed class RegisterResult {
        object Ignored : RegisterResult()
        class Failure(val networkErrorStatus: NetworkErrorStatus) : RegisterResult()
        data class Success(val referenceCode: String) : RegisterResult()
    }

    /**
     * The four nullable fields must all be non-null for register to reach the repository, while
     * gender and language are always required by the type.
     */
    data class Params(
        val email: String?,
        val password: String?,
        val name: String?,
        val birthDate: LocalDate?,
        val gender: Gender,
        val currentLanguage: Language,
    )

    suspend fun register(params: Params): RegisterResult {
        val email = params.email
        val password = params.password
        val name = params.name
        val birthDate = params.birthDate
        val gender = params.gender
        val currentLanguage = params.currentLanguage

        if (email != null && password != null && name != null && birthDate != null) {
            // The birth date is converted with ZoneOffset.UTC, not the device zone, before being
            // stored in RegisInfo.
            val birthDateTimestamp = birthDate.toCalendar(ZoneOffset.UTC)

            val info = RegisInfo()
            // The single name fills both the English and the native first name.
            info.englishFirstName = name
            info.nativeFirstName = name
            info.email = email
            info.birthDate = birthDateTimestamp
            info.gender = gender

            val res = userRepository.registerUser(email, password, info)

            return when (res) {
                is Result.Success -> {
                    // Email and login parameters are saved only after a successful registration.
                    // The login parameters hold trimmed copies, while registerUser received the
                    // untrimmed values.
                    userRepository.saveEmail(email)
                    userRepository.saveLoginParams(
                        LoginUseCase.LoginParams(
                            username = email.trim(),
                            password = password.trim(),
                            currentLanguage = currentLanguage,
                            loginMethod = LoginMethod.NORMAL
                        )
                    )

                    // A null payload or null code gives an empty reference code.
                    val referenceCode = res.data?.referenceCode.orEmpty()
                    RegisterResult.Success(referenceCode)
                }

                is Result.Failure -> {
                    // Only a NetworkErrorException keeps its own status; any other exception is
                    // reported as UNKNOWN.
                    when (val exception = res.exception) {
                        is NetworkErrorException -> {
                            if (exception.getStatus() != NetworkErrorStatus.CLIENT_ERROR)
                                RegisterResult.Failure(exception.getStatus())
                            else RegisterResult.Ignored
                        }

                        else -> {
                            RegisterResult.Failure(NetworkErrorStatus.UNKNOWN)
                        }
                    }
                }
            }
        }

        /**
         * Reached only when email, password, name or birth date is null.
         */
        return RegisterResult.Failure(NetworkErrorStatus.CLIENT_ERROR)
    }
}
