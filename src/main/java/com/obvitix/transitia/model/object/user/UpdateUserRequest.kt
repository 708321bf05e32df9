/*
 * Gson body for updating a user, where every field defaults to null so callers fill in only those
 * they mean to change; with Gson's default settings null fields are left out of the JSON.
 */
package com.obvitix.transitia.model.`object`.user

import com.google.gson.annotations.SerializedName
import java.time.LocalDate

data class UpdateUserRequest(
    @SerializedName("en_first_name")
    val defaultName: String? = null,
    @SerializedName("loc_first_name")
    val i18nName: String? = null,
    @SerializedName("birth_date")
    val birthDate: LocalDate? = null,
    @SerializedName("ietf_tag")
    val ietfTag: String? = null,
    @SerializedName("i18n_id")
    val i18nId: Int? = null,
    @SerializedName("cfg_flag")
    val configurationFlag: Int? = null,
    @SerializedName("gender")
    val gender: String? = null,
    @SerializedName("has_pdpa_consent")
    val hasPdpaConsent: Boolean? = null,
    @SerializedName("is_verify")
    val isVerify: Boolean? = null,
)
