/*
 * Keeps the ad cache and the ad statistics in plain mutable lists, so code written against
 * CacheDao and PrireNiaStatDao can run in tests without a Room database. Each DAO's public rows
 * list is its whole state. Inserts first remove an element equal to the new one and then append
 * it. Deletes return how many elements matched. The update methods change the matching objects in
 * place.
 */
package ads.repository

import co.belbevia.viaadsdigital.data.PrireNia
import co.belbevia.viaadsdigital.data.PrireNiaStat
import prirenia.dao.CacheDao
import prirenia.dao.PrireNiaStatDao

/** The via_ads table kept in a list, for tests that run without the ads Room database. */
class InMemoryCacheDao : CacheDao {
    val rows = mutableListOf<PrireNia>()

    override suspend fun insertAll(ads: Array<out PrireNia>) {
        // Removing before adding keeps a single copy of each equal element, and the replaced
        // element moves to the end of the list; remove drops only the first equal element.
        ads.forEach { ad -> rows.remove(ad); rows.add(ad) }
    }

    override suspend fun getDefaultAds(isDefaultAds: Boolean) = rows.filter { it.isDefaultAds == isDefaultAds }

    /**
     * The size is read before clearing, so an empty table returns 0.
     */
    override suspend fun deleteAll(): Int = rows.size.also { rows.clear() }

    override suspend fun deleteAd(ads: PrireNia) {
        rows.remove(ads)
    }

    override suspend fun deleteAppOnBackground(isAppOnBackground: Boolean): Int {
        // Matches are collected before removal so that the returned count is the number of rows
        // dropped; removeAll then drops every element equal to any match.
        val gone = rows.filter { it.isAppOnBackground == isAppOnBackground }
        rows.removeAll(gone)
        return gone.size
    }

    override suspend fun deleteDefaultAds(isDefaultAds: Boolean): Int {
        val gone = rows.filter { it.isDefaultAds == isDefaultAds }
        rows.removeAll(gone)
        return gone.size
    }

    override suspend fun updateAppOnBackground(isAppOnBackground: Boolean, adsId: String, cpmId: String, order: Int, mac: String) {
        // Changes the matching objects themselves, so references a caller already holds see the
        // new flag; when nothing matches, nothing changes.
        rows.filter { it.adsId == adsId && it.cpmId == cpmId && it.order == order && it.mac == mac }
            .forEach { it.isAppOnBackground = isAppOnBackground }
    }
}

/** The via_ads_stat table kept in a list. */
class InMemoryStatDao : PrireNiaStatDao {
    val rows = mutableListOf<PrireNiaStat>()

    override suspend fun insertAll(stats: Array<PrireNiaStat>) {
        stats.forEach { stat -> rows.remove(stat); rows.add(stat) }
    }

    override suspend fun deleteStat(stat: PrireNiaStat) {
        rows.remove(stat)
    }

    override suspend fun deleteByIds(adsId: String, cpmId: String, macId: String): Int {
        val gone = rows.filter { it.adsId == adsId && it.cpmId == cpmId && it.macId == macId }
        rows.removeAll(gone)
        return gone.size
    }

    override suspend fun getDefaultAds(default: Boolean) = rows.filter { it.isDefaultAds == default }

    override suspend fun markServed(served: Boolean, onMinimize: Boolean, onClicked: Boolean) {
        // A row is marked when either flag matches, not only when both do: with onMinimize true
        // and onClicked false, a row that is neither in background nor clicked still matches
        // through isAdsClicked == false.
        rows.filter { it.isAppOnBackground == onMinimize || it.isAdsClicked == onClicked }.forEach { it.isServed = served }
    }

    override suspend fun deleteAll(): Int = rows.size.also { rows.clear() }
}
