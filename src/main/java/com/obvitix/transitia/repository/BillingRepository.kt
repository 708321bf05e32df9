/*
 * Connects the in-app billing client and keeps two local caches in step with it: one for product
 * (SKU) details and one for purchases. The listener set up at construction reconnects after a
 * disconnect, and on a successful connection reloads the SKU details and purchase updates. A
 * purchase made through startBillingFlow is cached, handed to a caller-supplied processing step,
 * and reported through purchaseState. processPurchase acknowledges one-time products, and checks
 * subscriptions with the server before acknowledging them. The outcome of each check switches the
 * canPurchase flag in the SKU cache, which observers read through the flows exposed here.
 */
package com.obvitix.transitia.repository

import android.app.Activity
import androidx.activity.ComponentActivity
import com.android.billingclient.api.BillingClient
import app.async.BillingTypeFactory
import app.async.resumeContinuation
import app.billing.storage.AugmentedSkuDetailsDao
import app.billing.storage.CachedPurchaseDao
import logging.Logger
import app.core.util.Result
import app.core.util.SingleEventLiveData
import app.callback.NetworkCallback
import app.network.TransitApiClient
import app.network.error.NetworkErrorStatus
import com.obvitix.transitia.model.billing.AppBillingClient
import com.obvitix.transitia.model.billing.AppBillingClient.AppBillingException
import com.obvitix.transitia.model.billing.AppBillingClient.SkuType
import com.obvitix.transitia.model.`object`.billing.AugmentedSkuDetails
import com.obvitix.transitia.model.`object`.billing.InvalidPurchaseException
import com.obvitix.transitia.model.`object`.billing.Purchase
import com.obvitix.transitia.model.`object`.billing.PurchaseInfo
import com.obvitix.transitia.model.`object`.billing.VerifyingPurchaseRequest
import java.time.Instant
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.distinctUntilChanged

/**
 * Background work started from billing callbacks runs on the class's own scope, while the public
 * suspend functions run in the caller's coroutine.
 */
