package com.obvitix.transitia.model.`object`.billing

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import androidx.room.TypeConverters

/** A store purchase kept on the device (table cached_purchases), keyed by its purchase token. */
@Entity(tableName = "cached_purchases")
@TypeConverters(PurchaseInfoTypeConverter::class)
class CachedPurchase(
    @ColumnInfo(name = "data") val data: PurchaseInfo,
) {
    @PrimaryKey
    @ColumnInfo(name = "purchase_token")
    var purchaseToken: String = data.purchaseToken

    /** The product the purchase is for. */
    @Ignore
    val sku: String = data.productId
}
