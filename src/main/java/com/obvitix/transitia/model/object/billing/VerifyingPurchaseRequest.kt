/*
 * Request body pairing a purchase with its signature; PurchaseInfo's adapter writes its raw JSON
 * under originalJson.
 */
package com.obvitix.transitia.model.`object`.billing

import com.google.gson.annotations.SerializedName as JsonFieldName

data class VerifyingPurchaseRequest(
    @field:JsonFieldName("originalJson") val purchaseInfo: PurchaseInfo?,
    @field:JsonFieldName("signature") val signature: String
)
