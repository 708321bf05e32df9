/*
 * Passes the list from each successful result to setAreaIds, and any other emission is ignored.
 */
package app.transit.viewmodel

import usecase.Result
import kotlinx.coroutines.flow.FlowCollector

private class ResultListCollector(
    private val viewModel: MainViewModel
) : FlowCollector<Result<List<Any?>>> {
    override suspend fun emit(value: Result<List<Any?>>) {
        if (value is Result.Success) {
            viewModel.setAreaIds(value.result)
        }
    }
}
