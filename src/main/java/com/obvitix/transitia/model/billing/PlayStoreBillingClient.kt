/*
 * Adapts the Play Billing Library's BillingClient to the app's AppBillingClient contract, turning
 * its listener-based calls into suspend functions and flows of Result values. The BillingClient is
 * built lazily by connect, and connection outcomes arrive later through onBillingSetupFinished and
 * onBillingServiceDisconnected, which forward codes to the inherited listener. Query methods check
 * readiness first; if the client is not ready they start a connection and fail at once with
 * BILLING_UNAVAILABLE instead of waiting, so callers must retry. Purchases go through
 * launchBillingFlow, which parks a callback in purchasesUpdatedCallback that onPurchasesUpdated
 * later invokes. Store errors are turned into AppBillingException through ErrorCodeMapper.
 */
package com.obvitix.transitia.model.billing

import android.app.Activity
import android.content.Context
import androidx.activity.ComponentActivity
import app.async.resumeContinuation
import app.async.resumeIfActive
import app.core.util.Result
import app.support.IntentFactory
import app.util.error.ErrorCodeMapper
import app.async.toStoreSkuType
import app.async.toAugmentedSkuDetails
import app.util.error.CommonLists
import logging.Logger
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.AcknowledgePurchaseResponseListener
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.ConsumeResponseListener
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.ProductDetailsResponseListener
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesResponseListener
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryProductDetailsResult
import com.android.billingclient.api.QueryPurchasesParams
import com.google.gson.Gson
import com.obvitix.transitia.model.`object`.billing.AugmentedSkuDetails
import com.obvitix.transitia.model.`object`.billing.PurchaseInfo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.flowOf
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Registers itself as both the purchases-updated listener and the connection state listener of the
 * BillingClient it builds, so all store callbacks land in this one object.
 */
