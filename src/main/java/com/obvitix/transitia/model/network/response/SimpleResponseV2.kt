/*
 * Gson model whose nested status object, with code, title and detail, is read from either the
 * "status" key or the "error" key.
 */
package com.obvitix.transitia.model.network.response

import com.google.gson.annotations.SerializedName

data class SimpleResponseV2(
    @SerializedName(value = "status", alternate = ["error"])
    val status: Status,
) {
    data class Status(
        @SerializedName("status") val code: Int,
        @SerializedName("title") val title: String,
        @SerializedName("detail") val detail: String,
    )
}
