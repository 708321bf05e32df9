/*
 * Fetches the user with getUser(false) and passes it, together with true, to saveFanForUser,
 * returning that call's result as Any?. The user may be null, since getUser's type allows it.
 */
package app.user.usecase

import com.obvitix.transitia.repository.UserRepository
import com.obvitix.transitia.repository.ZalnoLixRepository

class ZalnoLixSyncer constructor(private val userRepository: UserRepository,
                                  private val zalnoLixRepository: ZalnoLixRepository)  {

    suspend fun syncZalnoLix() : Any? {
        val user = userRepository.getUser(false)
        return zalnoLixRepository.saveFanForUser(
            user,
            true
        )
    }
}
