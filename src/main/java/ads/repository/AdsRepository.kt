package ads.repository

import android.os.SystemClock
import co.belbevia.viaadsdigital.data.PrireNia
import co.belbevia.viaadsdigital.data.PrireNiaConfig
import co.belbevia.viaadsdigital.data.PrireNiaStat
import co.belbevia.viaadsdigital.data.output.SyncAdsOutputState
import co.belbevia.viaadsdigital.data.request.NetworkRequest
import co.belbevia.viaadsdigital.data.request.NodeRequest
import co.belbevia.viaadsdigital.data.request.PrireNiaArea
import co.belbevia.viaadsdigital.data.request.PrireNiaDetailRequest
import co.belbevia.viaadsdigital.data.request.PrireNiaRequest
import co.belbevia.viaadsdigital.data.request.PrireNiaStatRequest
import co.belbevia.viaadsdigital.preference.PrireNiaPreferences
import co.belbevia.viaadsdigital.view.PrireNiaView
import ads.AdsState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import logging.Logger
import prirenia.dao.CacheDao
import prirenia.dao.PrireNiaStatDao

/**
 * The operator's own ad campaigns (PrireNia). A sync sends the ads still left, the ads shown with
 * their stats and the user's node and area, and stores what comes back in the ads database: the
 * campaigns, the default ads (shown when no campaign fits), the config and the sync token. Views
 * take the next ad for their position from here and report views, clicks and completions back.
 */
