/*
 * Room converter that stores a purchase's JSON and signature in one column as a pipe-joined
 * string.
 */
package com.obvitix.transitia.model.`object`.billing

import androidx.room.TypeConverter

class PurchaseInfoTypeConverter {

    @TypeConverter
    public fun toPurchase(data: String): PurchaseInfo {
        val strings = data.split('|')
        // The first piece becomes the JSON and the second the signature.
        return PurchaseInfo(strings[0], strings[1])
    }

    @TypeConverter
    public fun toString(purchase: PurchaseInfo): String {
        return "${purchase.originalJson}|${purchase.signature}"
    }
}
