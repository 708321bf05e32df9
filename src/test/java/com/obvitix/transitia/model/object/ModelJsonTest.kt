/*
 * Checks how model classes map to the backend's JSON through Gson: ids as three-int arrays, ad SDK
 * node requests and sync tokens, favourite types, fan status, and store purchase and subscription
 * payloads. Each test either parses a literal and compares fields, or serialises an object and
 * compares JsonParser trees, so key order and whitespace do not matter. Round trips through the
 * classes' own toJsonString and fromJson are checked where they exist.
 */
package com.obvitix.transitia.model.`object`

import co.belbevia.viaadsdigital.data.SyncTimeToken
import co.belbevia.viaadsdigital.data.request.NodeRequest
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.JsonParser
import com.obvitix.transitia.model.`object`.billing.PurchaseInfo
import com.obvitix.transitia.model.`object`.billing.VerifyingPurchaseRequest
import com.obvitix.transitia.model.`object`.billing.VerifyingSubscriptionPurchaseResponse
import com.obvitix.transitia.model.`object`.booking.SearchBookingNetworkRequest
import com.obvitix.transitia.model.`object`.favorite.IxvoToType
import com.obvitix.transitia.model.`object`.user.GetUserPassengerInfoRequest
import com.obvitix.transitia.model.`object`.zalnolix.ZalnoLixNetworkDTO
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/** The JSON shapes the backend sends and takes, read and written with the field names of the annotations. */
class ModelJsonTest {
    /**
     * A plain Gson with no configuration; the shapes under test come from the model classes
     * themselves.
     */
    private val gson = Gson()

    @Test
    fun nodeAndNetworkIdsTravelAsThreeIntArrays() {
        val request = SearchBookingNetworkRequest(SystemLayerNodeId(1, 2, 3), SystemLayerNodeId(1, 2, 9))
        // Both sides are parsed into trees, so key order in the written JSON does not matter.
        assertEquals(JsonParser.parseString("""{"src":[1,2,3],"trg":[1,2,9]}"""), JsonParser.parseString(gson.toJson(request)))

        // The "sln" key fills remarkSlnt.
        val passenger = gson.fromJson("""{"sln":[5,6,7]}""", GetUserPassengerInfoRequest::class.java)
        assertEquals(SystemLayerNetworkId(5, 6, 7), passenger.remarkSlnt)
    }

    @Test
    fun emptyIdArrayReadsAsNullAndOtherSizesAreRejected() {
        // An empty array reads as null instead of throwing.
        assertNull(gson.fromJson("[]", SystemLayerNodeId::class.java))
        // Two elements, four elements, a string element and an object must each throw
        // JsonParseException; the AssertionError thrown inside try is not caught, because it is
        // not a JsonParseException.
        for (bad in listOf("[1,2]", "[1,2,3,4]", "[1,\"2\",3]", "{}")) {
            try {
                gson.fromJson(bad, SystemLayerNodeId::class.java)
                throw AssertionError("$bad was accepted")
            } catch (expected: JsonParseException) {
            }
        }
    }

    @Test
    fun adsRequestsAndTokensUseTheServerNames() {
        assertEquals(
            JsonParser.parseString("""{"sys_id":1,"lyr_id":2,"nod_id":3}"""),
            JsonParser.parseString(SystemLayerNodeId(1, 2, 3).toNodeRequest().toJsonString())
        )
        // Parsing the same server names gives an equal NodeRequest.
        assertEquals(NodeRequest(1, 2, 3), NodeRequest.fromJson("""{"sys_id":1,"lyr_id":2,"nod_id":3}"""))

        val token = gson.fromJson("""{"iat":100,"exp":200,"ord":3,"mac":"ab12"}""", SyncTimeToken::class.java)
        assertEquals(SyncTimeToken(100, 200, 3, "ab12"), token)
    }

    @Test
    fun favouriteTypeIsReadFromItsServerFieldsAndIsIdentifiedByItsId() {
        val type = gson.fromJson(
            """{"fav_typ_id":"home","dflt_name":"Home","i18n_name":"บ้าน","icon_url":"https://img/home.png","group":"g1"}""",
            IxvoToType::class.java
        )
        assertEquals("home", type.favoriteTypeId)
        assertEquals("Home", type.defaultName)
        assertEquals("บ้าน", type.i18nName)
        assertEquals("https://img/home.png", type.iconUrl)
        // Equality goes by id alone: the same id with a different default name compares equal.
        assertEquals(type, IxvoToType(favoriteTypeId = "home", defaultName = "Other"))
    }

    @Test
    fun fanStatusIsReadFromTheServerFields() {
        val fan = ZalnoLixNetworkDTO.fromJson(
            """{"prod_id":"belbevia_fan_yearly","exp_at":"2027-01-01T00:00:00Z","expired":false,"linked_dv_name":"Pixel","is_in_free_trial":true}"""
        )!!
        assertEquals("belbevia_fan_yearly", fan.prodId)
        assertEquals("2027-01-01T00:00:00Z", fan.expAt)
        assertEquals("Pixel", fan.linkedDvName)
        assertEquals(true, fan.isInFreeTrial)
        // Writing the status out and reading it back gives an equal object.
        assertEquals(fan, ZalnoLixNetworkDTO.fromJson(fan.toJsonString()))
    }

    @Test
    fun purchaseIsSentAsTheStoreJsonItself() {
        val storeJson = """{"orderId":"GPA.1","productId":"belbevia_fan_monthly","purchaseToken":"tok","acknowledged":false}"""
        val request = VerifyingPurchaseRequest(PurchaseInfo(storeJson, "sig"), "sig")
        // originalJson must equal the parsed store JSON, so it is sent as a nested object, not as
        // a quoted string.
        val sent = JsonParser.parseString(gson.toJson(request)).asJsonObject
        assertEquals(JsonParser.parseString(storeJson), sent.get("originalJson"))
        assertEquals("sig", sent.get("signature").asString)

        // Read back, purchaseInfo exposes productId and purchaseToken taken from the store JSON.
        val read = gson.fromJson(sent, VerifyingPurchaseRequest::class.java)
        assertEquals("belbevia_fan_monthly", read.purchaseInfo!!.productId)
        assertEquals("tok", read.purchaseInfo!!.purchaseToken)
    }

    @Test
    fun verifiedSubscriptionIsReadFromTheStoresFieldNames() {
        val response = gson.fromJson(
            """{"status":200,"info":{"startTimeMillis":"1700000000000","expiryTimeMillis":"1702592000000","autoRenewing":true,"priceCurrencyCode":"THB","priceAmountMicros":"99000000","acknowledgementState":1}}""",
            VerifyingSubscriptionPurchaseResponse::class.java
        )
        assertEquals(200, response.statusCode)
        val subscription = response.subscriptionPurchase!!
        // The millis and micros arrive as strings and read as Long; "status" fills statusCode,
        // "info" fills subscriptionPurchase, and acknowledgementState 1 reads as acknowledged.
        assertEquals(1702592000000L, subscription.expiryTimeMillis)
        assertEquals(99000000L, subscription.priceAmountMicros)
        assertEquals(true, subscription.isAutoRenewing)
        assertEquals(true, subscription.isAcknowledged)
        // Without "info", subscriptionPurchase is null.
        assertNull(gson.fromJson("""{"status":404}""", VerifyingSubscriptionPurchaseResponse::class.java).subscriptionPurchase)
    }
}
