/*
 * Backs the fan join screen by logging clicks, pricing views and purchase outcomes under one
 * screen name, and by forwarding restore and support-us actions. The SKU stored by setSkuDetails
 * tags each outcome event. The pending and upgrade flags are plain values that the screen sets and
 * later reads back.
 */
package com.obvitix.transitia.viewmodel.zalnolix

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.obvitix.transitia.model.`object`.billing.AugmentedSkuDetails
import com.obvitix.transitia.repository.ZalnoLixRepository
import event.EventTrigger
import kotlinx.coroutines.launch
import lc.BundleUtils
import mc.AnalyticsLogger

class ZalnoLixPurchaseViewModel(
    private val analyticsLogger: AnalyticsLogger,
    private val zalnoLixRepository: ZalnoLixRepository
) : ViewModel() {

    /**
     * Null until setSkuDetails runs; while it is null, success, failure and cancel outcomes are
     * skipped and nothing is logged.
     */
    private var sku: String? = null

    private val purchaseEvent = EventTrigger()
    private var purchasePending: Boolean = false
    private var upgradeSucceeded: Boolean = false

    private val supportUsEvent = EventTrigger()
    private var restorePending: Boolean = false

    fun getSupportUsEvent(): LiveData<*> = supportUsEvent

    fun getPurchaseEvent() = purchaseEvent

    fun isRestorePending() = restorePending

    fun isPurchasePending() = purchasePending

    fun isUpgradeSucceeded() = upgradeSucceeded

    fun onRestoreClick() {
        analyticsLogger.logClick("Fan Join View", "Restore")
    }

    fun onSupportUsClick() {
        analyticsLogger.logClick("Fan Join View", "Support Us")
        // The screen receives this one-off signal through the LiveData returned by
        // getSupportUsEvent.
        supportUsEvent.sendEvent()
    }

    fun onPurchaseSuccess() {
        sku?.let { sku ->
            val params = Bundle().apply {
                // Flags this success as a first join, while the tier change screen logs the same
                // event with false.
                BundleUtils.putBoolean(this, "is_new_fan", true)
            }

            analyticsLogger.logEventWithParams(
                "Fan Join View",
                sku,
                params
            )
        }
    }

    fun onConnectionFailure() {
        sku?.let { sku ->
            analyticsLogger.logEvent(
                "Fan Join View",
                sku,
                "Connection Failure"
            )
        }
    }

    fun onPricingViewed() {
        analyticsLogger.logView("Fan Join View_Fan Pricing")
    }

    fun onUserCancelled() {
        sku?.let { sku ->
            analyticsLogger.logEvent(
                "Fan Join View",
                sku,
                "User Cancelled"
            )
        }
    }

    fun restorePurchases() {
        viewModelScope.launch {
            // The restore is launched in the view model scope, so if the view model is cleared an
            // unfinished restore is cancelled.
            zalnoLixRepository.restoreAll()
        }
    }

    fun setSkuDetails(skuDetails: AugmentedSkuDetails) {
        sku = skuDetails.sku
    }

    fun setPurchasePending(pending: Boolean) {
        this.purchasePending = pending
    }

    fun setUpgradeSucceeded(succeeded: Boolean) {
        this.upgradeSucceeded = succeeded
    }
}
