/*
 * Gson model of one extra user info entry, whose constructor defaults are -1 for both ids and null
 * for contact info and remark.
 */
package com.obvitix.transitia.model.`object`.user

import com.google.gson.annotations.SerializedName
import com.obvitix.transitia.model.`object`.contact.ContactInfo

data class UserExtensionInfo(
    @SerializedName("ext_inf_id")
    val extensionInfoId: Int = -1,
    @SerializedName("item_id")
    val itemId: Int = -1,
    @SerializedName("info")
    val contactInfo: ContactInfo? = null,
    @SerializedName("remark")
    val remark: String? = null
)
