/*
 * Holds one help-center topic parsed from JSON by Gson. The four category fields are @Transient,
 * so Gson skips them and callers fill them in after parsing.
 */
package com.obvitix.transitia.model.`object`.helpcenter

import com.google.gson.annotations.SerializedName as JsonFieldName

/**
 * JSON keys that are absent keep the defaults false, 0 or null.
 */
data class HelpCenterTopicImpl(
	@Transient var categoryId: String? = null,
	@Transient var categoryName: String? = null,
	@Transient var subCategoryId: String? = null,
	@Transient var subCategoryName: String? = null,

	@field:JsonFieldName("has_content")
	val hasContent: Boolean = false,

	@field:JsonFieldName("topic_fb_col_flag")
	override val feedbackColumnFlag: Int = 0,

	@field:JsonFieldName("topic_id")
	override val topicId: String? = null,

	@field:JsonFieldName("dflt_header")
	override val defaultTopicName: String? = null,

	@field:JsonFieldName("i18n_header")
	override val i18nTopicName: String? = null

) : HelpCenterTopic()
