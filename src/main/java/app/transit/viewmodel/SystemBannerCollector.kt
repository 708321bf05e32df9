/*
 * Collects system banner results and stores each successful banner in the view model's
 * fanLinkMessage. Loading and error emissions leave the previous value in place.
 */
package app.transit.viewmodel

import com.obvitix.transitia.model.`object`.system.SystemBanner
import kotlinx.coroutines.flow.FlowCollector

import app.usecase.Result

internal class SystemBannerCollector(
    private val viewModel: MainViewModel
) : FlowCollector<Result<SystemBanner>> {
    private suspend fun handleBanner(banner: Result<SystemBanner>) {
        when (banner) {
            Result.Loading -> {
                // Loading state - no action needed
            }

            is Result.Success -> {
                // A later success overwrites the banner stored by an earlier one.
                viewModel.fanLinkMessage.value = banner.result
            }

            is Result.Error -> {
                // Error state - no action needed
            }
        }
    }

    /**
     * Each emitted value is handled in arrival order, one at a time.
     */
    override suspend fun emit(value: Result<SystemBanner>) {
        handleBanner(value)
    }
}
