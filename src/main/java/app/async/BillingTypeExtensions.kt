package app.async

import com.android.billingclient.api.BillingClient
import com.obvitix.transitia.model.billing.AppBillingClient

/**
 * Converts an [AppBillingClient.SkuType] to the store's product type string.
 *
 * CONSUMABLE and NON_CONSUMABLE both map to `"inapp"`.
 */
fun AppBillingClient.SkuType.toStoreSkuType(): String {
    // There is no else branch, so a new SkuType constant fails to compile until it is mapped here.
    // "unknown" maps back to UNKNOWN in toBillingType.
    return when (this) {
        AppBillingClient.SkuType.CONSUMABLE,
        AppBillingClient.SkuType.NON_CONSUMABLE -> BillingClient.ProductType.INAPP

        AppBillingClient.SkuType.SUBSCRIPTION -> BillingClient.ProductType.SUBS

        AppBillingClient.SkuType.UNKNOWN -> "unknown"
    }
}

/**
 * Converts an [AppBillingClient.SkuType] to its integer type code.
 */
fun AppBillingClient.SkuType.toBillingTypeCode(): Int {
    // -1 lies outside fromPriceType's codes, so it reads back as UNKNOWN.
    return when (this) {
        AppBillingClient.SkuType.CONSUMABLE -> 0
        AppBillingClient.SkuType.NON_CONSUMABLE -> 1
        AppBillingClient.SkuType.SUBSCRIPTION -> 2
        AppBillingClient.SkuType.UNKNOWN -> -1
    }
}
