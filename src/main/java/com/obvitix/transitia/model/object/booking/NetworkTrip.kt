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
     * A null startAt gives null without calling parseDateTime; an empty string, the default, is still
     * passed to parseDateTime.
     */
    fun getStartAtInstant(): Instant? {
        return startAt?.let {
            DateTimeUtils.parseDateTime(startAt)
        }
    }

    /**
     * Null endAt maps to null; an empty string still goes to parseDateTime.
     */
    fun getEndAtInstant(): Instant? {
        return endAt?.let {
            DateTimeUtils.parseDateTime(endAt)
        }
    }

    /**
     * The booking window start follows the same null rule as the travel times.
     */
    fun getBookingStartAtInstant(): Instant? {
        return bookingStartAt?.let {
            DateTimeUtils.parseDateTime(bookingStartAt)
        }
    }

    /**
     * Null bookingEndAt yields null; other values are parsed by parseDateTime.
     */
    fun getBookingEndAtInstant(): Instant? {
        return bookingEndAt?.let {
            DateTimeUtils.parseDateTime(bookingEndAt)
        }
    }

}
