/*
 * Gson request body naming the anonymous user to migrate from.
 */
package com.obvitix.transitia.model.`object`.user

import com.google.gson.annotations.SerializedName

data class MigrateSystemRequest(
    @SerializedName("from_anon_usr_name")
    val fromAnonUserName: String
)
