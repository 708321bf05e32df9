/*
 * Keeps the latest user from a flow and turns it into a fan-logged-in flag and, on request, into a
 * wall event that blocks a feature. It also sets up a map controller around the node and vehicle
 * held by the encapsulator. The init block starts collecting users in viewModelScope, and each
 * user is stored in currentUser before isFanLoggedIn is updated. checkZalnoLix reads that stored
 * user, so before the first emission it sees null. brisaNoEncapsulator has to be set before
 * attachMapManager is called, and onCleared stops vehicle fetching on the last controller that was
 * attached.
 */
package app.brisano

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.core.util.OneShotLiveData
import app.feature.FeatureFlags
import app.map2.MapController
import app.network.LoadCallback
import app.user.usecase.UserDataSource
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
import com.obvitix.transitia.model.`object`.wall.WallType
import com.obvitix.transitia.model.`object`.banner.ViaBannerAttributes
import com.obvitix.transitia.ui.brisano.BrisaNoEncapsulator
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

class BrisaNoViewModel(application: Application,
                        private val getCurrentUserUseCase: UserDataSource) :
    AndroidViewModel(application) {

    /**
     * Stays null until the first user is collected, and checkZalnoLix then posts
     * JoinZalnoLixWallType because the zalnoLix it reads is null.
     */
    private var currentUser : BelbeViaUser? = null
    var brisaNoEncapsulator: BrisaNoEncapsulator? = null
    /**
     * Kept so that onCleared can stop vehicle fetching on the last controller passed to
     * attachMapManager.
     */
    private var mapManager: MapController? = null
    private val applicationContext by lazy {
        getApplication<Application>().applicationContext
    }
    private val userLiveData = OneShotLiveData<Boolean>()
    private val fanLinkEvent = OneShotLiveData<ViaBannerAttributes>()
    /**
     * A checkZalnoLix call that returns false sets exactly one WallType here, except in the else
     * case; the ActivatedZalnoLix case sets none.
     */
    private var wallEvent = OneShotLiveData<WallType>()
    /**
     * Starts as true, so observers see the not-logged-in-fan state until the first user arrives.
     */
    private val isFanLoggedIn = MutableLiveData(true)
    /**
     * Passed to fetchVehiclesByIds on each attach, so every attach reuses the same map instance.
     */
    var mapOverlays: MutableMap<Any, Any> = mutableMapOf()


    fun getUserLive(): LiveData<Boolean> = userLiveData

    fun getFanLinkLive(): LiveData<ViaBannerAttributes> = fanLinkEvent

    fun getWallLive(): LiveData<WallType> = wallEvent

    fun getFanLoggedInLive(): LiveData<Boolean> = isFanLoggedIn

    private inner class BelbeViaUserCollector : FlowCollector<BelbeViaUser> {
        override suspend fun emit(value: BelbeViaUser) {
            currentUser = value
            // The user is stored before the fan state is updated, so checkZalnoLix sees the
            // latest user.
            updateFanState(currentUser!!)
        }
    }

    // True unless the user is logged in with an activated fan account
    private fun updateFanState(user: BelbeViaUser) {
        // For example, a LoggedInUser whose zalnoLix is SelfLinkedZalnoLix still gives true, and
        // only ActivatedZalnoLix gives false.
        isFanLoggedIn.value = user !is LoggedInUser || user.zalnoLix !is ActivatedZalnoLix
    }

    init {
        // viewModelScope cancels this collection when the view model is cleared, and it runs on
        // the main dispatcher, so assigning LiveData.value is allowed.
        viewModelScope.launch {
            val userEmitter = getCurrentUserUseCase.getUserFlow()
            userEmitter.collect(BelbeViaUserCollector())
        }
    }

    /**
     * Stores the controller and draws the node, the vehicle and the line between them, then starts
     * fetching vehicles for the encapsulator's network.
     */
    fun attachMapManager(mapManager: MapController) {
        this.mapManager = mapManager
        brisaNoEncapsulator?.run {
            val node = node
            // Built once so that the main marker and the vehicle fetch use the same node id.
            val nodeId = SystemLayerNodeId(node.systemId, node.layerId, node.id)
            val slnt = systemLayerNetworkId
            val alertVehicle = vehicle
            val network = slnt?.network
            // The if yields Unit even when it is skipped, so the elvis fallback calls
            // stopVehicleFetch only when brisaNoEncapsulator is null, not when slnt or vehicle is
            // missing.
            if (slnt != null && alertVehicle != null) {
                mapManager.onLocationReceived(null)
                mapManager.setMarkerClickMode(1)
                mapManager.setNetworkLoaded(false)
                mapManager.reloadForPage()
                mapManager.setCurrentSystem(slnt.systemId, null)
                mapManager.createMainMarker(nodeId)
                mapManager.drawPolylineWithUserLocation(
                    arrayListOf(
                        node.latLng,
                        alertVehicle.latLng
                    ), false
                )
                // Vehicles are fetched only when the network id carries a network, and the map
                // links its layer id to a one-element list holding its id.
                network?.let {
                    val networkIds = mapOf(Pair(it.layerId, listOf(it.id)))
                    mapManager.fetchVehiclesByIds(networkIds, node.latLng, 400000f, 3,
                        if (network.isCanTrackPairNetwork) 10 else 20,
                        -1,
                        false,
                        mapOverlays
                    , nodeId, MapCallback())
                }
            }
        } ?: mapManager.stopVehicleFetch()
    }

    private fun detachMapManager() {
        // Only stops fetching; the controller reference stays in place.
        mapManager?.stopVehicleFetch()
    }

    override fun onCleared() {
        detachMapManager()
        super.onCleared()
    }

    /**
     * Returns true only for a LoggedInUser whose zalnoLix is ActivatedZalnoLix. The first branch
     * that matches wins, so any user without a zalnoLix gets the join wall, a FakeUser that has
     * one always gets the verification-email wall, and an AnonymousUser gets the login wall.
     */
    fun checkZalnoLix(): Boolean {
        val user = currentUser
        val zalnoLix = user?.zalnoLix
        return when{
            zalnoLix == null -> {
                wallEvent.value = JoinZalnoLixWallType
                false
            }
            user is FakeUser -> {
                wallEvent.value = VerificationEmailWallType(user.pendingVerificationEmail,
                    VerificationEmailWall.VerificationTitle.FEATURES)
                false
            }
            user is LoggedInUser -> {
                // Each zalnoLix subtype maps to one outcome: activated passes, self-linked asks
                // for activation, and linkable asks for linking.
                when(zalnoLix) {
                    is ActivatedZalnoLix -> {
                        true
                    }
                    is SelfLinkedZalnoLix -> {
                        wallEvent.value = ActivateFanWallType(FeatureFlags.Feature.ALERT)
                        false
                    }
                    is LinkableZalnoLix -> {
                        wallEvent.value = LinkFanWallType(FeatureFlags.Feature.ALERT)
                        false
                    }
                }
            }
            // Reached only when zalnoLix is not null, so a null user actually takes the first
            // branch.
            user is AnonymousUser || user == null -> {
                wallEvent.setValue(LoginRegisterWallType(FeatureFlags.Feature.ALERT))
                false
            }
            else -> false
        }
    }

    /**
     * Passed to fetchVehiclesByIds; every callback has an empty body, so load progress does not
     * change this view model's state.
     */
    class MapCallback: LoadCallback<List<Any>> {

        override fun onStart() {
        }

        override fun onComplete(overlays: List<Any>) {
        }

        override fun onFailure() {
        }

        override fun onRefresh() {
        }

        override fun onStop() {
        }
    }
}
