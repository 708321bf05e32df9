package app.async

import com.android.billingclient.api.ProductDetails
import com.google.gson.Gson
import com.obvitix.transitia.model.`object`.billing.AugmentedSkuDetails

/**
 * Converts Google Play's [ProductDetails] into [AugmentedSkuDetails].
 * The price is taken from the first paid pricing phase of the offer without an offer id.
 *
 * @param isInternalTestingEnv when true, an "inapp" product maps to a consumable SKU type,
 *   otherwise to a non-consumable one.
 */
fun ProductDetails.toAugmentedSkuDetails(isInternalTestingEnv: Boolean): AugmentedSkuDetails {
    // subscriptionOfferDetails is null for a one-time product, so price, micros, currency and
    // period all stay null. They also stay null when the base offer has only free phases (0
    // micros).
    val pricingPhase = subscriptionOfferDetails
        ?.firstOrNull { it.offerId.isNullOrBlank() }
        ?.pricingPhases?.pricingPhaseList
        ?.firstOrNull { it.priceAmountMicros > 0 }

    // Derive SKU type from the product's type string.
    val effectiveSkuType = BillingTypeFactory
        .toBillingType(skuType = productType, isInternalTestingEnv = isInternalTestingEnv)

    // isSuccess is always true here; a missing price does not count as a failure.
    return AugmentedSkuDetails(
        canPurchase = true,
        sku = productId,
        type = effectiveSkuType,
        price = pricingPhase?.formattedPrice,
        priceAmountMicros = pricingPhase?.priceAmountMicros,
        priceCurrencyCode = pricingPhase?.priceCurrencyCode,
        subscriptionPeriod = pricingPhase?.billingPeriod,
        title = title,
        description = description,
        originalJson = toDetailsJson()
    )
}

/**
 * Serializes the product, its subscription offers and the first paid pricing phase
 * of the first offer other than "freetrial" into one delimited string.
 */
fun ProductDetails.toDetailsJson(): String {
    val gson = Gson()
    // This picks an offer differently from toAugmentedSkuDetails. An offer with a null id is
    // skipped here, while there only a null or blank id qualifies.
    val offerDetails = subscriptionOfferDetails
        ?.firstOrNull { it.offerId != null && it.offerId != "freetrial" }
        ?.pricingPhases?.pricingPhaseList
        ?.firstOrNull { it.priceAmountMicros > 0 }

    // The marker strings separate the three JSON parts. Gson writes "null" for null offers, and
    // the last part is empty when no paid phase is found.
    return gson.toJson(this) + "|<<<product_detail|offer_detail_list>>>|" +
            gson.toJson(subscriptionOfferDetails) + "|<<<offer_detail_list|pricing_phase>>>|" +
            (offerDetails?.let { gson.toJson(it) } ?: "")
}
