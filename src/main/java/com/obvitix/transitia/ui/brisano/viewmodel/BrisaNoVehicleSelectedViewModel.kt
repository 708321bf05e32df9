package com.obvitix.transitia.ui.brisano.viewmodel

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import callback.DataCallback
import com.obvitix.transitia.fragment.auth.VerificationEmailWall
import com.obvitix.transitia.model.`object`.SystemLayerNodeId
import com.obvitix.transitia.model.`object`.user.AnonymousUser
import com.obvitix.transitia.model.`object`.user.FakeUser
import com.obvitix.transitia.model.`object`.user.LoggedInUser
import com.obvitix.transitia.model.`object`.user.BelbeViaUser
import com.obvitix.transitia.model.`object`.zalnolix.ActivatedZalnoLix
import com.obvitix.transitia.model.`object`.zalnolix.LinkableZalnoLix
import com.obvitix.transitia.model.`object`.zalnolix.SelfLinkedZalnoLix
import com.obvitix.transitia.model.`object`.wall.ActivateFanWallType
import com.obvitix.transitia.model.`object`.wall.JoinZalnoLixWallType
import com.obvitix.transitia.model.`object`.wall.LinkFanWallType
import com.obvitix.transitia.model.`object`.wall.LoginRegisterWallType
import com.obvitix.transitia.model.`object`.wall.VerificationEmailWallType
import com.obvitix.transitia.ui.brisano.BrisaNoEncapsulator
import common.FanWall.FanSource
import common.Locations
import kotlinx.coroutines.launch
import event.EventTrigger
import map.MapManager
import style.NetworkStyles
import usecase.GetCurrentUserUseCase

/**
 * ViewModel for the Via Alert screen once a vehicle has been selected.
 *
 * Purpose:
 * - Shows the selected vehicle's network, the selected node and the vehicle on the map.
 * - Gates the alert action behind the ZalnoLix walls.
 */
