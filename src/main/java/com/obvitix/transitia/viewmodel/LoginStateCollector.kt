/*
 * Reacts to each login state by running the model's side effects and then publishing the state to
 * loginEvent. Because loginEvent is assigned last in every branch, its observers see the state
 * only after that branch's work has been done.
 */
package com.obvitix.transitia.viewmodel

import com.obvitix.transitia.model.`object`.user.UserLoginState
import kotlinx.coroutines.flow.FlowCollector

internal class LoginStateCollector(
    private val model: MainViewModel
) : FlowCollector<UserLoginState> {
    override suspend fun emit(value: UserLoginState) {
        handleLoginState(value)
    }

    private suspend fun handleLoginState(loginState: UserLoginState) {
        when (loginState) {
            is UserLoginState.LoggedIn -> {
                // For a real login, the list use case runs with true, and the wall update is
                // called with false.
                model.allLanneRixListUseCaseOf.invoke(true)
                val user = loginState.user
                model.updateWallForUserStatic(user, false)
                model.handleUserChangedStatic(user)
                model.loginEvent.value = loginState
            }

            is UserLoginState.LoggedOut -> {
                // Logout stops the fetch job, the vehicle service and the countdown before
                // anything else is done.
                model.cancelFetchJobStatic()
                model.stopVehicleServiceStatic()
                model.cancelCountdownStatic()
                val isForced = loginState.isForced
                // User data is wiped only on a forced logout. A voluntary logout keeps it.
                if (isForced) {
                    model.clearUserDataUseCase.invoke()
                }
                // System selection is reset to false before the logged-out state is published.
                model.systemSelectEvent.value = false
                model.loginEvent.value = loginState
            }

            is UserLoginState.FakeLoggedIn -> {
                // A fake login starts the booking flow and runs the list use case with false.
                model.startBookingFlow()
                model.allLanneRixListUseCaseOf.invoke(false)
                model.loginEvent.value = loginState
            }

            else -> {
                // Any other state is only forwarded, with no side effects.
                model.loginEvent.value = loginState
            }
        }
    }
}
