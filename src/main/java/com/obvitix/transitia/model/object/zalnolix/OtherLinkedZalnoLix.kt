/*
 * Extends LinkableZalnoLix with a linked email, always passing null for the argument between
 * subscriptionPeriod and isInFreeTrial. Equality and hashing add the email to the parent's own
 * checks.
 */
package com.obvitix.transitia.model.`object`.zalnolix

import java.time.Instant

class OtherLinkedZalnoLix(
    productId: String,
    purchaseToken: String,
    expiredAt: Instant?,
    isAutoRenewing: Boolean,
    priceAmountMicros: Long,
    priceCurrencyCode: String,
    subscriptionPeriod: String,
    isInFreeTrial: Boolean,

    val linkedEmail: String
) : LinkableZalnoLix(
    productId,
    purchaseToken,
    expiredAt,
    isAutoRenewing,
    priceAmountMicros,
    priceCurrencyCode,
    subscriptionPeriod,
    null,
    isInFreeTrial
) {
    /**
     * Equal only to another OtherLinkedZalnoLix with equal parent fields and the same linked
     * email.
     */
    override fun equals(other: Any?): Boolean {
        return (other is OtherLinkedZalnoLix &&
                super.equals(other) && linkedEmail == other.linkedEmail)
    }

    override fun hashCode(): Int {
        // The email is folded into the parent's hash with multiplier 31, matching the extra check
        // in equals.
        var result = super.hashCode()
        result = 31 * result + linkedEmail.hashCode()
        return result
    }
}
