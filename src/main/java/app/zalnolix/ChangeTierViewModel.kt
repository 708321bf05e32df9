/*
 * Logs analytics for the change-tier screen. setSkuDetails stores the chosen SKU, and the purchase
 * callbacks report it. The callbacks that need the SKU log nothing until setSkuDetails has run;
 * onUnsubscribe logs its tap regardless.
 */
package app.zalnolix

import android.os.Bundle
import androidx.lifecycle.ViewModel
import app.analytics.Analytics
import app.async.putBooleanValue
import com.obvitix.transitia.model.`object`.billing.AugmentedSkuDetails

class ChangeTierViewModel(
    private val analyticsLogger: Analytics
) : ViewModel() {


    /**
     * Null until setSkuDetails is called, and it is replaced on each later call.
     */
    private var selectedSku: String? = null

    fun onUnsubscribe() {
        analyticsLogger.trackButtonTapWithExtras("Change Tier View", "Unsubscribe")
    }

    fun onChangeTierSuccess() {
        val sku = selectedSku ?: return
        // Marks the purchase as not from a new fan, whereas FanJoinViewModel sends true for the
        // same key.
        val params = Bundle().apply { putBooleanValue("is_new_fan", false) }
        analyticsLogger.trackPurchaseComplete("Change Tier View", sku, params)
    }

    fun onConnectionFailure() {
        val sku = selectedSku ?: return
        analyticsLogger.trackPurchaseFailure("Change Tier View", sku, "Connection Failure")
    }

    fun onUserCancelled() {
        val sku = selectedSku ?: return
        analyticsLogger.trackPurchaseFailure("Change Tier View", sku, "User Cancelled")
    }


    fun setSkuDetails(skuDetails: AugmentedSkuDetails) {
        selectedSku = skuDetails.sku
    }
}
