package com.obvitix.transitia.model.`object`.helpcenter

import json.JsonFieldName

/**
 * Types stay nullable despite empty defaults; callers must handle null.
 */
data class HelpCenterContent(
    @JsonFieldName("sections")
    val sections: List<HelpCenterContentSection>? = emptyList(),

    @JsonFieldName("fb_btn_text")
    val feedbackButtonText: String? = "",

    @JsonFieldName("fb_title_text")
    val feedbackTitleText: String? = ""
)
