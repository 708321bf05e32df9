/*
 * Backs a transit-system picker: it fetches a searchable list of systems, lets one be chosen by id
 * or by list position, and then loads that system and its group. Fetched lists go through a shared
 * flow to a collector started in init. The collector copies each list into a backing list for
 * index lookups and also publishes it as LiveData. Selection loads the system first, then its
 * group, inside one coroutine, with a loading flag around both steps.
 */
package com.obvitix.transitia.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.obvitix.transitia.model.`object`.search.system.SearchSystemObject
import com.obvitix.transitia.model.`object`.system.SystemGroup
import com.obvitix.transitia.model.`object`.system.SystemManager
import com.obvitix.transitia.model.`object`.system.System
import event.EventTrigger
import common.Outcome
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import repository.loadGroup
import repository.loadSystem

class SystemSelectorViewModel(private val manager: SystemManager) : ViewModel() {
    private var selectedSystem: System? = null
    private var selectedGroup: SystemGroup? = null

    private val eventFlow = MutableSharedFlow<List<SearchSystemObject>>(
        replay = 0,
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    /**
     * Holds the list the collector delivered most recently, so selectSearchResult indices refer to
     * that list.
     */
    private val searchSystems = mutableListOf<SearchSystemObject>()
    private val searchResultsLive = MutableLiveData<List<SearchSystemObject>>()
    private val searchResultsView = searchResultsLive as LiveData<List<SearchSystemObject>>

    private val systemsLiveData = MutableLiveData<System?>()
    private val groupLiveData = MutableLiveData<SystemGroup>()
    private val loadingLiveData = EventTrigger<Boolean>()

    init {
        viewModelScope.launch {
            eventFlow.collect { searchResults ->
                searchSystems.clear()
                searchSystems.addAll(searchResults)
                searchResultsLive.value = searchResults
            }
        }
    }

    fun getSelectedSystem() = selectedSystem
    fun getSelectedGroup() = selectedGroup

    val group: LiveData<SystemGroup> = groupLiveData
    val systemView : LiveData<System?> = systemsLiveData

    val loading = loadingLiveData as LiveData<Boolean>
    val searchResults: LiveData<List<SearchSystemObject>> = searchResultsView

    /**
     * The filter is an extension predicate run on each item, and a null filter emits the whole
     * list.
     */
    fun fetchSystems(filter: (SearchSystemObject.() -> Boolean)? = null) {
        viewModelScope.launch {
            manager.fetchSystemList { list ->
                val filteredList = filter?.let { list.filter(it) } ?: list
                // With no replay and a one-slot buffer that drops the oldest value, a result
                // emitted while the collector is still busy with an earlier list replaces any
                // pending one, so the list shown ends up being the latest fetch.
                eventFlow.tryEmit(filteredList)
            }
        }
    }

    fun selectSystem(systemId: Int?) {
        // A null id returns before the loading flag is set, so observers see nothing.
        systemId ?: return

        loadingLiveData.setValue(true)
        viewModelScope.launch {
            val outcome = manager.loadSystem(systemId = systemId, forceRefetch = true)
            if (outcome is Outcome.Success) {
                selectedSystem = outcome.value
                systemsLiveData.setValue(selectedSystem)
                // fetchGroup suspends, so the loading flag stays true until the group has loaded
                // too. If the system load fails, the group is not fetched and both earlier
                // selections remain.
                fetchGroup(systemId)
            }

            loadingLiveData.setValue(false)
        }
    }

    fun selectSearchResult(index: Int) {
        // getOrNull turns an out-of-range index into null, so for example index 5 on a three-item
        // list selects nothing.
        val selectedSystem = searchSystems.getOrNull(index)
        selectedSystem?.let { selectSystem(it.systemId) }
    }

    private suspend fun fetchGroup(systemId: Int) {
        val outcome = manager.loadGroup(systemId)
        if (outcome is Outcome.Success) {
            // If the group load fails, the previously selected group and its LiveData value are
            // left as they were.
            selectedGroup = outcome.value
            groupLiveData.setValue(outcome.value)
        }
    }


}
