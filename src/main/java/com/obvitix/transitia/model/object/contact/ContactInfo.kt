/*
 * Holds contact details as nullable strings, each mapped to the JSON key in its Gson
 * SerializedName annotation, which is imported under an alias.
 */
package com.obvitix.transitia.model.`object`.contact

import com.google.gson.annotations.SerializedName as JsonFieldName

/**
 * Every field defaults to null, so callers can build it with any subset of values.
 */
data class ContactInfo(
    @JsonFieldName("name") val name: String? = null,
    @JsonFieldName("email") val email: String? = null,
    @JsonFieldName("ref_id") val referenceId: String? = null,
    @JsonFieldName("tel") val phoneNumber: String? = null,
    @JsonFieldName("company") val companyName: String? = null,
    @JsonFieldName("cost_code") val costCodeNumber: String? = null,
)
