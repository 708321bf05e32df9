/*
 * Holds help-center page sections and the feedback button and title texts, each nullable and empty
 * by default.
 */
package com.obvitix.transitia.model.`object`.helpcenter

import com.google.gson.annotations.SerializedName as JsonFieldName

data class HelpCenterContent(
    @JsonFieldName("sections")
    val sections: List<HelpCenterContentSection>? = emptyList(),

    @JsonFieldName("fb_btn_text")
    val feedbackButtonText: String? = "",

    @JsonFieldName("fb_title_text")
    val feedbackTitleText: String? = ""
)
