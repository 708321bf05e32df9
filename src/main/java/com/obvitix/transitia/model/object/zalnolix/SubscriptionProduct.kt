/*
 * Gson model of a subscription product whose equality and hash use only sku. isActive and offers
 * are ignored, two null skus count as equal, and a null sku hashes to 0.
 */
package com.obvitix.transitia.model.`object`.zalnolix

import com.google.gson.annotations.SerializedName

data class SubscriptionProduct(
    @SerializedName("sku_cde") val sku: String? = "",
    @SerializedName("is_act") val isActive: Boolean = false,
    @SerializedName("intro_offers") val offers: List<SubscriptionPromoOffer>? = null
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SubscriptionProduct) return false

        if (sku != other.sku) return false

        return true
    }

    override fun hashCode(): Int {
        return sku?.hashCode() ?: 0
    }

}
