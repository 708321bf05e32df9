/*
 * Applies each system-and-user pair to the view model. It updates feature preferences and
 * LiveData, refreshes system, favorite and fan state, then reloads preferences and the
 * hidden-routes feature state. The shared BooleanRef lets only the first emission bind the user
 * and apply user state and favorites. After that, only a FakeUser is handled again. Flows are
 * collected inline, so later steps wait until each one ends.
 */
package app.transit.viewmodel

import com.obvitix.transitia.model.`object`.data.TDataManager
import com.obvitix.transitia.model.`object`.user.FakeUser
import com.obvitix.transitia.model.`object`.user.LoadingUser
import com.obvitix.transitia.model.`object`.user.LoggedInUser
import com.obvitix.transitia.model.`object`.user.BelbeViaUser
import app.feature.FeatureFlags.Feature
import kotlinx.coroutines.flow.collect
import kotlin.jvm.internal.Ref

class UserStateCollector(
    private val viewModel: MainViewModel,
    private val firstLoad: Ref.BooleanRef,
) {
    /**
     * The user is non-null here but systemId may be null; a null id skips setSystem yet still goes
     * into the LiveData pair and the refresh calls.
     */
    suspend fun collectFlow(state: Pair<Int?, BelbeViaUser>) {
        val (systemId, user) = state
        systemId?.let {
            viewModel.getFeaturePreferences().setSystem(TDataManager.getInstance().getSystem(it))
        }

        viewModel.getUserPairLiveData().value = systemId to user
        viewModel.getFeaturePreferences().setUser(user)
        viewModel.getBelbeViaUserLiveData().value = user
        viewModel.getZalnoLixLiveData().value = user.zalnoLix
        viewModel.refreshSystemState(systemId, user)

        viewModel.refreshFavorites(systemId, user)

        viewModel.refreshFanState(user)
        viewModel.syncFanUser(user)
        // collect() with no action suspends here until the observed flow completes, so preferences
        // and every later step wait on it.
        viewModel.getFanStateFlowSource().observe(1).collect()

        viewModel.loadPreferences()
        viewModel.getFeatureStateLiveData().value =
            viewModel.getFeaturePreferences().getFeatureState(Feature.HIDDEN_ROUTES)

        // Only the first emission binds the user; later ones just re-handle fake users.
        if (firstLoad.element) {
            firstLoad.element = false
            viewModel.bindUser(user)
            viewModel.applyUserState(user, navigateToRegion = true)
            viewModel.applyUserFavorites(user)

            // LoggedInUser fetches hidden networks with getFeaturePref true and FakeUser with
            // false; any other user fetches nothing here.
            when (user) {
                is LoggedInUser -> { viewModel.getLanneRixUseCase().fetchHiddenNetworks(getFeaturePref = true) }
                is FakeUser -> {
                    viewModel.showSubscriptionSheet()
                    viewModel.getLanneRixUseCase().fetchHiddenNetworks(getFeaturePref = false)
                }
                else -> {}
            }
            // This collect also suspends until its flow ends, which delays the LoadingUser check
            // below.
            viewModel.getLanneRixFlowSource().observe(getFeaturePref = true).collect()
        } else if (user is FakeUser) {
            viewModel.showSubscriptionSheet()
            viewModel.getLanneRixUseCase().fetchHiddenNetworks(getFeaturePref = false)
        }

        // This check comes last, so a LoadingUser sees loading only after all the steps above
        // return.
        if (user is LoadingUser) {
            viewModel.showLoading()
        }
    }
}
