/*
 * Maps a Huawei ProductInfo onto the store-neutral AugmentedSkuDetails. The SKU type comes from
 * the integer priceType, and canPurchase is always true. originalJson holds a hand-built JSON
 * snapshot whose keys match the ones ProductInfoJson.parse reads back.
 */
package app.async

import com.huawei.hms.iap.entity.ProductInfo
import com.obvitix.transitia.model.`object`.billing.AugmentedSkuDetails

/**
 * Converts a Huawei [ProductInfo] into [AugmentedSkuDetails].
 */
fun ProductInfo.toAugmentedSkuDetails(): AugmentedSkuDetails {
    // For example, a priceType of 3 gives SUBSCRIPTION, while 7 gives UNKNOWN.
    val effectiveSkuType = BillingTypeFactory.fromPriceType(priceType)

    return AugmentedSkuDetails(
        canPurchase = true,
        sku = productId,
        type = effectiveSkuType,
        price = price,
        priceAmountMicros = microsPrice,
        priceCurrencyCode = currency,
        subscriptionPeriod = subPeriod,
        title = productName,
        description = productDesc,
        originalJson = toInfoJson()
    )
}

/**
 * Serializes a Huawei [ProductInfo] to a JSON string.
 */
fun ProductInfo.toInfoJson(): String {
    // Strings are written quoted and numbers bare. The four nullable sub-period and price fields
    // use let, so they appear as a quoted value or a bare JSON null. trimIndent removes the shared
    // leading indentation from every line.
    return """
            {
                "productId": "${productId}",
                "priceType": ${priceType},
                "price": "${price}",
                "microsPrice": ${microsPrice},
                "originalLocalPrice": "${originalLocalPrice}",
                "originalMicroPrice": ${originalMicroPrice},
                "currency": "${currency}",
                "productName": "${productName}",
                "productDesc": "${productDesc}",
                "subPeriod": ${subPeriod?.let { """"${subPeriod}"""" }},
                "subSpecialPrice": ${subSpecialPrice?.let { """"${subSpecialPrice}"""" }},
                "subSpecialPriceMicros": ${subSpecialPriceMicros},
                "subSpecialPeriod": ${subSpecialPeriod?.let { """"${subSpecialPeriod}"""" }},
                "subSpecialPeriodCycles": ${subSpecialPeriodCycles},
                "subFreeTrialPeriod": ${subFreeTrialPeriod?.let { """"${subFreeTrialPeriod}"""" }},
                "subGroupId": "${subGroupId}",
                "subGroupTitle": "${subGroupTitle}",
                "subProductLevel": ${subProductLevel}
            }
        """.trimIndent()
}
