/*
 * Parcelable Gson model of a promotional offer whose start and end arrive as strings and are
 * parsed into Instants on demand. Equality and hashing use only promoId, so offers with the same
 * id but different dates or active flags are equal.
 */
package com.obvitix.transitia.model.`object`.zalnolix

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

import app.support.DateTimeUtils

import java.time.Instant

import com.google.gson.annotations.SerializedName

@Parcelize
data class SubscriptionPromoOffer(
    @SerializedName("is_act") val isActive: Boolean = false,
    @SerializedName("beg_at") val startAt: String? = "",
    @SerializedName("end_at") val endAt: String? = "",
    @SerializedName("ofr_cde") val promoId: String? = "",
): Parcelable{
    /**
     * A null startAt gives null; the string is parsed by DateTimeUtils.parseDateTime.
     */
    fun getStartAtInstant(): Instant? {
        return startAt?.let { DateTimeUtils.parseDateTime(it) }
    }

    /**
     * Handles endAt the same way getStartAtInstant handles startAt.
     */
    fun getEndAtInstant(): Instant? {
        return endAt?.let { DateTimeUtils.parseDateTime(it) }
    }

    /**
     * Equals
     *
     * Offers are compared by promo id only
     * @param other
     * @return
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SubscriptionPromoOffer) return false

        if (promoId != other.promoId) return false

        return true
    }

    /**
     * Kotlin's nullable hashCode gives 0 for a null promoId, which keeps it in line with equals
     * treating two null ids as equal.
     */
    override fun hashCode(): Int = promoId.hashCode()
}
