/*
 * Gson-mapped response holding the status code and the subscription purchase from the info field,
 * which may be null.
 */
package com.obvitix.transitia.model.`object`.billing

import com.google.gson.annotations.SerializedName as JsonFieldName

data class VerifyingSubscriptionPurchaseResponse(
    @field:JsonFieldName("status") val statusCode: Int,

    @field:JsonFieldName("info") val subscriptionPurchase: Purchase.SubscriptionPurchase?
)
