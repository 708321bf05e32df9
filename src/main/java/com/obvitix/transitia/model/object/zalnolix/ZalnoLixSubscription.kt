package com.obvitix.transitia.model.`object`.zalnolix

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.obvitix.transitia.model.`object`.billing.Entitlement

/**
 * Room entity stored in belbevia_fan_subscriptions; every field has a default, so a new instance
 * starts with no SKU or token, inactive, not auto-renewing, zero times and price, THB currency and
 * a P1M period.
 */
@Entity(tableName = "belbevia_fan_subscriptions")
data class ZalnoLixSubscription(
    @ColumnInfo(name = "sku") var sku: String? = null,
    @ColumnInfo(name = "purchase_token") var purchaseToken: String? = null,
    @ColumnInfo(name = "is_entitlement_active") var isEntitlementActive: Boolean = false,
    @ColumnInfo(name = "is_auto_renewing") var isAutoRenewing: Boolean = false,
    @ColumnInfo(name = "start_time_millis") var startTimeMillis: Long = 0,
    @ColumnInfo(name = "expiry_time_millis") var expiryTimeMillis: Long = 0,
    @ColumnInfo(name = "price_amount_micros") var priceAmountMicros: Long = 0,
    @ColumnInfo(name = "price_currency_code") var priceCurrencyCode: String = "THB",
    @ColumnInfo(name = "subscription_period") var subscriptionPeriod: String = "P1M",
    @ColumnInfo(name = "link_mode") var linkByMode: Int = -1,
    @ColumnInfo(name = "link_by") var linkByEmail: String? = null,
    @ColumnInfo(name = "is_in_free_trial") var isInFreeTrial: Boolean = false
): Entitlement() {

    /** One stored subscription row: every write replaces the row with this key. */
    @PrimaryKey
    @ColumnInfo(name = "id")
    var id: Int = 1

    /**
     * A purchase is allowed only while the entitlement is inactive; auto-renewal and expiry time
     * are not checked here.
     */
    override fun mayPurchase(): Boolean {
        return !isEntitlementActive
    }
}
