/*
 * Request body with one code, which Gson writes under the activated_dv_unq_code key.
 */
package com.obvitix.transitia.model.`object`.zalnolix

import com.google.gson.annotations.SerializedName

data class ActivateFanRequest(
    @SerializedName("activated_dv_unq_code") val unqCode: String
)
