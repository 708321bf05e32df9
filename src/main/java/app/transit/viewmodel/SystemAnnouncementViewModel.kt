/*
 * Exposes system announcements to the UI: area-scoped paging data, the read state of the
 * highest-priority unseen announcement, a banner list filtered by channels and area, a polling
 * flag and a list of area choices for a node. Use-case flows are turned into eagerly started
 * StateFlows in viewModelScope, combined or mapped, and handed out as LiveData or Flow.
 * setSelectedArea drives the paging job and startRefreshTimer drives the polling job; each cancels
 * its previous job before launching, so at most one of each runs. Writes from dismissBanner and
 * markAnnouncementsSeen run on Dispatchers.IO and persist through saveChannels.
 */
package app.transit.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import announcements.AnnouncementDetailUseCase
import announcements.AnnouncementListFlowUseCase
import announcements.AnnouncementPagingUseCase
import announcements.AnnouncementPollingUseCase
import announcements.AnnouncementPreferenceUseCase
import announcements.CachedAnnouncementPagingUseCase
import announcements.RefreshAnnouncementsUseCase
import announcements.SaveAnnouncementChannelsUseCase
import announcements.SystemIdsUseCase
import app.announcement.AnnouncementUtils
import app.core.util.OneShotLiveData
import app.calnerel.FavoriteNodeFlowUseCase
import usecase.Result
import area.AreaFlowUseCase
import com.obvitix.transitia.model.`object`.SystemLayerNodeId
import com.obvitix.transitia.model.`object`.announcement.AnnouncementChannel
import com.obvitix.transitia.model.`object`.announcement.SystemAnnouncement
import app.feature.ReadState
import com.obvitix.transitia.model.`object`.area.Area
import com.obvitix.transitia.model.`object`.node.Node
import com.obvitix.transitia.model.preference.CurrentUserPreferences
import com.obvitix.transitia.repository.CurrentAreaRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

