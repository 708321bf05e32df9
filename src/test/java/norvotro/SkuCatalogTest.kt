package norvotro

import com.obvitix.transitia.model.billing.AppBillingClient
import com.obvitix.transitia.model.`object`.billing.AugmentedSkuDetails
import org.junit.Assert.assertEquals
import org.junit.Test

/**
 * The fan plan page compares the yearly plan with the monthly one: the saving per year and the
 * percent off, counting a promotion's price only while an offer is set.
 */
class SkuCatalogTest {

    private fun plan(sku: String, micros: Long, period: String) = AugmentedSkuDetails(
        canPurchase = true,
        sku = sku,
        type = AppBillingClient.SkuType.SUBSCRIPTION,
        price = null,
        priceAmountMicros = micros,
        priceCurrencyCode = "THB",
        subscriptionPeriod = period,
        title = null,
        description = null,
        originalJson = null,
    )

    @Test
    fun yearlyPlanSavesAgainstTwelveMonths() {
        val monthly = plan("belbevia_fan_1", SkuCatalog.getPriceMicros("belbevia_fan_1"), "P1M")
        val yearly = plan("belbevia_fan_yearly", SkuCatalog.getPriceMicros("belbevia_fan_yearly"), "P1Y")

        // 99 x 12 = 1188 a year against 899: 289 saved, 24 percent
        assertEquals("289", SkuCatalog.formatAnnualDifference(monthly, yearly))
        assertEquals(24, SkuCatalog.discountPercent(monthly, yearly))
    }

    @Test
    fun promotionPriceCountsOnlyWithAnOffer() {
        val monthly = plan("belbevia_fan_1", 99_000_000L, "P1M")
        val yearly = plan("belbevia_fan_yearly", 899_000_000L, "P1Y").apply {
            promoPriceAmountMicros = 594_000_000L
        }
        assertEquals(24, SkuCatalog.discountPercent(monthly, yearly))

        yearly.offerId = "yearly-promo"
        // 1188 against 594: half the price
        assertEquals(50, SkuCatalog.discountPercent(monthly, yearly))
    }
}
