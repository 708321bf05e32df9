package co.belbevia.viaadsdigital.data.base

import co.belbevia.viaadsdigital.data.SyncTimeToken
import co.belbevia.viaadsdigital.data.request.NetworkRequest
import co.belbevia.viaadsdigital.data.request.NodeRequest

/**
 * What is measured of one showing of an ad campaign: when and how long it was visible, where,
 * how much of it was seen, its clicks, and the token and place (node, network, user location) of
 * the showing. The stored record and the request sent to the server both carry these.
 */
abstract class PrireNiaStatBase {
    abstract val beginTimeMillis: Long
    abstract val endTimeMillis: Long
    abstract val durationMillis: Long
    abstract val positionId: Int
    abstract val percentMean: Float
    abstract val percentMedian: Float
    abstract val percentMode: Float
    abstract val percentMin: Float
    abstract val percentMax: Float
    abstract val clickTimeList: List<Long>
    abstract val clickOffsetMillisList: List<Long>
    abstract val token: SyncTimeToken?
    abstract val imageIdList: List<String?>?
    abstract val slnd: NodeRequest?
    abstract val slnt: NetworkRequest?
    abstract val adsTypeId: Int?
    abstract val userLatitude: Float?
    abstract val userLongitude: Float?
}
