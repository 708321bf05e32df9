/*
 * Extends Network with the server's current time and the booking trips from a JSON reply.
 */
package com.obvitix.transitia.model.`object`.network

import app.support.DateTimeUtils
import com.obvitix.transitia.model.`object`.booking.NetworkTrip
import java.time.Instant
import com.google.gson.annotations.SerializedName as JsonFieldName

class BookingNetwork: Network {

	constructor(): super()
	constructor(network: Network): super(network)
	
	@JsonFieldName("srv_cur_timestamp")
	var currentServerTime: String? = null
		private set

	@JsonFieldName("trips")
	val networkTrips: List<NetworkTrip> = emptyList()

	/**
	 * Null when no server time was sent; otherwise the result of DateTimeUtils.parseDateTime,
	 * parsed again on each read.
	 */
	val currentServerTimeInstant: Instant?
	get() {
		return currentServerTime?.let {
			DateTimeUtils.parseDateTime(it)
		}
	}
}
