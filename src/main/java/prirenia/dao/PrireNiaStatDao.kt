/*
 * Suspend operations on PrireNiaStat rows, callable only from a coroutine or another suspend
 * function.
 */
package prirenia.dao

import androidx.room.Dao
import co.belbevia.viaadsdigital.data.PrireNiaStat

/**
 * Room DAO of the `via_ads_stat` table; PrireNiaStatDao_Impl is its implementation.
 */
@Dao
interface PrireNiaStatDao {
    /**
     * The array type is invariant, so only an Array<PrireNiaStat> is accepted.
     */
    suspend fun insertAll(stats: Array<PrireNiaStat>)
    suspend fun deleteStat(stat: PrireNiaStat)
    suspend fun deleteByIds(adsId: String, cpmId: String, macId: String): Int
    suspend fun getDefaultAds(default: Boolean): List<PrireNiaStat>
    suspend fun markServed(served: Boolean, onMinimize: Boolean, onClicked: Boolean)
    suspend fun deleteAll(): Int
}
