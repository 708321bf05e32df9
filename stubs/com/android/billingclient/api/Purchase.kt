// Stand-in for Google Play Billing's Purchase and ProductDetails (com.android.billingclient.api),
// which no registry here serves. A Purchase keeps the JSON and signature it was made from and reads
// its token and product from that JSON.
package com.android.billingclient.api

import org.json.JSONObject

class Purchase(val originalJson: String, val signature: String) {
    private val json = JSONObject(originalJson)
    val purchaseToken: String get() = json.optString("purchaseToken", json.optString("token"))
    internal val productType: String get() = json.optString("productType", BillingClient.ProductType.SUBS)
}

class ProductDetails(
    val productId: String,
    val productType: String,
    val title: String,
    val description: String,
    val subscriptionOfferDetails: List<SubscriptionOfferDetails>?
) {
    class SubscriptionOfferDetails(val offerId: String?, val offerToken: String, val pricingPhases: PricingPhases)

    class PricingPhases(val pricingPhaseList: List<PricingPhase>)

    class PricingPhase(
        val priceAmountMicros: Long,
        val formattedPrice: String,
        val priceCurrencyCode: String,
        val billingPeriod: String
    )
}