class BillingRepository(
    private val appBillingClient: AppBillingClient,
    private val networkQuery: TransitApiClient,
    private val augmentedSkuDetailsDao: AugmentedSkuDetailsDao,
    private val purchaseDao: CachedPurchaseDao,
) {

    private val ioDispatcher = Dispatchers.IO
    private val supervisorJob = SupervisorJob()
    /**
     * Runs on the IO dispatcher under a SupervisorJob, so one failed launched coroutine (for
     * example a refresh started by the listener) does not cancel the scope or its other children.
     */
    private val scope = CoroutineScope(ioDispatcher + supervisorJob)

    companion object {}

    /**
     * Each result handled by startBillingFlow first publishes Loading, then exactly one of
     * Success, Cancelled or Failed.
     */
    sealed class PurchaseFlowState {
        data class Success(val purchase: Purchase) : PurchaseFlowState()
        object Loading : PurchaseFlowState()

        object Cancelled: PurchaseFlowState()
        object Failed: PurchaseFlowState()
    }

    enum class PurchaseResult {
        HISTORY_NOT_FOUND,
        PURCHASE_EXPIRED,
        ERROR,
        ALREADY_OWNED,
        SUCCESS
    }

    /**
     * LiveData's value setter must run on the main thread, so every write below is wrapped in
     * withContext(Dispatchers.Main).
     */
    val purchaseState = SingleEventLiveData<PurchaseFlowState>()

    init {
        // Each callback launches into scope on the IO dispatcher. A disconnect waits 5000 ms and
        // then reconnects, OK reloads the caches, and every other response code is ignored.
        appBillingClient.listener = (object : AppBillingClient.BillingListener {
            override fun onBillingError(
                responseCode: Int,
                exception: java.lang.Exception?,
            ) {
                scope.launch {
                    when (responseCode) {
                        BillingClient.BillingResponseCode.SERVICE_DISCONNECTED -> {
                            // Reconnect after a delay when the service is disconnected
                            delay(5000)
                            appBillingClient.connect()
                        }
                        BillingClient.BillingResponseCode.OK -> {
                            Logger.log("client connection success, load all products and purchases.")
                            // These run one after the other in the same coroutine, so
                            // collectPurchaseUpdates starts only after the SKU details flow has
                            // finished collecting.
                            refreshSkuAvailability()
                            collectPurchaseUpdates()
                        }
                        else -> {
                            // do nothing
                        }
                    }
                }
            }
        })
    }

    suspend fun connect() {
        Logger.log("startDataSourceConnections")
        val isConnected = appBillingClient.connect()
        if (!isConnected) {
            refreshSkuAvailability()
            collectPurchaseUpdates()
        }
    }

    /**
     * Only cancels requests made through networkQuery, such as pending subscription verifications.
     * The billing client connection is left as it is.
     */
    fun disconnect() {
        networkQuery.cancelAll()
        Logger.log("endDataSourceConnections")
    }

    /**
     * Acknowledges the purchase first; if that fails, the exception is returned at once and
     * nothing else happens. Consumables go through savePurchase with the acknowledged copy. Any
     * other type passed in, which processPurchase limits to NON_CONSUMABLE, gets
     * NonConsumablePurchase.
     */
    private suspend fun handlePurchase(
        purchase: PurchaseInfo,
        type: SkuType,
    ): Result<Purchase> {
        var purchaseWithAck = when (val result = appBillingClient.acknowledgePurchase(type, purchase)) {
            is Result.Success -> result.data
            is Result.Failure -> {
                Logger.logError(result.exception)
                return Result.Failure(result.exception)
            }
        }

        when (type) {
            SkuType.CONSUMABLE -> {
                savePurchase(purchaseWithAck)
                return Result.Success(Purchase.ConsumablePurchase)
            }
            else -> {
                return Result.Success(Purchase.NonConsumablePurchase)
            }
        }
    }

    /**
     * Verifies the subscription with the server and attaches the PurchaseInfo to the result. It
     * then acknowledges the purchase if needed and compares the expiry time with now to set the
     * product's canPurchase flag.
     */
    private suspend fun handleSubscription(purchase: PurchaseInfo): Result<Purchase> {
        // verifySubscription suspends until the network callback fires, so it is moved to the IO
        // dispatcher here.
        val verifyResult = withContext(Dispatchers.IO) {
            verifySubscription(purchase)
        }

        val makePurchase = when (verifyResult) {
            is Result.Success -> verifyResult.data
            is Result.Failure -> {
                Logger.logError(verifyResult.exception)

                // A SELF error removes the cached purchase, and a NETWORK error blocks buying that
                // product. Any exception that is not an InvalidPurchaseException gives null and
                // changes nothing; every branch still returns the failure.
                when ((verifyResult.exception as? InvalidPurchaseException)?.error) {
                    InvalidPurchaseException.Error.SELF -> {
                        purchaseDao.deletePurchase(purchase)
                    }
                    InvalidPurchaseException.Error.NETWORK -> {
                        // For network error, disable purchase
                        updateCanPurchase(arrayOf(purchase.productId), false)
                    }
                    null -> {}
                }

                return Result.Failure(verifyResult.exception)
            }
        }

        // Set before acknowledging so the later purchase!! reads succeed even when acknowledgement
        // fails. On success it is replaced by the acknowledged copy.
        makePurchase.purchase = purchase

        var isSubscriptionAck = if (purchase.isAcknowledged) {
            Logger.log("purchase is already acknowledged")
            // If the purchase is already acknowledged, we don't need to acknowledge it again
            true
        } else {
            // Acknowledge the purchase if it is not acknowledged yet
            Logger.log("purchase is not acknowledged, acknowledged it.")
            val ackResult = appBillingClient.acknowledgePurchase(
                skuType = SkuType.SUBSCRIPTION,
                purchaseInfo = purchase
            )

            // An acknowledgement failure does not abort: the subscription is still returned, with
            // isAcknowledged false. Only an AppBillingException also blocks buying the product.
            when (ackResult) {
                is Result.Success -> {
                    makePurchase.purchase = ackResult.data
                    Logger.log("purchase is acknowledged")
                    true
                }
                is Result.Failure -> {
                    Logger.logError(ackResult.exception)
                    if (ackResult.exception is AppBillingException) {
                        // On a billing error, make the product can't purchase
                        updateCanPurchase(arrayOf(purchase.productId), false)
                        Logger.log("processNonConsumablePurchases catch AppBillingException ${ackResult.exception.message} ${ackResult.exception.responseCode}")
                    }

                    false
                }
            }
        }

        makePurchase.isAcknowledged = isSubscriptionAck

        // Check is purchase is expired
        if (Instant.now().toEpochMilli() <= makePurchase.expiryTimeMillis) {
            Logger.log("Subscription is valid, disable purchase for its product.")
            updateCanPurchase(arrayOf(makePurchase.purchase!!.productId), false)
        } else {
            // If is expired, delete cached purchase and enable purchase
            Logger.log("Subscription is expired, delete cached purchase and enable purchase")
            updateCanPurchase(arrayOf(makePurchase.purchase!!.productId), true)

            purchaseDao.deletePurchase(purchase)
        }

        return Result.Success(makePurchase)
    }

    /**
     * Turns the callback API into a suspension. Null data, NOT_FOUND_ERROR and CLIENT_ERROR all
     * count as SELF errors. Any other status becomes a NETWORK error whose message carries the
     * status name.
     */
    private suspend fun verifySubscription(purchase: PurchaseInfo): Result<Purchase.SubscriptionPurchase> {
        // The purchase is subscription, we need to check its validity through server
        return suspendCoroutine { con ->
            networkQuery.verifyPurchase(
                VerifyingPurchaseRequest(
                    purchaseInfo = purchase,
                    signature = purchase.signature
                ),
                object :
                    NetworkCallback<Purchase.SubscriptionPurchase, NetworkErrorStatus> {
                    override fun onComplete(data: Purchase.SubscriptionPurchase?) {
                        if (data != null) {
                            con.resumeContinuation(Result.Success(data))
                        } else {
                            con.resumeContinuation(Result.Failure(
                                InvalidPurchaseException(
                                    InvalidPurchaseException.Error.SELF,
                                    "Self invalid purchase"
                                )
                            ))
                        }
                    }

                    override fun onFailure(error: NetworkErrorStatus) {
                        when (error) {
                            NetworkErrorStatus.NOT_FOUND_ERROR,
                            NetworkErrorStatus.CLIENT_ERROR -> {
                                con.resumeContinuation(Result.Failure(
                                    InvalidPurchaseException(
                                        InvalidPurchaseException.Error.SELF,
                                        "Self invalid purchase"
                                    )
                                ))
                            }
                            else -> {
                                con.resumeContinuation(Result.Failure(
                                    InvalidPurchaseException(
                                        InvalidPurchaseException.Error.NETWORK,
                                        "Network error ${error.name}"
                                    )
                                ))
                            }
                        }
                    }

                }
            )
        }
    }

    /**
     * Removes the given purchase from purchaseDao.
     */
    suspend fun savePurchase(
        purchase: PurchaseInfo,
    ) {
        purchaseDao.deletePurchase(purchase)
    }

    /**
     * Returns null when the SKU has no cached row; refreshSkuAvailability relies on this to treat
     * the SKU as new.
     */
    suspend fun findAugmentedSkuDetails(sku: String): AugmentedSkuDetails? {
        return augmentedSkuDetailsDao.findBySku(sku)
    }

    /**
     * For each result from the billing flow, a success first syncs every returned purchase into
     * the cache and then passes only the first one to processPurchaseFlow. The list must be
     * non-empty, since first() throws NoSuchElementException on an empty list.
     */
    suspend fun startBillingFlow(
        activity: ComponentActivity,
        skuDetails: AugmentedSkuDetails,
        oldSku: String?,
        developerPayload: String?,
        prorationMode: AppBillingClient.ProrationMode,
        processPurchaseFlow: suspend (PurchaseInfo) -> Result<Purchase>,
    ) {
        Logger.log("launchBillingFlow ${skuDetails.originalJson}")
        appBillingClient.launchBillingFlow(
            activity = activity,
            skuDetails = skuDetails,
            oldSku = oldSku,
            developerPayload = developerPayload,
            prorationMode = prorationMode
        )
            .collect { r ->
                withContext(Dispatchers.Main) {
                    purchaseState.value = PurchaseFlowState.Loading
                }
                when (r) {
                    is Result.Success -> {
                        // Will ack, consume and save the purchase
                        purchaseDao.syncPurchases(r.data)
                        val purchaseResult = processPurchaseFlow(r.data.first())
                        withContext(Dispatchers.Main) {
                            purchaseState.value = if (purchaseResult is Result.Success) {
                                PurchaseFlowState.Success(purchaseResult.data)
                            } else {
                                PurchaseFlowState.Failed
                            }
                        }
                    }
                    is Result.Failure -> {
                        // A failure that is not an AppBillingException gives a null code here and
                        // so ends as Failed. Only USER_CANCELED maps to Cancelled.
                        val responseCode = (r.exception as? AppBillingException)?.responseCode
                        withContext(Dispatchers.Main) {
                            purchaseState.value = when (responseCode) {
                                BillingClient.BillingResponseCode.USER_CANCELED -> {
                                    PurchaseFlowState.Cancelled
                                }
                                else -> {
                                    PurchaseFlowState.Failed
                                }
                            }
                        }
                    }
                }
            }
    }

    suspend fun queryPurchases(type: SkuType) = appBillingClient.consumePurchase(type)

    /**
     * Suspends for as long as the purchase flow keeps emitting. Failed results are dropped,
     * leaving the cache as it was.
     */
    suspend fun collectPurchaseUpdates() {
        // Cache every successful purchase update
        appBillingClient.queryAllPurchases().collect { result ->
            when (result) {
                is Result.Success -> {
                    purchaseDao.syncPurchases(result.data)
                }
                else -> {}
            }
        }
    }

    /**
     * An empty successful list is skipped, so existing rows stay. Each fresh detail keeps the
     * stored canPurchase flag, and SKUs seen for the first time default to true. Example: a stored
     * SKU with canPurchase = false stays false after a refresh, so a refresh does not undo the
     * blocks set by handleSubscription.
     */
    suspend fun refreshSkuAvailability() {
        appBillingClient.queryAllSkuDetails().collect { result ->
            when (result) {
                is Result.Success -> {
                    if (result.data.isNotEmpty()) {
                        val detailsList = result.data.map { details ->
                            val origin = findAugmentedSkuDetails(details.sku)
                            details.copy(canPurchase = origin?.canPurchase ?: true)
                        }

                        augmentedSkuDetailsDao.insertAll(detailsList)
                    }
                }
                is Result.Failure -> {}
            }
        }

    }

    /**
     * On success the cache is synced first; on failure the cached purchases are returned
     * unchanged. Either way the result comes from the cache, filtered to purchases whose product
     * id BillingTypeFactory maps to the requested type.
     */
    suspend fun fetchPurchases(type: SkuType): List<PurchaseInfo> {
        val result = appBillingClient.queryPurchasesByType(type)
        when (result) {
            is Result.Success -> purchaseDao.syncPurchases(result.data)
            is Result.Failure -> {}
        }
        return purchaseDao.getAllPurchases()
            .map { it.data }
            .filter { BillingTypeFactory.fromProductId(it.productId) == type }
    }

    /**
     * The newest cached purchase each time the cache changes.
     */
    fun purchaseFlow(): Flow<PurchaseInfo> =
        observeCachedPurchases().mapNotNull { purchases -> purchases.maxByOrNull { it.purchaseTime } }

    /**
     * distinctUntilChanged works on the raw DAO rows before they are unwrapped, so an identical
     * list read again does not emit again.
     */
    fun observeCachedPurchases(): Flow<List<PurchaseInfo>> =
        purchaseDao.observePurchases().distinctUntilChanged()
            .map { purchases -> purchases.map { it.data } }

    fun observeSkuDetails() =
        augmentedSkuDetailsDao.observeSubscriptions()

    /**
     * Sends consumables and non-consumables to handlePurchase and subscriptions to
     * handleSubscription. UNKNOWN fails with a SELF error without touching the billing client.
     */
    suspend fun processPurchase(
        purchase: PurchaseInfo,
        skuType: SkuType,
    ): Result<Purchase> {
        return when (skuType) {
            SkuType.CONSUMABLE, SkuType.NON_CONSUMABLE -> {
                handlePurchase(purchase, skuType)
            }
            SkuType.SUBSCRIPTION -> {
                handleSubscription(purchase)
            }
            SkuType.UNKNOWN -> {
                Result.Failure(InvalidPurchaseException(
                    InvalidPurchaseException.Error.SELF,
                    "Unknown sku type"
                ))
            }
        }
    }

    fun openSubscriptionManagement(activity: Activity, sku: String?) {
        appBillingClient.openManageSubscription(activity, sku)
    }

    /**
     * Makes one DAO write per SKU in order; an empty array changes nothing.
     */
    suspend fun updateCanPurchase(skuList: Array<String>, canPurchase: Boolean) {
        skuList.forEach {
            augmentedSkuDetailsDao.setCanPurchase(it, canPurchase)
        }
    }
}
