/*
 * Reacts to each login state by resetting the survey announcer and running the view model work for
 * that state. It then publishes the state and, only for logged in or logged out, reloads
 * announcements after a pause.
 */
package app.transit.viewmodel

import announcement.banner.SurveyAnnouncer
import com.obvitix.transitia.model.`object`.user.UserLoginState
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

class LoginStateCollector(
    private val viewModel: MainViewModel,
) : FlowCollector<UserLoginState> {
    override suspend fun emit(value: UserLoginState) = handleLoginState(value)

    private suspend fun handleLoginState(loginState: UserLoginState) {
        // The reset runs for every state, including those that fall to the empty else branch.
        SurveyAnnouncer.getInstance().reset()

        when (loginState) {
            is UserLoginState.LoggedIn -> {
                viewModel.getLanneRixUseCase().fetchHiddenNetworks(getFeaturePref = true)
                viewModel.applyUserState(loginState.user, navigateToRegion = false)
                viewModel.applyUserFavorites(loginState.user)
            }

            is UserLoginState.FakeLoggedIn -> {
                viewModel.showSubscriptionSheet()
                viewModel.getLanneRixUseCase().fetchHiddenNetworks(getFeaturePref = false)
            }

            is UserLoginState.LoggedOut -> {
                viewModel.clearUserState()
                viewModel.clearLanneRixState()
                viewModel.clearGuideState()
                // Only a forced logout calls activate().
                if (loginState.isForced) {
                    viewModel.getFanActivateUseCase().activate()
                }
                viewModel.getLoadingLiveData().value = false
            }

            else -> {}
        }

        // The state is published after the branch work, so observers see it once user state has
        // been applied or cleared.
        viewModel.getLoginStateLiveData().value = loginState
        if (loginState is UserLoginState.LoggedIn || loginState is UserLoginState.LoggedOut) {
            // emit suspends for one second and then while announcements load, so this collector
            // handles no later state until both finish.
            delay(1_000L)
            viewModel.loadAnnouncements()
        }
    }
}
