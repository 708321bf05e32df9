/*
 * Keeps a subscription entitlement ("fan") in step across the store billing client, a Room
 * database and the server. Every purchase from the billing repository's purchase flow goes through
 * verifyPurchase. That step either accepts a matching local entitlement or asks billing to process
 * the purchase. It then stores the result through syncSubscriptionPurchase, or clears it through
 * reconcileSubscription once it has expired or been rejected. entitlementDao holds the store
 * subscription and fanDao holds the server's fan record, and fanFlow joins the two into a ZalnoLix
 * while setting analytics user properties. Restore, link, activation and verify calls go through
 * callback APIs wrapped as coroutines, and their outcomes reach observers through purchaseResult
 * and pendingSignal.
 */
package com.obvitix.transitia.repository

import app.analytics.Analytics
import androidx.activity.ComponentActivity
import androidx.room.RoomDatabase
import androidx.room.withTransaction
import api.SubscriptionApi
import flags.BuildFlags
import norvotro.SkuCatalog
import com.android.billingclient.api.ProductDetails
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.obvitix.transitia.model.billing.AppBillingClient
import com.obvitix.transitia.model.database.roomdb.database.RoomAppDatabase
import com.obvitix.transitia.model.`object`.billing.AugmentedSkuDetails
import com.obvitix.transitia.model.`object`.billing.InvalidPurchaseException
import com.obvitix.transitia.model.`object`.billing.Purchase
import com.obvitix.transitia.model.`object`.billing.PurchaseInfo
import com.obvitix.transitia.model.`object`.billing.VerifyingPurchaseRequest
import com.obvitix.transitia.model.`object`.system.result.StatResultV2
import com.obvitix.transitia.model.`object`.user.BelbeViaUser
import com.obvitix.transitia.model.`object`.zalnolix.ActivateFanRequest
import com.obvitix.transitia.model.`object`.zalnolix.ActivatedZalnoLix
import com.obvitix.transitia.model.`object`.zalnolix.OtherLinkedZalnoLix
import com.obvitix.transitia.model.`object`.zalnolix.RemoteZalnoLixEntity
import com.obvitix.transitia.model.`object`.user.LoggedInUser
import com.obvitix.transitia.model.`object`.zalnolix.SelfLinkedZalnoLix
import com.obvitix.transitia.model.`object`.zalnolix.SubscriptionProduct
import com.obvitix.transitia.model.`object`.zalnolix.UnlinkedZalnoLix
import com.obvitix.transitia.model.`object`.zalnolix.ZalnoLix
import com.obvitix.transitia.model.`object`.zalnolix.ZalnoLixNetworkDTO
import com.obvitix.transitia.model.`object`.zalnolix.ZalnoLixSubscription
import com.obvitix.transitia.model.preference.FanLinkPreferences
import com.obvitix.transitia.model.preference.TransitPreferences
import com.obvitix.transitia.repository.BillingRepository.PurchaseResult
import app.core.util.OneShotLiveData
import app.core.util.Result
import app.core.util.SingleEventLiveData
import app.coroutines.CoroutineDispatchers
import app.billing.storage.AnnouncementDao
import app.billing.storage.SubscriptionDao
import java.time.Instant
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import logging.Logger
import app.network.TransitApiClient
import app.callback.NetworkCallback
import app.network.error.NetworkErrorStatus
import com.obvitix.transitia.model.network.error.NetworkErrorException
import app.async.ProductInfoJson.ProductInfoParser
import app.support.DateTimeUtils
import app.support.TextFormatter
import app.usecase.Result as UseCaseResult

/**
 * roomAppDatabase is not kept as a field of its own; it is only held as a RoomDatabase so
 * saveFanForUser can open transactions on it.
 */
