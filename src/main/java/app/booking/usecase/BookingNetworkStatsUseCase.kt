/*
 * Searches booking networks between two system layer nodes over one calendar day and re-emits the
 * repository's results as usecase.Result lists. loadNetworkStats turns the date into a day window
 * and checks the node pair. It then emits Loading and collects searchNetworks, passing each result
 * through filterNetworks, which converts it from the app.usecase.Result form that carries a
 * StatResultV2 error.
 */
package app.booking.usecase

import app.async.toStatus
import app.coroutines.CoroutineDispatchers
import app.usecase.SimpleParamFlowUseCase
import com.obvitix.transitia.model.`object`.SystemLayerNodeId
import com.obvitix.transitia.model.`object`.network.BookingNetwork
import com.obvitix.transitia.repository.BookingTicketRepository
import java.time.LocalDate
import java.time.LocalTime
import com.obvitix.transitia.model.`object`.system.result.StatResultV2
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class BookingNetworkStatsUseCase(
    coroutineDispatchers: CoroutineDispatchers,
    private val bookingRepository: BookingTicketRepository,
) : SimpleParamFlowUseCase<BookingNetworkStatsUseCase.Parameters, usecase.Result<List<BookingNetwork>>>(
    coroutineDispatchers.io
) {
    fun loadNetworkStats(parameters: Parameters) = flow<usecase.Result<List<BookingNetwork>>> {
        val systemIds = parameters.systemIds
        val fromSlnd = parameters.fromSlnd
        val toSlnd = parameters.toSlnd
        val date = parameters.date
        val start = date.atTime(LocalTime.MIDNIGHT)
        // LocalTime.MAX is 23:59:59.999999999. withNano(999999000) cuts the end to
        // 23:59:59.999999, so the window still covers the whole day at microsecond precision.
        val end = date.atTime(LocalTime.MAX).withNano(999999000)
        // With neither node set, every network is accepted and copied
        val acceptEmptyFilter = fromSlnd == null && toSlnd == null
        // The search runs when both nodes are set or both are null. If only one is set, the flow
        // completes without emitting anything, not even Loading.
        if (fromSlnd != null && toSlnd != null || acceptEmptyFilter) {
            emit(usecase.Result.Loading)
            bookingRepository.searchNetworks(
                systemIds,
                fromSlnd,
                toSlnd,
                start,
                end
            )
                .collect {
                    emit(filterNetworks(it, acceptEmptyFilter))
                }
        }
    }

    private fun filterNetworks(
        result: app.usecase.Result<List<BookingNetwork>, StatResultV2>,
        acceptEmptyFilter: Boolean
    ): usecase.Result<List<BookingNetwork>> {
        return when (result) {
            app.usecase.Result.Loading -> {
                usecase.Result.Loading
            }

            is app.usecase.Result.Success -> {
                val items = if (acceptEmptyFilter) {
                    // Only the unfiltered case rebuilds each item. A filtered search passes its
                    // list through unchanged.
                    result.result.map { BookingNetwork(it) }
                } else result.result
                usecase.Result.Success(items)
            }

            is app.usecase.Result.Error -> {
                // An error becomes a usecase.Result.Error carrying the toStatus conversion of the
                // StatResultV2.
                usecase.Result.Error(result.error!!.toStatus())
            }
        }
    }

    override fun createFlow(input: Parameters): Flow<usecase.Result<List<BookingNetwork>>> {
        return loadNetworkStats(input)
    }

    data class Parameters(
        val systemIds: List<Int>,
        val fromSlnd: SystemLayerNodeId?,
        val toSlnd: SystemLayerNodeId?,
        val date: LocalDate,
    )
}