class PlayStoreBillingClient (private val context: Context
) : AppBillingClient(), PurchasesUpdatedListener, BillingClientStateListener {

    /**
     * Built once in connect and reused afterwards; any access before connect has run throws
     * UninitializedPropertyAccessException, which is why the query methods test isInitialized
     * before isReady.
     */
    private lateinit var playStoreBillingClient: BillingClient

    /**
     * Holds the single pending purchase callback shared between launchBillingFlow and
     * onPurchasesUpdated; launching a second flow replaces the first one's callback, and it is
     * cleared when the flow's channel closes.
     */
    private var purchasesUpdatedCallback: SkuDetailsCallback? = null

    /**
     * Returns true only when startConnection was actually called; false means no new connection
     * attempt was started, either because the client is already ready or because startConnection
     * threw. The outcome of a started connection is not known on return and arrives later in
     * onBillingSetupFinished.
     */
    override suspend fun connect(): Boolean {
        Logger.debug("connectPlayBillingService")
        // Pending purchases for one-time products are enabled on the client built here.
        if (!::playStoreBillingClient.isInitialized) {
            val pendingParams = PendingPurchasesParams.newBuilder()
                .enableOneTimeProducts()
                .build()

            playStoreBillingClient =
                BillingClient
                    .newBuilder(context)
                    .enablePendingPurchases(pendingParams)
                    .setListener(this)
                    .build()
        }

        // playStoreBillingClient already initialized
        if (playStoreBillingClient.isReady) {
            // playStoreBillingClient is ready, no need to startConnection
            return false
        }

        // BillingClient is initialized but currently not connected
        Logger.debug("playStoreBillingClient is currently not connected, startConnection")
        try {
            playStoreBillingClient.startConnection(this)
        } catch (e: IllegalStateException) {
            Logger.error(null, "connectBillingService ${e.message}")
            return false
        }
        return true
    }

    /**
     * Chooses the store operation by product kind: non-consumables and subscriptions are
     * acknowledged, consumables are consumed so they can be bought again, and UNKNOWN fails with
     * DEVELOPER_ERROR without contacting the store.
     */
    override suspend fun acknowledgePurchase(
        skuType: SkuType,
        purchaseInfo: PurchaseInfo
    ): Result<PurchaseInfo> {
        when (skuType) {
            SkuType.NON_CONSUMABLE, SkuType.SUBSCRIPTION ->  {
                return acknowledgePurchase(purchaseInfo)
            }
            SkuType.CONSUMABLE ->  {
                return consumePurchase(purchaseInfo)
            }
            SkuType.UNKNOWN -> {
                Logger.warning("consume unknown type of sku")
                return Result.Failure(
                    AppBillingException(BillingResponseCode.DEVELOPER_ERROR)
                )
            }
        }
    }

    /**
     * Suspends until the acknowledge listener fires and resumes exactly once, with the same
     * PurchaseInfo on OK or a mapped AppBillingException otherwise. It uses suspendCoroutine, so
     * cancelling the caller does not interrupt the wait.
     */
    private suspend fun acknowledgePurchase(
        purchaseInfo: PurchaseInfo
    ): Result<PurchaseInfo> =
        suspendCoroutine {
            Logger.debug("acknowledgeNonConsumablePurchaseAsync")
            val acknowledgePurchaseParams =
                AcknowledgePurchaseParams
                    .newBuilder()
                    .setPurchaseToken(purchaseInfo.purchaseToken)
                    .build()

            playStoreBillingClient.acknowledgePurchase(
                acknowledgePurchaseParams,
                object : AcknowledgePurchaseResponseListener {
                    override fun onAcknowledgePurchaseResponse(billingResult: BillingResult) {
                        val billingResponse = billingResult.responseCode
                        val debugMessage = billingResult.debugMessage
                        Logger.debug("acknowledgePurchase result: $billingResponse $debugMessage")
                        when (billingResponse) {
                            BillingResponseCode.OK -> {
                                Logger.debug("acknowledgeNonConsumablePurchaseAsync BillingResponseCode.OK")
                                it.resumeContinuation(Result.Success(purchaseInfo))
                            }

                            else -> {
                                Logger.warning(billingResult.debugMessage)
                                it.resumeContinuation(Result.Failure(AppBillingException(ErrorCodeMapper.mapErrorCode(billingResponse))))
                            }
                        }
                    }
                }
            )
        }

    /**
     * Works like the acknowledge path but calls consumeAsync; the purchase token passed back by
     * the listener is ignored and the original PurchaseInfo is returned on success.
     */
    private suspend fun consumePurchase(purchaseInfo: PurchaseInfo): Result<PurchaseInfo> {
        return suspendCoroutine {
            Logger.debug("handleConsumablePurchase")
            val consumeParams = ConsumeParams.newBuilder()
                .setPurchaseToken(purchaseInfo.purchaseToken)
                .build()
            playStoreBillingClient.consumeAsync(
                consumeParams,
                object : ConsumeResponseListener {
                    override fun onConsumeResponse(
                        billingResult: BillingResult,
                        purchaseToken: String
                    ) {
                        when (billingResult.responseCode) {
                            BillingResponseCode.OK -> {
                                it.resumeContinuation(Result.Success(purchaseInfo))
                            }

                            else -> {
                                Logger.warning(billingResult.debugMessage)
                                it.resumeContinuation(
                                    Result.Failure(
                                        AppBillingException(
                                            ErrorCodeMapper.mapErrorCode(
                                                billingResult.responseCode
                                            )
                                        )
                                    )
                                )
                            }
                        }
                    }
                }
            )
        }
    }

    /**
     * Cold flow: nothing happens until it is collected. On collection it looks up the product's
     * details, picks an offer, installs purchasesUpdatedCallback and opens the purchase screen,
     * then emits the single result that onPurchasesUpdated reports and completes.
     */
    override fun launchBillingFlow(
        activity: ComponentActivity,
        skuDetails: AugmentedSkuDetails,
        oldSku: String?,
        oldPurchaseToken: String?,
        subscriptionLevelChangeType: ProrationMode
    ): Flow<Result<List<PurchaseInfo>>> = channelFlow {
        // A null type on the details becomes UNKNOWN, and the query always carries exactly one
        // product id.
        val productList = buildProductQueryList(skuDetails.type ?: SkuType.UNKNOWN, listOf(skuDetails.sku))
        val params = QueryProductDetailsParams.newBuilder()
            .setProductList(productList)
            .build()

        playStoreBillingClient.queryProductDetailsAsync(params) {
                result, queryProductDetailsResult ->
            if (result.responseCode == BillingResponseCode.OK) {
                // Only the entry whose productId equals the requested sku is used, even if the
                // store returns others.
                val productDetails = queryProductDetailsResult.productDetailsList.firstOrNull { it.productId == skuDetails.sku }

                Logger.debug("launchBillingFlow productDetails >>> ${Gson().toJson(productDetails)}")
                // Offer selection: when isExistOffer is true the offer with the matching offerId
                // is taken; otherwise the first offer with a null or blank offerId is taken. For
                // example, with offers [base (no id), "promo"] and offerId "promo" the "promo"
                // token is used, while with isExistOffer false the base token is used.
                val offerToken = productDetails?.subscriptionOfferDetails?.firstOrNull {
                    if (skuDetails.isExistOffer) it.offerId == skuDetails.offerId
                    else it.offerId.isNullOrBlank()
                }?.offerToken

                // Both the details and an offer token are needed to build the flow parameters;
                // when either is missing no purchase screen is opened.
                if (productDetails != null && offerToken != null) {
                    val productDetailsParamsList =
                        listOf(
                            BillingFlowParams.ProductDetailsParams.newBuilder()
                                .setProductDetails(productDetails)
                                .setOfferToken(offerToken)
                                .build()
                        )

                    val billingFlowParams = BillingFlowParams.newBuilder()
                        .setProductDetailsParamsList(productDetailsParamsList)

                    // Replacement parameters are added only when both the old sku and the old
                    // purchase token are known; with UNDEFINED nothing is added and the flow runs
                    // as a plain new purchase.
                    if (oldSku != null && oldPurchaseToken != null) {
                        when (subscriptionLevelChangeType) {
                            ProrationMode.UNDEFINED -> {
                            }
                            // Upgrades and downgrades both replace the old subscription with
                            // WITHOUT_PRORATION, so this mode does not tell them apart.
                            ProrationMode.UPGRADE, ProrationMode.DOWNGRADE -> {
                                billingFlowParams.setSubscriptionUpdateParams(
                                    BillingFlowParams.SubscriptionUpdateParams.newBuilder()
                                        .setOldPurchaseToken(oldPurchaseToken)
                                        .setSubscriptionReplacementMode(
                                            BillingFlowParams.SubscriptionUpdateParams.ReplacementMode.WITHOUT_PRORATION
                                        )
                                        .build())
                            }
                        }
                    }
                    // Must be installed before launchBillingFlow, because onPurchasesUpdated reads
                    // this field to deliver the outcome; it sends one result and closes the
                    // channel, which ends collection.
                    purchasesUpdatedCallback = object : SkuDetailsCallback {
                        override fun onSkuDetailsResult(purchaseResult: Result<List<PurchaseInfo>>) {
                            trySend(purchaseResult).isSuccess
                            channel.close()
                        }
                    }
                    playStoreBillingClient.launchBillingFlow(activity, billingFlowParams.build())
                }
            } else {
                // A failed product lookup closes the channel without emitting, so the collector
                // completes with no result.
                channel.close()
            }
        }

        // Suspends the producer until the channel closes or the collector cancels, and then drops
        // the callback so later purchase updates are not sent to a finished flow.
        awaitClose {
            purchasesUpdatedCallback = null
        }
    }

    override fun openManageSubscription(activity: Activity, sku: String?) {
        activity.startActivity(IntentFactory.manageSubscriptionIntent(activity, sku))
    }

    /**
     * When the client is not connected this starts a connection and returns a one-item flow
     * holding BILLING_UNAVAILABLE; only a ready client defers to the base class's implementation.
     */
    override suspend fun queryAllPurchases(): Flow<Result<List<PurchaseInfo>>> {
        if (!::playStoreBillingClient.isInitialized || !playStoreBillingClient.isReady) {
            Logger.error(null, "queryPurchases: BillingClient is not ready. Try to connectPlayBillingService")
            connect()
            return flowOf(Result.Failure(AppBillingException(BillingResponseCode.BILLING_UNAVAILABLE, null)))
        }
        return super.queryAllPurchases()
    }

    /**
     * Same readiness rule as queryAllPurchases, applied before defering to the base class's
     * product details query.
     */
    override suspend fun queryAllSkuDetails(): Flow<Result<List<AugmentedSkuDetails>>> {
        if (!::playStoreBillingClient.isInitialized || !playStoreBillingClient.isReady) {
            Logger.error(null, "queryAllSkuDetails: BillingClient is not ready. Try to connectPlayBillingService")
            connect()
            return flowOf(Result.Failure(AppBillingException(BillingResponseCode.BILLING_UNAVAILABLE)))
        }
        return super.queryAllSkuDetails()
    }

    /**
     * Fails fast with BILLING_UNAVAILABLE after starting a connection if the client is not ready;
     * otherwise builds one product entry per id, all of the given type.
     */
    override suspend fun querySkuDetails(
        skuType: SkuType,
        sku: List<String>
    ): Result<List<AugmentedSkuDetails>> {
        Logger.debug("querySkuDetails for $skuType")
        if (!::playStoreBillingClient.isInitialized || !playStoreBillingClient.isReady) {
            Logger.error(null, "querySkuDetails: BillingClient is not ready. Try to connectPlayBillingService")
            connect()
            return Result.Failure(AppBillingException(BillingResponseCode.BILLING_UNAVAILABLE))
        }

        val productList = buildProductQueryList(skuType, sku)

        // An empty id list returns an empty success without calling the store.
        if (productList.isEmpty()) {
            return Result.Success(emptyList())
        }

        val params = QueryProductDetailsParams.newBuilder()
            .setProductList(productList)
            .build()
        return queryProductDetails(params)
    }

    /**
     * Contacts the store only to check subscription support; for any other type, or when
     * subscriptions are supported, it returns an empty success without consuming anything.
     */
    override suspend fun consumePurchase(skuType: SkuType): Result<List<PurchaseInfo>> {
        if (skuType == SkuType.SUBSCRIPTION && !isSubscriptionSupported()) {
            return Result.Failure(AppBillingException(BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED))
        }
        return Result.Success(emptyList())
    }

    /**
     * Checks readiness before subscription support, so a disconnected client reports
     * BILLING_UNAVAILABLE rather than FEATURE_NOT_SUPPORTED.
     */
    override suspend fun queryPurchasesByType(skuType: SkuType): Result<List<PurchaseInfo>> {
        if (!::playStoreBillingClient.isInitialized || !playStoreBillingClient.isReady) {
            Logger.error(null, "queryPurchases: BillingClient is not ready. Try to connectPlayBillingService")
            connect()
            return Result.Failure(AppBillingException(BillingResponseCode.BILLING_UNAVAILABLE, null))
        }
        if (skuType == SkuType.SUBSCRIPTION && !isSubscriptionSupported()) {
            return Result.Failure(AppBillingException(BillingResponseCode.FEATURE_NOT_SUPPORTED, null))
        }
        return queryPurchasesByType(skuType.toStoreSkuType())
    }

    /**
     * Queries owned purchases of one store product type and converts each into PurchaseInfo from
     * its original JSON and signature; a non-OK code becomes a mapped failure.
     */
    private suspend fun queryPurchasesByType(
        productType: String
    ): Result<List<PurchaseInfo>> {
        // Cancellable suspension, resumed through resumeIfActive from the listener.
        return suspendCancellableCoroutine { continuation ->
            val queryPurchasesParams = QueryPurchasesParams.newBuilder()
                .setProductType(productType)
                .build()
            playStoreBillingClient.queryPurchasesAsync(
                queryPurchasesParams,
                object : PurchasesResponseListener{
                    override fun onQueryPurchasesResponse(billingResult: BillingResult, purchaseList: MutableList<Purchase>) {
                        if (billingResult.responseCode == BillingResponseCode.OK) {
                            continuation.resumeIfActive(Result.Success(purchaseList.map {
                                PurchaseInfo(it.originalJson, it.signature)
                            }))
                        } else {
                            continuation.resumeIfActive(Result.Failure(AppBillingException(
                                ErrorCodeMapper.mapErrorCode(billingResult.responseCode), null)))
                        }
                    }
                }
            )
        }
    }

    /**
     * Only reports SERVICE_DISCONNECTED to the listener; no reconnect is attempted here, and the
     * next guarded query starts one.
     */
    override fun onBillingServiceDisconnected() {
        Logger.debug("onBillingServiceDisconnected")
        listener?.onBillingError(BillingResponseCode.SERVICE_DISCONNECTED, null)
    }

    /**
     * Success is also reported through onBillingError, with code OK, so the listener receives
     * every setup outcome through the same method.
     */
    override fun onBillingSetupFinished(billingResult: BillingResult) {
        val billingResponse = billingResult.responseCode
        val debugMessage = billingResult.debugMessage
        Logger.debug("onBillingSetupFinished: $billingResponse $debugMessage")
        when (billingResponse) {
            BillingResponseCode.OK -> {
                Logger.info("onBillingSetupFinished: Response OK")
                listener?.onBillingError(BillingResponseCode.OK, null)
            }
            // Only these two failure codes are forwarded after mapping; any other setup code is
            // just logged.
            BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE,
            BillingClient.BillingResponseCode.BILLING_UNAVAILABLE -> {
                Logger.warning("onBillingSetupFinished: Response UNAVAILABLE")
                listener?.onBillingError(ErrorCodeMapper.mapErrorCode(billingResponse), null)
            }
        }
    }

    /**
     * Delivers the outcome of a launched purchase to purchasesUpdatedCallback; when no flow is
     * waiting the field is null and the outcome is dropped after logging.
     */
    override fun onPurchasesUpdated(
        billingResult: BillingResult,
        purchases: MutableList<Purchase>?,
    ) {
        val billingResponse = billingResult.responseCode
        val debugMessage = billingResult.debugMessage
        Logger.debug("onPurchasesUpdated: $billingResponse $debugMessage")
        when (billingResponse) {
            BillingResponseCode.ITEM_ALREADY_OWNED -> {
                Logger.info("onPurchasesUpdated: The user already owns this item")
            }
            BillingResponseCode.DEVELOPER_ERROR -> {
                Logger.error(null, 
                    "onPurchasesUpdated: Developer error means that Google Play\n" +
                            "does not recognize the configuration. If you are just getting started,\n" +
                            "make sure you have configured the application correctly in the Google Play Console.\n" +
                            "The SKU product ID must match and the APK you\n" +
                            "are using must be signed with release keys."
                )
            }
            BillingResponseCode.SERVICE_DISCONNECTED -> {
                Logger.warning("onPurchasesUpdated: Google Play Store is disconnected, should retry later")
            }
            BillingClient.BillingResponseCode.USER_CANCELED ->  {
                Logger.info("onPurchasesUpdated: User canceled the purchase")
            }
            // A null purchase list becomes an empty success, and the early return keeps the
            // failure below from being sent as well.
            BillingClient.BillingResponseCode.OK ->  {
                purchasesUpdatedCallback?.onSkuDetailsResult(purchases?.map {
                    PurchaseInfo(it.originalJson, it.signature)
                }?.let {
                    Result.Success(it)
                } ?: Result.Success(emptyList()))
                return
            }
        }
        // Every code other than OK reaches here, including the logged cases above and any code not
        // listed, so a user cancel, for example, is sent to the flow as a Failure.
        purchasesUpdatedCallback?.onSkuDetailsResult(
            Result.Failure(
                AppBillingException(
                    ErrorCodeMapper.mapErrorCode(billingResponse)
                )
            )
        )
    }

    /**
     * Keeps the input order and does not remove duplicate ids; every product gets the same store
     * type converted from skuType.
     */
    private fun buildProductQueryList(skuType: SkuType, sku: List<String>) : List<QueryProductDetailsParams.Product> {

        val productList: MutableList<QueryProductDetailsParams.Product> = arrayListOf()
        sku.forEach {
            val product: QueryProductDetailsParams.Product = QueryProductDetailsParams.Product.newBuilder()
                .setProductId(it)
                .setProductType(skuType.toStoreSkuType())
                .build()
            productList += product
        }
        return productList
    }

    /**
     * Resolves with the store's product details converted to AugmentedSkuDetails, or with a mapped
     * failure when the response code is not OK.
     */
    private suspend fun queryProductDetails(
        params: QueryProductDetailsParams
    ): Result<List<AugmentedSkuDetails>> = suspendCancellableCoroutine {
        playStoreBillingClient.queryProductDetailsAsync(params, object : ProductDetailsResponseListener {
            override fun onProductDetailsResponse(
                billingResult: BillingResult,
                queryProductDetailsResult: QueryProductDetailsResult,
            ) {
                Logger.debug("onSkuDetailsResponse: ${billingResult.responseCode} ${billingResult.debugMessage}")
                val result = when (billingResult.responseCode) {

                    BillingResponseCode.OK -> {
                        Logger.info("onSkuDetailsResponse: Response OK")
                        Result.Success(
                            queryProductDetailsResult.productDetailsList.map {
                                // The flag passed to the conversion is true only when the product
                                // id appears in CommonLists.stations.
                                val station = CommonLists.stations.contains(it.productId)

                                it.toAugmentedSkuDetails(station)
                            }
                        )
                    }

                    else -> {
                        Logger.warning("onSkuDetailsResponse: Response Error")
                            Result.Failure(
                                AppBillingException(
                                    ErrorCodeMapper.mapErrorCode(billingResult.responseCode)
                                )
                            )
                    }
                }
                it.resumeIfActive(result)
            }
        })
    }

    /**
     * Returns true only when the feature check answers OK. A client that is not ready or was
     * disconnected triggers connect and yields false, so callers report FEATURE_NOT_SUPPORTED in
     * that case as well as when the feature is really unsupported.
     */
    private suspend fun isSubscriptionSupported(): Boolean {
        if (!playStoreBillingClient.isReady) {
            Logger.error(null, "isSubscriptionSupported: BillingClient is not ready")
            connect()
            return false
        }
        // isFeatureSupported answers synchronously, so no suspension is needed here.
        val billingResult = playStoreBillingClient.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS)
        when (billingResult.responseCode) {
            BillingClient.BillingResponseCode.SERVICE_DISCONNECTED -> {
                connect()
                return false
            }
            BillingClient.BillingResponseCode.OK -> {
                return true
            }
            else -> {
                Logger.warning("isSubscriptionSupported error: ${billingResult.debugMessage}")
                return false
            }
        }
    }

}
