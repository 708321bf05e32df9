/*
 * Keeps session state in one singleton: the current system id, focus ids, the map page and fetch
 * times keyed by id sets. Setting currentSystemId also updates a StateFlow, and a derived flow in
 * GlobalScope turns each id into an area id set.
 */
package com.obvitix.transitia.model.`object`.data

import app.announcement.AnnouncementUtils
import com.obvitix.transitia.model.`object`.SystemLayerNetworkId
import java.time.Instant
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.stateIn
import page.MapPage

object SessionManager {

    var currentSystemId: Int? = null
        set(value) {
            field = value
            // Without this push, collectors of currentSystemIdFlow would never see a new id.
            _currentSystemIdFlow.value = value
        }
    val currentMainPageFocusNodeSLNtIds: Set<SystemLayerNetworkId> = HashSet()
    var currentMapUIPage: MapPage = MapPage.MAIN_PAGE
    val lastAnnouncementFetchingInstant =
        mutableMapOf<Set<Int>, Instant>()

    private val _currentSystemIdFlow = MutableStateFlow(currentSystemId)
    val currentSystemIdFlow = _currentSystemIdFlow.asStateFlow()

    @OptIn(ExperimentalCoroutinesApi::class)
    val currentAnnouncementSystemIdsFlow = currentSystemIdFlow.mapLatest {
        // mapLatest drops an unfinished mapping when a newer id arrives, so only the latest id's
        // set is published.
        AnnouncementUtils.getAreaIdSet(it)
    }.stateIn(
        scope = GlobalScope,
        started = SharingStarted.Eagerly,
        initialValue = AnnouncementUtils.getAreaIdSet(currentSystemId)
    )
}
