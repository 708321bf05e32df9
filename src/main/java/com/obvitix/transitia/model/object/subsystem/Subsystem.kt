/*
 * Maps a subsystem record from its JSON field names, optionally carrying network node sequences.
 * Equality rests only on the system and subsystem ids, and the display name is worked out anew on
 * each read.
 */
package com.obvitix.transitia.model.`object`.subsystem

import com.obvitix.transitia.model.`object`.node.NodeSequence

import app.language.Language
import app.language.LocalizedValue

import com.google.gson.annotations.SerializedName

data class Subsystem(
    @SerializedName("sys_id")
    val systemId: Int,
    @SerializedName("subsys_id")
    val subsystemId: Int,
    @SerializedName("add_at")
    val addAt: String? = null,
    @SerializedName("mod_at")
    val modAt: String? = null,
    @SerializedName("dflt_name")
    val defaultName: String? = "",
    @SerializedName("i18n_name")
    val i18nName: String? = null,
    @SerializedName("networks")
    val networkSequence: List<NodeSequence>? = null
) {

    val name: String
        get() {
            val localized = LocalizedValue(
                defaultName.orEmpty(),
                i18nName,
                Language.THAI
            )

            // Falls back to the raw default name, then to an empty string, when the localized
            // lookup yields null.
            return localized.get() ?: defaultName ?: ""
        }

    /**
     * Replaces the generated data-class equality so that only the two ids count; hashCode mixes
     * the same pair, e.g. (1, 2) gives 31*1+2 = 33.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Subsystem) return false

        if (systemId != other.systemId) return false
        if (subsystemId != other.subsystemId) return false

        return true
    }

    override fun hashCode(): Int {
        var result = systemId
        result = 31 * result + subsystemId
        return result
    }
}