class AdsRepository(
    private val adsApi: AdsApi,
    private val adsDao: CacheDao,
    private val statsDao: PrireNiaStatDao,
    private val preferences: PrireNiaPreferences,
    private val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
) {
    /** The area sent with each sync; set once the user's areas are known. */
    var area: PrireNiaArea? = null

    private var currentSlnd: NodeRequest? = null
    private var currentSlnt: NetworkRequest? = null

    @Volatile
    private var adsConfig: PrireNiaConfig? = null

    private val syncMutex = Mutex()
    private var periodicSyncJob: Job? = null

    // Ads completed since the last sync; they are not handed out again until the next sync.
    private val completedAds = mutableSetOf<PrireNia>()
    // The ad each position shows now; it is handed out again until it is completed, the page ends
    // or the next sync.
    private val shownAds = mutableMapOf<PrireNia.Position, PrireNia>()

    // The campaigns the last sync stored; null until a sync has answered.
    private val syncedAds = MutableStateFlow<List<PrireNia>?>(null)

    private val adsState = MutableStateFlow(AdsState.PENDING)
    private val shimmerState = MutableStateFlow(false)

    fun setUsername(username: String) {
        preferences.username = username
    }

    /**
     * Syncs now and then again every syncRateInSec of the last config (60 s before any config
     * arrives). A second call replaces the running loop.
     */
    fun startPeriodicSync() {
        periodicSyncJob?.cancel()
        periodicSyncJob = scope.launch {
            while (isActive) {
                syncAds()
                delay((adsConfig?.syncRateInSec ?: 60) * 1000L)
            }
        }
    }

    fun startAdsSync() {
        scope.launch { syncAds() }
    }

    /**
     * Restarts the periodic loop (when one runs), so the next sync's config rate applies from now.
     */
    fun refreshSyncConfig() {
        if (periodicSyncJob?.isActive == true) {
            startPeriodicSync()
        }
    }

    /**
     * One sync; emits Complete, or ErrorWithAdsStatTotal with the number of stats that stay
     * unsent. The flag is not read: every caller passes false.
     */
    fun syncAdsFlow(isForced: Boolean): Flow<SyncAdsOutputState> = flow {
        emit(syncAds())
    }

    suspend fun startRequestSync(slnd: NodeRequest, slnt: NetworkRequest?) {
        currentSlnd = slnd
        currentSlnt = slnt
        syncAds()
    }

    fun updateSlnd(slnd: NodeRequest?) {
        currentSlnd = slnd
    }

    suspend fun clearShownAds() {
        statsDao.deleteAll()
        synchronized(completedAds) { completedAds.clear() }
    }

    fun getAdsConfig(): PrireNiaConfig? = adsConfig

    /** PENDING while a sync runs (or after one failed), APPEAR once its ads are stored for the views to take. */
    fun getAdsStateFlow(): StateFlow<AdsState> = adsState

    /** True while a sync runs, so the views show their shimmer. */
    fun getShimmerFlow(): StateFlow<Boolean> = shimmerState

    /**
     * The next ad for the position: the one it shows now while that is not completed, else a node-specific ad of the given node for BELBEVIA_ADS_NODE_SPC,
     * otherwise a campaign that is not node-specific; ads completed since the last sync are
     * skipped, and a default ad of the position stands in when no campaign is left. Emits nothing
     * when the position has no ad left: default ads completed since the last sync are skipped too, so one whose
     * image failed to load is not handed out again at once.
     */
    fun getAdsFlow(
        position: PrireNia.Position,
        adType: PrireNiaView.AdType,
        slnd: NodeRequest?
    ): Flow<PrireNia> = flow {
        val completed = synchronized(completedAds) { completedAds.toSet() }
        val nodeSpecific = adType == PrireNiaView.AdType.BELBEVIA_ADS_NODE_SPC
        val current = synchronized(shownAds) { shownAds[position] }
        if (current != null && current !in completed && current.isAdsNodeSpecific == nodeSpecific) {
            emit(current)
            return@flow
        }
        val ofPosition = adsDao.getDefaultAds(false).filter {
            it.adsPositionList.orEmpty().contains(position) && it !in completed
        }
        val campaign = if (nodeSpecific) {
            ofPosition.firstOrNull { it.isAdsNodeSpecific && it.slnd == slnd }
        } else {
            ofPosition.firstOrNull { !it.isAdsNodeSpecific }
        }
        val ads = campaign ?: adsDao.getDefaultAds(true).firstOrNull {
            it.adsPositionList.orEmpty().contains(position) && it !in completed
        }
        if (ads != null) {
            synchronized(shownAds) { shownAds[position] = ads }
            emit(ads)
        }
    }

    /** The campaigns (not the default ads) of the position that the last sync brought, again after each sync. */
    fun getPositionAdsFlow(position: PrireNia.Position): Flow<List<PrireNia>> = syncedAds.filterNotNull().map { ads ->
        ads.filter { !it.isDefaultAds && it.adsPositionList.orEmpty().contains(position) }
    }

    fun clearAds(position: PrireNia.Position) {
        synchronized(shownAds) { shownAds.remove(position) }
    }

    fun updateAppBackground(isAppOnBackground: Boolean, adsId: String, cpmId: String, order: Int, mac: String) {
        scope.launch { adsDao.updateAppOnBackground(isAppOnBackground, adsId, cpmId, order, mac) }
    }

    fun updateAds(ads: PrireNia) {
        scope.launch { adsDao.insertAll(arrayOf(ads)) }
    }

    /** The ad was served: it is not handed out again before the next sync. */
    fun completeAds(ads: PrireNia) {
        synchronized(completedAds) { completedAds.add(ads) }
    }

    /** The ad goes back to unseen: the stats recorded for it since the last sync are dropped. */
    fun resetAds(adsId: String, cpmId: String, mac: String) {
        scope.launch { statsDao.deleteByIds(adsId, cpmId, mac) }
    }

    fun saveStat(stat: PrireNiaStat) {
        scope.launch { statsDao.insertAll(arrayOf(stat)) }
    }

    private suspend fun syncAds(): SyncAdsOutputState = syncMutex.withLock {
        shimmerState.value = true
        adsState.value = AdsState.PENDING
        val stats = statsDao.getDefaultAds(false) + statsDao.getDefaultAds(true)
        try {
            val completed = synchronized(completedAds) { completedAds.toSet() }
            val leftAds = adsDao.getDefaultAds(false).filter { it !in completed }
            val request = PrireNiaRequest(
                adsLeftList = leftAds.map { PrireNiaDetailRequest(it.adsId, it.cpmId, it.syncTokenList) },
                adsShownList = detailsOf(stats.filter { !it.isDefaultAds }),
                defaultAdsShownList = detailsOf(stats.filter { it.isDefaultAds }),
                node = currentSlnd,
                areas = listOfNotNull(area?.id)
            )
            val response = adsApi.syncAds(request)
            val token = response.syncTimeToken
            val config = response.prireNiaConfig ?: adsConfig
            val syncElapsedTime = SystemClock.elapsedRealtime()
            val campaigns = response.adsList.orEmpty().onEach { it.isDefaultAds = false } +
                    response.defaultAdsList.orEmpty().onEach { it.isDefaultAds = true }
            campaigns.forEach { ads ->
                ads.username = preferences.username
                ads.syncAdsElapsedTime = syncElapsedTime
                ads.adsConfig = config
                if (token != null) {
                    ads.issuedAt = token.issuedAt
                    ads.expiredAt = token.expiredAt
                    ads.order = token.order
                    ads.mac = token.mac
                    ads.syncTokenList = listOf(token)
                }
            }
            adsDao.deleteAll()
            adsDao.insertAll(campaigns.toTypedArray())
            stats.forEach { statsDao.deleteStat(it) }
            synchronized(completedAds) { completedAds.clear() }
            synchronized(shownAds) { shownAds.clear() }
            adsConfig = config
            syncedAds.value = campaigns
            adsState.value = AdsState.APPEAR
            SyncAdsOutputState.Complete
        } catch (e: Exception) {
            Logger.error(e, "ads sync failed")
            SyncAdsOutputState.ErrorWithAdsStatTotal(e, stats.size)
        } finally {
            shimmerState.value = false
        }
    }

    private fun detailsOf(stats: List<PrireNiaStat>): List<PrireNiaDetailRequest> =
        stats.groupBy { it.adsId to it.cpmId }.map { (ids, adsStats) ->
            PrireNiaDetailRequest(
                adsId = ids.first,
                cpmId = ids.second,
                tokens = adsStats.mapNotNull { it.token }.distinct(),
                stats = adsStats.map { it.toRequest() }
            )
        }

    private fun PrireNiaStat.toRequest() = PrireNiaStatRequest(
        beginTimeMillis = beginTimeMillis,
        endTimeMillis = endTimeMillis,
        durationMillis = durationMillis,
        positionId = positionId,
        percentMean = percentMean,
        percentMedian = percentMedian,
        percentMode = percentMode,
        percentMin = percentMin,
        percentMax = percentMax,
        clickTimeList = clickTimeList,
        clickOffsetMillisList = clickOffsetMillisList,
        token = token,
        imageIdList = imageIdList?.filterNotNull(),
        slnd = slnd,
        slnt = slnt,
        adsTypeId = adsTypeId,
        userLatitude = userLatitude,
        userLongitude = userLongitude
    )
}
