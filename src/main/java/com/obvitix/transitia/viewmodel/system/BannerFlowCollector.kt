/*
 * Forwards only successful banner Results from a flow into the shared EventTrigger; Loading and
 * Error results are dropped, leaving observers with the last banner.
 */
package com.obvitix.transitia.viewmodel.system

import com.obvitix.transitia.model.`object`.system.SystemBanner
import event.EventTrigger
import kotlinx.coroutines.flow.FlowCollector
import app.usecase.Result

internal class BannerFlowCollector(
    private val banners: EventTrigger<SystemBanner>
) : FlowCollector<Result<SystemBanner, *>> {
    override suspend fun emit(value: Result<SystemBanner, *>) {
        handleResult(value)
    }

    private suspend fun handleResult(value: Result<SystemBanner, *>) {
        when (value) {
            is Result.Success -> {
                // The cast throws ClassCastException if a success payload is not a SystemBanner.
                val data = value.result as SystemBanner
                banners.value = data
            }

            Result.Loading -> {}
            is Result.Error -> {}
        }
    }
}
