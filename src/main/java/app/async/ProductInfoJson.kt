/*
 * Rebuilds a Huawei ProductInfo from the JSON object string that toInfoJson writes, reading each
 * key back into a new ProductInfo. The strict JSONObject getters make every listed key mandatory.
 */
package app.async

import com.huawei.hms.iap.entity.ProductInfo
import org.json.JSONException
import org.json.JSONObject

/**
 * Parses a JSON snapshot of a Huawei [ProductInfo] back into a [ProductInfo].
 */
abstract class ProductInfoJson {
    companion object ProductInfoParser {
        /**
         * The JSONObject constructor throws JSONException on malformed text. Each getter throws on
         * a missing key or on a value it cannot coerce to the requested type.
         */
        @Throws(JSONException::class)
        fun parse(json: String): ProductInfo {
            val root = JSONObject(json)
            val productInfo = ProductInfo()

            // No partial object is returned: the first missing key aborts the parse. getInt and
            // getLong also accept numeric strings such as "2".
            productInfo.productId = root.getString("productId")
            productInfo.priceType = root.getInt("priceType")
            productInfo.price = root.getString("price")
            productInfo.microsPrice = root.getLong("microsPrice")
            productInfo.originalLocalPrice = root.getString("originalLocalPrice")
            productInfo.originalMicroPrice = root.getLong("originalMicroPrice")
            productInfo.currency = root.getString("currency")
            productInfo.productName = root.getString("productName")
            productInfo.productDesc = root.getString("productDesc")
            productInfo.subPeriod = root.getString("subPeriod")
            productInfo.subSpecialPrice = root.getString("subSpecialPrice")
            productInfo.subSpecialPriceMicros = root.getLong("subSpecialPriceMicros")
            productInfo.subSpecialPeriod = root.getString("subSpecialPeriod")
            productInfo.subSpecialPeriodCycles = root.getInt("subSpecialPeriodCycles")
            productInfo.subFreeTrialPeriod = root.getString("subFreeTrialPeriod")
            productInfo.subGroupId = root.getString("subGroupId")
            productInfo.subGroupTitle = root.getString("subGroupTitle")
            productInfo.subProductLevel = root.getInt("subProductLevel")

            return productInfo
        }
    }
}
