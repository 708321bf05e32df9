/*
 * Holds the parsed reply of a sync request: Gson maps the JSON keys syn, cfg, ads and dflt_ads
 * onto a sync token, a config and two ad lists.
 */
package co.belbevia.viaadsdigital.data.response

import co.belbevia.viaadsdigital.data.SyncTimeToken
import co.belbevia.viaadsdigital.data.PrireNia
import co.belbevia.viaadsdigital.data.PrireNiaConfig
import com.google.gson.annotations.SerializedName as JsonFieldName

data class PrireNiaResponse(
    @JsonFieldName("syn")
    val syncTimeToken: SyncTimeToken? = null,
    @JsonFieldName("cfg")
    val prireNiaConfig: PrireNiaConfig? = null,
    @JsonFieldName("ads")
    val adsList: List<PrireNia>? = listOf(),
    @JsonFieldName("dflt_ads")
    val defaultAdsList: List<PrireNia>? = listOf()
)
