/*
 * Keeps the current user, the list of purchasable SKU details and the selected entry in step, and
 * tells the screen what to do through one-shot channels. After launching repository
 * initialization, init starts two collectors. The first mirrors the user into a state flow,
 * updates analytics user properties and preview features, and emits upgrade or change-tier events.
 * The second combines SKU details with the user to mark which entries can be bought and which is
 * selected. Purchase actions read that selection and the user state, then either start billing or
 * emit a purchase event.
 */
package com.obvitix.transitia.viewmodel.zalnolix

import analytics.AnalyticsLogger
import android.app.Activity
import android.app.Application
import android.content.Context
import androidx.activity.ComponentActivity
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.obvitix.transitia.ViewIdRes
import com.obvitix.transitia.model.`object`.billing.AugmentedSkuDetails
import com.obvitix.transitia.model.`object`.user.BelbeViaUser
import com.obvitix.transitia.model.`object`.zalnolix.ActivatedZalnoLix
import com.obvitix.transitia.model.`object`.zalnolix.ZalnoLix
import com.obvitix.transitia.model.`object`.zalnolix.ZalnoLixPreviewFeature
import com.obvitix.transitia.model.preference.SettingsPreferences
import com.obvitix.transitia.repository.BillingRepository
import com.obvitix.transitia.repository.ZalnoLixRepository
import event.EventTrigger
import java.time.Instant
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import app.user.usecase.UserDataSource
import usecase.LoadViaBusFanUseCase

