package com.obvitix.transitia

import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import androidx.test.core.app.ApplicationProvider
import app.support.IntentFactory
import app.zalnolix.FanJoinViewModel
import app.zalnolix.ZalnoLixViewModel
import backend.TransitBackend
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.obvitix.transitia.databinding.FragmentZalnolixPurchaseBinding
import com.obvitix.transitia.fragment.zalnolix.ZalnoLixPurchaseFragment
import com.obvitix.transitia.repository.BillingRepository
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The "Fan" plan screen as the app opens it (IntentFactory.createZalnoLixIntent): a user with no
 * purchase in the store stand-in is no fan, and restoring finds no purchase history; a plan the
 * store offers is shown, and a restored purchase the server verifies succeeds and the page goes on.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = BelbeViaApp::class)
class ZalnoLixPlanTest {

    private var app: AppGraph? = null

    @After
    fun forgetSingletons() {
        BillingClient.standInProducts.clear()
        BillingClient.standInPurchases.clear()
        backend?.verifiedPurchaseTokens?.clear()
        app?.release()
        ColdStart.forgetProcessSingletons()
    }

    private fun openPlanScreen(): ZalnoLixActivity {
        val intent = IntentFactory.createZalnoLixIntent(ApplicationProvider.getApplicationContext())
        val activity = Robolectric.buildActivity(ZalnoLixActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    private fun navHost(activity: ZalnoLixActivity) =
        activity.supportFragmentManager.fragments.filterIsInstance<NavHostFragment>().single()

    private fun page(activity: ZalnoLixActivity) =
        navHost(activity).childFragmentManager.fragments.filterIsInstance<ZalnoLixPurchaseFragment>().single()

    private fun waitFor(condition: () -> Boolean) {
        val until = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
            Thread.sleep(5)
        }
        assertTrue(condition())
    }

    @Test
    fun unpaidUserIsNoFanAndRestoreFindsNoPurchase() {
        val activity = openPlanScreen()
        val page = page(activity)
        val billing = ViewModelProvider(activity)[ZalnoLixViewModel::class.java]

        assertNull(runBlocking { billing.fanStateFlow.first() })

        var result: BillingRepository.PurchaseResult? = null
        billing.purchaseResult.observeForever { result = it }
        // What the page's restore link does.
        ViewModelProvider(page)[FanJoinViewModel::class.java].restorePurchases()
        waitFor { result != null }
        assertEquals(BillingRepository.PurchaseResult.HISTORY_NOT_FOUND, result)
    }

    @Test
    fun offeredPlanIsShownAndARestoredPurchaseGoesOnWithoutCrashing() {
        app = AppGraph(backend!!).apply {
            // After the app's own start-up login (BelbeViaApp) has opened the device's session.
            AppGraph.waitFor { viaAuth.getToken2() != null }
            signIn("fan@example.com")
        }
        // The store offers the yearly plan (the app's catalog id, active in the server's packages).
        BillingClient.standInProducts += ProductDetails(
            "belbevia_fan_yearly", BillingClient.ProductType.SUBS, "BelbeVia Fan (yearly)", "",
            listOf(ProductDetails.SubscriptionOfferDetails(null, "yearly-base", ProductDetails.PricingPhases(
                listOf(ProductDetails.PricingPhase(1_200_000_000L, "THB 1,200.00", "THB", "P1Y")))))
        )
        val activity = openPlanScreen()
        val page = page(activity)
        val billing = ViewModelProvider(activity)[ZalnoLixViewModel::class.java]

        waitFor { billing.skuList.value?.isNotEmpty() == true }
        assertEquals(listOf("belbevia_fan_yearly"), billing.skuList.value!!.map { it.sku })
        assertEquals(activity.getString(R.string.join_button_yearly),
            FragmentZalnolixPurchaseBinding.bind(page.requireView()).buttonPurchase.text.toString())

        // A purchase of that plan in the store, whose receipt the server verifies.
        BillingClient.standInPurchases += Purchase(
            """{"orderId":"GPA.1","productId":"belbevia_fan_yearly","purchaseToken":"fan-token-1",""" +
                """"purchaseTime":${System.currentTimeMillis()},"purchaseState":1,"acknowledged":true,"autoRenewing":true}""",
            "signature"
        )
        backend!!.verifiedPurchaseTokens += "fan-token-1"
        var result: BillingRepository.PurchaseResult? = null
        billing.purchaseResult.observeForever { result = it }
        ViewModelProvider(page)[FanJoinViewModel::class.java].restorePurchases()
        waitFor { result != null }
        assertEquals(BillingRepository.PurchaseResult.SUCCESS, result)

        // The page's navigation after the purchase runs in the activity's nav host; the status
        // screen it names is not in the tree, so the purchase page stays.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.id.fan_join_nav, navHost(activity).navController.currentDestination?.id)
    }

    companion object {
        private var backend: TransitBackend? = null

        @BeforeClass
        @JvmStatic
        fun startBackend() {
            backend = ColdStart.startBackend()
        }

        @AfterClass
        @JvmStatic
        fun stopBackend() {
            backend?.stop()
        }
    }
}
