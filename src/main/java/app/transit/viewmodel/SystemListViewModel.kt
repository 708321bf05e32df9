/*
 * Fetches the list of systems from systemManager, optionally filtered, and exposes it through
 * filterResults. Selecting an entry makes that system current and then loads its group. Fetched
 * lists pass through refreshTrigger to a collector started in init. That collector keeps a copy in
 * systems, so onSearchResultClicked can map a list position back to a system id. fetchSystem
 * raises loadingState, sets the current system, loads its group, and then clears loadingState.
 */
package app.transit.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.async.awaitSetCurrentSystem
import app.async.awaitSystemGroup
import app.core.util.OneShotLiveData
import app.core.util.Result
import app.callback.NodeSequenceListener
import com.obvitix.transitia.model.`object`.search.system.SearchSystemObject
import com.obvitix.transitia.model.`object`.system.System
import com.obvitix.transitia.model.`object`.system.SystemGroup
import com.obvitix.transitia.model.`object`.system.SystemManager
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

class SystemListViewModel(private val systemManager: SystemManager) : ViewModel() {

    /**
     * The single extra buffer slot lets tryEmit succeed without suspending; when the slot is full,
     * the oldest pending list is dropped, so the latest fetch is shown.
     */
    private val refreshTrigger = MutableSharedFlow<List<SearchSystemObject>>(
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    /**
     * Mirrors the list last shown in filterResults, so UI positions index into the filtered list
     * rather than the full fetch.
     */
    private val systems = mutableListOf<SearchSystemObject>()
    private val _filterResult = MutableLiveData<List<SearchSystemObject>>()
    val filterResults: LiveData<List<SearchSystemObject>>
        get() = _filterResult

    var selectedSystem: System? = null
        private set

    var selectedSystemGroup: SystemGroup? = null
        private set


    /**
     * Declared as Any; fetchSystem posts the selected System here.
     */
    private val _allSystems = MutableLiveData<Any>()
    val allSystems: LiveData<Any>
        get() = _allSystems

    private val _groupLiveData = MutableLiveData<SystemGroup>()
    val groupLiveData: LiveData<SystemGroup>
        get() = _groupLiveData

    private val _loadingState = OneShotLiveData<Boolean>()
    val loadingState: LiveData<Boolean>
        get() = _loadingState

    /**
     * The collector updates systems and filterResults in the same step, so both always describe
     * the same list; it runs until the view model is cleared.
     */
    init {
        viewModelScope.launch {
            refreshTrigger.collect { systemList ->
                systems.clear()
                systems.addAll(systemList)
                _filterResult.value = systemList
            }
        }
    }

    fun loadSystems(filter: ((SearchSystemObject) -> Boolean)? = null) {
        viewModelScope.launch {
            // The callback is a plain, non-suspending listener, so it hands its list to
            // refreshTrigger with tryEmit, and the init collector then stores and publishes it.
            systemManager.fetchSystemList(NodeSequenceListener<List<SearchSystemObject>> {
                // With no filter the fetched list passes through unchanged; for example, a filter
                // keeping ids above 10 turns ids [5, 12] into [12].
                val filterResults = filter?.let { filterFunction ->
                    it.filter(filterFunction)
                } ?: it

                refreshTrigger.tryEmit(filterResults)
            })
        }
    }

    fun fetchSystem(id: Int?) {
        // A null id returns before loadingState is raised, so nothing is published.
        id ?: return
        _loadingState.value = true
        viewModelScope.launch {
            // Any non-success result leaves selectedSystem and selectedSystemGroup as they were,
            // and the coroutine only clears loading.
            when (val systemResult = systemManager.awaitSetCurrentSystem(id, true)) {
                is Result.Success -> {
                    selectedSystem = systemResult.data
                    _allSystems.value = selectedSystem
                    // loadSystemGroup suspends inside this same coroutine, so loadingState goes
                    // false only after both the system and its group have been handled.
                    loadSystemGroup(id)
                }

                else -> {
                }
            }
            _loadingState.value = false
        }
    }

    fun onSearchResultClicked(position: Int) {
        // getOrNull ignores out-of-range positions; for example, position 3 in a two-item list
        // does nothing.
        systems.getOrNull(position)?.let {
            fetchSystem(it.systemId)
        }
    }

    /**
     * On failure the previously selected group and groupLiveData stay unchanged.
     */
    private suspend fun loadSystemGroup(systemId: Int) {
        when (val systemResult = systemManager.awaitSystemGroup(systemId)) {
            is Result.Success -> {
                selectedSystemGroup = systemResult.data
                _groupLiveData.value = selectedSystemGroup
            }

            else -> {
            }
        }

    }


}
