/*
 * Holds a shortcut that Gson reads from JSON, tying a system and layer, and optionally a subsystem
 * and a node, to display text and icon URLs. Name, operator name and badge text each pair a
 * default string with an optional i18n string. The getters resolve that pair through
 * LocalizedValue with Language.THAI and return the default when the result is null. Only
 * shouldShowBadge can change after construction.
 */
package com.obvitix.transitia.model.`object`.subsystem

import com.obvitix.transitia.model.`object`.node.Node
import com.google.gson.annotations.SerializedName as JsonFieldName
import app.language.Language
import app.language.LocalizedValue

data class LayerModeShortcut(
    @JsonFieldName("mode_shortcut_id")
    val id: Int,
    @JsonFieldName("mode_shortcut_lnk_id")
    val uuid: String? = null,
    @JsonFieldName("sys_id")
    val systemId: Int,
    @JsonFieldName("lyr_id")
    val layerId: Int,
    @JsonFieldName("seq")
    val sequence: Int = -1,
    @JsonFieldName("subsystem_sys_id")
    val subsystemSystemId: Int? = null,
    @JsonFieldName("subsystem_id")
    val subsystemId: Int? = null,
    @JsonFieldName("dflt_name")
    val defaultName: String = "",
    @JsonFieldName("i18n_name")
    val i18nName: String? = null,
    @JsonFieldName("dflt_lyr_name")
    val defaultOperatorName: String = "",
    @JsonFieldName("i18n_lyr_name")
    val i18nOperatorName: String? = null,
    @JsonFieldName("dflt_badge_text")
    val defaultBadgeText: String = "",
    @JsonFieldName("i18n_badge_text")
    val i18nBadgeText: String? = null,
    @JsonFieldName("lyr_icon_url")
    val operatorIconUrl: String? = null,
    @JsonFieldName("icon_shortcut_url")
    val iconShortcutUrl: String? = null,
    @JsonFieldName("is_show_badge")
    var shouldShowBadge: Boolean = false,
    @JsonFieldName("node")
    val node: Node? = null
) {

    fun getName(): String {
        return LocalizedValue(defaultName, i18nName, Language.THAI).get() ?: defaultName
    }

    fun getOperatorName(): String {
        return LocalizedValue(defaultOperatorName, i18nOperatorName, Language.THAI).get()
            ?: defaultOperatorName
    }

    fun getBadgeText(): String {
        return LocalizedValue(defaultBadgeText, i18nBadgeText, Language.THAI).get()
            ?: defaultBadgeText
    }

    /**
     * Identity rests on id alone, matching hashCode, so two shortcuts with the same id count as
     * equal in sets and maps even when every other field differs.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LayerModeShortcut) return false
        return this.id == other.id
    }

    override fun hashCode(): Int {
        return id
    }
}
