package com.obvitix.transitia.model.`object`.billing

/**
 * What a completed store purchase gives the app: a consumable, a non-consumable, or a subscription
 * together with its verified period, price and the store purchase it came from.
 */
sealed class Purchase {

    object ConsumablePurchase : Purchase()

    object NonConsumablePurchase : Purchase()

    class SubscriptionPurchase(
        val startTimeMillis: Long,
        val expiryTimeMillis: Long,
        val isAutoRenewing: Boolean,
        val priceCurrencyCode: String,
        val priceAmountMicros: Long,
        val acknowledgementState: Int,
        var purchase: PurchaseInfo?
    ) : Purchase() {
        var isAcknowledged: Boolean = acknowledgementState == 1
    }
}
