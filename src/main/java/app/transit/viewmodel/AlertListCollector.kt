/*
 * Mirrors each successful alert load into the view model: it replaces the alert list, sets the
 * availability flag and shows or hides the banner to match, while loading and error emissions
 * change nothing.
 */
package app.transit.viewmodel

import usecase.Result
import com.obvitix.transitia.model.`object`.alert.Alert
import kotlinx.coroutines.flow.FlowCollector

private class AlertListCollector(
    private val viewModel: MainViewModel
) : FlowCollector<Result<List<Alert>>> {
    override suspend fun emit(value: Result<List<Alert>>) {
        when (value) {
            Result.Loading -> Unit
            is Result.Success -> {
                viewModel.alertList.apply {
                    clear()
                    addAll(value.result)
                }

                // True if at least one alert is available, and an empty list gives false, which
                // hides the banner.
                val available = value.result.any { it.isAvailable }
                viewModel.alertAvailable.value = available

                if (available) {
                    viewModel.showAlertBanner()
                } else {
                    viewModel.hideAlertBanner()
                }
            }

            is Result.Error -> Unit
        }
    }
}
