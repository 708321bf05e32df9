/*
 * Records where the app language setting comes from, based on the kind of user the repository
 * returns. A VerifiedUser has the chosen language sent to the server and languageSource set to 2.
 * AnonymousUser and FakeUser only set languageSource to 1 locally. A LoadingUser or a null user
 * leaves everything unchanged.
 */
package app.user.usecase

import com.obvitix.transitia.model.`object`.user.AnonymousUser
import com.obvitix.transitia.model.`object`.user.FakeUser
import com.obvitix.transitia.model.`object`.user.LoadingUser
import com.obvitix.transitia.model.`object`.user.UpdateUserRequest
import com.obvitix.transitia.model.`object`.user.VerifiedUser
import com.obvitix.transitia.model.preference.AdSizeFactory as LanguagePreferences
import com.obvitix.transitia.repository.UserRepository
import app.language.Language
import app.usecase.UseCase

class LanguageSyncUseCase constructor(
    private val userRepository: UserRepository,
    private val languagePreferences: LanguagePreferences) : UseCase() {

    suspend operator fun invoke( language: Language) {
        val user = userRepository.getUser(false)
        when(user) {
            is AnonymousUser  -> {
                languagePreferences.languageSource = 1
            }
            is FakeUser -> {
                languagePreferences.languageSource = 1
            }
            is VerifiedUser -> {
                // The IETF tag and the numeric id both come from the same Language object, so the
                // two fields sent always describe one language.
                userRepository.updateUser(
                    UpdateUserRequest(
                        ietfTag = language.language,
                        i18nId = language.langId
                    )
                )
                languagePreferences.languageSource = 2
            }
            is LoadingUser -> {

            }
            null -> {}
        }
    }
}
