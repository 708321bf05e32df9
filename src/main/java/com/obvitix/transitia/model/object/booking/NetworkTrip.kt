package com.obvitix.transitia.model.`object`.booking

import com.google.gson.annotations.SerializedName
import app.support.DateTimeUtils
import java.time.Instant

data class NetworkTrip(

    @SerializedName("op_id")
    val operatorId: Int = -1,

    @SerializedName("trp_id")
    val tripId: String = "",

    @SerializedName("travel_start_at")
    val startAt: String? = "",

    @SerializedName("travel_end_at")
    val endAt: String? = "",

    @SerializedName("is_available")
    val isAvailable: Boolean = false,

    @SerializedName("booking_start_at")
    val bookingStartAt: String? = "",

    @SerializedName("booking_end_at")
    val bookingEndAt: String? = ""
) {

    /**
     * A null startAt gives null without calling getMinDate; an empty string, the default, is still
     * passed to getMinDate.
     */
    fun getStartAtInstant(): Instant? {
        return startAt?.let {
            DateTimeUtils.getMinDate(startAt)
        }
    }

    /**
     * Null endAt maps to null; an empty string still goes to getMinDate.
     */
    fun getEndAtInstant(): Instant? {
        return endAt?.let {
            DateTimeUtils.getMinDate(endAt)
        }
    }

    /**
     * The booking window start follows the same null rule as the travel times.
     */
    fun getBookingStartAtInstant(): Instant? {
        return bookingStartAt?.let {
            DateTimeUtils.getMinDate(bookingStartAt)
        }
    }

    /**
     * Null bookingEndAt yields null; other values are parsed by getMinDate.
     */
    fun getBookingEndAtInstant(): Instant? {
        return bookingEndAt?.let {
            DateTimeUtils.getMinDate(bookingEndAt)
        }
    }

}
