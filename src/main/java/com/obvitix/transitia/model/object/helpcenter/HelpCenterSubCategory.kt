/*
 * Holds one help center subcategory that Gson parses, with its topics and the names of both the
 * subcategory and its parent category. Display names come from lazily built LocalizedValue
 * objects, which fall back to the raw default names. The integer topic_show_mode is read against
 * the TopicShowMode codes. Expansion and first-initial flags are transient per-instance state, and
 * a mutable topic list is kept beside the parsed one.
 */
package com.obvitix.transitia.model.`object`.helpcenter

import com.google.gson.annotations.SerializedName
import app.language.Language
import app.language.LocalizedValue

data class HelpCenterSubCategory(

    @SerializedName("sys_id") val systemId: Int = -1,
    @SerializedName("ctg_id") val categoryId: String? = null,

    @SerializedName("ctg_dflt_name") private val defaultCategoryName: String? = null,
    @SerializedName("ctg_i18n_name") private val i18nCategoryName: String? = null,

    @SerializedName("sub_ctg_id") val subCategoryId: String? = null,
    @SerializedName("topic_show_mode") private val topicShowMode: Int = 0,

    @SerializedName("dflt_name") private val defaultSubCategoryName: String? = null,
    @SerializedName("i18n_name") private val i18nSubCategoryName: String? = null,


    @SerializedName("topics") val helpCenterTopicImplList: List<HelpCenterTopicImpl> = emptyList()
) {
    /**
     * Returns the localized name when LocalizedValue yields one, else the default name, else an
     * empty string.
     */
    fun getCategoryName(): String {
        return localizedCategoryName.get() ?: defaultCategoryName.orEmpty()
    }

    fun getSubCategoryName(): String {
        return localizedSubCategoryName.get() ?: defaultSubCategoryName.orEmpty()
    }

    @delegate:Transient
    internal val localizedCategoryName by lazy {
        LocalizedValue(
            defaultCategoryName.orEmpty(),
            i18nCategoryName,
            Language.THAI
        )
    }

    @delegate:Transient
    internal val localizedSubCategoryName by lazy {
        LocalizedValue(
            defaultSubCategoryName.orEmpty(),
            i18nSubCategoryName,
            Language.THAI
        )
    }


    /**
     * These are not constructor properties, so the data-class equals, hashCode and copy ignore
     * this state, and copy resets it.
     */
    @Transient
    private var _isExpanded = false
    @Transient
    private var _firstInitial = true

    val topicFilterMutableList = mutableListOf<HelpCenterTopicImpl>()

    fun isExpanded(): Boolean {
        return _isExpanded
    }

    fun setExpanded(value: Boolean) {
        _isExpanded = value
    }

    fun getFirstInitial(): Boolean {
        return _firstInitial
    }

    fun setFirstInitial(value: Boolean) {
        _firstInitial = value
    }

    fun alwaysShow(): Boolean {
        return topicShowMode == TopicShowMode.ALWAYS_SHOW.value
    }

    /**
     * True for every code but COLLAPSE (1); a missing topic_show_mode gives 0, so that case
     * expands too.
     */
    fun isExpandFromMode(): Boolean {
        return topicShowMode != TopicShowMode.COLLAPSE.value
    }

    fun isFooterView(): Boolean {
        return topicShowMode == TopicShowMode.FOOTER.value
    }

    private enum class TopicShowMode(val value: Int) {
        COLLAPSE(1),
        ALWAYS_SHOW(2),
        EXPANDED(3),
        FOOTER(4)
    }

}
