package com.obvitix.transitia

import android.content.Intent
import app.account3.AccountViewModel
import com.obvitix.transitia.model.`object`.zalnolix.ActivatedZalnoLix
import android.os.Looper
import android.view.View
import com.obvitix.transitia.databinding.FragmentUserMemberBinding
import com.obvitix.transitia.databinding.ItemZalnolixSkudetailsBinding
import com.obvitix.transitia.fragment.UserMemberFragment
import norvotro.SkuCatalog
import org.junit.Before
import org.robolectric.android.controller.ActivityController
import sun.misc.Unsafe
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import androidx.test.core.app.ApplicationProvider
import app.support.IntentFactory
import app.zalnolix.ZalnoLixViewModel
import backend.TransitBackend
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import app.support.formatInstant
import com.obvitix.transitia.databinding.FragmentZalnolixPurchaseBinding
import com.obvitix.transitia.databinding.FragmentZalnolixStatusBinding
import com.obvitix.transitia.fragment.zalnolix.ZalnoLixStatusFragment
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
 * purchase in the store stand-in is no fan, and its restore link finds no purchase history; opened from
 * the member tab's fan row, the plans the store offers are its list's rows, and a restored purchase the server verifies goes on to the status page, which
 * shows the plan and the expiry the server computed from its package.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = BelbeViaApp::class)
class ZalnoLixPlanTest {

    private var app: AppGraph? = null
    private var main: ActivityController<MainActivity>? = null
    private var jvmPlatform: Any? = null

    /** Retrofit calls back on the main thread, as on Android (see NetworkMapActivityTest). */
    @Before
    fun callBackOnTheMainThreadAsOnAndroid() {
        jvmPlatform = swapRetrofitPlatform(Class.forName("retrofit2.Platform\$Android")
            .getDeclaredConstructor().apply { isAccessible = true }.newInstance())
    }

    @After
    fun forgetSingletons() {
        main?.pause()?.stop()?.destroy()
        swapRetrofitPlatform(jvmPlatform)
        BillingClient.standInProducts.clear()
        BillingClient.standInPurchases.clear()
        backend?.verifiedPurchaseTokens?.clear()
        app?.release()
        ColdStart.forgetProcessSingletons()
    }

    private fun swapRetrofitPlatform(platform: Any?): Any? {
        val field = Class.forName("retrofit2.Platform").getDeclaredField("PLATFORM")
        val unsafe = Unsafe::class.java.getDeclaredField("theUnsafe").apply { isAccessible = true }.get(null) as Unsafe
        return unsafe.getObject(unsafe.staticFieldBase(field), unsafe.staticFieldOffset(field))
            .also { unsafe.putObject(unsafe.staticFieldBase(field), unsafe.staticFieldOffset(field), platform) }
    }

    /** The Fan page as the user opens it: the main screen's member tab (the map's menu button), its fan row. */
    private fun openPlanScreenFromTheMemberTab(): ZalnoLixActivity {
        MainActivity.currentTabIndex = 0 // static: an earlier test's tab would outlive its screen
        main = Robolectric.buildActivity(MainActivity::class.java).setup()
        val screen = main!!.get()
        val map = screen.supportFragmentManager.findFragmentByTag("Fragment0")!!
        waitFor { map.view?.findViewById<View>(R.id.menuButton) != null }
        map.requireView().findViewById<View>(R.id.menuButton).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val tab = screen.supportFragmentManager.findFragmentByTag("Fragment2") as UserMemberFragment
        FragmentUserMemberBinding.bind(tab.requireView()).fanStatusView.performClick()
        var started: Intent? = null
        waitFor {
            started = generateSequence { shadowOf(screen).nextStartedActivity }
                .firstOrNull { it.component?.className == ZalnoLixActivity::class.java.name } ?: started
            started != null
        }
        val activity = Robolectric.buildActivity(ZalnoLixActivity::class.java, started).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return activity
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
        restoreLink(page).performClick()
        waitFor { result != null }
        assertEquals(BillingRepository.PurchaseResult.HISTORY_NOT_FOUND, result)
    }

