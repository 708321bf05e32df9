/*
 * Gson model for a response with a numeric "status" and an "info" text.
 */
package com.obvitix.transitia.model.network.response

import com.google.gson.annotations.SerializedName

data class SimpleResponse(
    @SerializedName("status") val statusCode: Int,
    @SerializedName("info") val info: String,
)
