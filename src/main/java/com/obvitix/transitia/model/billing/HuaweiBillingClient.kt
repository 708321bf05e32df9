/*
 * Adapts the HMS in-app purchase client to the AppBillingClient contract, turning its
 * callback-based tasks into suspending calls that return a Result, or a flow for purchases. A
 * purchase needs an activity-result launcher for each ComponentActivity. The lifecycle callbacks
 * create these when activities are created, and launchBillingFlow later uses the one for its
 * activity to show the purchase screen. The purchase result comes back through
 * handlePurchaseIntent, which hands it to the shared purchaseListener slot that the running
 * launchBillingFlow installs and clears. Failures of queries, consumes and purchase intents go
 * through wrapFailure, and the two paged queries loop on continuation tokens until none remains.
 */
package com.obvitix.transitia.model.billing

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import com.huawei.hmf.tasks.OnFailureListener
import com.huawei.hmf.tasks.OnSuccessListener
import com.huawei.hms.iap.Iap
import com.huawei.hms.iap.IapApiException
import com.huawei.hms.iap.IapClient
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseReq
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseResult
import com.huawei.hms.iap.entity.InAppPurchaseData
import com.huawei.hms.iap.entity.IsEnvReadyResult
import com.huawei.hms.iap.entity.OwnedPurchasesReq
import com.huawei.hms.iap.entity.OwnedPurchasesResult
import com.huawei.hms.iap.entity.ProductInfo
import com.huawei.hms.iap.entity.ProductInfoReq
import com.huawei.hms.iap.entity.ProductInfoResult
import com.huawei.hms.iap.entity.PurchaseIntentReq
import com.huawei.hms.iap.entity.PurchaseIntentResult
import com.huawei.hms.iap.entity.StartIapActivityReq
import com.obvitix.transitia.model.`object`.billing.AugmentedSkuDetails
import com.obvitix.transitia.model.`object`.billing.PurchaseInfo
import app.core.util.Result
import app.util.error.ErrorCodeMapper
import app.async.toBillingTypeCode
import app.async.resumeIfActive
import app.async.toAugmentedSkuDetails
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.suspendCancellableCoroutine
import logging.Logger
import java.util.WeakHashMap

class HuaweiBillingClient(applicationContext: Context) : AppBillingClient() {
    /**
     * Built on first use, so constructing this class does not call Iap.getIapClient; the first
     * method that touches iapClient creates it.
     */
    private val iapClientLazy: Lazy<IapClient> = lazy {
        createIapClient(applicationContext)
    }
    private val iapClient: IapClient
        get() = iapClientLazy.value
    /**
     * Single slot shared by all billing flows: each launchBillingFlow call replaces it, so a
     * purchase result goes only to the most recently installed callback. It is null when no flow
     * is collecting, and results that arrive then are dropped.
     */
    private var purchaseListener: SkuDetailsCallback? = null

    /**
     * Keys are held weakly so a destroyed activity is not kept alive, and onActivityDestroyed also
     * removes entries explicitly; handleResolution looks up the launcher here.
     */
    private val activityLaunchers = WeakHashMap<ComponentActivity, ActivityResultLauncher<Intent>>()

    private val lifecycleCallbacks = object : Application.ActivityLifecycleCallbacks {
        // Registration happens at creation because AndroidX requires registerForActivityResult
        // before the activity reaches STARTED; activities created before this client registered
        // its callbacks never get a launcher.
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            if (activity is ComponentActivity) {
                val launcher = activity.registerForActivityResult(
                    ActivityResultContracts.StartActivityForResult()
                ) { result ->
                    val intent = result.data
                    // A result with no data intent is ignored, so the waiting flow receives
                    // nothing from it.
                    intent?.let { handlePurchaseIntent(it) }
                }
                activityLaunchers[activity] = launcher
            }
        }

        override fun onActivityDestroyed(activity: Activity) {
            if (activity is ComponentActivity) {
                // Unregisters before removing so the activity result registry drops the callback,
                // which refers back to this client.
                activityLaunchers[activity]?.unregister()
                activityLaunchers.remove(activity)
            }
        }

