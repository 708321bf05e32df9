package com.obvitix.transitia.model.`object`.billing

import com.google.gson.annotations.SerializedName

/** Purchases as the server reports them after checking them with the store. */
sealed class Purchase {

    object ConsumablePurchase : Purchase()

    object NonConsumablePurchase : Purchase()

    /**
     * A subscription the server verified: its period (epoch milliseconds), renewal, price and
     * acknowledgement state (1 = acknowledged), and the store purchase it belongs to when known.
     */
    class SubscriptionPurchase(
        @SerializedName("startTimeMillis") val startTimeMillis: Long,
        @SerializedName("expiryTimeMillis") val expiryTimeMillis: Long,
        @SerializedName("autoRenewing") val isAutoRenewing: Boolean,
        @SerializedName("priceCurrencyCode") val priceCurrencyCode: String,
        @SerializedName("priceAmountMicros") val priceAmountMicros: Long,
        @SerializedName("acknowledgementState") var acknowledgementState: Int,
        @Transient var purchase: PurchaseInfo?,
    ) : Purchase() {
        var isAcknowledged: Boolean
            get() = acknowledgementState == 1
            set(value) {
                acknowledgementState = if (value) 1 else 0
            }
    }
}
