/*
 * Defines a parcelable area record read from JSON fields such as area_id and i18n_name. It is
 * compared by id and tag level only, and offers a name lookup and a conversion to PrireNiaArea.
 */
package com.obvitix.transitia.model.`object`.area

import android.os.Parcelable
import co.belbevia.viaadsdigital.data.request.PrireNiaArea
import kotlinx.parcelize.Parcelize
import app.language.Language
import app.language.LocalizedValue
import com.google.gson.annotations.SerializedName as JsonFieldName

@Parcelize
data class Area(
    @JsonFieldName("area_id")
    val id: Int = -1,
    @JsonFieldName("area_tag_level")
    val tagLevel: Int = -1,
    @JsonFieldName("dflt_name")
    val defaultName: String? = "",
    @JsonFieldName("i18n_name")
    val i18nName: String? = null,
) : Parcelable {

    // Two areas are equal when id and tag level match; names are ignored.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Area) return false

        return id == other.id &&
                tagLevel == other.tagLevel
    }

    /**
     * Mixes id then tag level in base 31, matching equals. For id 5 and tag level 2 this gives
     * 5*31+2 = 157.
     */
    override fun hashCode(): Int {
        var hashcode = 0
        hashcode = hashcode * 31 + id
        hashcode = hashcode * 31 + tagLevel

        return hashcode
    }

    /**
     * Passes the default name (empty if null), the i18n name and Language.THAI to LocalizedValue.
     * When that yields null, it falls back to the default name or to empty.
     */
    fun getName(): String {
        val value = LocalizedValue(
            defaultName ?: "", i18nName, Language.THAI
        ).get()
        if (value != null) {
            return value
        }
        return defaultName ?: ""
    }

    fun toPrireNiaArea(): PrireNiaArea {
        return PrireNiaArea(
            id, tagLevel, defaultName, i18nName
        )
    }
}
