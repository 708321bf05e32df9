package app.async

import app.util.error.CommonLists
import com.android.billingclient.api.BillingClient
import com.obvitix.transitia.model.billing.AppBillingClient

/**
 * Translates store SKU type strings, integer type codes and product ids
 * into [AppBillingClient.SkuType].
 */
abstract class BillingTypeFactory {
    /**
     * The companion is named, so callers write BillingTypeFactory.toBillingType and the like.
     */
    companion object BillingTypeResolver {
        /**
         * Maps a Google Play store SKU type string to [AppBillingClient.SkuType].
         *
         * @param skuType the raw SKU type from [ProductDetails] ("inapp", "subs", etc.)
         * @param isInternalTestingEnv when true, "inapp" maps to CONSUMABLE, otherwise to NON_CONSUMABLE
         */
        fun toBillingType(skuType: String, isInternalTestingEnv: Boolean): AppBillingClient.SkuType {
            // "inapp" alone cannot tell consumable from non-consumable, so the environment flag
            // decides. Round-tripping through toStoreSkuType is exact only for SUBS.
            return when (skuType) {
                BillingClient.ProductType.INAPP -> {
                    if (isInternalTestingEnv)
                        AppBillingClient.SkuType.CONSUMABLE
                    else
                        AppBillingClient.SkuType.NON_CONSUMABLE
                }

                BillingClient.ProductType.SUBS -> {
                    AppBillingClient.SkuType.SUBSCRIPTION
                }

                else -> {
                    AppBillingClient.SkuType.UNKNOWN
                }
            }
        }

        /**
         * Looks up the SKU type by the list the product id belongs to.
         */
        fun fromProductId(productId: String): AppBillingClient.SkuType {
            // Order matters: an id present in several lists takes the first match, with stations
            // checked before routes and routes before lines.
            return when {
                CommonLists.stations.contains(productId) -> AppBillingClient.SkuType.CONSUMABLE
                CommonLists.routes.contains(productId) -> AppBillingClient.SkuType.NON_CONSUMABLE
                CommonLists.lines.contains(productId) -> AppBillingClient.SkuType.SUBSCRIPTION
                else -> AppBillingClient.SkuType.UNKNOWN
            }
        }

        /**
         * Maps an integer product-type code to [AppBillingClient.SkuType]:
         * - 0 → CONSUMABLE
         * - 1 → NON_CONSUMABLE
         * - 2 → SUBSCRIPTION
         * - 3 → SUBSCRIPTION
         */
        fun fromPriceType(priceType: Int): AppBillingClient.SkuType {
            // Codes 2 and 3 both give SUBSCRIPTION, but toBillingTypeCode writes back 2, so 3
            // becomes 2 on a round trip. The -1 written for UNKNOWN falls to else.
            return when (priceType) {
                0 -> AppBillingClient.SkuType.CONSUMABLE
                1 -> AppBillingClient.SkuType.NON_CONSUMABLE
                2, 3 -> AppBillingClient.SkuType.SUBSCRIPTION
                else -> AppBillingClient.SkuType.UNKNOWN
            }
        }
    }
}
