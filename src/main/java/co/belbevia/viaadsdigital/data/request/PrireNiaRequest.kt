package co.belbevia.viaadsdigital.data.request

import com.google.gson.annotations.SerializedName as JsonFieldName

/**
 * Clase principal para poder solicitar un reporte de analítica de anuncios mediante la plataforma.
 * */
data class PrireNiaRequest(
    @JsonFieldName(FieldNames.LEFT_ADS)
    val adsLeftList: List<PrireNiaDetailRequest> = emptyList(),
    @JsonFieldName(FieldNames.SHOWN_ADS)
    val adsShownList: List<PrireNiaDetailRequest> = emptyList(),
    @JsonFieldName(FieldNames.DEFAULT_ADS_SHOWN)
    val defaultAdsShownList: List<PrireNiaDetailRequest> = emptyList(),
    @JsonFieldName(FieldNames.NODE)
    val node: NodeRequest? = null,
    @JsonFieldName(FieldNames.AREAS)
    val areas: List<Int> = emptyList()
) {

    /**
     * Representa los nombres de los campos en el JSON.
     * */
    internal object FieldNames {

        const val LEFT_ADS = "ads_left"
        const val SHOWN_ADS = "ads_shown"
        const val DEFAULT_ADS_SHOWN = "dflt_ads_shown"
        /**
         * node is the only nullable field. Omitted lists default to empty, never null.
         */
        const val NODE = "node"
        const val AREAS = "areas"
    }
}