class ZalnoLixRepository(
    roomAppDatabase: RoomAppDatabase,
    private val coroutineDispatchers: CoroutineDispatchers,
    private val coroutineScope: CoroutineScope,
    private val networkQuery: TransitApiClient,
    private val zalnoLixApi: SubscriptionApi,
    private val billingRepository: BillingRepository,
    private val settingsPreferences: TransitPreferences,
    private val fanLinkPreference: FanLinkPreferences,
    private val fanDao: AnnouncementDao,
    private val entitlementDao: SubscriptionDao,
    private val analyticsLogger: Analytics,
) {
    /**
     * The billing repository's purchase state, handed out unchanged by getBillingState.
     */
    private val billingState = billingRepository.purchaseState

    /**
     * Restore outcomes (SUCCESS, ERROR, ALREADY_OWNED, HISTORY_NOT_FOUND, PURCHASE_EXPIRED) are
     * posted here with postValue, because runPurchaseFlow and runPurchaseRestore run on the IO
     * dispatcher.
     */
    private val purchaseResult = SingleEventLiveData<PurchaseResult>()

    /**
     * reconcileSubscription fires this every time it clears the local entitlement, before the row
     * is deleted.
     */
    private val pendingSignal = OneShotLiveData<Unit>()

    /**
     * withTransaction is an extension on RoomDatabase, so the typed database is kept under that
     * type.
     */
    private val roomDatabase: RoomDatabase = roomAppDatabase

    init {
        // The collection lives as long as the injected scope. collectLatest cancels a verification
        // still in progress when a newer purchase arrives, so only the latest purchase is fully
        // synced. The Result from verifyPurchase is dropped here; its effects are only the
        // database and SKU-availability writes.
        coroutineScope.launch {
            billingRepository.purchaseFlow()
                .flowOn(coroutineDispatchers.io)
                .collectLatest { purchase ->
                    verifyPurchase(purchase)
                }
        }
    }

    /**
     * Reached only when verification fails with an InvalidPurchaseException of kind NETWORK. It
     * marks every catalog SKU as not purchasable, with no query of its own.
     */
    private suspend fun queryProductDetails() {
        billingRepository.updateCanPurchase(
            SkuCatalog.getSkus().toTypedArray(),
            canPurchase = false
        )
    }

    /**
     * Returns without any write when the subscription purchase carries no PurchaseInfo. The
     * verifyPrchase fallback builds exactly such an object from the stored row. Each sync also
     * makes a fresh server receipt check, which refetches store purchases.
     */
    private suspend fun syncSubscriptionPurchase(subPurchase: Purchase.SubscriptionPurchase) {
        val purchaseInfo = subPurchase.purchase ?: return

        // A failed server check does not stop the sync. The row is still written, with -1 and null
        // in place of the server's stat and info.
        val verifyResult = verifyPurchaseRequest()

        // When the SKU details are unknown, the period falls back to "P1M", one month in ISO-8601.
        val skuDetails = billingRepository.findAugmentedSkuDetails(purchaseInfo.productId)

        val entitlement = ZalnoLixSubscription(
            purchaseInfo.productId,
            purchaseInfo.purchaseToken,
            subPurchase.isAcknowledged,
            purchaseInfo.isAutoRenewing,
            subPurchase.startTimeMillis,
            subPurchase.expiryTimeMillis,
            subPurchase.priceAmountMicros,
            subPurchase.priceCurrencyCode,
            skuDetails?.subscriptionPeriod ?: "P1M",
            when (verifyResult) {
                is Result.Failure -> -1
                is Result.Success -> verifyResult.data?.stat ?: -1
            },
            when (verifyResult) {
                is Result.Failure -> null
                is Result.Success -> verifyResult.data?.info
            },
            purchaseInfo.isInFreeTrial,
        )
        // After the insert, the owned SKU is locked and every other catalog SKU is opened. For
        // example, with catalog [A, B, C] and owned B, B becomes unpurchasable and A and C
        // purchasable.
        entitlementDao.insert(entitlement)

        billingRepository.updateCanPurchase(arrayOf(purchaseInfo.productId), canPurchase = false)

        val availableSku = SkuCatalog.getSkus().filter {
            it != purchaseInfo.productId
        }.toTypedArray()

        billingRepository.updateCanPurchase(availableSku, canPurchase = true)
    }

    private suspend fun reconcileSubscription() {
        // The signal is sent on the main dispatcher and before the delete, so observers hear of
        // the reset even while the row is still present.
        withContext(Dispatchers.Main) {
            getPendingSignal().sendEvent()
        }

        // When there is no stored subscription, nothing is deleted, but all SKUs are reopened
        // anyway.
        val sub = entitlementDao.getActiveSubscription()
        if (sub != null) {
            entitlementDao.delete(sub)
        }

        billingRepository.updateCanPurchase(
            SkuCatalog.getSkus().toTypedArray(),
            canPurchase = true
        )
    }

    /**
     * Decides the proration from positions in the catalog order. For example, with catalog [A, B,
     * C], moving from A to C compares 2 > 0 and gives UPGRADE, while C to A gives DOWNGRADE. The
     * same SKU, an input outside the catalog, or no current SKU gives UNDEFINED. If the current
     * SKU is missing from the catalog, indexOf gives -1, so any catalog input counts as an
     * UPGRADE.
     */
    private fun resolveUpgradeType(
        inputSkuDetails: AugmentedSkuDetails,
        currentSku: String?
    ): AppBillingClient.ProrationMode {
        if (currentSku == null) return AppBillingClient.ProrationMode.UNDEFINED
        val orderShowCase = SkuCatalog.getSkus()

        return if (!orderShowCase.contains(inputSkuDetails.sku)) AppBillingClient.ProrationMode.UNDEFINED
        else if (orderShowCase.indexOf(inputSkuDetails.sku) > orderShowCase.indexOf(currentSku)) {
            AppBillingClient.ProrationMode.UPGRADE
        } else if (orderShowCase.indexOf(inputSkuDetails.sku) < orderShowCase.indexOf(currentSku)) {
            AppBillingClient.ProrationMode.DOWNGRADE
        } else AppBillingClient.ProrationMode.UNDEFINED
    }

    /**
     * Keeps only catalog products and folds them down to the one with the greatest purchaseTime.
     * Every purchase passed over is given to savePurchase along the way. For example, times 100,
     * 300, 200 save 100, then save 200, and return 300. On a tie the earlier list entry is kept.
     * reduce throws UnsupportedOperationException on an empty list, and that is turned into null,
     * so "no purchases" and "no catalog purchases" both give null.
     */
    private suspend fun selectLatestPurchase(purchaseInfoList: List<PurchaseInfo>): PurchaseInfo? {
        return try {
            purchaseInfoList
                .filter { SkuCatalog.getSkus().contains(it.productId) }
                .reduce { latest, current ->
                    // The superseded purchase is handed back to billing.
                    if (latest.purchaseTime < current.purchaseTime) {
                        billingRepository.savePurchase(latest)
                        current
                    } else {
                        billingRepository.savePurchase(current)
                        latest
                    }
                }
        } catch (e: UnsupportedOperationException) {
            null
        }
    }

    /**
     * Precedence: the server record, then the user's own zalnoLix converted back to a row,
     * otherwise the stored fan is deleted. saveFanForUser runs this inside a Room transaction.
     */
    private suspend fun syncFanWithUser(user: BelbeViaUser?, remoteFan: ZalnoLixNetworkDTO?) {
        withContext(Dispatchers.IO) {
            val fan = user?.zalnoLix
            if (remoteFan != null) {
                fanDao.saveFan(RemoteZalnoLixEntity(fan = remoteFan))
            } else if (fan != null) {
                fanDao.saveFan(toRemoteZalnoLixEntity(fan))
            } else {
                fanDao.deleteFan()
            }
        }
    }

    /**
     * Returns null both for a SKU outside the catalog and when no subscription is stored.
     * launchPurchase turns either case into a null old SKU and a null token.
     */
    private suspend fun findOldSubscription(inputSku: String): Pair<String?, String?>? {
        Logger.info("getOldSkuWithPurchaseToken")
        if (!SkuCatalog.getSkus().contains(inputSku)) {
            return null
        }

        val currentSub = entitlementDao.getActiveSubscription()

        return currentSub?.let { it.sku to it.purchaseToken }
    }

    /**
     * Keeps the store details whose SKU appears among active server products that have a non-null
     * sku, then orders them by plain string comparison of the SKU. Promo fields are then written
     * directly onto those same AugmentedSkuDetails objects. Any exception stops the annotation
     * where it is and is only logged, so items already handled keep their promo, later ones get
     * none, and the list is still returned.
     */
    private fun buildPurchasableSubscriptions(
        currentSubscription: ZalnoLixSubscription?,
        augmentedSkuDetailsList: List<AugmentedSkuDetails>,
        subscriptionProductList: List<SubscriptionProduct>,
    ): List<AugmentedSkuDetails> {
        val targetSubscriptionProducts = mutableListOf<SubscriptionProduct>()
        val sku = mutableListOf<String>()

        subscriptionProductList.forEach {
            if (it.isActive && it.sku != null) {
                sku += it.sku!!

                targetSubscriptionProducts += it
            }
        }
        val filteredAndSortedByBenefit =
            augmentedSkuDetailsList.filter { sku.contains(it.sku) }.sortedBy {
                it.sku
            }

        try {
            filteredAndSortedByBenefit.forEach {
                val matchSubProduct =
                    targetSubscriptionProducts.firstOrNull { product -> product.isActive && product.sku == it.sku }
                // On Huawei the promo price comes from ProductInfoParser over the stored JSON, and
                // the promo itself is the first active server offer of the matching product,
                // without matching any offer id.
                if (BuildFlags.isHuawei()) {
                    val originalJson = it.originalJson
                    if (originalJson != null) {
                        val subSpecialPriceDetails =
                            ProductInfoParser.parse(originalJson)

                        val targetPromoProduct =
                            matchSubProduct?.offers?.firstOrNull { productPromo ->
                                productPromo.isActive
                            }

                        targetPromoProduct?.let { targetPromo ->
                            val isSameSku = currentSubscription?.sku == it.sku

                            it.promoEndAt = if (isSameSku) null else targetPromo.endAt
                            it.promoPriceAmountMicros = if (isSameSku) null else subSpecialPriceDetails.subSpecialPriceMicros
                            it.promoPriceCurrencyCode = if (isSameSku) null else subSpecialPriceDetails.currency
                        }
                    }
                } else {
                    // The stored JSON joins product, offer list and pricing phase with marker separators.
                    val originalJsonArray = it.originalJson?.split(
                        "|<<<offer_detail_list|pricing_phase>>>|"
                    )

                    // The first part, before the pricing-phase marker, is split again, and its
                    // last piece is parsed with Gson as the offer list. For example,
                    // "P|<<<product_detail|offer_detail_list>>>|[offers]|<<<offer_detail_list|pricing_phase>>>|{phase}"
                    // yields the offer list "[offers]" and the phase "{phase}".
                    val offerList = originalJsonArray?.firstOrNull()?.let { productJson ->
                        Gson().fromJson<List<ProductDetails.SubscriptionOfferDetails>>(
                            productJson.split("|<<<product_detail|offer_detail_list>>>|").last(),
                            object : TypeToken<List<ProductDetails.SubscriptionOfferDetails>>() {}.type
                        )
                    }

                    val targetPromoOffer =
                        offerList?.firstOrNull { itOffer -> itOffer.offerId != null && itOffer.offerId != "freetrial" }
                    val targetPromoPhase =
                        originalJsonArray?.lastOrNull()?.let { phaseJson ->
                            Gson().fromJson(
                                phaseJson,
                                ProductDetails.PricingPhase::class.java
                            )
                        }

                    val targetPromoProduct =
                        matchSubProduct?.offers?.firstOrNull { productPromo -> productPromo.isActive && productPromo.promoId == targetPromoOffer?.offerId }

                    targetPromoProduct?.let { targetPromo ->
                        val isSameSku = currentSubscription?.sku == it.sku

                        it.offerId = if (isSameSku) null else targetPromoOffer?.offerId
                        it.promoEndAt = if (isSameSku) null else targetPromo.endAt
                        it.promoPriceAmountMicros = if (isSameSku) null else targetPromoPhase?.priceAmountMicros
                        it.promoPriceCurrencyCode = if (isSameSku) null else targetPromoPhase?.priceCurrencyCode
                    }
                }
            }
        } catch (e: Exception) {
            Logger.error(e)
        }

        return filteredAndSortedByBenefit
    }

    /**
     * The fan row for a zalnoLix, the reverse of toZalnoLix: self-linked and activated kinds come
     * from the server record and keep its fields (a self-linked one gets an empty activating
     * device code, so it reads back as self-linked); the other kinds come from the local
     * subscription alone, so their row holds no record.
     */
    private fun toRemoteZalnoLixEntity(zalnoLix: ZalnoLix): RemoteZalnoLixEntity {
        val linked = zalnoLix as? SelfLinkedZalnoLix ?: return RemoteZalnoLixEntity(fan = null)
        val activated = linked as? ActivatedZalnoLix
        // Absent instants become empty strings, and autoRenewing is stored as the text of the
        // Boolean, which toZalnoLix reads back with toBoolean.
        return RemoteZalnoLixEntity(
            fan = ZalnoLixNetworkDTO(
                linkedAt = linked.linkedAt?.toString() ?: "",
                expAt = linked.expiredAt?.toString() ?: "",
                linkedPlatformName = linked.linkedPlatformName,
                linkedDvName = linked.linkedDeviceName,
                linkRefToken = linked.linkedReferenceToken,
                autoRenewing = linked.isAutoRenewing.toString(),
                activatedPlatformName = activated?.activatedPlatformName ?: "",
                activatedDvUnqCode = activated?.activatedDeviceUniqueCode ?: "",
                activatedDvName = activated?.activatedDeviceName ?: "",
                prodId = linked.productId,
                isInFreeTrial = linked.isInFreeTrial,
            )
        )
    }

    /**
     * Picks the kind of fan from the two sources. A server record whose activating device code is
     * non-null and differs from this device's stored code gives SelfLinked. Any other server
     * record gives Activated. With no record, the stored subscription gives Unlinked for
     * linkByMode 0 and OtherLinked for 2. Any other mode, a null sku, or nothing at all gives
     * null. Server-backed kinds always get currency "THB" and period "P1M".
     */
    private fun toZalnoLix(
        sub: ZalnoLixSubscription?,
        dto: ZalnoLixNetworkDTO?,
    ): ZalnoLix? {
        val target: ZalnoLix? = if (dto != null && dto.activatedDvUnqCode != null && dto.activatedDvUnqCode != fanUnqCode()) {
            SelfLinkedZalnoLix(
                productId = dto.prodId,
                purchaseToken = dto.linkRefToken,
                expiredAt = DateTimeUtils.parseDateTime(dto.expAt),
                isAutoRenewing = dto.autoRenewing.toBoolean(),
                priceAmountMicros = if (sub != null && sub.linkByMode == 1) sub.priceAmountMicros else SkuCatalog.getPriceMicros(
                    dto.prodId
                ),
                priceCurrencyCode = "THB",
                subscriptionPeriod = "P1M",
                shouldUnsubscribeProductId = if (sub != null && sub.linkByMode == 0) sub.sku else null,
                canPurchase = sub != null && sub.linkByMode == 1,
                isInFreeTrial = dto.isInFreeTrial,
                linkedAt = DateTimeUtils.parseDateTime(dto.linkedAt),
                linkedPlatformName = dto.linkedPlatformName,
                linkedDeviceName = dto.linkedDvName,
                linkedReferenceToken = dto.linkRefToken
            )
        } else if (dto != null) {
            ActivatedZalnoLix(
                productId = dto.prodId,
                purchaseToken = dto.linkRefToken,
                expiredAt = DateTimeUtils.parseDateTime(dto.expAt),
                isAutoRenewing = dto.autoRenewing.toBoolean(),
                priceAmountMicros = if (sub != null && sub.linkByMode == 1) sub.priceAmountMicros else SkuCatalog.getPriceMicros(
                    dto.prodId
                ),
                priceCurrencyCode = "THB",
                subscriptionPeriod = "P1M",
                shouldUnsubscribeProductId = if (sub != null && sub.linkByMode == 0) sub.sku else null,
                canPurchase = sub != null && sub.linkByMode == 1,
                linkedAt = DateTimeUtils.parseDateTime(dto.linkedAt),
                linkedPlatformName = dto.linkedPlatformName,
                linkedDeviceName = dto.linkedDvName,
                linkedReferenceToken = dto.linkRefToken,
                isInFreeTrial = dto.isInFreeTrial,
                activatedPlatformName = dto.activatedPlatformName ?: "",
                activatedDeviceUniqueCode = dto.activatedDvUnqCode ?: "",
                activatedDeviceName = dto.activatedDvName ?: "",
            )
        } else if (sub != null) {
            sub.sku?.let { sku ->
                when (sub.linkByMode) {
                    0 -> {
                        UnlinkedZalnoLix(
                            expiredAt = Instant.ofEpochMilli(sub.expiryTimeMillis),
                            isAutoRenewing = sub.isAutoRenewing,
                            priceAmountMicros = sub.priceAmountMicros,
                            priceCurrencyCode = sub.priceCurrencyCode,
                            subscriptionPeriod = sub.subscriptionPeriod,
                            productId = sku,
                            isInFreeTrial = sub.isInFreeTrial,
                            purchaseToken = sub.purchaseToken ?: "",
                        )
                    }

                    2 -> {
                        OtherLinkedZalnoLix(
                            linkedEmail = sub.linkByEmail ?: "",
                            expiredAt = Instant.ofEpochMilli(sub.expiryTimeMillis),
                            isAutoRenewing = sub.isAutoRenewing,
                            priceAmountMicros = sub.priceAmountMicros,
                            priceCurrencyCode = sub.priceCurrencyCode,
                            subscriptionPeriod = sub.subscriptionPeriod,
                            productId = sku,
                            purchaseToken = sub.purchaseToken ?: "",
                            isInFreeTrial = sub.isInFreeTrial,
                        )
                    }

                    else -> null
                }
            }
        } else null

        // Runs on every fanFlow emission. The expiry is sent in whole epoch seconds as text, so
        // 90_500 ms gives "90". The product property is written only when fanPriceLabel has a
        // label for the product. A null fan clears both properties.
        if (target != null) {
            val productName =
                Analytics.fanPriceLabel(target.productId)
            val expiredAt = target.expiredAt?.toEpochMilli()
                ?.let { (it / 1000).toString() } ?: ""

            if (productName != null) {
                analyticsLogger.setUserProperty(
                    "fan_subscription_product", productName
                )
            }

            analyticsLogger.setUserProperty(
                "fan_subscription_expiry", expiredAt
            )
        } else {
            analyticsLogger.setUserProperty(
                "fan_subscription_product", null
            )

            analyticsLogger.setUserProperty(
                "fan_subscription_expiry", null
            )
        }

        return target
    }

    /**
     * Removes only the stored fan row; the stored subscription entitlement is left as it is.
     */
    suspend fun clearFanDatabase() {
        fanDao.deleteFan()
    }

    /**
     * Reads the store's subscriptions, picks the latest catalog purchase (which hands the others
     * to savePurchase), and pairs it with its signature. The result is null when there is nothing
     * to send.
     */
    private suspend fun fetchVerifyingPurchaseRequest(): VerifyingPurchaseRequest? {
        val currentPurchases =
            billingRepository.fetchPurchases(
                AppBillingClient.SkuType.SUBSCRIPTION
            )

        val targetPurchase =
            selectLatestPurchase(currentPurchases)

        return targetPurchase
            ?.let {
                VerifyingPurchaseRequest(
                    targetPurchase,
                    targetPurchase.signature,
                )
            }
    }

    /**
     * Same selection as above. When no purchase is selected, null goes to verifyPurchase, which
     * then falls back to the stored entitlement.
     */
    private suspend fun verifyLatestPurchase(): Result<Purchase.SubscriptionPurchase?> {
        val currentPurchases = selectLatestPurchase(
            billingRepository.fetchPurchases(
                AppBillingClient.SkuType.SUBSCRIPTION
            )
        )

        return verifyPurchase(
            currentPurchases
        )
    }

    fun getPurchaseResult() = purchaseResult

    /**
     * Runs on IO. A missing receipt and any thrown exception both come back as a Failure rather
     * than being thrown.
     */
    suspend fun linkFanReceipt(): Result<StatResultV2?> {
        return withContext(Dispatchers.IO) {
            try {
                val purchase = fetchVerifyingPurchaseRequest()

                if (purchase == null) {
                    return@withContext Result.Failure(
                        IllegalArgumentException("No BelbeVia Fan receipt to link")
                    )
                }

                return@withContext linkPurchase(purchase)
                    ?: Result.Failure(IllegalArgumentException("No BelbeVia Fan receipt to link"))
            } catch (e: Exception) {
                return@withContext Result.Failure(e)
            }
        }
    }

    /**
     * Only asks the billing repository to connect; nothing is deleted here.
     */
    suspend fun clearBillingCache() {
        billingRepository.connect()
    }

    /**
     * Each call makes a new random 60-character alphanumeric device code. activateFan stores it as
     * this device's code only when the server accepts it.
     */
    suspend fun requestActivation(): Result<StatResultV2> {
        return withContext(Dispatchers.IO) {
            try {
                activateFan(ActivateFanRequest(TextFormatter.randomAlphanumeric(60)))
            } catch (e: Exception) {
                Result.Failure(e)
            }
        }
    }

    /**
     * A cold flow, so every collector gets Loading first and then makes its own request for the
     * product list.
     */
    fun subscriptionFlow(): Flow<UseCaseResult<List<SubscriptionProduct>, StatResultV2>> = flow {
        emit(UseCaseResult.Loading)
        emit(zalnoLixApi.getSubscriptionProducts())
    }

    suspend fun refreshPurchases() {
        billingRepository.refreshSkuAvailability()
    }

    /**
     * Handed out exactly as it comes from the billing repository.
     */
    fun getBillingState() = billingState

    /**
     * Reads the same preference flag that setFanLinkEnabled writes.
     */
    fun hasFanLink(): Boolean = fanLinkPreference.isEverShowLinkWall

    fun getPendingSignal() = pendingSignal

    /**
     * combine emits only after both DAOs have emitted once. The outer distinctUntilChanged relies
     * on ZalnoLix equality to drop repeats, but toZalnoLix still runs and sets analytics each time
     * an input changes.
     */
    fun fanFlow(): Flow<ZalnoLix?> =
        combine(
            entitlementDao.observeActiveSubscription().distinctUntilChanged(),
            fanDao.observeFan().distinctUntilChanged().map { fans -> fans?.fan }
        ) { sub, dto ->
            toZalnoLix(sub, dto)
        }.distinctUntilChanged()

    /**
     * Loading and any non-Success result count as an empty product list, so the first result is an
     * empty list, and the list fills in once the products arrive. Any of the three inputs changing
     * rebuilds it, and promo fields are written again on the same details objects.
     */
    fun purchasableSubscriptionFlow(): Flow<List<AugmentedSkuDetails>> =
        combine(
            entitlementDao.observeActiveSubscription().distinctUntilChanged(),
            billingRepository.observeSkuDetails().distinctUntilChanged(),
            subscriptionFlow().distinctUntilChanged().map { productsResult ->
                when (productsResult) {
                    is UseCaseResult.Success -> productsResult.result
                    else -> emptyList()
                }
            }
        ) { sub, details, products ->
            buildPurchasableSubscriptions(sub, details, products)
        }

    fun setFanLinkEnabled(value: Boolean) {
        fanLinkPreference.isEverShowLinkWall = value
    }

    fun setFanLinkToken(value: String) {
        fanLinkPreference.unqCode = value
    }

    /**
     * A signed-in user's fan is the server's record (GET /bus/user/fan), read after the link and
     * activation calls that change it; a failed read leaves the stored fan as it is.
     */
    suspend fun saveFanForUser(user: BelbeViaUser?, isGooglePlay: Boolean) {
        // Only a LoggedInUser asks the server. Any other user goes on with no record, so the fan
        // comes from the user's own zalnoLix or is deleted.
        val remote = if (user is LoggedInUser) fetchFanInfo() else null
        if (remote is Result.Failure) return
        // Room's withTransaction wraps the single save or delete of the fan row.
        roomDatabase.withTransaction {
            syncFanWithUser(user, (remote as? Result.Success)?.data)
        }
    }

    fun clearFanLink() {
        setFanLinkToken("")
    }

    /**
     * Compared with the server's activating device code in toZalnoLix to tell self-linked from
     * activated fans.
     */
    fun fanUnqCode(): String = fanLinkPreference.unqCode

    suspend fun launchPurchase(activity: ComponentActivity, details: AugmentedSkuDetails) {
        // The current SKU and its purchase token, if any, are passed to the billing flow as oldSku
        // and developerPayload.
        val (oldSku, oldToken) = findOldSubscription(details.sku) ?: (null to null)
        val upgradeType = resolveUpgradeType(details, oldSku)

        billingRepository.startBillingFlow(
            activity = activity,
            skuDetails = details,
            oldSku = oldSku,
            developerPayload = oldToken,
            prorationMode = upgradeType,
            processPurchaseFlow = { purchaseInfo: PurchaseInfo ->
                when (val result = verifyPurchase(purchaseInfo)) {
                    is Result.Success -> {
                        if (result.data != null) {
                            Result.Success(result.data)
                        } else {
                            Result.Failure(NullPointerException())
                        }
                    }

                    is Result.Failure -> Result.Failure(result.exception)
                }
            },
        )
    }

    /**
     * Success(null) means either that the store has no catalog purchase or that the server
     * answered with no body. Every exception, including one from the store query, becomes a
     * Failure.
     */
    suspend fun verifyPurchaseRequest(): Result<StatResultV2?> {
        return withContext(Dispatchers.IO) {
            try {
                val request = fetchVerifyingPurchaseRequest()
                    ?: return@withContext Result.Success(null)
                verifyPurchaseRemote(request) ?: Result.Success(null)
            } catch (e: Exception) {
                Result.Failure(e)
            }
        }
    }

    suspend fun restorePurchases() {
        withContext(Dispatchers.IO) {
            // The Huawei path first checks purchase history and only then verifies. The other path
            // verifies straight away.
            if (BuildFlags.isHuawei()) {
                runPurchaseRestore()
            } else runPurchaseFlow()
        }
    }

    private suspend fun runPurchaseFlow() {
        // An existing stored entitlement ends the restore as ALREADY_OWNED without contacting the
        // store.
        val existingSub = entitlementDao.getActiveSubscription()
        if (existingSub != null) {
            purchaseResult.postValue(PurchaseResult.ALREADY_OWNED)
            return
        }

        val result = verifyLatestPurchase()

        when (result) {
            is Result.Failure -> {
                purchaseResult.postValue(PurchaseResult.ERROR)
            }

            is Result.Success -> {
                if (result.data != null) {
                    purchaseResult.postValue(PurchaseResult.SUCCESS)
                } else {
                    // No store purchase and no stored entitlement both lead here, since the
                    // fallback in verifyPurchase then returns Success(null). The outcome is
                    // reported as HISTORY_NOT_FOUND.
                    reconcileSubscription()

                    purchaseResult.postValue(PurchaseResult.HISTORY_NOT_FOUND)
                }
            }
        }
    }

    /**
     * Outcomes are checked in order: a failed history query gives ERROR, an empty history gives
     * HISTORY_NOT_FOUND, no catalog product gives HISTORY_NOT_FOUND, a stored entitlement gives
     * ALREADY_OWNED, and after verification the result is SUCCESS or PURCHASE_EXPIRED.
     */
    private suspend fun runPurchaseRestore() {
        val historyResult =
            billingRepository.queryPurchases(AppBillingClient.SkuType.SUBSCRIPTION)

        val historyList = when (historyResult) {
            is Result.Success -> historyResult.data
            is Result.Failure -> {
                purchaseResult.postValue(PurchaseResult.ERROR)
                return
            }
        }

        if (historyList.isEmpty()) {
            purchaseResult.postValue(PurchaseResult.HISTORY_NOT_FOUND)
            return
        }

        // Only purchases of this app's subscription products count as history.
        val hasSkuBelonging =
            historyList.any { SkuCatalog.getSkus().contains(it.productId) }
        if (!hasSkuBelonging) {
            purchaseResult.postValue(PurchaseResult.HISTORY_NOT_FOUND)
            return
        }

        val existingSub = entitlementDao.getActiveSubscription()
        if (existingSub != null) {
            purchaseResult.postValue(PurchaseResult.ALREADY_OWNED)
            return
        }

        val result = verifyLatestPurchase()
        when (result) {
            is Result.Failure -> {
                purchaseResult.postValue(PurchaseResult.ERROR)
            }

            is Result.Success -> {
                if (result.data != null) {
                    purchaseResult.postValue(PurchaseResult.SUCCESS)
                } else {
                    // History for this app exists but nothing verified as active, so the
                    // entitlement is cleared and the restore reported as expired rather than
                    // missing.
                    reconcileSubscription()

                    purchaseResult.postValue(PurchaseResult.PURCHASE_EXPIRED)
                }
            }
        }
    }

    /**
     * Verifies a store purchase, or falls back to the stored entitlement when given none. On
     * success it either syncs the entitlement or clears it once expired. On failure it clears or
     * locks purchases depending on the error kind, and the Failure is always returned.
     */
    private suspend fun verifyPurchase(
        purchaseInfo: PurchaseInfo?,
    ): Result<Purchase.SubscriptionPurchase?> {
        if (purchaseInfo == null) {
            // Without a store purchase, fall back to the locally stored entitlement.
            val sub = entitlementDao.getActiveSubscription() ?: return Result.Success(null)

            val now = Instant.now().toEpochMilli()
            // The fallback treats the entitlement as active up to and including its expiry
            // millisecond.
            val isActive = now <= sub.expiryTimeMillis

            if (!isActive) {
                reconcileSubscription()
                return Result.Success(null)
            }

            // Built from the stored row with a null PurchaseInfo, so syncSubscriptionPurchase is
            // not called here, and it would write nothing if it were. The 1 pairs with
            // isAcknowledged = true, as the other branch passes 1 or 0 together with that flag.
            return Result.Success(
                Purchase.SubscriptionPurchase(
                    sub.startTimeMillis,
                    sub.expiryTimeMillis,
                    sub.isAutoRenewing,
                    sub.priceCurrencyCode,
                    sub.priceAmountMicros,
                    1,
                    purchaseInfo
                ).apply {
                    isAcknowledged = true
                }
            )
        }

        val sub = entitlementDao.getActiveSubscription()

        // A matching, active and acknowledged local entitlement skips store verification.
        val verifyResult: Result<*> =
            if (sub != null && sub.sku == purchaseInfo.productId &&
                sub.purchaseToken == purchaseInfo.purchaseToken &&
                sub.isAutoRenewing == purchaseInfo.isAutoRenewing &&
                sub.isEntitlementActive && purchaseInfo.isAcknowledged
            ) {
                Result.Success(
                    Purchase.SubscriptionPurchase(
                        sub.startTimeMillis,
                        sub.expiryTimeMillis,
                        sub.isAutoRenewing,
                        sub.priceCurrencyCode,
                        sub.priceAmountMicros,
                        if (purchaseInfo.isAcknowledged) 1 else 0,
                        purchaseInfo
                    ).apply {
                        isAcknowledged = purchaseInfo.isAcknowledged
                    }
                )
            } else {
                billingRepository.processPurchase(purchaseInfo, AppBillingClient.SkuType.SUBSCRIPTION)
            }

        return when (verifyResult) {
            is Result.Failure -> {
                val invalidPurchase = verifyResult.exception as? InvalidPurchaseException
                if (invalidPurchase != null) {
                    // SELF clears the entitlement and NETWORK locks every catalog SKU. In both
                    // cases the original exception is returned, and a failure of any other type
                    // changes nothing locally.
                    when (invalidPurchase.error) {
                        InvalidPurchaseException.Error.SELF -> reconcileSubscription()
                        InvalidPurchaseException.Error.NETWORK -> queryProductDetails()
                    }
                }
                Result.Failure(verifyResult.exception)
            }

            is Result.Success -> {
                val subscriptionPurchase = verifyResult.data as Purchase.SubscriptionPurchase
                // Expiry here is strict: equal millis still count as active, the same as the
                // fallback above.
                if (Instant.now().toEpochMilli() > subscriptionPurchase.expiryTimeMillis) {
                    reconcileSubscription()
                    Result.Success(null)
                } else {
                    // The shortcut path is synced too, so a matching stored entitlement is written
                    // again and checked again on the server.
                    syncSubscriptionPurchase(subscriptionPurchase)
                    Result.Success(subscriptionPurchase)
                }
            }
        }
    }

    /**
     * A callback API wrapped as a coroutine. Cancelling the caller does not stop the request, and
     * on success the device code is stored before the continuation resumes, even if the caller was
     * cancelled.
     */
    private suspend fun activateFan(request: ActivateFanRequest): Result<StatResultV2> =
        suspendCancellableCoroutine { continuation ->
            networkQuery.activateFanAccount(request, object : NetworkCallback<StatResultV2, NetworkErrorStatus> {
                override fun onComplete(result: StatResultV2) {
                    setFanLinkToken(request.unqCode)
                    continuation.resume(Result.Success(result))
                }

                override fun onFailure(error: NetworkErrorStatus) {
                    continuation.resume(Result.Failure(NetworkErrorException(error)))
                }
            })
        }

    // The fan receipt check (POST /bus/user/receipts/check/fan) answers the StatResultV2 read here;
    // verifyPurchase answers a SubscriptionPurchase.
    private suspend fun verifyPurchaseRemote(request: VerifyingPurchaseRequest): Result<StatResultV2?>? =
        suspendCancellableCoroutine { continuation ->
            networkQuery.fetchPurchaseStatus(request, object : NetworkCallback<StatResultV2?, NetworkErrorStatus> {
                // A null body still counts as success, and linkFanReceipt and
                // verifyPurchaseRequest treat it as "nothing to report".
                override fun onComplete(result: StatResultV2?) {
                    continuation.resume(Result.Success(result))
                }

                override fun onFailure(error: NetworkErrorStatus) {
                    continuation.resume(Result.Failure(NetworkErrorException(error)))
                }
            })
        }

    /**
     * The returned entity is unwrapped to its record. Success(null) means the server holds no fan,
     * which makes syncFanWithUser fall back to the user's own zalnoLix or delete the row.
     */
    private suspend fun fetchFanInfo(): Result<ZalnoLixNetworkDTO?>? =
        suspendCancellableCoroutine { continuation ->
            networkQuery.fetchFanInfo(object : NetworkCallback<RemoteZalnoLixEntity?, NetworkErrorStatus> {
                override fun onComplete(result: RemoteZalnoLixEntity?) {
                    continuation.resume(Result.Success(result?.fan))
                }

                override fun onFailure(error: NetworkErrorStatus) {
                    continuation.resume(Result.Failure(NetworkErrorException(error)))
                }
            })
        }

    /**
     * Sends the latest signed store purchase to the server's link call. Both outcomes come back as
     * Results, and a NetworkErrorStatus is wrapped in NetworkErrorException.
     */
    private suspend fun linkPurchase(request: VerifyingPurchaseRequest): Result<StatResultV2?>? =
        suspendCancellableCoroutine { continuation ->
            networkQuery.linkFanAccount(request, object : NetworkCallback<StatResultV2?, NetworkErrorStatus> {
                override fun onComplete(result: StatResultV2?) {
                    continuation.resume(Result.Success(result))
                }

                override fun onFailure(error: NetworkErrorStatus) {
                    continuation.resume(Result.Failure(NetworkErrorException(error)))
                }
            })
        }

    companion object
}