class ZalnoLixViewModel(
  application: Application,
  private val analyticsLogger: AnalyticsLogger,
  private val settingsPreferences: SettingsPreferences,
  private val billingRepository: BillingRepository,
  private val zalnoLixRepository: ZalnoLixRepository,
  private val loadZalnoLixUseCase: LoadViaBusFanUseCase,
  private val getCurrentUserUseCase: UserDataSource,
) :
  AndroidViewModel(application) {

  private val appContext: Context by lazy { application.applicationContext }

  /**
   * Auto-renew flag from the previous user emission, used to detect a change from true to false;
   * it starts false, so the first emission can never count as that change.
   */
  private var autoRenewing: Boolean = false
  private var selectedDetails: AugmentedSkuDetails? = null

  /**
   * Set by markPurchaseFlowPending and cleared by the next user emission, which then sends exactly
   * one upgrade event.
   */
  private var purchaseFlowPending = false

  private val _skuDetailsData = MutableLiveData<List<AugmentedSkuDetails>>()
  private val _selectedDetailsData = MutableLiveData<AugmentedSkuDetails?>()

  private val _userState = MutableStateFlow<BelbeViaUser?>(null)
  val userStateFlow: StateFlow<BelbeViaUser?> = _userState.asStateFlow()

  val skuDetailsLive: LiveData<List<AugmentedSkuDetails>> get() = _skuDetailsData
  val selectedDetailsLive: LiveData<AugmentedSkuDetails?> = _selectedDetailsData

  val zalnoLixFlow = zalnoLixRepository.fanFlow()
  val fanEvents = zalnoLixRepository.fanEvents()

  private val _eventDetector = EventTrigger()

  /**
   * These channels are rendezvous channels, so send suspends until the screen receives, and
   * receiveAsFlow hands each event to only one collector.
   */
  private val _eventChannel = Channel<Unit>()
  val eventFlow get() = _eventChannel.receiveAsFlow()

  private val _joinChannel = Channel<Unit>()
  val joinFlow = _joinChannel.receiveAsFlow()

  private val _refreshChannel = Channel<Unit>()
  val refreshFlow = _refreshChannel.receiveAsFlow()

  /**
   * Starts as a non-member feature list until updatePreviewFeatures runs for a user with a
   * subscription.
   */
  private val _previewFeaturesState =
    MutableStateFlow(
      ZalnoLixPreviewFeature.getZalnoLixPreviewFeatures(
        appContext,
        isMember = false,
        isPlusMember = false,
        settingsPreferences,
      )
    )
  val previewFeaturesFlow = _previewFeaturesState.asStateFlow()

  private val _upgradeChannel = Channel<Unit>()
  val upgradeFlow = _upgradeChannel.receiveAsFlow()

  private val _changeTierChannel = Channel<Unit>()
  val changeTierFlow = _changeTierChannel.receiveAsFlow()

  private val _purchaseChannel = Channel<Unit>()
  val purchaseFlow = _purchaseChannel.receiveAsFlow()

  private val _cancelChannel = Channel<Unit>()
  val cancelFlow = _cancelChannel.receiveAsFlow()

  private val _canPurchaseChannel = Channel<Boolean>()
  val canPurchaseFlow = _canPurchaseChannel.receiveAsFlow()

  /**
   * Passed to logSubscriptionAction when auto-renew turns off.
   */
  var screenName: String = "Fan Thank You View"

  init {
    // Runs in its own coroutine, so the collectors below do not wait for initialization.
    viewModelScope.launch {
      zalnoLixRepository.initialize()
    }

    viewModelScope.launch {
      // Observe the user.
      getCurrentUserUseCase.getUserFlow().collect { user ->
        _userState.value = user
        val fan = user.zalnoLix
        if (fan != null) {
          val productLabel = AnalyticsLogger.productLabel(productId = fan.productId)
          // Expiry is sent in whole seconds, for example 1700000123456 ms becomes "1700000123".
          val expiryEpoch = fan.expiredAt?.toEpochMilli()?.let { (it / 1000L).toString() }
          productLabel?.let { analyticsLogger.setUserProperty("fan_subscription_product", it) }
          analyticsLogger.setUserProperty("fan_subscription_expiry", expiryEpoch.orEmpty())
          updatePreviewFeatures(fan)
        } else {
          analyticsLogger.setUserProperty("fan_subscription_product", null)
          analyticsLogger.setUserProperty("fan_subscription_expiry", null)
        }
        // The send suspends this collector until the screen receives the event, so later user
        // emissions wait behind it.
        if (purchaseFlowPending) {
          purchaseFlowPending = false
          _upgradeChannel.send(Unit)
        }

        val currentAutoRenewing = fan?.isAutoRenewing
        // Fires only on a true-to-false change; losing the subscription makes currentAutoRenewing
        // null rather than false, so no event. A false value implies fan is non-null, which the !!
        // relies on.
        if (autoRenewing && currentAutoRenewing == false) {
          analyticsLogger.logSubscriptionAction(screenName, fan!!.productId)
          _changeTierChannel.send(Unit)
        }
        autoRenewing = currentAutoRenewing ?: false
      }
    }

    viewModelScope.launch {
      // Emits again whenever either flow emits, and collectLatest cancels a pass that has not
      // finished.
      combine(zalnoLixRepository.skuDetailsFlow(), getCurrentUserUseCase.getUserFlow()) {
          list,
          user ->
          Pair(list, user)
        }
        .collectLatest { (list, user) ->
          val zalnoLix = user.zalnoLix
          // Captured before the loop, because the loop overwrites the selection and a choice the
          // user made earlier must survive a re-emission.
          val oldSelected = _selectedDetailsData.value
          list.forEach { details ->
            if (zalnoLix != null) {
              if (details.sku == zalnoLix.productId) {
                selectedDetails = details
              }

              // If user already has fan package, can only purchase other package
              details.canPurchase = details.sku != zalnoLix.productId

              if (oldSelected != null) {
                details.isSelected = details.sku == oldSelected.sku
              } else {
                details.isSelected = details.sku == zalnoLix.productId
              }
            } else {
              if (oldSelected != null) {
                details.isSelected = details.sku == oldSelected.sku
              } else {
                // Example: no subscription and no earlier choice, with the list [monthly, yearly]
                // and yearly purchasable, selects yearly.
                details.isSelected =
                  details.canPurchase && details.sku == "belbevia_fan_yearly" // default
              }
            }
            // If several entries match, the last one becomes the selected value.
            if (details.isSelected) {
              _selectedDetailsData.value = details
            }
          }

          // For example, an earlier choice whose sku is no longer listed leaves nothing selected,
          // so the first entry is selected. An empty list keeps the old selection.
          val hasNoSelected = list.none { it.isSelected }
          if (hasNoSelected && list.isNotEmpty()) {
            // Make first one be selected.
            list.first().apply {
              isSelected = true
              _selectedDetailsData.value = this
            }
          }

          // The entries were changed in place, and the same list is published.
          _skuDetailsData.value = list
        }
    }
  }

  /**
   * Goes through billingRepository, whereas onPurchaseClick starts billing through
   * zalnoLixRepository.
   */
  fun startPurchase(activity: Activity, sku: String?) {
    billingRepository.launchPurchase(activity = activity, productId = sku)
  }

  /**
   * Billing starts in a coroutine, so the caller returns before the repository call runs.
   */
  private fun launchBillingFlow(activity: ComponentActivity, skuDetails: AugmentedSkuDetails) {
    sr.a_2.a.a("launchBillingFlow")
    viewModelScope.launch {
      zalnoLixRepository.startBillingFlow(activity, skuDetails)
    }
  }

  fun updatePreviewFeatures(zalnoLix: ZalnoLix?) {
    // Example: a subscription that is not an ActivatedZalnoLix gives isMember false and
    // isPlusMember true.
    val isActivated = zalnoLix is ActivatedZalnoLix
    val hasActiveSubscription = zalnoLix != null
    _previewFeaturesState.value =
      ZalnoLixPreviewFeature.getZalnoLixPreviewFeatures(
        appContext,
        isMember = isActivated,
        isPlusMember = hasActiveSubscription,
        settingsPreferences,
      )
  }

  fun loadFan() {
    viewModelScope.launch { loadZalnoLixUseCase() }
  }

  fun reloadFan() {
    viewModelScope.launch { zalnoLixRepository.refresh() }
  }

  /**
   * Tags not listed here log nothing.
   */
  fun onCloseScreen(tag: Int) {
    when (tag) {
      ViewIdRes.fanJoinView -> analyticsLogger.logScreenAction("Fan Join View", "Close")

      ViewIdRes.fanThankYouView -> analyticsLogger.logScreenAction("Fan Thank You View", "Close")

      ViewIdRes.changeTierView -> analyticsLogger.logScreenAction("Change Tier View", "Close")
    }
  }

  fun markPurchaseFlowPending() {
    // The flag is consumed by the next emission of the user collector in init.
    viewModelScope.launch { purchaseFlowPending = true }
  }

  /**
   * Both getters return null until the first user emission arrives.
   */
  val expiredAt: Instant?
    get() = _userState.value?.zalnoLix?.expiredAt

  val productId: String?
    get() = _userState.value?.zalnoLix?.productId

  fun selectSku(skuDetails: AugmentedSkuDetails?) {
    // Iterate through the list and the load value with "isSelected"
    val list = _skuDetailsData.value
    // Before the list loads, nothing changes, not even the selection.
    if (list != null) {
      // Builds new objects so observers receive a new list. Matching is by sku, so a null argument
      // deselects every entry and clears the selection. The offer and promo fields are copied over
      // explicitly after copy().
      val newList =
        list.map { details ->
          details
            .copy()
            .apply {
              isSelected = details.sku == skuDetails?.sku
              offerId = details.offerId
              promoPriceAmountMicros = details.promoPriceAmountMicros
              promoPriceCurrencyCode = details.promoPriceCurrencyCode
              promoEndAt = details.promoEndAt
            }
        }
      _skuDetailsData.value = newList
      _selectedDetailsData.value = skuDetails
    }
  }

  fun onPurchaseClick(activity: ComponentActivity) {
    viewModelScope.launch {
      val skuDetails = _selectedDetailsData.value
      // With no selection, only the purchase event is sent.
      if (skuDetails == null) {
        _purchaseChannel.send(Unit)
        return@launch
      }

      val user = _userState.value
      val zalnoLix = user?.zalnoLix
      // Billing starts for a user with no subscription or one that allows purchase. Otherwise the
      // purchase event is sent.
      if (zalnoLix == null || zalnoLix.canPurchase) {
        launchBillingFlow(activity, skuDetails)
      } else {
        _purchaseChannel.send(Unit)
      }
    }
  }

  /**
   * Only signals the screen; reloadFan is what refreshes the repository.
   */
  fun requestRefresh() {
    viewModelScope.launch { _refreshChannel.send(Unit) }
  }

  fun checkCanPurchase() {
    viewModelScope.launch {
      val user = getCurrentUserUseCase.loadUser(forceRemote = false)
      val zalnoLix = user.zalnoLix
      // Unlike onPurchaseClick, a user with no subscription gets false here.
      _canPurchaseChannel.send(zalnoLix != null && zalnoLix.canPurchase)
    }
  }
}
