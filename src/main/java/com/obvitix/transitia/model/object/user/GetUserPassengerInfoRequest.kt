/*
 * Gson request body that sends a network id under the JSON key "sln".
 */
package com.obvitix.transitia.model.`object`.user

import com.google.gson.annotations.SerializedName
import com.obvitix.transitia.model.`object`.SystemLayerNetworkId

data class GetUserPassengerInfoRequest(
    @SerializedName("sln")
    val remarkSlnt: SystemLayerNetworkId
)
