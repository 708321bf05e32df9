/*
 * Wraps the booking API calls in cold flows that each emit Result.Loading and then the single API
 * result, so a collector can show progress before the outcome arrives. Booking a trip and
 * refreshing a ticket also store a successful ticket in the private ticket field. That stored
 * ticket is merged with route and network details, and getTicket later returns it.
 * getSystemLayerNetwork instead pushes its values into a shared flow exposed by getLoadingState,
 * so a collector must already be subscribed to see them. Nothing runs until a returned flow is
 * collected, and each collection repeats the API call.
 */
package com.obvitix.transitia.repository

import api.BookingApi
import app.support.DateTimeUtils
import app.usecase.Result
import com.obvitix.transitia.model.`object`.SystemLayerNetworkId
import com.obvitix.transitia.model.`object`.SystemLayerNodeId
import com.obvitix.transitia.model.`object`.booking.BookingTicket
import com.obvitix.transitia.model.`object`.booking.BookingTicketId
import com.obvitix.transitia.model.`object`.booking.FinishBookingNetworkTripRequest
import com.obvitix.transitia.model.`object`.booking.NetworkTrip
import com.obvitix.transitia.model.`object`.booking.SearchBookingNetworkRequest
import com.obvitix.transitia.model.`object`.contact.ContactInfo
import com.obvitix.transitia.model.`object`.network.BookingNetwork
import com.obvitix.transitia.model.`object`.system.result.StatResultV2
import java.time.LocalDateTime
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.flow

