/*
 * Holds the fan-join screen's state and analytics. setSkuDetails stores the chosen SKU, and the
 * purchase callbacks log with it. Restoring purchases goes to ZalnoLixRepository, and the
 * support-us tap is delivered as a one-shot event.
 */
package app.zalnolix

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.analytics.Analytics
import app.async.putBooleanValue
import app.core.util.OneShotLiveData
import com.obvitix.transitia.model.`object`.billing.AugmentedSkuDetails
import com.obvitix.transitia.repository.ZalnoLixRepository
import kotlinx.coroutines.launch

class FanJoinViewModel(
    private val analyticsLogger: Analytics,
    private val zalnoLixRepository: ZalnoLixRepository
) : ViewModel() {

    val joinEvents = OneShotLiveData<Unit>()

    /**
     * Whether the purchase bar at the bottom shows; the page sets it as the purchase section
     * scrolls in and out of view.
     */
    val purchaseEvents = MutableLiveData<Boolean>()

    /**
     * Kept as OneShotLiveData internally but exposed only as LiveData, so outside code can observe
     * the event but not send it.
     */
    private val supportUsEvent = OneShotLiveData<Unit>()
    val supportUsEvents: LiveData<Unit> get() = supportUsEvent

    /**
     * Changed only through setNewFan; the purchase analytics below do not read it.
     */
    var isNewFan: Boolean = false
        private set

    /**
     * Changed only through setPurchasing.
     */
    var isPurchasing: Boolean = false
        private set

    var isPricing: Boolean = false
        private set

    /**
     * Null until setSkuDetails is called.
     */
    private var selectedSku: String? = null

    /**
     * Only logs the tap; the actual restore is started by restorePurchases.
     */
    fun restore() {
        analyticsLogger.trackButtonTapWithExtras("Fan Join View", "Restore")
    }

    fun onSupportUs() {
        analyticsLogger.trackButtonTapWithExtras("Fan Join View", "Support Us")
        // Logs first, then sends the event.
        supportUsEvent.sendEvent()
    }

    fun onPurchaseSuccess() {
        // Without a stored SKU nothing is logged, and the same applies to onConnectionFailure and
        // onUserCancelled.
        val sku = selectedSku ?: return
        // Always marks the purchase as from a new fan, whatever isNewFan holds.
        val params = Bundle().apply { putBooleanValue("is_new_fan", true) }
        analyticsLogger.trackPurchaseComplete("Fan Join View", sku, params)
    }

    fun onConnectionFailure() {
        val sku = selectedSku ?: return
        analyticsLogger.trackPurchaseFailure("Fan Join View", sku, "Connection Failure")
    }

    fun onPricingViewed() {
        // Logged as a screen view with no extra parameters, not as a button tap.
        analyticsLogger.trackScreenView("Fan Join View_Fan Pricing", null)
    }

    fun onUserCancelled() {
        val sku = selectedSku ?: return
        analyticsLogger.trackPurchaseFailure("Fan Join View", sku, "User Cancelled")
    }

    fun restorePurchases() {
        // Runs in viewModelScope, so it is cancelled if the ViewModel is cleared before the
        // repository call finishes.
        viewModelScope.launch {
            zalnoLixRepository.restorePurchases()
        }
    }

    fun setSkuDetails(skuDetails: AugmentedSkuDetails) {
        selectedSku = skuDetails.sku
    }

    fun setNewFan(newFan: Boolean) {
        isNewFan = newFan
    }

    fun setPurchasing(purchasing: Boolean) {
        isPurchasing = purchasing
    }
}
