/*
 * Mirrors each successful alert load into the view model's alert list, then starts or stops
 * vehicle tracking depending on whether any alert is available; loading and failure results change
 * nothing.
 */
package com.obvitix.transitia.viewmodel

import com.obvitix.transitia.model.`object`.alert.Alert
import kotlinx.coroutines.flow.FlowCollector
import loadresult.LoadResult

class AlertsCollector(private val model: MainViewModel) : FlowCollector<LoadResult<List<Alert>>> {
    override suspend fun emit(value: LoadResult<List<Alert>>) {
        when (value) {
            is LoadResult.LoadResultLoading -> Unit
            is LoadResult.LoadResultSuccess -> {
                // Clearing before adding replaces the list outright, so an empty result empties it
                // and stops tracking.
                model.alertList.clear()
                model.alertList.addAll(value.data)
                val show = value.data.any { it.isAvailable }
                model.systemSelectEvent.value = show
                if (show) {
                    model.startVehicleTrackingStatic()
                } else {
                    model.stopVehicleServiceStatic()
                }
            }

            is LoadResult.Failure -> Unit
        }
    }
}
