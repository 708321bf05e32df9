package com.obvitix.transitia.model.`object`.billing

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import androidx.room.TypeConverters
import com.obvitix.transitia.model.billing.AppBillingClient
import app.support.DateTimeUtils
import java.time.Instant

/**
 * A store product (SKU) as the app keeps it: the store's details plus whether the user may buy it
 * (canPurchase). originalJson keeps the store's own text of the product. The promotion fields and
 * the selection are worked out on screen and not stored.
 */
@Entity(tableName = "augmented_sku_details")
@TypeConverters(SkuTypeTypeConverter::class)
data class AugmentedSkuDetails(
    @ColumnInfo(name = "can_purchase") var canPurchase: Boolean,
    @PrimaryKey @ColumnInfo(name = "sku") val sku: String,
    @ColumnInfo(name = "type") val type: AppBillingClient.SkuType?,
    @ColumnInfo(name = "price") val price: String?,
    @ColumnInfo(name = "price_amount_micros") val priceAmountMicros: Long?,
    @ColumnInfo(name = "price_currency_code") val priceCurrencyCode: String?,
    @ColumnInfo(name = "subscription_period") val subscriptionPeriod: String?,
    @ColumnInfo(name = "title") val title: String?,
    @ColumnInfo(name = "description") val description: String?,
    @ColumnInfo(name = "original_json") val originalJson: String?,
) {
    @Ignore
    var isSelected: Boolean = false

    /** The store offer (promotion) the price below belongs to; null when there is none. */
    @Ignore
    var offerId: String? = null

    @Ignore
    var promoPriceAmountMicros: Long? = null

    @Ignore
    var promoPriceCurrencyCode: String? = null

    @Ignore
    var promoEndAt: String? = null

    /** promoEndAt read as an instant; null when there is none or it is no date-time. */
    val promoEndAtInstant: Instant?
        get() = promoEndAt?.let { DateTimeUtils.parseDateTime(it) }

    val isExistOffer: Boolean
        get() = !offerId.isNullOrEmpty()
}
