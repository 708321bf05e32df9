/*
 * Maps one help center entry from JSON through Gson's serialized names, holding category,
 * subcategory and topic ids with default and i18n variants of their names and detail content. Each
 * name or content pair is wrapped lazily in a LocalizedValue fixed to Language.THAI on first
 * access. The getters read that localized value and fall back to the default field, then to an
 * empty string or an empty HelpCenterContent.
 */
package com.obvitix.transitia.model.`object`.helpcenter

import com.google.gson.annotations.SerializedName
import app.language.Language
import app.language.GenericLocalizedValue as LocalizedValue

data class HelpCenterContentWrapper(
    @SerializedName("sys_id")
    val systemId: Int = -1,
    @SerializedName("ctg_id")
    val categoryId: String? = null,
    @SerializedName("ctg_dflt_name")
    private val defaultCategoryName: String? = null,
    @SerializedName("ctg_i18n_name")
    private val i18nCategoryName: String? = null,
    @SerializedName("sub_ctg_id")
    val subCategoryId: String? = null,
    @SerializedName("sub_ctg_dflt_name")
    private val defaultSubCategoryName: String? = null,
    @SerializedName("sub_ctg_i18n_name")
    private val i18nSubCategoryName: String? = null,
    @SerializedName("topic_fb_col_flag")
    override val feedbackColumnFlag: Int = 0x00,
    @SerializedName("topic_id")
    override val topicId: String? = null,
    @SerializedName("dflt_header")
    override val defaultTopicName: String? = null,
    @SerializedName("i18n_header")
    override val i18nTopicName: String? = null,
    @SerializedName("dflt_detail")
    private val defaultHelpCenterContent: HelpCenterContent? = null,
    @SerializedName("i18n_detail")
    private val i18nHelpCenterContent: HelpCenterContent? = null
) : HelpCenterTopic() {
    /**
     * Transient on the delegate keeps Gson from mapping the lazy holder, so only constructor
     * properties take part in JSON.
     */
    @delegate:Transient
    internal val localizedCategoryName by lazy {
        LocalizedValue(
            defaultValue = defaultCategoryName.orEmpty(),
            i18nValue = i18nCategoryName,
            currentLanguage = Language.THAI
        )
    }

    @delegate:Transient
    internal val localizedSubCategoryName by lazy {
        LocalizedValue(
            defaultValue = defaultSubCategoryName.orEmpty(),
            i18nValue = i18nSubCategoryName,
            currentLanguage = Language.THAI
        )
    }

    @delegate:Transient
    internal val localizedHelpCenterContent by lazy {
        LocalizedValue(
            defaultValue = defaultHelpCenterContent ?: HelpCenterContent(),
            i18nValue = i18nHelpCenterContent,
            currentLanguage = Language.THAI
        )
    }

    // Falls back to the default value when no localized value is available
    fun getCategoryName(): String = localizedCategoryName.get() ?: defaultCategoryName.orEmpty()

    /**
     * If the localized value and the default name are both null, this returns an empty string.
     */
    fun getSubCategoryName(): String = localizedSubCategoryName.get() ?: defaultSubCategoryName.orEmpty()

    /**
     * Fallback order is the localized value, then the default detail, then a new empty
     * HelpCenterContent.
     */
    fun getHelpCenterContent(): HelpCenterContent =
        localizedHelpCenterContent.get() ?: defaultHelpCenterContent ?: HelpCenterContent()
}
