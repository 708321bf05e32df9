// Stand-in for Google Play Billing (com.android.billingclient.api.BillingClient), which no registry
// here serves. It connects at once and sells nothing: no products, no purchases, so the app stays
// unpaid. Only a test's own call may put a purchase or a product in [standInPurchases] /
// [standInProducts].
package com.android.billingclient.api

import android.app.Activity
import android.content.Context

class BillingClient private constructor(private val listener: PurchasesUpdatedListener?) {

    object BillingResponseCode {
        const val SERVICE_DISCONNECTED = -1
        const val FEATURE_NOT_SUPPORTED = -2
        const val OK = 0
        const val USER_CANCELED = 1
        const val SERVICE_UNAVAILABLE = 2
        const val BILLING_UNAVAILABLE = 3
        const val DEVELOPER_ERROR = 5
        const val ITEM_ALREADY_OWNED = 7
    }

    object FeatureType {
        const val SUBSCRIPTIONS = "subscriptions"
    }

    object ProductType {
        const val INAPP = "inapp"
        const val SUBS = "subs"
    }

    class Builder internal constructor() {
        private var listener: PurchasesUpdatedListener? = null
        fun enablePendingPurchases(params: PendingPurchasesParams): Builder = this
        fun setListener(listener: PurchasesUpdatedListener): Builder = apply { this.listener = listener }
        /**
         * This builds even when no listener was set or pending purchases were not enabled, unlike
         * Play Billing, whose build() throws in those cases.
         */
        fun build(): BillingClient = BillingClient(listener)
    }

    var isReady: Boolean = false
        private set

    /**
     * This reports a successful setup at once on the calling thread and never calls
     * onBillingServiceDisconnected, whereas Play Billing binds to the Play Store service and
     * answers asynchronously.
     */
    fun startConnection(stateListener: BillingClientStateListener) {
        isReady = true
        stateListener.onBillingSetupFinished(BillingResult(BillingResponseCode.OK))
    }

    /**
     * Every feature is reported as supported, whatever the device's Play Store can do, unlike Play
     * Billing, which answers by feature.
     */
    fun isFeatureSupported(feature: String): BillingResult = BillingResult(BillingResponseCode.OK)

    fun acknowledgePurchase(params: AcknowledgePurchaseParams, listener: AcknowledgePurchaseResponseListener) {
        listener.onAcknowledgePurchaseResponse(BillingResult(ownedCode(params.purchaseToken)))
    }

    fun consumeAsync(params: ConsumeParams, listener: ConsumeResponseListener) {
        val code = ownedCode(params.purchaseToken)
        if (code == BillingResponseCode.OK) standInPurchases.removeAll { it.purchaseToken == params.purchaseToken }
        listener.onConsumeResponse(BillingResult(code), params.purchaseToken)
    }

    fun queryProductDetailsAsync(params: QueryProductDetailsParams, listener: ProductDetailsResponseListener) {
        val ids = params.productList.map { it.productId }
        listener.onProductDetailsResponse(
            BillingResult(BillingResponseCode.OK),
            QueryProductDetailsResult(standInProducts.filter { it.productId in ids })
        )
    }

    fun queryPurchasesAsync(params: QueryPurchasesParams, listener: PurchasesResponseListener) {
        listener.onQueryPurchasesResponse(
            BillingResult(BillingResponseCode.OK),
            standInPurchases.filter { it.productType == params.productType }.toMutableList()
        )
    }

    /** No store sheet can be shown here: the user is taken to have cancelled. */
    fun launchBillingFlow(activity: Activity, params: BillingFlowParams): BillingResult {
        val result = BillingResult(BillingResponseCode.USER_CANCELED)
        listener?.onPurchasesUpdated(result, null)
        return result
    }

    private fun ownedCode(token: String?): Int =
        if (standInPurchases.any { it.purchaseToken == token }) BillingResponseCode.OK
        else BillingResponseCode.DEVELOPER_ERROR

    companion object {
        /** Purchases the stand-in store holds; empty unless a test adds one. */
        @JvmField
        val standInPurchases: MutableList<Purchase> = mutableListOf()

        /** Products the stand-in store offers; empty unless a test adds one. */
        @JvmField
        val standInProducts: MutableList<ProductDetails> = mutableListOf()

        @JvmStatic
        fun newBuilder(context: Context): Builder = Builder()
    }
}

class BillingResult(val responseCode: Int, val debugMessage: String = "")

interface BillingClientStateListener {
    fun onBillingSetupFinished(billingResult: BillingResult)
    fun onBillingServiceDisconnected()
}

fun interface PurchasesUpdatedListener {
    fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>?)
}

fun interface AcknowledgePurchaseResponseListener {
    fun onAcknowledgePurchaseResponse(billingResult: BillingResult)
}

fun interface ConsumeResponseListener {
    fun onConsumeResponse(billingResult: BillingResult, purchaseToken: String)
}

fun interface ProductDetailsResponseListener {
    fun onProductDetailsResponse(billingResult: BillingResult, queryProductDetailsResult: QueryProductDetailsResult)
}

fun interface PurchasesResponseListener {
    fun onQueryPurchasesResponse(billingResult: BillingResult, purchaseList: MutableList<Purchase>)
}

class QueryProductDetailsResult(val productDetailsList: List<ProductDetails>)
