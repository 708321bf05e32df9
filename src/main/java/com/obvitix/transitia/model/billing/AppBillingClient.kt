/*
 * Declares the abstract contract for an in-app billing client. Subclasses connect, query product
 * details and purchases per SkuType, launch purchase flows, and acknowledge or consume purchases.
 * The base class bundles the per-type queries into flows. Failures can be pushed to the optional
 * listener as a response code plus exception.
 */
package com.obvitix.transitia.model.billing

import android.app.Activity
import androidx.activity.ComponentActivity
import com.obvitix.transitia.model.`object`.billing.AugmentedSkuDetails
import com.obvitix.transitia.model.`object`.billing.PurchaseInfo
import app.util.error.CommonLists
import app.core.util.Result
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

@Suppress("UNUSED")
abstract class AppBillingClient {
    /**
     * Carries the billing response code; the wrapped exception is kept private and is not handed
     * to the superclass.
     */
    class AppBillingException(
        val responseCode: Int,
        private val exception: java.lang.Exception? = null,
    ) : java.lang.Exception()

    interface BillingListener {
        fun onBillingError(responseCode: Int, exception: Exception?)
    }

    enum class ProrationMode {
        UPGRADE, DOWNGRADE, UNDEFINED
    }

    var listener: BillingListener? = null

    enum class SkuType(val skuTypeString: String) {
        CONSUMABLE("CONSUMABLE"),
        NON_CONSUMABLE("NON_CONSUMABLE"),
        SUBSCRIPTION("SUBSCRIPTION"),
        UNKNOWN("UNKNOWN");

        companion object {
            private val typeMap = mapOf(
                "CONSUMABLE" to CONSUMABLE,
                "NON_CONSUMABLE" to NON_CONSUMABLE,
                "SUBSCRIPTION" to SUBSCRIPTION,
                "UNKNOWN" to UNKNOWN,
            )

            /**
             * Lookup is exact and case-sensitive, so any unmapped string, such as "subscription",
             * falls back to UNKNOWN.
             */
            fun fromSkuTypeString(fromName: String): SkuType {
                return typeMap[fromName] ?: UNKNOWN
            }
        }
    }

    abstract suspend fun querySkuDetails(type: SkuType, skus: List<String>): Result<List<AugmentedSkuDetails>>
    abstract fun launchBillingFlow(
        activity: ComponentActivity,
        skuDetails: AugmentedSkuDetails,
        oldSku: String?,
        developerPayload: String?,
        prorationMode: ProrationMode,
    ): Flow<Result<List<PurchaseInfo>>>

    abstract suspend fun acknowledgePurchase(skuType: SkuType, purchaseInfo: PurchaseInfo): Result<PurchaseInfo>
    abstract suspend fun consumePurchase(skuType: SkuType): Result<List<PurchaseInfo>>
    abstract suspend fun queryPurchasesByType(skuType: SkuType): Result<List<PurchaseInfo>>
    abstract suspend fun connect(): Boolean

    open suspend
    /**
     * The three suspend calls are arguments to flowOf, so they run one after another when this
     * function is called, not when the flow is collected; the flow then emits the stored
     * consumable, non-consumable and subscription results in that order.
     */
    fun queryAllPurchases(): Flow<Result<List<PurchaseInfo>>> {
        return flowOf(
            queryPurchasesByType(SkuType.CONSUMABLE),
            queryPurchasesByType(SkuType.NON_CONSUMABLE),
            queryPurchasesByType(SkuType.SUBSCRIPTION),
        )
    }

    open suspend
    fun queryAllSkuDetails(): Flow<Result<List<AugmentedSkuDetails>>> {
        // Evaluated eagerly, as in queryAllPurchases; each type is queried with its own
        // CommonLists list: stations for consumables, routes for non-consumables and lines for
        // subscriptions.
        return flowOf(
            querySkuDetails(SkuType.CONSUMABLE, CommonLists.getStations()),
            querySkuDetails(SkuType.NON_CONSUMABLE, CommonLists.getRoutes()),
            querySkuDetails(SkuType.SUBSCRIPTION, CommonLists.getLines()),
        )
    }

    abstract fun openManageSubscription(activity: Activity, sku: String?)

    interface SkuDetailsCallback {
        fun onSkuDetailsResult(purchaseResult: Result<List<PurchaseInfo>>)
    }
}
