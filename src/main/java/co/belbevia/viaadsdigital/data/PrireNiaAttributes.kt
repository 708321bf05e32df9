/*
 * Holds mutable tracking data for one item: timestamps, an AdsState starting at PENDING, a served
 * flag, and view-time and impression counters with lists of impression times and stats.
 */
package co.belbevia.viaadsdigital.data

import ads.AdsState

/**
 * Every field has a default, so a no-argument instance can be built; the two lists are new for
 * each instance and, being val, are changed in place rather than replaced.
 */
data class PrireNiaAttributes(
    var issuedAt: Long = 0,
    val prireNiaUuid: String = "",
    val bannerUrl: String? = null,
    val urlPath: String? = null,

    var state: AdsState = AdsState.PENDING,

    var isServed: Boolean = false,

    // Visualizaciones en milisegundos
    var allDisplayedTimesMills: Long = 0,
    var realTimeViewMillis: Long = 0,

    // Número de impresiones
    var impressionCount: Int = 0, // Número de impresiones registradas.
    val impressionTimesMillisList: MutableList<Long> = mutableListOf(),
    val prireNiaStatList: MutableList<PrireNiaStat> = mutableListOf(),

    var averageViewTimesMillis: Long = 0,

    var lastViewTimesMillis: Long = 0,
    var lastAbsenceTimesMillis: Long = 0,

    var iatTimeMillis: Long = 0,
    var beginTimeMillis: Long = 0,
    var endTimeMillis: Long = 0,
)