class BrisaNoVehicleSelectedViewModel(
    application: Application,
    private val getCurrentUserUseCase: GetCurrentUserUseCase
) : AndroidViewModel(application) {

    private var mapManager: MapManager? = null
    private var belbeViaUser: BelbeViaUser? = null

    var encapsulator: BrisaNoEncapsulator? = null

    /** Lazily provides the application context for network style generation. */
    private val contextProvider = lazy { application.applicationContext }
    private val appContext: Context get() = contextProvider.value

    private val _hintEvents = EventTrigger<Any>()
    val hintEvents: LiveData<Any>
        get() = _hintEvents

    private val _alertEvents = EventTrigger<Any>()
    val alertEvents: LiveData<Any>
        get() = _alertEvents

    /** Emits the wall to show when the current user may not use alerts. */
    private var _wallState = EventTrigger<Any>()
    val wallState: LiveData<Any>
        get() = _wallState

    /** False only for a logged-in user with an activated ZalnoLix. */
    private val _alertEnabled = MutableLiveData(true)
    val alertEnabled: LiveData<Boolean>
        get() = _alertEnabled

    /** Map options forwarded to [MapManager.showNetworkMap]. */
    var styleOptions: Map<Any, Any> = mutableMapOf()

    init {
        viewModelScope.launch {
            // Each emitted user replaces the cached one that checkAndShowWall reads and recomputes
            // alertEnabled. Collection stops when viewModelScope is cancelled on clear.
            getCurrentUserUseCase.invoke().collect { user ->
                belbeViaUser = user
                updateAlertEnabled(user)
            }
        }
    }

    /**
     * Updates [alertEnabled] based on the current user's ZalnoLix state.
     */
    private fun updateAlertEnabled(user: BelbeViaUser) {
        // Anonymous and fake users always yield true here, whatever fan they carry.
        val fanEnabled = when (user) {
            is LoggedInUser -> user.zalnoLix !is ActivatedZalnoLix
            else -> true
        }
        _alertEnabled.value = fanEnabled
    }

    /**
     * Clears the bound [MapManager].
     */
    private fun releaseMapManager() {
        mapManager?.clearMap()
    }

    /**
     * Checks if the current user's ZalnoLix state requires a wall (rules gate).
     * Returns true only for a logged-in user with an activated ZalnoLix; otherwise emits the wall to show.
     */
    fun checkAndShowWall(): Boolean {
        var allowed = false
        // With no current user the fan is null as well, so the join wall is emitted in that case
        // too.
        belbeViaUser?.zalnoLix.let { zalnoLix ->
            when (zalnoLix) {
                null -> {
                    _wallState.value = JoinZalnoLixWallType
                }
                else -> {
                    belbeViaUser?.let {
                        when(val user = it) {
                            is FakeUser -> _wallState.value = VerificationEmailWallType(user.pendingVerificationEmail, VerificationEmailWall.Origin.FEATURES)
                            is LoggedInUser -> {
                                // Only a logged-in user's fan subtype is checked. Any other
                                // subtype leaves allowed false without emitting a wall.
                                when (zalnoLix) {
                                    is ActivatedZalnoLix -> allowed = true
                                    is SelfLinkedZalnoLix -> _wallState.value = ActivateFanWallType(FanSource.ALERT)
                                    is LinkableZalnoLix -> _wallState.value = LinkFanWallType(FanSource.ALERT)
                                    else -> {}
                                }
                            }
                            is AnonymousUser -> _wallState.value = LoginRegisterWallType(FanSource.ALERT)
                            else -> {}
                        }
                    }

                }
            }
        }
        return allowed
    }

    /**
     * Binds the map manager and shows the selected node, the vehicle and its network
     * from the encapsulated data.
     *
     * Behavior:
     * - Re-renders the map on each call
     * - Uses encapsulated data (Node, NetworkId, Vehicle)
     * - Clears the map when there is no encapsulated data
     */
    fun bindMapManager(mapManager: MapManager) {
        // Kept so onCleared can clear whichever manager was bound last.
        this.mapManager = mapManager
        // The parameter is non-null, so this block always runs.
        mapManager?.let {
            encapsulator?.let { encapsulator ->
                val node = encapsulator.node
                val selectedNodeId = SystemLayerNodeId(node.systemId, node.layerId, node.id)
                val networkIdObj = encapsulator.networkId
                val network = networkIdObj?.network
                val vehicle = encapsulator.vehicle

                // Without both a network id and a vehicle, nothing is drawn and the map is not
                // cleared, so it keeps its previous content.
                if (networkIdObj != null && vehicle != null) {
                    // Clean up default layers / markers
                    it.setSelectedLayer(null)
                    it.setMode(1)
                    it.setShowTraffic(false)
                    // Markers are cleared before the node is selected, so a repeated call does not
                    // leave earlier markers behind.
                    it.clearMarkers()

                    it.showSystemLayer(networkIdObj.systemId, null)

                    // Select the node and fit between the node and the vehicle
                    it.selectNode(selectedNodeId)
                    // The camera is fitted to include both the selected node and the vehicle.
                    val positions = listOf(node.latLng, vehicle.latLng)
                    it.fitBounds(positions, false)

                    // Draw the vehicle's network
                    network?.let { network ->
                        val networkStylesMap = hashMapOf(
                            network.layerId to NetworkStyles.create(appContext, network)
                        )

                        // Node position as center, Bangkok when the node has none
                        val center = node.latLng ?: Locations.BANGKOK

                        // Pair-trackable networks pass 10 here and all other networks pass 20. The
                        // remaining numeric arguments are fixed for every call.
                        it.showNetworkMap(
                            networkStylesMap,
                            center,
                            400000f,
                            3,
                            if (network.isCanTrackPairNetwork) 10 else 20,
                            -1,
                            false,
                            styleOptions,
                            selectedNodeId,
                            NoOpResultListener()
                        )
                    }
                }
            } ?: run {
                // No encapsulated data: clear the map
                it.clearMap()
            }

        }
    }

    /**
     * Release map resources from [onCleared] hook
     */
    override fun onCleared() {
        // Does nothing if no map manager was ever bound.
        releaseMapManager()
        super.onCleared()
    }

    /**
     * Map callback that ignores all results.
     */
    private class NoOpResultListener : DataCallback<List<*>> {
        override fun onStart() {}
        override fun onComplete(result: List<*>?) {}
        override fun onFailure() {}
        override fun onStop() {}
        override fun onRefresh() {}
    }

}
