/*
 * Runs station searches and publishes system banners for the UI. search launches the search
 * algorithm in viewModelScope with the current system id and all stations, and reports through the
 * caller's callback. observeBanners starts a collection that writes banners into the trigger read
 * through getBanners, so nothing is published until it is called.
 */
package com.obvitix.transitia.viewmodel.system

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.obvitix.transitia.model.`object`.search.system.SearchSystemManager
import com.obvitix.transitia.model.`object`.system.SystemBanner
import event.EventTrigger
import app.usecase.banner.GetSystemBannerUseCase
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.callback.NetworkCallback
import manager.SystemDataManager

class SystemSearchViewModel(
    private val getSystemBannerUseCase: GetSystemBannerUseCase,
    private val searchSystemManager: SearchSystemManager,
    private val systemDataManager: SystemDataManager,
) : ViewModel() {

    /**
     * Kept so the next search can cancel it; viewModelScope also cancels it when the ViewModel is
     * cleared.
     */
    private var searchJob: Job? = null
    private val banners: EventTrigger<SystemBanner> = EventTrigger()

    fun getBanners(): LiveData<SystemBanner> = banners

    fun search(searchText: String, callback: NetworkCallback<*, *>) {
        // A new search replaces any search still running
        searchJob?.cancel()

        searchJob = viewModelScope.launch {
            searchSystemManager.getSystemResultFromAlgorithm(
                searchText,
                listOf(systemDataManager.getSystemId()),
                systemDataManager.getAllStations(),
                callback
            )
        }
    }

    fun observeBanners(){
        viewModelScope.launch {
            getSystemBannerUseCase.execute(false).collect(BannerFlowCollector(banners))
        }
    }

}
