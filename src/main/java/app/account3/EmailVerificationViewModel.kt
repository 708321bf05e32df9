/*
 * Loads the current user once on creation and sends exactly one event. A VerifiedUser who can
 * change email gets emailValid, true when the email is non-empty. Every other user gets
 * unverified. Both channels are rendezvous, so the send suspends until the screen collects it.
 */
package app.account3

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.obvitix.transitia.model.`object`.user.VerifiedUser
import app.user.usecase.UserDataSource
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

class EmailVerificationViewModel(
    private val currentUserUseCase: UserDataSource,
) : ViewModel() {

    private val _emailValid = Channel<Boolean>()
    val emailValid = _emailValid.receiveAsFlow()

    private val _unverified = Channel<Unit>()
    val unverified = _unverified.receiveAsFlow()

    init {
        viewModelScope.launch {
            val currentUser = currentUserUseCase.loadUser(false)

            if (currentUser is VerifiedUser) {
                if (currentUser.canChangeEmail) {
                    _emailValid.send(currentUser.email.isNotEmpty())
                } else {
                    _unverified.send(Unit)
                }
            } else {
                _unverified.send(Unit)
            }
        }
    }
}
