/*
 * Backs the fan-subscription screens by exposing repository and user flows, keeping a selectable
 * list of purchasable SKUs, and sending one-off navigation events through channels that the UI
 * reads as flows. Two collectors started in init drive most of the state. One copies the current
 * user into userState, analytics user properties and preview features, and fires join and cancel
 * events. The other combines purchasable SKUs with the user to mark which SKU is owned,
 * purchasable and selected. UI calls such as selectSku and purchaseSelectedSku read the selection
 * those collectors maintain.
 */
package app.zalnolix

import android.app.Activity
import android.app.Application
import android.content.Context
import androidx.activity.ComponentActivity
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.analytics.Analytics
import app.core.util.SingleEventLiveData
import app.user.usecase.UserDataSource
import app.user.usecase.ZalnoLixSyncer
import com.obvitix.transitia.R
import com.obvitix.transitia.model.`object`.billing.AugmentedSkuDetails
import com.obvitix.transitia.model.`object`.user.BelbeViaUser
import com.obvitix.transitia.model.`object`.zalnolix.ActivatedZalnoLix
import com.obvitix.transitia.model.`object`.zalnolix.ZalnoLix
import com.obvitix.transitia.model.`object`.zalnolix.ZalnoLixPreviewFeature
import com.obvitix.transitia.model.preference.TransitPreferences
import com.obvitix.transitia.repository.BillingRepository
import com.obvitix.transitia.repository.ZalnoLixRepository
import java.time.Instant
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import logging.Logger

