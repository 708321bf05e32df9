/*
 * Applies a system id and user pair to the model's feature toggle, its flows and its menus. The
 * firstLoad reference is shared with the caller, so the one-time block runs only once across calls
 * that share it. Work done on every call comes first, then the one-time block, and then login
 * polling for a loading user.
 */
package com.obvitix.transitia.viewmodel

import com.obvitix.transitia.model.`object`.data.TDataManager
import com.obvitix.transitia.model.`object`.user.FakeUser
import com.obvitix.transitia.model.`object`.user.LoadingUser
import com.obvitix.transitia.model.`object`.user.LoggedInUser
import com.obvitix.transitia.model.`object`.user.BelbeViaUser
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.first
import feature.FeatureToggle.FanSource

internal class UserStateLoader(
    private val model: MainViewModel,
    private val firstLoad: Ref.BooleanRef
) {
    suspend fun startLoad(pair: Pair<Int?, BelbeViaUser>) {
        val systemId = pair.first
        val user = pair.second
        // When systemId is null, setSystem is skipped. The null id is still passed on to
        // bookingLoginFlow and to the menu and drawer updates.
        if (systemId != null) {
            val system = TDataManager.getInstance().getSystem(systemId as Int)
            model.featureToggle.setSystem(system)
        }

        model.bookingLoginFlow.value = Pair(systemId, user)
        model.featureToggle.setUser(user)
        model.fanStatusData.value = user
        model.fanLiveDataOf.value = user.zalnoLix
        model.updateFanMenuStateStatic(systemId, user)
        model.updateFanDrawerStateStatic(systemId, user)
        model.updateFeatureFlagsStatic(user)
        // Suspends until the use case emits its first value. Only after that are the push token
        // uploaded and the fan statuses read.
        model.loadSystemIxvoToUseCase.invoke(1).first()
        model.uploadPushTokenStatic()
        // Both statuses are read after setSystem and setUser have run, so they reflect the system
        // and user given in this call.
        model.fanStatusFlow.value = model.featureToggle.getFanStatus(
            FanSource.ALERT
        )
        model.userSystemFlow.value = model.featureToggle.getFanStatus(
            FanSource.HIDDEN_ROUTES
        )
        if (firstLoad.element) {
            // The flag is cleared before the one-time work runs, so later calls skip that work.
            firstLoad.element = false
            model.updateUnsubscribeProductStatic(user)
            model.updateWallForUserStatic(user, true)
            model.handleUserChangedStatic(user)
            // Users that are neither LoggedInUser nor FakeUser get the wall and user updates but
            // neither list use-case call.
            if (user is LoggedInUser) {
                model.allLanneRixListUseCaseOf.invoke(true)
            } else if (user is FakeUser) {
                model.startBookingFlow()
                model.allLanneRixListUseCaseOf.invoke(false)
            }
        }
        // Polling is started on every call that carries a LoadingUser, not only on the first load.
        if (user is LoadingUser) {
            model.startLoginPollingStatic()
        }
    }
}
