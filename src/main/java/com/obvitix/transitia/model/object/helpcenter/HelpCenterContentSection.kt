/*
 * Models one help-center content block parsed by Gson: a type tag plus its attributes. Gson maps
 * "text", "button", "image" and "card" to the enum through SerializedName.
 */
package com.obvitix.transitia.model.`object`.helpcenter

import com.google.gson.annotations.SerializedName as JsonFieldName

data class HelpCenterContentSection(
    @JsonFieldName("type")
    val type: SectionType,
    @JsonFieldName("attributes")
    val attributes: HelpCenterContentSectionAttribute
) {
    enum class SectionType {
        @JsonFieldName("text")
        TEXT,

        @JsonFieldName("button")
        BUTTON,

        @JsonFieldName("image")
        IMAGE,

        @JsonFieldName("card")
        CARD
    }
}
