package com.obvitix.transitia.model.`object`.zalnolix

import java.time.Instant

/**
 * A subscription bought in the store that is not linked to the signed-in account (unlinked, or
 * linked to another one): it can be linked, and no second one can be bought over it.
 */
sealed class LinkableZalnoLix(
    productId: String,
    purchaseToken: String,
    expiredAt: Instant?,
    isAutoRenewing: Boolean,
    priceAmountMicros: Long,
    priceCurrencyCode: String,
    subscriptionPeriod: String,
    shouldUnsubscribeProductId: String?,
    isInFreeTrial: Boolean,
) : ZalnoLix(
    productId,
    purchaseToken,
    expiredAt,
    isAutoRenewing,
    priceAmountMicros,
    priceCurrencyCode,
    subscriptionPeriod,
    shouldUnsubscribeProductId,
    false,
    isInFreeTrial
)