class SystemAnnouncementViewModel(
    getUnseenSystemAnnouncementsUseCase: AnnouncementListFlowUseCase,
    getBannerSystemAnnouncementsUseCase: SystemIdsUseCase,
    private val areaRepository: CurrentAreaRepository,
    private val fetchImportantSystemAnnouncementsIntervalUseCase: AnnouncementPollingUseCase,
    private val getSystemAnnouncementPagingDataUseCase: CachedAnnouncementPagingUseCase,
    private val updateSystemAnnouncementsUseCase: SaveAnnouncementChannelsUseCase,
    private val setSystemAnnouncementsOldWhenSeenUseCase: RefreshAnnouncementsUseCase,
    private val getSystemAnnouncementInfoUseCase: AnnouncementPagingUseCase,
    private val getAnnouncementChannelsUseCase: AnnouncementPreferenceUseCase,
    private val getSystemAnnouncementUseCase: AnnouncementDetailUseCase,
    private val currentUserPreferences: CurrentUserPreferences,
    private val getAreasUseCase: AreaFlowUseCase,
    private val getNodeBySlndUseCase: FavoriteNodeFlowUseCase
) : ViewModel() {
    /**
     * Starts as empty PagingData, so getPagingDataFlow emits nothing useful until setSelectedArea
     * has run and the first page arrives.
     */
    private val _pagingData: MutableStateFlow<PagingData<SystemAnnouncement>> = MutableStateFlow(PagingData.empty())
    /**
     * Holds the only live paging collection; refreshPagingForArea cancels and replaces it.
     */
    private var areaPagingJob: Job? = null
    private var pollingJob: Job? = null
    /**
     * Written only by setSelectedArea. Banner filtering reads areaRepository.selectedArea instead,
     * so the two can differ.
     */
    private var selectedArea: Area? = null
    /**
     * Eager sharing starts collection at construction, so the value is an empty list until the use
     * case first emits.
     */
    private val unseenWithNull = getUnseenSystemAnnouncementsUseCase.execute().stateIn(
        viewModelScope,
        SharingStarted.Eagerly,
        emptyList(),
    )

    /**
     * Recomputed on every change to the unseen list, including the initial empty list.
     */
    private val highestPriorityReadState = unseenWithNull.map {
        AnnouncementUtils.getHighestPriority(it)
    }

    private val bannerAnnouncements = getBannerSystemAnnouncementsUseCase.execute().stateIn(
        viewModelScope,
        SharingStarted.Eagerly,
        emptyList(),
    )

    // Channels stored in the user's preferences, otherwise the first successfully fetched channel list
    private val clearAnnouncements = flow {
        // Read once when this flow starts at construction; later changes to the stored channels
        // are not picked up here.
        val channels = currentUserPreferences.channels
        if (channels.isNotEmpty()) {
            emit(channels)
        } else {
            // Skips non-success results, and first() suspends until a success arrives. If the flow
            // completes without one, first() throws NoSuchElementException.
            getAnnouncementChannelsUseCase.observeAnnouncements(true)
                .filterIsInstance<Result.Success<List<AnnouncementChannel>>>()
                .map {
                    it.result
                }.first().also {
                    // A null result becomes an empty list, so the state keeps its empty initial
                    // value.
                    emit(it ?: emptyList())
                }
        }
    }.stateIn(
        viewModelScope,
        SharingStarted.Eagerly,
        emptyList(),
    )


    /**
     * Re-filters whenever banners or channels change. The selected area is read at that moment, so
     * changing only the area does not trigger a new list.
     */
    private val iliveWithNull = combine(
        bannerAnnouncements,
        clearAnnouncements
    ) { banner, channels ->
        val filtered =
            AnnouncementUtils.filterBanners(
                banner,
                channels,
                areaRepository.selectedArea
            )
        filtered.toList()
    }

    /**
     * Set by the polling loop to true when no announcement survives filtering.
     */
    private val hideAll = OneShotLiveData<Boolean>()

    /**
     * Filled only by loadAreasForNode.
     */
    private val listAreas = MutableStateFlow<List<Area>>(emptyList())

    private val selectedAreaLiveData = OneShotLiveData<Area?>()


    /**
     * Cancels only the polling job; the paging job stops with viewModelScope when the ViewModel is
     * cleared.
     */
    private fun cancelAll() {
        cancelPolling()
    }

    /**
     * Prefers the area already attached to the node. Otherwise it waits for the first successful
     * node lookup. A node with no areas yields null.
     */
    private suspend fun findAreaForSlnd(slnd: SystemLayerNodeId): Area? {
        return slnd.node?.areaList?.firstOrNull()
            ?: (getNodeBySlndUseCase.execute(slnd).first { it is Result.Success } as? Result.Success<Node>)
                ?.result?.areaList?.firstOrNull()
    }

    /**
     * Waits for the first successful area list; an empty list gives null.
     */
    private suspend fun fetchFirstAreaInternal(): Area? {
        val result = getAreasUseCase.execute(Unit)
            .first { it is Result.Success }
        return (result as? Result.Success<List<Area>>)?.result?.firstOrNull()
    }

    private fun refreshPagingForArea(area: Area?) {
        // Cancelling first keeps an older area's paging from overwriting the newer one. A null
        // area passes a null list into Parameters.
        areaPagingJob?.cancel()
        areaPagingJob = viewModelScope.launch {
            getSystemAnnouncementPagingDataUseCase.execute(
                CachedAnnouncementPagingUseCase.Parameters(viewModelScope, area?.let { listOf(it) })
            )
                .collectLatest {
                    _pagingData.value = it
                }
        }
    }


    /**************************************************
     * public functions
     **************************************************/

    fun dismissBanner(announcement: SystemAnnouncement) {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                // The caller's instance is flagged first, so it reflects the dismissal even if the
                // stored copy is missing.
                announcement.shouldShowBanner = false
                val getAnnouncementParameter =
                    AnnouncementDetailUseCase.Parameters(
                        announcement.systemId,
                        announcement.announcementId
                    )
                val it = getSystemAnnouncementUseCase.fetchAnnouncement(
                    getAnnouncementParameter
                ) as SystemAnnouncement?
                it?.shouldShowBanner = false
                // Saves the freshly fetched copy when one exists, otherwise the passed instance.
                updateSystemAnnouncementsUseCase.saveChannels(listOf(it ?: announcement))
            }
        }
    }

    fun markAnnouncementsSeen(announcements: List<SystemAnnouncement>) {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                // Only unseen items are flagged and saved. If all are already seen, saveChannels
                // still runs with an empty list.
                announcements.filter {
                    !it.isSeen
                }.map {
                    it.isSeen = true
                    it
                }.also {
                    updateSystemAnnouncementsUseCase.saveChannels(it)
                }
            }
        }
    }


    /**************************************************
     * area stuff
     **************************************************/
    fun setSelectedArea(value: Area?) {
        // Stores the area, notifies observers, then restarts paging, so getSelectedArea already
        // returns the new value when paging is rebuilt.
        selectedArea = value
        selectedAreaLiveData.setValue(value)
        refreshPagingForArea(value)
    }

    fun markOldAnnouncementsSeen() {
        viewModelScope.launch {
            setSystemAnnouncementsOldWhenSeenUseCase.refreshAnnouncements()
        }
    }


    /**************************************************
     * check fetch new announcements
     **************************************************/
    fun startRefreshTimer() {
        // Cancelling first keeps only one polling loop alive across repeated calls.
        cancelPolling()
        pollingJob = viewModelScope.launch {
            fetchImportantSystemAnnouncementsIntervalUseCase.observeAnnouncements(30000L)
                .collect {
                    // Non-success results leave hideAll at its last value. Filtering here uses the
                    // stored preference channels directly, not clearAnnouncements.
                    if (it is Result.Success) {
                        val filtered = AnnouncementUtils.filterBanners(
                            it.result,
                            currentUserPreferences.channels,
                            areaRepository.selectedArea
                        )
                        hideAll.setValue(filtered.toList().isEmpty())
                    }
                }
        }
    }

    fun cancelPolling() {
        pollingJob?.cancel()
    }

    override fun onCleared() {
        super.onCleared()
        cancelAll()
    }

    /**
     * A read-only view of the same state, so collectors see each area switch.
     */
    fun getPagingDataFlow(): Flow<PagingData<SystemAnnouncement>> = _pagingData.asStateFlow()

    fun getSelectedArea(): Area? = selectedArea

    fun getAreasFlow(): StateFlow<List<Area>> = listAreas


    /**
     * Returns the highest-priority read state of unseen announcements, converted from the mapped
     * flow.
     */
    fun getPagingLiveData(): LiveData<ReadState> {
        return highestPriorityReadState.asLiveData()
    }

    fun getSelectedAreaLiveData(): LiveData<Area?> {
        return selectedAreaLiveData
    }

    fun getNoUnseenLiveData(): LiveData<Boolean> = hideAll

    /**
     * Each call builds a new LiveData over the combined flow.
     */
    fun getBannerLiveData(): LiveData<List<SystemAnnouncement>> {
        return iliveWithNull.asLiveData()
    }

    /**
     * Returns the use case's result as-is, without collecting or converting it.
     */
    fun getAnnouncementInfo(systemId: Int, announcementId: Int, areaTags: List<Int>) = getSystemAnnouncementInfoUseCase.execute(
        AnnouncementPagingUseCase.Parameters(systemId, announcementId, areaTags)
    )

    // Collects the node's area first, then the first known area if it differs
    fun loadAreasForNode(systemLayerNodeId: SystemLayerNodeId?) {
        viewModelScope.launch {
            // The node lookup and the first-area lookup run concurrently. Both are awaited before
            // the list is built.
            val nodeArea = async {
                systemLayerNodeId?.let { findAreaForSlnd(it) }
            }
            val firstArea = async {
                fetchFirstAreaInternal()
            }
            val areaOfNode = nodeArea.await()
            val area = firstArea.await()
            val list = mutableListOf<Area>()
            if (areaOfNode != null) {
                list.add(areaOfNode)
            }
            // Examples: node area id 5 and first area id 5 give [5]; ids 5 and 7 give [5, 7]; no
            // node area gives [first area]; both null give an empty list.
            if (area != null && (areaOfNode == null || area.id != areaOfNode.id)) {
                list.add(area)
            }
            listAreas.value = list.toList()
        }
    }
}
