package com.obvitix.transitia

import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import app.support.IntentFactory
import app.zalnolix.FanJoinViewModel
import app.zalnolix.ZalnoLixViewModel
import backend.TransitBackend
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
 * purchase in the store stand-in is no fan, and restoring finds no purchase history.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = BelbeViaApp::class)
class ZalnoLixPlanTest {

    @After
    fun forgetSingletons() = ColdStart.forgetProcessSingletons()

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
        val intent = IntentFactory.createZalnoLixIntent(ApplicationProvider.getApplicationContext())
        val activity = Robolectric.buildActivity(ZalnoLixActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val page = activity.supportFragmentManager.fragments.filterIsInstance<ZalnoLixPurchaseFragment>().single()
        val billing = ViewModelProvider(activity)[ZalnoLixViewModel::class.java]

        assertNull(runBlocking { billing.fanStateFlow.first() })

        var result: BillingRepository.PurchaseResult? = null
        billing.purchaseResult.observeForever { result = it }
        // What the page's restore link does.
        ViewModelProvider(page)[FanJoinViewModel::class.java].restorePurchases()
        waitFor { result != null }
        assertEquals(BillingRepository.PurchaseResult.HISTORY_NOT_FOUND, result)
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
