package com.obvitix.transitia.model.`object`

import com.obvitix.transitia.model.`object`.billing.PurchaseInfo
import com.obvitix.transitia.model.`object`.billing.PurchaseInfoTypeConverter
import com.obvitix.transitia.model.`object`.thirdparty.ThirdPartyPlatformName
import com.obvitix.transitia.model.`object`.user.FanTypeConverter
import com.obvitix.transitia.model.`object`.user.ThirdPartyPlatformNameTypeConverter
import com.obvitix.transitia.model.`object`.zalnolix.ZalnoLixNetworkDTO
import io.belbevia.viaauth.model.`object`.Gender
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import java.time.Instant

/** The Room converters: what each column holds and how it reads back. */
class ModelConvertersTest {

    @Test
    fun genderIsStoredAsOneLetterAndAnUnknownLetterReadsAsUnknown() {
        val converter = GenderTypeConverter()
        mapOf("m" to Gender.MALE, "f" to Gender.FEMALE, "o" to Gender.OTHER, "n" to Gender.UNKNOWN).forEach { (code, gender) ->
            assertEquals(code, converter.toString(gender))
            assertEquals(gender, converter.toGender(code))
        }
        assertEquals(Gender.UNKNOWN, converter.toGender("x"))
    }

    @Test
    fun linkedPlatformIsStoredByItsServerName() {
        val converter = ThirdPartyPlatformNameTypeConverter()
        assertEquals("line", converter.toString(ThirdPartyPlatformName.LINE))
        assertEquals(ThirdPartyPlatformName.LINE, converter.fromString("line"))
    }

    @Test
    fun fanColumnHoldsTheServerJsonAndNullStaysNull() {
        val converter = FanTypeConverter()
        val fan = ZalnoLixNetworkDTO(prodId = "belbevia_fan_monthly", expAt = "2027-02-01T00:00:00Z", linkedDvName = "Pixel")
        val stored = converter.toString(fan)!!
        assertEquals(fan, converter.toModelValue(stored))
        assertEquals(true, stored.contains("\"prod_id\":\"belbevia_fan_monthly\""))
        assertNull(converter.toModelValue(null))
    }

    @Test
    fun purchaseIsStoredAsJsonBarSignature() {
        val converter = PurchaseInfoTypeConverter()
        val purchase = PurchaseInfo("""{"productId":"belbevia_fan_yearly"}""", "c2ln")
        val stored = converter.toString(purchase)
        assertEquals("""{"productId":"belbevia_fan_yearly"}|c2ln""", stored)
        assertEquals(purchase, converter.toPurchase(stored))
    }

    @Test
    fun intListsAreStoredAsJsonArrays() {
        assertEquals("[1,2,3]", IntListTypeConverter().toString(listOf(1, 2, 3)))
        assertEquals(listOf(1, 2, 3), IntListTypeConverter().toIntList("[1,2,3]"))
        assertEquals("[[1,2],[]]", IntListListTypeConverter().toString(listOf(listOf(1, 2), emptyList())))
        assertEquals(listOf(listOf(1, 2), emptyList<Int>()), IntListListTypeConverter().toIntList("[[1,2],[]]"))
        assertNull(IntListTypeConverter().toIntList(null))
    }

    @Test
    fun instantsAreStoredAsIsoTextAndServerOffsetsAreReadAsUtc() {
        val converter = InstantTypeConverter()
        val instant = Instant.parse("2026-12-14T03:00:00Z")
        assertEquals("2026-12-14T03:00:00Z", converter.toDateTimeString(instant))
        assertEquals(instant, converter.fromDateTiemString("2026-12-14T03:00:00Z"))
        assertEquals(instant, converter.fromDateTiemString("2026-12-14 10:00:00+07:00"))
        assertNull(converter.fromDateTiemString("14/12/2026"))
    }
}
