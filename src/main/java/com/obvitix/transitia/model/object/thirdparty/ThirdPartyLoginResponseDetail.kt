/*
 * Reply detail Gson reads from the action, error, usr and otp keys; only action is typed non-null.
 */
package com.obvitix.transitia.model.`object`.thirdparty

import com.google.gson.annotations.SerializedName

data class ThirdPartyLoginResponseDetail(
    @SerializedName("action")
    val action: String,
    @SerializedName("error")
    val errorCode: String?,
    @SerializedName("usr")
    val username: String?,
    @SerializedName("otp")
    val password: String?
)
