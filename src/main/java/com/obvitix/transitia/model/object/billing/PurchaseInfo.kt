package com.obvitix.transitia.model.`object`.billing

import com.google.gson.JsonParser
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import com.google.gson.annotations.JsonAdapter as JsonAdaptedBy
import org.json.JSONException
import org.json.JSONObject

/**
 * Represents an in-app payment purchase.
 */
@JsonAdaptedBy(PurchaseInfo.PurchaseInfoTypeAdapter::class)
data class PurchaseInfo(
    @Transient val originalJson: String,
    @Transient val signature: String
) {
    /**
     * Gson adapter that stores a purchase as its raw JSON. Reading keeps any JSON value verbatim
     * as originalJson, and the signature is always left empty.
     */
    class PurchaseInfoTypeAdapter : TypeAdapter<PurchaseInfo>() {

        override fun read(reader: JsonReader?): PurchaseInfo? {
            if (reader == null) {
                return null
            }
            if (reader.peek() == JsonToken.NULL) {
                reader.nextNull()
                return null
            }

            // Parsing to a tree and re-serializing normalizes whitespace, so originalJson may
            // differ byte-wise from the input.
            val reflectAdapter = JsonParser.parseReader(reader)

            return PurchaseInfo(reflectAdapter.toString(), "")
        }

        override fun write(out: JsonWriter?, purchaseInfo: PurchaseInfo?) {
            // jsonValue returns the writer, so null is written only when purchaseInfo is null or
            // out is null. originalJson is emitted unescaped as raw JSON.
            if (purchaseInfo == null || out?.jsonValue(purchaseInfo.originalJson) == null) {
                out?.nullValue()
            }
        }
    }

    /**
     * Malformed originalJson yields an empty object, so every field below falls back to its
     * default instead of throwing.
     */
    private val jsonObject = try {
        JSONObject(originalJson)
    } catch (ex: JSONException) {
        JSONObject() // Never null
    }

    val orderId: String = jsonObject.optString("orderId")
    /**
     * The application package from which the purchase originated.
     */
    val packageName: String = jsonObject.optString("packageName")
    /**
     * The item's product identifier.
     */
    val productId: String = jsonObject.optString("productId")
    /**
     * The time the product was purchased, or [Long.MIN_VALUE] when absent.
     */
    val purchaseTime = jsonObject.optLong("purchaseTime", Long.MIN_VALUE)
    val purchaseToken: String = jsonObject.optString("purchaseToken")
    /**
     * The purchase state, or [Int.MIN_VALUE] when absent.
     */
    val purchaseState = jsonObject.optInt("purchaseState", Int.MIN_VALUE)
    /**
     * getString distinguishes absence (null) from an empty string, unlike optString.
     */
    val developerPayload: String? = try {
        jsonObject.getString("developerPayload")
    } catch (ex: JSONException) {
        null
    }

    /**
     * `true` if the item has been acknowledged. Falls back to "consumptionState" == 1 and then
     * "subIsvalid"; `false` when none of them is present.
     */
    val isAcknowledged: Boolean = try {
        jsonObject.getBoolean("acknowledged")
    } catch (ex: JSONException) {
        try {
            jsonObject.getInt("consumptionState") == 1
        } catch (ex: JSONException) {
            try {
                jsonObject.getBoolean("subIsvalid")
            } catch (ex: JSONException) {
                false
            }
        }
    }

    /**
     * Whether the subscription renews automatically.
     **/
    val isAutoRenewing: Boolean = jsonObject.optBoolean("autoRenewing")

    /**
     * The account flag of the purchase, or `null` when absent.
     */
    val accountFlag: Int? = try {
        jsonObject.getInt("accountFlag")
    } catch (ex: JSONException) {
        null
    }

    /**
     * A trialFlag that is present but not an integer also falls through to the purchaseState
     * check.
     */
    val isInFreeTrial: Boolean = runCatching {
        jsonObject.getInt("trialFlag") == 1
    }.getOrElse {
        // Without a trial flag, purchase state 2 counts as a free trial
        jsonObject.optInt("purchaseState", Int.MIN_VALUE) == 2
    }

    /**
     * Equality covers the signature, but the hash uses only originalJson. That is still
     * consistent, because equal objects share originalJson.
     */
    override fun equals(other: Any?): Boolean = other is PurchaseInfo
            && originalJson == other.originalJson
            && signature == other.signature

    override fun hashCode(): Int = originalJson.hashCode()

    override fun toString(): String = "Purchase. Json: $originalJson"
}
