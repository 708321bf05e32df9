package com.obvitix.transitia.viewmodel.system

import com.obvitix.transitia.model.`object`.system.SystemBanner
import event.EventTrigger
import kotlinx.coroutines.flow.FlowCollector
import result.LoadResult

internal class BannerFlowCollector(
    private val banners: EventTrigger<SystemBanner>
) : FlowCollector<LoadResult> {
    override suspend fun emit(value: LoadResult) {
        handleResult(value)
    }

    private suspend fun handleResult(value: LoadResult) {
        when (value) {
            is LoadResult.LoadResultSuccess -> {
                // The cast throws ClassCastException if a success carries anything but a
                // SystemBanner.
                val data = value.data as SystemBanner
                banners.value = data
            }

            // Loading and failure leave banners unchanged, so observers keep the last banner
            // shown.
            LoadResult.LoadResultLoading -> {}
            is LoadResult.Failure -> {}
        }
    }
}
