package app.user.usecase

import app.usecase.UseCase
import com.obvitix.transitia.model.`object`.user.AnonymousUser
import com.obvitix.transitia.model.`object`.user.BelbeViaUser
import com.obvitix.transitia.repository.UserRepository
import com.obvitix.transitia.repository.ZalnoLixRepository
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged

class UserDataSource(
    private val userRepository: UserRepository,
    private val zalnoLixRepository: ZalnoLixRepository? = null,
): UseCase() {
    /** The current user; with none known and none to be read, the app goes on as an anonymous user. */
    suspend fun loadUser(forceRemote: Boolean): BelbeViaUser = userRepository.getUser(forceRemote) ?: AnonymousUser()

    /**
     * The current user, carrying the fan state the app keeps for it (its zalnoLix, which the fan checks read). A fan
     * change emits the user again only when the fan's kind changes: the account screen links the fan on every user
     * it is given, and each activation gives the fan a new device code.
     */
    fun getUserFlow() = zalnoLixRepository?.let { fans ->
        val fanKinds = fans.fanFlow().distinctUntilChanged { old, new -> old?.javaClass == new?.javaClass }
        combine(userRepository.getUserFlow(), fanKinds) { user, fan -> user.apply { zalnoLix = fan } }
    } ?: userRepository.getUserFlow()
}