class BookingTicketRepository (
    private val bookingService: BookingApi
) {
    /**
     * Last ticket stored by bookNetworkTrip or refreshTicket on success; it stays null until one
     * of them succeeds, and a failed call leaves the previous value in place.
     */
    private var ticket: BookingTicket? = null

    /**
     * Built with default settings, so it replays nothing: values emitted while no one collects
     * getLoadingState are lost, and emit suspends until current collectors take each value.
     */
    private val loadingState = MutableSharedFlow<Result<List<BookingTicket>, StatResultV2>>()

    fun bookNetworkTrip(
        systemGroupId: Int,
        bookingNetwork: BookingNetwork,
        networkTrip: NetworkTrip,
        fromSlnd: SystemLayerNodeId,
        toSlnd: SystemLayerNodeId
    ) = flow {
        emit(Result.Loading)

        // Operator and trip ids come from the chosen trip, while source node, target node and
        // system group go in one map body under the keys src, trg and sys_grp_id.
        val result = bookingService.updateBookingTrip(
            networkTrip.operatorId,
            networkTrip.tripId,
            mapOf(
                "src" to fromSlnd,
                "trg" to toSlnd,
                "sys_grp_id" to systemGroupId
            )
        )

        if (result is Result.Success) {
            // Fill in the route and network details the server response does not carry
            val bookedTicket = result.result as BookingTicket
            ticket = bookedTicket.copy(
                sourceNodeSystemId = fromSlnd.systemId,
                sourceNodeLayerId = fromSlnd.layerId,
                sourceNodeId = fromSlnd.nodeId,
                sourceNodeTime = networkTrip.startAt,

                destinationNodeSystemId = toSlnd.systemId,
                destinationNodeLayerId = toSlnd.layerId,
                destinationNodeId = toSlnd.nodeId,
                destinationNodeTime = networkTrip.endAt,

                networkSystemId = bookingNetwork.systemId,
                networkLayerId = bookingNetwork.layerId,
                networkId = bookingNetwork.id,
                defaultNetworkName = bookingNetwork.name,
                i18nNetworkName = bookingNetwork.i18nName,

                travelTimeStartAt = networkTrip.startAt
            )
        }

        // Emitted after the ticket field is set, so a collector reacting to Success can already
        // read the merged ticket through getTicket; the emitted result itself still carries the
        // server ticket without those details.
        emit(result)
    }

    fun fetchTicket(bookingTicketId: BookingTicketId) = flow {
        emit(Result.Loading)
        // Emits the result of cancelBookingTicket, passing the ticket id and the whole id object.
        emit(bookingService.cancelBookingTicket(bookingTicketId.ticketId, bookingTicketId))
    }

    fun fetchNetworkTrip(operatorId: Int, networkTripId: String) = flow {
        emit(Result.Loading)
        emit(bookingService.checkBookingTrip(operatorId, networkTripId))
    }

    fun finishBooking(
        bookingTicket: BookingTicket,
        passengerContactInfo: ContactInfo,
        remarkFlag: Boolean,
        remarkSlnt: SystemLayerNetworkId,
        remarkInfo: String
    ) = flow {
        emit(Result.Loading)

        val operatorId = bookingTicket.operatorId
        val pricePlanGroupId = bookingTicket.pricePlanGroupId
        val sku = bookingTicket.sku
        val redemption = bookingTicket.ticketRedemptionId

        // The request takes operator, price plan group, SKU and redemption id from the given
        // ticket in that order, plus the contact and remark values unchanged; the stored ticket
        // field is not touched.
        emit(bookingService.completeBookingTicket(
            bookingTicket.ticketId,
            FinishBookingNetworkTripRequest(
                operatorId,
                pricePlanGroupId,
                sku,
                redemption,
                passengerContactInfo,
                remarkFlag,
                remarkSlnt,
                remarkInfo
            )
        ))
    }

    fun getTicket(): BookingTicket? {
        return ticket
    }

    fun cancelTicket(bookingTicket: BookingTicket) = flow {
        emit(Result.Loading)
        // Emits the result of getTicketNodes for the ticket's two ids.
        emit(bookingService.getTicketNodes(bookingTicket.ticketId, bookingTicket.bookingTicketId))
    }

    /**
     * Returns nothing; callers see its outcome only through getLoadingState, first Loading and
     * then the result of getActiveTickets.
     */
    suspend fun getSystemLayerNetwork(systemId: Int) {
        loadingState.emit(Result.Loading)
        val result = bookingService.getActiveTickets(systemId)
        loadingState.emit(result)
    }

    fun fetchTickets(systemId: Int) = flow {
        emit(Result.Loading)
        emit(bookingService.getInactiveTickets(systemId))
    }

    fun fetchBookingInfo(systemId: Int) = flow {
        emit(Result.Loading)
        emit(bookingService.getIncompleteTickets(systemId))
    }

    /**
     * Exposed as a read-only Flow so callers can collect but not emit.
     */
    fun getLoadingState(): Flow<Result<List<BookingTicket>, StatResultV2>> {
        return loadingState
    }

    fun searchNetworks(
        systemIds: List<Int>,
        from: SystemLayerNodeId?,
        to: SystemLayerNodeId?,
        startAt: LocalDateTime,
        endAt: LocalDateTime
    ) = flow {
        emit(Result.Loading)

        // A route request is built only when both ends are given; for example, from set and to
        // null gives null here, and the search falls back to the system id filter.
        val searchBookingNetworkRequest = if (from != null && to != null) SearchBookingNetworkRequest(
            from,
            to
        ) else null

        val result = if (searchBookingNetworkRequest == null) {
            bookingService.searchNetworkTrips(
                DateTimeUtils.formatInstant(startAt),
                DateTimeUtils.formatInstant(endAt),
                mapOf(Pair("sys_id", systemIds))
            )
        } else {
            // systemIds is not sent on this path, only the time window and the two nodes.
            bookingService.searchBookingNetworks(
                DateTimeUtils.formatInstant(startAt),
                DateTimeUtils.formatInstant(endAt),
                searchBookingNetworkRequest
            )
        }

        emit(result)
    }

    fun refreshTicket(bookingTicket: BookingTicket) = flow {
        emit(Result.Loading)

        val result = bookingService.checkBookingTicket(bookingTicket.ticketId, bookingTicket.bookingTicketId)
        // On failure the stored ticket stays as it was.
        if (result is Result.Success) {
            // Keep the route and network details already known for this ticket
            val fetchedTicket = result.result as BookingTicket
            // Details are copied from the bookingTicket argument, not from the stored field, so
            // the argument decides these values even if it differs from what was stored.
            ticket = fetchedTicket.copy(
                networkSystemId = bookingTicket.networkSystemId,
                networkLayerId = bookingTicket.networkLayerId,
                networkId = bookingTicket.networkId,
                defaultNetworkName = bookingTicket.defaultNetworkName,
                i18nNetworkName = bookingTicket.i18nNetworkName,
                sourceNodeSystemId = bookingTicket.sourceNodeSystemId,
                sourceNodeLayerId = bookingTicket.sourceNodeLayerId,
                sourceNodeId = bookingTicket.sourceNodeId,
                sourceDefaultNodeName = bookingTicket.sourceDefaultNodeName,
                sourceI18nNodeName = bookingTicket.sourceI18nNodeName,
                sourceNodeTime = bookingTicket.sourceNodeTime,
                destinationNodeSystemId = bookingTicket.destinationNodeSystemId,
                destinationNodeLayerId = bookingTicket.destinationNodeLayerId,
                destinationNodeId = bookingTicket.destinationNodeId,
                destinationDefaultNodeName = bookingTicket.destinationDefaultNodeName,
                destinationI18nNodeName = bookingTicket.destinationI18nNodeName,
                destinationNodeTime = bookingTicket.destinationNodeTime,
                travelTimeStartAt = bookingTicket.travelTimeStartAt
            )
        }

        // As in bookNetworkTrip, the emitted result is the fetched ticket without the kept
        // details; getTicket returns the merged one.
        emit(result)
    }

}
