/*
 * Logs tier change screen analytics, tagging purchase success, connection failure and user
 * cancellation with the SKU last passed to setSkuDetails. Unsubscribe clicks are logged without a
 * SKU.
 */
package com.obvitix.transitia.viewmodel.zalnolix

import android.os.Bundle
import androidx.lifecycle.ViewModel
import com.obvitix.transitia.model.`object`.billing.AugmentedSkuDetails
import lc.BundleUtils
import mc.AnalyticsLogger

class ZalnoLixSwitchLevelViewModel(
    private val analyticsLogger: AnalyticsLogger
) : ViewModel() {

    /**
     * If setSkuDetails has not been called, this stays null and the three outcome methods log
     * nothing.
     */
    private var sku: String? = null

    fun onUnsubscribeClick() {
        analyticsLogger.logClick("Change Tier View", "Unsubscribe")
    }

    fun onPurchaseSuccess() {
        sku?.let { sku ->
            val params = Bundle().apply {
                // False marks an existing fan who is switching tier, which keeps it apart from the
                // join screen's first purchases.
                BundleUtils.putBoolean(this, "is_new_fan", false)
            }

            analyticsLogger.logEventWithParams(
                "Change Tier View",
                sku,
                params
            )
        }
    }

    fun onConnectionFailure() {
        sku?.let { sku ->
            analyticsLogger.logEvent(
                "Change Tier View",
                sku,
                "Connection Failure"
            )
        }
    }

    fun onUserCancelled() {
        sku?.let { sku ->
            analyticsLogger.logEvent(
                "Change Tier View",
                sku,
                "User Cancelled"
            )
        }
    }

    fun setSkuDetails(skuDetails: AugmentedSkuDetails) {
        sku = skuDetails.sku
    }
}
