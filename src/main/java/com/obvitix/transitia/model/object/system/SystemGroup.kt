/*
 * Holds a system group as Gson parses it, with default and i18n variants of its name and contact
 * HTML. Each pair is wrapped lazily in a LocalizedValue together with Language.THAI, and the
 * public getters read through those wrappers.
 */
package com.obvitix.transitia.model.`object`.system

import com.google.gson.annotations.SerializedName
import app.language.Language
import app.language.LocalizedValue

data class SystemGroup(
    @SerializedName("sys_grp_id")
    val systemGroupId: Int = -1,

    @SerializedName("dflt_name")
    val defaultGroupName: String? = null,

    @SerializedName("i18n_name")
    val i18nGroupName: String? = null,

    @SerializedName("icon_url")
    val iconUrl: String? = null,

    @SerializedName("logo_url")
    val logoUrl: String? = null,

    @SerializedName("banner_url")
    val bannerUrl: List<String> = emptyList(),

    @SerializedName("dflt_sys_grp_contact_info_html")
    val defaultGroupContactInfoHtml: String? = null,

    @SerializedName("i18n_sys_grp_contact_info_html")
    val i18nGroupContactInfoHtml: String? = null,

    @SerializedName("syss")
    val systemIds: List<Int> = emptyList(),
) {
    /**
     * Built on first access and then cached; a null defaultGroupName is passed in as an empty
     * string.
     */
    private val localizedGroupName by lazy {
        LocalizedValue(
            defaultGroupName.orEmpty(),
            i18nGroupName,
            Language.THAI
        )
    }

    private val localizedGroupContactInfoHtml by lazy {
        LocalizedValue(
            defaultGroupContactInfoHtml.orEmpty(),
            i18nGroupContactInfoHtml,
            Language.THAI
        )
    }

    /**
     * Returns an empty string when the localized lookup yields null, so callers never get null.
     */
    fun getGroupName(): String {
        return localizedGroupName.get() ?: ""
    }

    fun getGroupContactInfoHtml(): String {
        return localizedGroupContactInfoHtml.get() ?: ""
    }
}
