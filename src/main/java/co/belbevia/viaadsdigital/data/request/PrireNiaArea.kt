package co.belbevia.viaadsdigital.data.request

import com.google.gson.annotations.SerializedName as JsonFieldName

/**
 * Representa una área del cual es capaz de reportar un analítico de la publicidad.
 * */
data class PrireNiaArea(
    @JsonFieldName(FieldNames.ID)
    val id: Int,
    @JsonFieldName(FieldNames.TAG_LEVEL)
    val tagLevel: Int,
    @JsonFieldName(FieldNames.DEFAULT_NAME)
    val defaultName: String?,
    @JsonFieldName(FieldNames.I18N_NAME)
    val i18nName: String?
) {

    // La igualdad solo considera el id y el nivel de etiqueta.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PrireNiaArea) return false
        if (id != other.id) return false
        return tagLevel == other.tagLevel
    }

    /**
     * Built only from the fields equals compares, so equal areas share a hash. For example, id 5
     * and tagLevel 2 give 5 * 31 + 2 = 157.
     */
    override fun hashCode(): Int {
        return id * 31 + tagLevel
    }

    /**
     * Representa los nombres de los campos en el JSON.
     * */
    internal object FieldNames {

        /**
         * These values must stay const to be usable as annotation arguments above.
         */
        const val ID = "area_id"
        const val TAG_LEVEL = "area_tag_level"
        const val DEFAULT_NAME = "dflt_name"
        const val I18N_NAME = "i18n_name"
    }
}
