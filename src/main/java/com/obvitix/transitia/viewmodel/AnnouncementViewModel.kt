/*
 * Unseen system announcements are collected once into a shared state flow and turned into a
 * summary and an item list, both exposed as LiveData, while the paging and single-announcement
 * flows come straight from their use cases. User actions change the given announcement objects in
 * place and pass them to the update use case on the IO dispatcher. One periodic fetch is tracked
 * in fetchJob: starting it replaces any running one, and it is cancelled when the ViewModel is
 * cleared.
 */
package com.obvitix.transitia.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import announcement.FetchImportantSystemAnnouncementsIntervalUseCase
import announcement.GetSystemAnnouncementInfoUseCase
import announcement.GetSystemAnnouncementPagingDataUseCase
import announcement.GetUnseenSystemAnnouncementsUseCase
import announcement.SetSystemAnnouncementsOldWhenSeenUseCase
import announcement.UpdateSystemAnnouncementsUseCase
import com.obvitix.transitia.model.`object`.announcement.SystemAnnouncement
import entity.AnnouncementSummary
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import mapper.AnnouncementMapper

/**
 * ViewModel for system-wide announcements.
 *
 * Responsibilities:
 * - Provides unseen announcements for the banner and list.
 * - Exposes paging data for the full announcements screen.
 * - Manages periodic fetching of important announcements.
 * - Handles user actions such as marking as seen or hiding.
 *
 * Operates at the system level only.
 */
class AnnouncementViewModel(
    getUnseenSystemAnnouncementsUseCase: GetUnseenSystemAnnouncementsUseCase,
    private val fetchImportantSystemAnnouncementsIntervalUseCase: FetchImportantSystemAnnouncementsIntervalUseCase,
    private val getSystemAnnouncementPagingDataUseCase: GetSystemAnnouncementPagingDataUseCase,
    private val updateSystemAnnouncementsUseCase: UpdateSystemAnnouncementsUseCase,
    private val setSystemAnnouncementsOldWhenSeenUseCase: SetSystemAnnouncementsOldWhenSeenUseCase,
    private val getSystemAnnouncementInfoUseCase: GetSystemAnnouncementInfoUseCase
) : ViewModel() {

    /**
     * Holds only the most recent interval fetch, so that cancelFetchJob can stop it and a new
     * start can replace it.
     */
    private var fetchJob: Job? = null

    /**
     * Eager sharing starts collecting in viewModelScope at construction, so both derived flows
     * below share one upstream and begin from an empty list until the use case first emits.
     */
    private val unseenAnnouncements = getUnseenSystemAnnouncementsUseCase.execute()
        .stateIn(viewModelScope, SharingStarted.Eagerly, listOf())

    private val announcementFlow = unseenAnnouncements.map { AnnouncementMapper.toSummary(it) }
    private val announcementListFlow =
        unseenAnnouncements.map { AnnouncementMapper.toItems(it).toList() }

    fun getPagingFlow(): Flow<PagingData<SystemAnnouncement>> =
        getSystemAnnouncementPagingDataUseCase.execute(viewModelScope)

    /**
     * Each call wraps the flow in a new LiveData, so repeated calls do not share one observer
     * source.
     */
    fun getAnnouncementLiveData(): LiveData<AnnouncementSummary?> = announcementFlow.asLiveData()
    fun getAnnouncementListLiveData() =
        announcementListFlow.asLiveData()

    fun getInfoFlow(systemId: Int, announcementId: Int): Flow<SystemAnnouncement?> =
        getSystemAnnouncementInfoUseCase.execute(
            GetSystemAnnouncementInfoUseCase.Params(
                systemId,
                announcementId
            )
        )

    /**
     * Runs fire-and-forget in viewModelScope, so the write is dropped if the ViewModel is cleared
     * first.
     */
    fun hideBanners(announcements: List<SystemAnnouncement>) {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                updateSystemAnnouncementsUseCase.execute(
                    announcements.map { announcement ->
                        announcement.apply {
                            // apply changes the caller's own objects, so anyone holding the same
                            // instances sees shouldShowBanner as false even before the update
                            // finishes.
                            shouldShowBanner = false
                        }
                    }
                )
            }
        }
    }

    fun markSeen(announcements: List<SystemAnnouncement>) {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                // Already-seen announcements are filtered out so only changed ones are written; if
                // every one is already seen, the update use case receives an empty list.
                updateSystemAnnouncementsUseCase.execute(announcements
                    .filter { !it.isSeen }
                    .map {
                        it.apply {
                            isSeen = true
                        }
                    }
                )
            }
        }
    }

    fun markOldWhenSeen() {
        viewModelScope.launch {
            setSystemAnnouncementsOldWhenSeenUseCase.execute()
        }
    }

    /**
     * Cancelling first keeps at most one interval running, so repeated calls do not stack fetch
     * loops.
     */
    fun startFetchInterval() {
        cancelFetchJob()
        fetchJob = viewModelScope.launch {
            // The flow is collected without a handler, so its values are only drained; the job
            // runs until cancelled or the flow completes, with 30000L passed as the interval
            // argument.
            fetchImportantSystemAnnouncementsIntervalUseCase
                .execute(30000L)
                .collect()
        }
    }

    fun cancelFetchJob() {
        // fetchJob is not reset to null, so later calls just cancel an already cancelled job.
        fetchJob?.cancel()
    }

    private fun cancelJobs() {
        cancelFetchJob()
    }

    override fun onCleared() {
        super.onCleared()
        cancelJobs()
    }
}
