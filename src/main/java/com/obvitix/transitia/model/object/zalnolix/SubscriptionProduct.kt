package com.obvitix.transitia.model.`object`.zalnolix

import y8.c_2

data class SubscriptionProduct(
    @c_2("sku_cde") val sku: String? = "",
    @c_2("is_act") val isActive: Boolean = false,
    @c_2("intro_offers") val offers: List<SubscriptionPromoOffer>? = null
) {
    /**
     * Products compare by sku only; active flag and offers are ignored.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SubscriptionProduct) return false

        if (sku != other.sku) return false

        return true
    }

    override fun hashCode(): Int {
        // A null sku hashes to 0, consistent with two null skus being equal.
        return sku?.hashCode() ?: 0
    }

}
