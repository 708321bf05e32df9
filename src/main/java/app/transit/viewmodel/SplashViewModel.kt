/*
 * Polls app-update feature flags and turns the results into two one-way signals the splash screen
 * collects. appUpdateFlow carries a loading indicator: true while the use case loads and false
 * once a success arrives. onboardingFlow then carries whether the onboarding feature is present
 * and enabled. On error the poll waits, doubles its interval and starts again.
 */
package app.transit.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.update2.LoadAllFeatureAppUpdateUseCase
import app.feature.FeatureFlags
import usecase.Result
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

class SplashViewModel(
    private val loadAllFeatureAppUpdateUseCase: LoadAllFeatureAppUpdateUseCase
) : ViewModel() {

    companion object {
        /**
         * Backoff sequence in milliseconds: 5000, 10000, 20000, 40000, then capped at 60000.
         */
        const val POLL_INITIAL_INTERVAL = 5000L
    }

    /**
     * A rendezvous channel, so send suspends until a collector takes the value, and each value
     * reaches only one collector.
     */
    private val appUpdateChannel: Channel<Boolean> = Channel()
    val appUpdateFlow =
        appUpdateChannel.receiveAsFlow()

    private val onboardingChannel: Channel<Boolean> = Channel()
    val onboardingFlow =
        onboardingChannel.receiveAsFlow()

    /**
     * Stays at its grown value after a success, so a later error does not restart the backoff at
     * 5000.
     */
    private var refreshIntervalInMillis = POLL_INITIAL_INTERVAL
    fun pollAppUpdates() {
        viewModelScope.launch {
            // collectLatest cancels work on an older result, including a pending delay, when a
            // newer one arrives.
            loadAllFeatureAppUpdateUseCase.execute(Unit).collectLatest { result ->
                when (result) {
                    is Result.Success -> {
                        appUpdateChannel.send(false)
                        val appUpdate = result.result.firstOrNull {
                            it.featureName == FeatureFlags.Feature.ONBOARDING.featureName
                        }
                        // False when no entry matches the onboarding feature name.
                        onboardingChannel.send(
                            appUpdate != null && appUpdate.isEnable
                        )
                    }

                    is Result.Error -> {
                        delay(refreshIntervalInMillis)
                        refreshIntervalInMillis += refreshIntervalInMillis

                        // Cap the exponential backoff
                        if (refreshIntervalInMillis > 60000) {
                            refreshIntervalInMillis = 60000
                        }

                        // Launches a fresh collection in a new coroutine, and that collection uses
                        // the interval as grown here.
                        pollAppUpdates()
                    }

                    Result.Loading -> {
                        appUpdateChannel.send(true)
                    }
                }
            }
        }
    }
}