    /** The restore link of the page's restore row, by its text. */
    private fun restoreLink(page: androidx.fragment.app.Fragment): android.view.View {
        val text = page.getString(R.string.fan_restore_link)
        fun find(view: android.view.View): android.view.View? = when {
            view is android.widget.TextView && view.text.toString() == text && view.isShown -> view
            view is android.view.ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it)) }
            else -> null
        }
        return find(page.requireView())!!
    }

    @Test
    fun offeredPlanIsShownAndARestoredPurchaseGoesOnWithoutCrashing() {
        app = AppGraph(backend!!).apply {
            // After the app's own start-up login (BelbeViaApp) has opened the device's session.
            AppGraph.waitFor { viaAuth.getToken() != null }
            signIn("fan@example.com")
        }
        // The store offers the monthly and the yearly plan (the app's catalog ids, active in the server's packages).
        BillingClient.standInProducts += ProductDetails(
            "belbevia_fan_1", BillingClient.ProductType.SUBS, "BelbeVia Fan (monthly)", "",
            listOf(ProductDetails.SubscriptionOfferDetails(null, "monthly-base", ProductDetails.PricingPhases(
                listOf(ProductDetails.PricingPhase(119_000_000L, "THB 119.00", "THB", "P1M")))))
        )
        BillingClient.standInProducts += ProductDetails(
            "belbevia_fan_yearly", BillingClient.ProductType.SUBS, "BelbeVia Fan (yearly)", "",
            listOf(ProductDetails.SubscriptionOfferDetails(null, "yearly-base", ProductDetails.PricingPhases(
                listOf(ProductDetails.PricingPhase(1_200_000_000L, "THB 1,200.00", "THB", "P1Y")))))
        )
        val activity = openPlanScreenFromTheMemberTab()
        val page = page(activity)
        val billing = ViewModelProvider(activity)[ZalnoLixViewModel::class.java]

        waitFor { billing.skuList.value?.isNotEmpty() == true }
        val plans = billing.skuList.value!!.map { it.sku }
        assertEquals(setOf("belbevia_fan_1", "belbevia_fan_yearly"), plans.toSet())
        // The plans list lays out a row per plan, each with the plan's name.
        val rows = FragmentZalnolixPurchaseBinding.bind(page.requireView()).recyclerviewSku
        waitFor { rows.childCount == plans.size }
        assertEquals(plans.map { SkuCatalog.getPlanName(activity, it).toString() },
            (0 until rows.childCount).map { ItemZalnolixSkudetailsBinding.bind(rows.getChildAt(it)).titleText.text.toString() })
        assertEquals(activity.getString(R.string.join_button_yearly),
            FragmentZalnolixPurchaseBinding.bind(page.requireView()).buttonPurchase.text.toString())

        // A purchase of the monthly plan in the store, whose receipt the server verifies.
        BillingClient.standInPurchases += Purchase(
            """{"orderId":"GPA.1","productId":"belbevia_fan_1","purchaseToken":"fan-token-1",""" +
                """"purchaseTime":${System.currentTimeMillis()},"purchaseState":1,"acknowledged":true,"autoRenewing":true}""",
            "signature"
        )
        backend!!.verifiedPurchaseTokens += "fan-token-1"
        var result: BillingRepository.PurchaseResult? = null
        billing.purchaseResult.observeForever { result = it }
        restoreLink(page).performClick()
        waitFor { result != null }
        assertEquals(BillingRepository.PurchaseResult.SUCCESS, result)

        // The page goes on to the status page, which shows the plan until a month from now (the
        // server's package period for that product).
        waitFor { navHost(activity).navController.currentDestination?.id == R.id.zalnoLixStatusFragment }
        val status = navHost(activity).childFragmentManager.fragments.filterIsInstance<ZalnoLixStatusFragment>().single()
        val until = java.time.Instant.now().atZone(java.time.ZoneOffset.UTC).plusMonths(1).toInstant()
            .formatInstant(activity, "d MMM yyyy")
        val expected = activity.getString(R.string.fan_status_plan_until, activity.getString(R.string.fan_plan_name), until)
        fun shown() = FragmentZalnolixStatusBinding.bind(status.requireView()).statusText.text.toString()
        runCatching { waitFor { shown() == expected } }
        assertEquals(expected, shown())
    }

    /**
     * Auto-link: a signed-in (verified) user with a purchase in the store gets it linked and activated as the
     * email login's AccountViewModel runs it on the user's arrival; the fan the app then keeps is the one the server
     * records for the user (GET /bus/user/fan): the purchased plan, activated on this device.
     */
    @Test
    fun aVerifiedUsersPurchaseIsAutoLinkedAsTheFanTheServerRecords() {
        BillingClient.standInPurchases += Purchase(
            """{"orderId":"GPA.2","productId":"belbevia_fan_1","purchaseToken":"fan-token-2",""" +
                """"purchaseTime":${System.currentTimeMillis()},"purchaseState":1,"acknowledged":true,"autoRenewing":true}""",
            "signature"
        )
        backend!!.verifiedPurchaseTokens += "fan-token-2"
        val graph = AppGraph(backend!!).apply {
            AppGraph.waitFor { viaAuth.getToken() != null }
            signIn("linker@example.com")
        }
        app = graph
        graph.viewModel(AccountViewModel::class.java)
        val fans = graph.viewModel(ZalnoLixViewModel::class.java).fanStateFlow
        val fan = AppGraph.await { fans.first { it is ActivatedZalnoLix } }
        assertEquals("belbevia_fan_1", fan!!.productId)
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
