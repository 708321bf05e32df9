/*
 * Maps the server JSON for a linked ZalnoLix record to and from Kotlin through Gson, using the
 * SerializedName keys. Every property has a default, so Kotlin also generates a no-argument
 * constructor, and keys missing from the JSON keep those defaults.
 */
package com.obvitix.transitia.model.`object`.zalnolix

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

/**
 * autoRenewing is a String rather than a Boolean, and the time fields stay as unparsed strings.
 */
data class ZalnoLixNetworkDTO(
    @SerializedName("linked_at")
    val linkedAt: String = "",

    @SerializedName("exp_at")
    val expAt: String = "",

    @SerializedName("expired")
    val expired: Boolean = false,

    @SerializedName("linked_platform_name")
    val linkedPlatformName: String = "",

    @SerializedName("linked_dv_name")
    val linkedDvName: String = "",

    @SerializedName("linked_ref_token")
    val linkRefToken: String = "",

    @SerializedName("auto_renewing")
    val autoRenewing: String = "",

    @SerializedName("activated_platform_name")
    val activatedPlatformName: String? = "",

    @SerializedName("activated_dv_unq_code")
    val activatedDvUnqCode: String? = "",

    @SerializedName("activated_dv_name")
    val activatedDvName: String? = "",

    @SerializedName("prod_id")
    val prodId: String = "",

    @SerializedName("is_in_free_trial")
    val isInFreeTrial: Boolean = false,
) {
    /**
     * JSON operator
     */
    fun toJsonString(): String = Gson().toJson(this)

    companion object {
        // Creates a new Gson on each call. A null or empty jsonString makes Gson return null, so
        // callers must check the result.
        fun fromJson(jsonString: String?) =
            Gson().fromJson(jsonString, ZalnoLixNetworkDTO::class.java)
    }
}
