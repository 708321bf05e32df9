package ads.repository

import co.belbevia.viaadsdigital.data.request.PrireNiaRequest
import co.belbevia.viaadsdigital.data.response.PrireNiaResponse
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * The ads sync route: the request reports the ads left and the ads shown with their impression
 * data, and the answer brings the next campaigns, the default ads, the config and a new sync token.
 * A failed call throws (HttpException or an IOException).
 */
interface AdsApi {
    @POST("/bus/ads")
    suspend fun syncAds(@Body request: PrireNiaRequest): PrireNiaResponse
}
