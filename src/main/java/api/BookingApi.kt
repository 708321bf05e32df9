/*
 * Declares Retrofit routes for booking tickets and trips: listing incomplete, active and inactive
 * tickets, searching trips, checking, completing and cancelling tickets, and checking or updating
 * an operator's trip. Ticket routes take an integer ticket id in the path, while operator trip
 * routes take an integer operator id and a string trip id.
 */
package api

import app.usecase.Result
import com.obvitix.transitia.model.`object`.booking.BookingTicket
import com.obvitix.transitia.model.`object`.booking.BookingTicketId
import com.obvitix.transitia.model.`object`.booking.FinishBookingNetworkTripRequest
import com.obvitix.transitia.model.`object`.booking.SearchBookingNetworkRequest
import com.obvitix.transitia.model.`object`.network.BookingNetwork
import com.obvitix.transitia.model.`object`.node.NodeSequence
import com.obvitix.transitia.model.`object`.system.result.StatResultV2
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

@JvmSuppressWildcards
interface BookingApi {
    /**
     * The three ticket lists share the usedticketperiod query and differ only in the last path
     * segment.
     */
    @GET("/bus/bookings/tickets/incomplete")
    suspend fun getIncompleteTickets(
        @Query("usedticketperiod") usedTicketPeriodHour: Int
    ): Result<List<BookingTicket>, StatResultV2>

    @GET("/bus/bookings/tickets/active")
    suspend fun getActiveTickets(
        @Query("usedticketperiod") usedTicketPeriodHour: Int,
    ): Result<List<BookingTicket>, StatResultV2>

    @GET("/bus/bookings/tickets/inactive")
    suspend fun getInactiveTickets(
        @Query("usedticketperiod") usedTicketPeriodHour: Int,
    ): Result<List<BookingTicket>, StatResultV2>

    /**
     * The netonly=t flag is fixed in the URL, and Retrofit appends start and end after it. The
     * body is a free-form map, whereas searchBookingNetworks posts to the same path without the
     * flag and with a typed request.
     */
    @POST("/bus/bookings/trips?netonly=t")
    suspend fun searchNetworkTrips(
        @Query("start") startAt: String,
        @Query("end") endAt: String,
        @Body postBody: Map<String, Any>,
    ): Result<List<BookingNetwork>, StatResultV2>

    @POST("/bus/bookings/trips")
    suspend fun searchBookingNetworks(
        @Query("start") startAt: String,
        @Query("end") endAt: String,
        @Body request: SearchBookingNetworkRequest,
    ): Result<List<BookingNetwork>, StatResultV2>

    /**
     * The ticket id goes into the path and a BookingTicketId goes into the body, so callers must
     * supply both; getTicketNodes and cancelBookingTicket follow the same pattern.
     */
    @POST("/bus/bookings/tickets/{tid}/check")
    suspend fun checkBookingTicket(
        @Path("tid") ticketId: Int,
        @Body bookingTicketId: BookingTicketId
    ): Result<BookingTicket, StatResultV2>

    @GET("/bus/bookings/operators/{op_id}/trips/{trip_id}/check")
    suspend fun checkBookingTrip(
        @Path("op_id") operatorId: Int,
        @Path("trip_id") tripId: String
    ): Result<StatResultV2, StatResultV2>

    @POST("/bus/bookings/tickets/{tkt}/nodes")
    suspend fun getTicketNodes(
        @Path("tkt") ticketId: Int,
        @Body bookingTicketId: BookingTicketId
    ): Result<List<NodeSequence>, StatResultV2>

    @PUT("/bus/bookings/tickets/{tkt}/complete")
    suspend fun completeBookingTicket(
        @Path("tkt") ticketId: Int,
        @Body requestBody: FinishBookingNetworkTripRequest
    ): Result<StatResultV2, StatResultV2>

    /**
     * A POST to this operator trip path sends a free-form map and returns a BookingTicket, while
     * checkBookingTrip issues a GET on the same trip's check path and returns only a status.
     */
    @POST("/bus/bookings/operators/{oid}/trips/{tid}")
    suspend fun updateBookingTrip(
        @Path("oid") operatorId: Int,
        @Path("tid") tripId: String,
        @Body postBody: Map<String, Any>
    ): Result<BookingTicket, StatResultV2>

    @PUT("/bus/bookings/tickets/{tid}/cancel")
    suspend fun cancelBookingTicket(
        @Path("tid") ticketId: Int,
        @Body bookingTicketId: BookingTicketId
    ): Result<StatResultV2, StatResultV2>
}
