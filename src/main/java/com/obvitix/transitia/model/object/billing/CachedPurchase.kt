package com.obvitix.transitia.model.`object`.billing

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.TypeConverters

/**
 * A store purchase kept on the device (table cached_purchases), one row per purchase token. sku is
 * the purchase's product id.
 */
@Entity(tableName = "cached_purchases")
@TypeConverters(PurchaseInfoTypeConverter::class)
class CachedPurchase(
    @ColumnInfo(name = "data") val data: PurchaseInfo
) {
    @PrimaryKey
    @ColumnInfo(name = "purchase_token")
    var purchaseToken: String = data.purchaseToken

    val sku: String
        get() = data.productId
}