class ZalnoLixViewModel(
    application: Application,
    private val analyticsLogger: Analytics,
    private val settingsPreferences: TransitPreferences,
    private val billingRepository: BillingRepository,
    private val zalnoLixRepository: ZalnoLixRepository,
    private val loadZalnoLixUseCase: ZalnoLixSyncer,
    private val getCurrentUserUseCase: UserDataSource
) : AndroidViewModel(application) {

    /**
     * Screen name reported with the unsubscribe-complete event in the user collector; callers may
     * reassign it before that event fires.
     */
    var currentScreenName = "Fan Thank You View"

    private val appContext: Context by lazy {
        application.applicationContext
    }

    val fanStateFlow = zalnoLixRepository.fanFlow()

    /** The purchase flow's state as billing reports it. */
    val billingState = zalnoLixRepository.getBillingState()

    private val _skuList: MutableLiveData<List<AugmentedSkuDetails>> = MutableLiveData()
    val skuList: LiveData<List<AugmentedSkuDetails>> = _skuList

    private val _selectedSku = MutableLiveData<AugmentedSkuDetails?>()
    val selectedSku: LiveData<AugmentedSkuDetails?> = _selectedSku

    /**
     * Fire-and-forget: results reach the UI through the repository and user flows, not through a
     * return value.
     */
    fun loadZalnoLix() {
        viewModelScope.launch {
            loadZalnoLixUseCase.syncZalnoLix()
        }
    }

    fun refreshPurchases() {
        viewModelScope.launch {
            zalnoLixRepository.refreshPurchases()
        }
    }

    /**
     * Null until the user flow in init emits, so getExpiryDate, getProductId and
     * purchaseSelectedSku see no user before then.
     */
    private val _userState = MutableStateFlow<BelbeViaUser?>(null)
    val userState: StateFlow<BelbeViaUser?> = _userState.asStateFlow()
    val purchaseResult = zalnoLixRepository.getPurchaseResult()

    private val singleEvent = SingleEventLiveData<Unit>()

    private val currentUser: BelbeViaUser?
        get() = _userState.value

    /**
     * Ids other than the three listed are ignored and log nothing.
     */
    fun trackCloseEvent(ofFragmentId: Int) {
        if (ofFragmentId == R.id.fan_join_nav) {
            analyticsLogger.trackButtonTap("Fan Join View", "Close")
        } else if (ofFragmentId == R.id.fan_thank_you_nav) {
            analyticsLogger.trackButtonTap("Fan Thank You View", "Close")
        } else if (ofFragmentId == R.id.change_tier_nav) {
            analyticsLogger.trackButtonTap("Change Tier View", "Close")
        }
    }

    /**
     * unsubPending holds whether the last seen subscription was auto-renewing; joinPending asks
     * the next user emission to send one join event.
     */
    private var unsubPending = false
    private var joinPending = false

    /**
     * The flag is set inside a coroutine, so it is observed by user emissions processed after that
     * coroutine runs.
     */
    fun markJoinPending() {
        viewModelScope.launch {
            joinPending = true
        }
    }

    /**
     * Does nothing, not even update selectedSku, until the SKU list has loaded; passing null
     * deselects every entry.
     */
    fun selectSku(skuDetail: AugmentedSkuDetails?) {
        val currentSkuList = skuList.value ?: return

        val newList = currentSkuList.map {
            // Builds new objects instead of flipping flags in place, so the LiveData observers
            // receive a fresh list; the offer and promo fields are carried over from the original
            // onto each copy.
            it.copy().apply {
                isSelected = it.sku == skuDetail?.sku
                offerId = it.offerId
                promoPriceAmountMicros = it.promoPriceAmountMicros
                promoPriceCurrencyCode = it.promoPriceCurrencyCode
                promoEndAt = it.promoEndAt
            }
        }
        _skuList.value = newList
        _selectedSku.value = skuDetail
    }

    /**
     * Opens subscription management for the given SKU string and does not use the current
     * selection or launchBillingFlow.
     */
    fun startSkuPurchase(activity: Activity, currentSku: String?) {
        billingRepository.openSubscriptionManagement(
            activity,
            currentSku
        )
    }

    private var currentSku: AugmentedSkuDetails? = null

    /**
     * With no selection, or a user whose zalnoLix has canPurchase explicitly false, the UI is sent
     * to the upgrade flow instead of billing.
     */
    fun purchaseSelectedSku(activity: ComponentActivity) {
        viewModelScope.launch {
            val skuDetailToPurchase = _selectedSku.value
            if (skuDetailToPurchase != null) {
                // Only an explicit canPurchase of false blocks the billing flow; a null user or
                // null zalnoLix still launches it.
                if (currentUser?.zalnoLix?.canPurchase == false) {
                    upgradeChannel.send(Unit)
                } else {
                    launchBillingFlow(activity, skuDetailToPurchase)
                }
                return@launch
            }
            upgradeChannel.send(Unit)
        }
    }

    private fun launchBillingFlow(
        activity: ComponentActivity,
        skuDetailToPurchase: AugmentedSkuDetails
    ) {
        Logger.log("launchBillingFlow")
        viewModelScope.launch {
            zalnoLixRepository.launchPurchase(
                activity,
                skuDetailToPurchase
            )
        }
    }

    /**
     * These channels use the default rendezvous capacity, so each send suspends until a collector
     * takes the value, and each value reaches only one collector.
     */
    private val eventChannel = Channel<Unit>()
    val eventFlow
        get() = eventChannel.receiveAsFlow()

    private val cancelChannel = Channel<Unit>()
    val cancelFlow = cancelChannel.receiveAsFlow()

    private val renewChannel = Channel<Unit>()
    val renewFlow = renewChannel.receiveAsFlow()

    private val purchaseChannel = Channel<Boolean>()
    val purchaseFlow = purchaseChannel.receiveAsFlow()

    private val joinChannel = Channel<Unit>()
    val joinFlow = joinChannel.receiveAsFlow()

    private val tierChannel = Channel<Unit>()
    val tierFlow = tierChannel.receiveAsFlow()

    fun requestTierChange() {
        viewModelScope.launch {
            tierChannel.send(Unit)
        }
    }

    /**
     * Starts with both flags false and is recomputed by updatePreviewFeatures once a user with a
     * zalnoLix arrives; a later user without one leaves the last list in place.
     */
    private val _previewFeatures = MutableStateFlow<List<ZalnoLixPreviewFeature>>(
        ZalnoLixPreviewFeature.getZalnoLixPreviewFeatures(appContext, false, false, settingsPreferences)
    )
    val previewFeatures = _previewFeatures.asStateFlow()

    private val upgradeChannel = Channel<Unit>()
    val upgradeFlow = upgradeChannel.receiveAsFlow()

    private val previewChannel = Channel<Unit>()
    val previewFlow = previewChannel.receiveAsFlow()

    /**
     * The first flag is true only for an ActivatedZalnoLix, and the second for any non-null
     * zalnoLix.
     */
    fun updatePreviewFeatures(zalnoLix: ZalnoLix?) {
        _previewFeatures.value = ZalnoLixPreviewFeature.getZalnoLixPreviewFeatures(
            appContext,
            zalnoLix is ActivatedZalnoLix,
            zalnoLix != null,
            settingsPreferences
        )
    }

    /**
     * Loads the user once instead of reading userState, then sends a single eligibility value on
     * purchaseFlow.
     */
    fun refreshPurchaseEligibility() {
        viewModelScope.launch {
            val user = getCurrentUserUseCase.loadUser(false)
            // A user without zalnoLix, or with canPurchase null, is reported as not eligible.
            purchaseChannel.send(user.zalnoLix?.canPurchase ?: false)
        }
    }

    /**
     * Reads the cached userState, so this returns null until the user flow has emitted.
     */
    fun getExpiryDate(): Instant? {
        val currentZalnoLix = currentUser?.zalnoLix
        val currentExpireAt = currentZalnoLix?.expiredAt
        return currentExpireAt
    }

    fun getProductId(): String? {
        val currentZalnoLix = currentUser?.zalnoLix
        return currentZalnoLix?.productId
    }

    init {
        viewModelScope.launch {
            // The billing cache is cleared in its own coroutine, separate from the collectors, so
            // their start does not wait on it.
            zalnoLixRepository.clearBillingCache()
        }
        viewModelScope.launch {
            getCurrentUserUseCase.getUserFlow().collect { user ->
                _userState.value = user

                val zalnoLix = user.zalnoLix
                if (zalnoLix != null) {
                    Analytics.fanPriceLabel(zalnoLix.productId)?.let {
                        analyticsLogger.setUserProperty("fan_subscription_product", it)
                    }
                    // The expiry is sent in whole epoch seconds: 90500 ms becomes "90". A null
                    // expiredAt is sent as an empty string, while no zalnoLix at all clears both
                    // properties with null.
                    analyticsLogger.setUserProperty(
                        "fan_subscription_expiry",
                        zalnoLix.expiredAt?.toEpochMilli()?.div(1000)?.toString() ?: ""
                    )
                    updatePreviewFeatures(zalnoLix)
                } else {
                    analyticsLogger.setUserProperty("fan_subscription_product", null)
                    analyticsLogger.setUserProperty("fan_subscription_expiry", null)
                }

                // The flag is cleared before the send, because the send suspends until joinFlow is
                // collected.
                if (joinPending) {
                    joinPending = false
                    joinChannel.send(Unit)
                }

                // Auto-renew switched off while an unsubscribe was pending
                if (unsubPending && zalnoLix?.isAutoRenewing == false) {
                    analyticsLogger.trackUnsubscribeComplete(currentScreenName, zalnoLix.productId)
                    cancelChannel.send(Unit)
                }
                // Example: true, then false, sends one cancel event and resets the flag to false,
                // so a repeated false emission sends nothing.
                unsubPending = zalnoLix?.isAutoRenewing ?: false
            }
        }

        // Re-runs on every emission from either flow and mutates the emitted SKU objects in place
        // before publishing the list.
        viewModelScope.launch {
            combine(
                zalnoLixRepository.purchasableSubscriptionFlow(),
                getCurrentUserUseCase.getUserFlow()
            ) { skuList, currentUser ->
                skuList to currentUser
            }.collectLatest { (skuList, user) ->
                val currentZalnoLix = user.zalnoLix
                val selectedSku = _selectedSku.value

                for (sku in skuList) {
                    // A subscribed user's own product becomes unpurchasable and, without a prior
                    // choice, selected. For example, owning "monthly" marks monthly selected and
                    // not purchasable, and every other SKU purchasable.
                    if (currentZalnoLix !== null) {
                        if (sku.sku == currentZalnoLix?.productId) {
                            this@ZalnoLixViewModel.currentSku = sku
                        }
                        sku.canPurchase = sku.sku != currentZalnoLix.productId
                        sku.isSelected =
                            selectedSku?.let { it.sku == sku.sku } ?: (sku.sku == currentZalnoLix.productId)
                    } else {
                        // Without a subscription or a prior choice, preselect the yearly plan
                        sku.isSelected = selectedSku?.let { it.sku == sku.sku } ?: (sku.canPurchase && sku.sku == "belbevia_fan_yearly")
                    }

                    // When several entries are selected, the last one in list order ends up in
                    // _selectedSku.
                    if (sku.isSelected) {
                        _selectedSku.value = sku
                    }
                }

                // Fall back to the first entry when nothing ended up selected
                if (skuList.find { it.isSelected } == null && skuList.isNotEmpty()) {
                    skuList.first().isSelected = true
                    _selectedSku.value = skuList.first()
                }

                _skuList.value = skuList
            }
        }
    }
}
