/*
 * Holds one offer's product, token, expiry, renewal, price and trial state as a sealed hierarchy.
 * Equality is written by hand so that every subclass compares and hashes on the same ten fields.
 */
package com.obvitix.transitia.model.`object`.zalnolix

import java.time.Instant

sealed class ZalnoLix(
    val productId: String,
    val purchaseToken: String,
    val expiredAt: Instant?,
    val isAutoRenewing: Boolean,
    val priceAmountMicros: Long,
    val priceCurrencyCode: String,
    val subscriptionPeriod: String,
    val shouldUnsubscribeProductId: String?,
    var canPurchase: Boolean,
    val isInFreeTrial: Boolean,
) {

    override fun equals(other: Any?): Boolean {
        // Comparing runtime classes makes two different subclasses unequal even when all their
        // fields match, and a null other gives false.
        if (other?.javaClass != this.javaClass) return false

        // This cast cannot fail, because the class check above already matched.
        val otherZalnoLix = other as ZalnoLix

        // Return true if the fields match:
        return this.productId == otherZalnoLix.productId &&
                this.purchaseToken == otherZalnoLix.purchaseToken &&
                this.expiredAt == otherZalnoLix.expiredAt &&
                this.isAutoRenewing == otherZalnoLix.isAutoRenewing &&
                this.priceAmountMicros == otherZalnoLix.priceAmountMicros &&
                this.priceCurrencyCode == otherZalnoLix.priceCurrencyCode &&
                this.subscriptionPeriod == otherZalnoLix.subscriptionPeriod &&
                this.shouldUnsubscribeProductId == otherZalnoLix.shouldUnsubscribeProductId &&
                this.canPurchase == otherZalnoLix.canPurchase &&
                this.isInFreeTrial == otherZalnoLix.isInFreeTrial
    }

    /**
     * Uses the same fields in the same order as equals, multiplying by 31 before each addition and
     * using 0 for a null, so equal objects hash equally. Because canPurchase is a var, changing it
     * alters the hash of an instance already held in a hash set or map.
     */
    override fun hashCode(): Int {
        var result = productId.hashCode()
        result = result * 31 + purchaseToken.hashCode()
        result = result * 31 + (expiredAt?.hashCode() ?: 0)
        result = result * 31 + isAutoRenewing.hashCode()
        result = result * 31 + priceAmountMicros.hashCode()
        result = result * 31 + priceCurrencyCode.hashCode()
        result = result * 31 + subscriptionPeriod.hashCode()
        result = result * 31 + (shouldUnsubscribeProductId?.hashCode() ?: 0)
        result = result * 31 + canPurchase.hashCode()
        result = result * 31 + isInFreeTrial.hashCode()
        return result
    }

}