        override fun onActivityStarted(activity: Activity) = Unit

        override fun onActivityResumed(activity: Activity) = Unit

        override fun onActivityPaused(activity: Activity) = Unit

        override fun onActivityStopped(activity: Activity) = Unit

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit
    }

    /**
     * Only an Application context enables registration; with any other context no launchers exist
     * and launchBillingFlow cannot show the purchase screen.
     */
    init {
        // Register for activity lifecycle callbacks to automatically manage activity references
        if (applicationContext is Application) {
            applicationContext.registerActivityLifecycleCallbacks(lifecycleCallbacks)
        }
    }


    override suspend fun connect(): Boolean = suspendCancellableCoroutine { cont ->
        iapClient.isEnvReady
            .addOnSuccessListener(object : OnSuccessListener<IsEnvReadyResult> {
                override fun onSuccess(result: IsEnvReadyResult?) {
                    listener?.onBillingError(0, null)
                    cont.resumeIfActive(false)
                }
            })
            .addOnFailureListener(object : OnFailureListener {
                // Only IapApiException failures are reported to the listener, with the HMS status
                // code mapped by ErrorCodeMapper; other exceptions never reach the listener, and
                // the coroutine is resumed either way.
                override fun onFailure(e: Exception) {
                    if (e is IapApiException) {
                        val status = e.status
                        val errorCode = ErrorCodeMapper.mapErrorCode(status.statusCode)
                        listener?.onBillingError(errorCode, e)
                    }
                    cont.resumeIfActive(true)
                }
            })
    }

    /**
     * Only consumables are sent to the store to be consumed; for every other type the given
     * purchase is returned unchanged at once. On a successful consume, the result holds the
     * consume data and signature from the store rather than the input purchase.
     */
    override suspend fun acknowledgePurchase(
        type: SkuType,
        purchaseDetail: PurchaseInfo
    ): Result<PurchaseInfo> =
        suspendCancellableCoroutine { cont ->
            when (type) {
                SkuType.CONSUMABLE -> {
                    val req = ConsumeOwnedPurchaseReq().apply {
                        purchaseToken = purchaseDetail.purchaseToken
                    }
                    iapClient.consumeOwnedPurchase(req)
                        .addOnSuccessListener(ConsumeSuccessListener(cont))
                        .addOnFailureListener(ConsumeFailureListener(cont, this))
                }

                else -> {
                    cont.resumeIfActive(Result.Success(purchaseDetail))
                }
            }

        }

    override fun openManageSubscription(
        activity: Activity,
        sku: String?,
    ) {
        val req = StartIapActivityReq().apply {
            if (sku != null) {
                subscribeProductId = sku
                type = 3
            } else {
                type = 2
            }
        }

        // Failures are only logged and the caller is not told; on success the returned result
        // starts the store activity from the given one.
        iapClient.startIapActivity(req)
            .addOnSuccessListener { result ->
                result?.startActivity(activity)
            }
            .addOnFailureListener { e ->
                e.logError()
            }
    }

    override fun launchBillingFlow(
        activity: ComponentActivity,
        skuDetails: AugmentedSkuDetails,
        accountId: String?,
        profileId: String?,
        subscriptionLevelChangeType: ProrationMode,
    ): Flow<Result<List<PurchaseInfo>>> = channelFlow {
        // The callback is installed before the purchase intent is created, so a result routed
        // through handlePurchaseIntent finds it.
        purchaseListener = PurchaseResultCallback(this@channelFlow)

        // Prepare purchase intent request
        val req = PurchaseIntentReq().apply {
            productId = skuDetails.sku
            // A null sku type falls back to UNKNOWN before conversion to the store's price type
            // code.
            priceType = (skuDetails.type ?: SkuType.UNKNOWN).toBillingTypeCode()
        }

        // Create purchase intent
        iapClient.createPurchaseIntent(req)
            .addOnSuccessListener { result ->
                handleResolution(this@HuaweiBillingClient, activity, result)
            }
            .addOnFailureListener { e ->
                handleFailure(this@HuaweiBillingClient, e)
            }

        // Keeps the flow open until PurchaseResultCallback or handleFailure closes the channel or
        // the collector cancels; in every case the shared slot is then cleared. If the intent
        // needs no resolution, nothing is sent.
        awaitClose {
            purchaseListener = null
        }
    }

    override suspend fun querySkuDetails(
        type: SkuType,
        productSkuList: List<String>
    ): Result<List<AugmentedSkuDetails>> =
        suspendCancellableCoroutine { cont ->
            val req = ProductInfoReq().apply {
                // The whole id list goes in one request, and the success listener returns products
                // sorted by subscription period rather than in this order.
                productIds = productSkuList
                priceType = type.toBillingTypeCode()
            }

            iapClient.obtainProductInfo(req)
                .addOnSuccessListener(ProductInfoSuccessListener(cont))
                .addOnFailureListener(ProductInfoFailureListener(cont, this))
        }

    /**
     * Nothing is consumed here: it pages through the purchase records of the type and gathers
     * them. Example: a first page of two records with token t1 and a second page of one record
     * with a null token give three purchases from two calls. A failure on any page returns that
     * failure and drops the records gathered so far.
     */
    override suspend fun consumePurchase(type: SkuType): Result<List<PurchaseInfo>> {
        val purchases = mutableListOf<PurchaseInfo>()
        var token: String? = null

        // A do-while ensures the first page is always requested with a null token; a blank token
        // ends the loop just as null does.
        do {
            when (val result = queryPurchaseRecords(type, token)) {
                is Result.Failure -> return Result.Failure(result.exception)
                is Result.Success -> {
                    val (items, newToken) = result.data
                    purchases.addAll(items)
                    token = newToken
                }
            }
        } while (!token.isNullOrBlank())

        return Result.Success(purchases)
    }

    /**
     * Uses the same paging as consumePurchase but over currently owned purchases, where
     * subscriptions that are no longer valid are filtered out page by page.
     */
    override suspend fun queryPurchasesByType(type: SkuType): Result<List<PurchaseInfo>> {
        val purchaseList = mutableListOf<PurchaseInfo>()
        var token: String? = null

        do {
            when (val result = queryOwnedPurchases(type, token)) {
                is Result.Failure -> return Result.Failure(result.exception)
                is Result.Success -> {
                    val (items, newToken) = result.data
                    purchaseList.addAll(items)
                    token = newToken
                }
            }
        } while (!token.isNullOrBlank())

        return Result.Success(purchaseList)
    }

    /**
     * Runs on the activity result delivered to the launcher. A mapped code of 0 counts as success,
     * and any other code becomes an AppBillingException with no cause. With no purchaseListener
     * installed, the outcome is discarded.
     */
    private fun handlePurchaseIntent(intent: Intent) {
        val purchaseResultInfo = iapClient.parsePurchaseResultInfoFromIntent(intent)
        val status = purchaseResultInfo.returnCode
        val code = ErrorCodeMapper.mapErrorCode(status)
        if (code == 0) {
            purchaseListener?.onSkuDetailsResult(
                Result.Success(
                    listOf(
                        PurchaseInfo(
                            purchaseResultInfo.inAppPurchaseData,
                            purchaseResultInfo.inAppDataSignature
                        )
                    )
                )
            )
        } else {
            purchaseListener?.onSkuDetailsResult(
                Result.Failure(
                    AppBillingException(
                        code,
                        null
                    )
                )
            )
        }
    }

    /**
     * Maps HMS API failures through ErrorCodeMapper, and any other exception gets the fixed code
     * 6; the original exception is kept as the cause in both cases.
     */
    private fun wrapFailure(e: Exception): Result<Nothing> {
        val errorCode = if (e is IapApiException) {
            ErrorCodeMapper.mapErrorCode(e.statusCode)
        } else {
            6
        }
        return Result.Failure(AppBillingException(errorCode, e))
    }

    /**
     * Fetches one page of purchase records; the continuationToken from the previous page, null for
     * the first, selects the page.
     */
    private suspend fun queryPurchaseRecords(
        type: SkuType,
        continuationToken: String?
    ): Result<Pair<List<PurchaseInfo>, String?>> = suspendCancellableCoroutine { cont ->
        val req = OwnedPurchasesReq().apply {
            priceType = type.toBillingTypeCode()
            this.continuationToken = continuationToken
        }

        iapClient.obtainOwnedPurchaseRecord(req)
            .addOnSuccessListener(OwnedPurchasesSuccessListener(cont))
            .addOnFailureListener(OwnedPurchasesFailureListener(cont, this))
    }

    /**
     * Fetches one page of owned purchases, paired with the token for the next page.
     */
    private suspend fun queryOwnedPurchases(
        type: SkuType,
        continuationToken: String?
    ): Result<Pair<List<PurchaseInfo>, String?>> = suspendCancellableCoroutine { cont ->
        val req = OwnedPurchasesReq().apply {
            priceType = type.toBillingTypeCode()
            this.continuationToken = continuationToken
        }

        iapClient.obtainOwnedPurchases(req)
            .addOnSuccessListener(TypedOwnedPurchasesSuccessListener(cont, type))
            .addOnFailureListener(TypedOwnedPurchasesFailureListener(cont, this))
    }

    /**
     * Delivers one result per flow: after sending, it closes the channel, so the collector of
     * launchBillingFlow sees at most one item and then completes. trySend does not suspend, which
     * matters because this runs from the activity result callback.
     */
    private class PurchaseResultCallback(
        private val producer: ProducerScope<Result<List<PurchaseInfo>>>,
    ) : SkuDetailsCallback {
        override fun onSkuDetailsResult(purchaseResult: Result<List<PurchaseInfo>>) {
            producer.trySend(purchaseResult)
            producer.channel.close()
        }
    }

    /**
     * Builds the returned purchase from the consume result, so the caller gets the store's consume
     * data and signature.
     */
    private class ConsumeSuccessListener(
        private val continuation: CancellableContinuation<Result<PurchaseInfo>>,
    ) : OnSuccessListener<ConsumeOwnedPurchaseResult> {
        override fun onSuccess(result: ConsumeOwnedPurchaseResult) {
            val purchaseDetail = PurchaseInfo(
                result.consumePurchaseData,
                result.dataSignature,
            )
            continuation.resumeIfActive(Result.Success(purchaseDetail))
        }
    }

    private class ConsumeFailureListener(
        private val continuation: CancellableContinuation<Result<PurchaseInfo>>,
        private val client: HuaweiBillingClient,
    ) : OnFailureListener {
        override fun onFailure(e: Exception) {
            continuation.resumeIfActive(client.wrapFailure(e))
        }
    }

    private class ProductInfoSuccessListener(
        private val continuation: CancellableContinuation<Result<List<AugmentedSkuDetails>>>,
    ) : OnSuccessListener<ProductInfoResult> {
        override fun onSuccess(result: ProductInfoResult) {
            // Converted products are sorted ascending by subscriptionPeriod with a stable sort, so
            // equal periods keep the store's order, and compareValues places null periods, if any,
            // first.
            val skuDetails = result.productInfoList
                .map(ProductInfo::toAugmentedSkuDetails)
                .sortedWith(SubscriptionPeriodComparator())
            continuation.resumeIfActive(Result.Success(skuDetails))
        }

        private class SubscriptionPeriodComparator : Comparator<AugmentedSkuDetails> {
            override fun compare(
                o1: AugmentedSkuDetails,
                o2: AugmentedSkuDetails,
            ): Int {
                return compareValues(o1.subscriptionPeriod, o2.subscriptionPeriod)
            }
        }

    }

    private class ProductInfoFailureListener(
        private val continuation: CancellableContinuation<Result<List<AugmentedSkuDetails>>>,
        private val client: HuaweiBillingClient,
    ) : OnFailureListener {

        override fun onFailure(exception: Exception) {
            continuation.resumeIfActive(client.wrapFailure(exception))
        }


    }

    /**
     * Pairs each purchase JSON with the signature at the same index. When the signature list is
     * null, every signature is an empty string, and a null data list yields an empty page.
     */
    private class OwnedPurchasesSuccessListener(
        private val continuation: CancellableContinuation<Result<Pair<List<PurchaseInfo>, String?>>>,
    ) : OnSuccessListener<OwnedPurchasesResult> {
        override fun onSuccess(result: OwnedPurchasesResult) {
            val items = result.inAppPurchaseDataList
                ?.mapIndexed { index, purchaseJson ->
                    PurchaseInfo(
                        originalJson = purchaseJson,
                        signature = result.inAppSignature?.get(index) ?: ""
                    )
                }
                .orEmpty()

            // The token travels with the page, so the loop in consumePurchase knows whether to ask
            // again.
            continuation.resumeIfActive(Result.Success(items to result.continuationToken))
        }
    }

    private class OwnedPurchasesFailureListener(
        private val continuation: CancellableContinuation<Result<Pair<List<PurchaseInfo>, String?>>>,
        private val client: HuaweiBillingClient,
    ) : OnFailureListener {
        override fun onFailure(exception: Exception) {
            continuation.resumeIfActive(client.wrapFailure(exception))
        }
    }

    /**
     * Works like OwnedPurchasesSuccessListener, but for subscriptions only it parses each JSON and
     * drops entries whose isSubValid is false. The index still addresses the full signature list,
     * so signatures stay matched with the surviving entries.
     */
    private class TypedOwnedPurchasesSuccessListener(
        private val continuation: CancellableContinuation<Result<Pair<List<PurchaseInfo>, String?>>>,
        private val type: SkuType,
    ) : OnSuccessListener<OwnedPurchasesResult> {
        override fun onSuccess(result: OwnedPurchasesResult) {
            val items = result.inAppPurchaseDataList
                ?.mapIndexedNotNull { index, dataJson ->
                    // Expired or otherwise invalid subscriptions are skipped
                    if (type == SkuType.SUBSCRIPTION && !InAppPurchaseData(dataJson).isSubValid) {
                        return@mapIndexedNotNull null
                    }
                    PurchaseInfo(
                        originalJson = dataJson,
                        signature = result.inAppSignature?.get(index) ?: ""
                    )
                }
                .orEmpty()

            // Filtering can leave a page empty while the token is still set, and the loop in
            // queryPurchasesByType then keeps requesting.
            continuation.resumeIfActive(Result.Success(items to result.continuationToken))
        }
    }

    private class TypedOwnedPurchasesFailureListener(
        private val continuation: CancellableContinuation<Result<Pair<List<PurchaseInfo>, String?>>>,
        private val client: HuaweiBillingClient,
    ) : OnFailureListener {
        override fun onFailure(exception: Exception) {
            continuation.resumeIfActive(client.wrapFailure(exception))
        }
    }

    companion object {
        private fun createIapClient(context: Context): IapClient = Iap.getIapClient(context)

        private fun Exception.logError() {
            Logger.i(this)
        }

        /**
         * A status without a resolution, or an activity with no registered launcher, launches
         * nothing, and no item is sent to the flow.
         */
        private fun handleResolution(
            client: HuaweiBillingClient,
            activity: ComponentActivity,
            result: PurchaseIntentResult,
        ) {
            val status = result.status
            if (status.hasResolution()) {
                val launcher = client.activityLaunchers[activity]
                if (launcher != null) {
                    val resolution = status.resolutionIntent
                    launcher.launch(resolution)
                }
            }
        }

        /**
         * Logs the error, sends the wrapped failure and closes the channel, ending the billing
         * flow after a single failure item.
         */
        private fun ProducerScope<Result<List<PurchaseInfo>>>.handleFailure(
            client: HuaweiBillingClient,
            e: Exception,
        ) {
            e.logError()
            trySend(client.wrapFailure(e))
            channel.close()
        }

    }
}
