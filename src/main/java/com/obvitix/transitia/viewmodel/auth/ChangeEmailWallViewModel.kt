package com.obvitix.transitia.viewmodel.auth

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.obvitix.transitia.model.`object`.user.VerifiedUser
import app.user.usecase.UserDataSource
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

class ChangeEmailWallViewModel(
    private val getCurrentUserUseCase: UserDataSource
) : ViewModel() {

    /**
     * Rendezvous channels read through receiveAsFlow: each value goes to one collector only, and
     * send suspends this coroutine until the UI collects.
     */
    private val hasEmailChannel = Channel<Boolean>()
    val hasEmail = hasEmailChannel.receiveAsFlow()

    private val cannotChangeEmailChannel = Channel<Unit>()
    val cannotChangeEmail = cannotChangeEmailChannel.receiveAsFlow()

    init {
        // Fetch user asynchronously and tell the UI whether the user already
        // has an email or cannot change it.
        viewModelScope.launch {
            val user = getCurrentUserUseCase.loadUser(false)
            // Only a VerifiedUser with canChangeEmail reports hasEmail; every other user gets
            // cannotChangeEmail, so exactly one of the two flows fires.
            if (user is VerifiedUser) {
                if (user.canChangeEmail) {
                    // Sends false for an empty email string, so the UI can prompt for a first
                    // email rather than a change.
                    hasEmailChannel.send(user.email.isNotEmpty())
                } else {
                    cannotChangeEmailChannel.send(Unit)
                }
            } else {
                // Not a verified user -> cannot change email
                cannotChangeEmailChannel.send(Unit)
            }
        }
    }

}
