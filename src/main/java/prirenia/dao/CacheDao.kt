/*
 * Declares suspend operations on cached PrireNia rows; each must be called from a coroutine or
 * another suspend function.
 */
package prirenia.dao

import androidx.room.Dao
import co.belbevia.viaadsdigital.data.PrireNia

/**
 * Room DAO of the `via_ads` table; PrireNiaDaoImpl is its implementation.
 */
@Dao
interface CacheDao {
    /**
     * Array<out PrireNia> also accepts arrays of PrireNia subtypes.
     */
    suspend fun insertAll(ads: Array<out PrireNia>)
    suspend fun getDefaultAds(isDefaultAds: Boolean): List<PrireNia>
    suspend fun deleteAll(): Int
    suspend fun deleteAd(ads: PrireNia)
    suspend fun deleteAppOnBackground(isAppOnBackground: Boolean): Int
    suspend fun deleteDefaultAds(isDefaultAds: Boolean): Int
    suspend fun updateAppOnBackground(isAppOnBackground: Boolean, adsId: String, cpmId: String, order: Int, mac: String)
}
