/*
 * Gson request body carrying one integer config flag under "cfg_flag".
 */
package com.obvitix.transitia.model.`object`.user

import com.google.gson.annotations.SerializedName

data class SettingRequest(
    @SerializedName("cfg_flag")
    val cfgFlag: Int
)
