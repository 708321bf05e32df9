/*
 * Drives the splash screen from a feature-update load whose states are turned into channel sends
 * that the UI reads as flows. Loading and success switch the loading flow on and off, and success
 * also sends whether the onboarding feature is enabled. A failure waits, doubles the wait up to
 * 60000 ms, and then starts a fresh load.
 */
package com.obvitix.transitia.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import appupdate.LoadAllFeatureAppUpdateUseCase
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import feature.FeatureFlags.FanSource
import result.LoadResult

class SplashViewModel(private val loadAllFeatureAppUpdateUseCase: LoadAllFeatureAppUpdateUseCase): ViewModel() {
    /**
     * With default capacity each send suspends until the UI collects the value, and receiveAsFlow
     * hands each value to only one collector.
     */
    private val loadingChannel = Channel<Boolean>()
    val loadingFlow = loadingChannel.receiveAsFlow()

    private val onboardingChannel = Channel<Boolean>()
    val onboardingFlow = onboardingChannel.receiveAsFlow()

    /**
     * Never reset after a success, so the backoff carries over for the ViewModel's lifetime.
     */
    private var splashDelayMillis: Long = 5000

    fun loadFeatureUpdates() {
        viewModelScope.launch {
            // collectLatest cancels work on a previous state, including a pending send or delay,
            // when a newer state arrives.
            loadAllFeatureAppUpdateUseCase.execute(Unit).collectLatest { state ->
                when(state) {
                    LoadResult.Loading -> {
                        loadingChannel.send(true)
                    }
                    is LoadResult.Success -> {
                        loadingChannel.send(false)

                        // If no entry matches the onboarding feature name, false is sent.
                        val result = state.data.find {
                            it.featureName == FanSource.ONBOARDING.featureName
                        }?.isEnable ?: false
                        onboardingChannel.send(result)
                    }
                    is LoadResult.Failure -> {
                        // Retry after a delay that doubles each time, capped at one minute.
                        delay(splashDelayMillis)
                        // Because the wait comes before doubling, successive failures wait 5000,
                        // 10000, 20000, 40000 and then 60000 ms, since 80000 is capped.
                        splashDelayMillis += splashDelayMillis
                        if (splashDelayMillis > 60000) {
                            splashDelayMillis = 60000
                        }

                        // Starts a new coroutine with its own collection rather than resuming this
                        // one.
                        loadFeatureUpdates()
                    }
                }
            }
        }
    }

    companion object {

    }

}
