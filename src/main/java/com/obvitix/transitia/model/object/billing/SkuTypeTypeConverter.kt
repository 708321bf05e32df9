/*
 * Room converter that maps a stored SKU type string to the billing client's SkuType enum and back.
 */
package com.obvitix.transitia.model.`object`.billing

import androidx.room.TypeConverter
import com.obvitix.transitia.model.billing.AppBillingClient
import logging.Logger

class SkuTypeTypeConverter {

    @TypeConverter
    public fun fromString(string: String): AppBillingClient.SkuType {
        return try {
            AppBillingClient.SkuType.fromSkuTypeString(string)
        } catch (ex: IllegalArgumentException) {
            Logger.i(ex)
            AppBillingClient.SkuType.UNKNOWN
        }
    }

    @TypeConverter
    public fun toString(productType: AppBillingClient.SkuType): String {
        return productType.skuTypeString
    }
}
