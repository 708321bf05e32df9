/*
 * Represents a purchase record with no unsubscribe target: it hands each constructor argument
 * unchanged to LinkableZalnoLix and always passes null for shouldUnsubscribeProductId.
 */
package com.obvitix.transitia.model.`object`.zalnolix

import java.time.Instant

/**
 * Declares no members, so every property comes from LinkableZalnoLix, and callers have no way to
 * set an unsubscribe product id here.
 */
class UnlinkedZalnoLix(
    productId: String,
    purchaseToken: String,
    expiredAt: Instant?,
    isAutoRenewing: Boolean,
    priceAmountMicros: Long,
    priceCurrencyCode: String,
    subscriptionPeriod: String,
    isInFreeTrial: Boolean
) : LinkableZalnoLix(
    productId = productId,
    purchaseToken = purchaseToken,
    expiredAt = expiredAt,
    isAutoRenewing = isAutoRenewing,
    priceAmountMicros = priceAmountMicros,
    priceCurrencyCode = priceCurrencyCode,
    subscriptionPeriod = subscriptionPeriod,
    shouldUnsubscribeProductId = null,
    isInFreeTrial = isInFreeTrial
)
