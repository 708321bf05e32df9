/*
 * Identifies one ad by adsId and an optional cpmId, and can also carry sync time tokens and stats
 * for the Gson JSON body. PrireNiaRequest groups these entries into its left, shown and
 * default-shown ad lists.
 */
package co.belbevia.viaadsdigital.data.request

import co.belbevia.viaadsdigital.data.SyncTimeToken
import com.google.gson.annotations.SerializedName as JsonFieldName

/**
 * Tokens anunciantes para identificar la publicidad.
 * */
data class PrireNiaDetailRequest(
    @JsonFieldName(FieldNames.ADS_ID)
    var adsId: String,
    @JsonFieldName(FieldNames.CPM_ID)
    var cpmId: String? = null,
    @JsonFieldName(FieldNames.TOKENS)
    var tokens: List<SyncTimeToken>? = null,
    @JsonFieldName(FieldNames.STATS)
    var stats: List<PrireNiaStatRequest>? = null
) {

    // La igualdad solo considera adsId y cpmId.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PrireNiaDetailRequest) return false
        if (adsId != other.adsId) return false
        if (cpmId != other.cpmId) return false
        return true
    }

    override fun hashCode(): Int {
        // Combines the same two fields that equals compares, so equal entries hash alike. For
        // example, a null cpmId adds 0, leaving adsId.hashCode() * 31.
        return adsId.hashCode() * 31 + (cpmId?.hashCode() ?: 0)
    }

    /**
     * Representa los nombres de los campos en el JSON.
     * */
    internal object FieldNames {

        const val ADS_ID = "ads_id"
        const val CPM_ID = "cpm_id"
        const val TOKENS = "tokens"
        /**
         * The stats list is serialized under the key imp_data rather than a key named after the
         * property.
         */
        const val STATS = "imp_data"
    }
}
