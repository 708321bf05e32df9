/*
 * Runs a vehicle-request flow for a screen and reports every outcome through one-shot LiveData
 * events: loading state, info or error banners, login and email-verification walls, and dialogs.
 * whenUserVerified gates an action on the current user's account state. requestVehicleForNode
 * enforces a 10-second cooldown, using a timestamp kept in the repository, before fetching the
 * dialog content. sendVehicleRequest then submits the request for the node stored through
 * setSelectedNodeId. All work runs in viewModelScope.
 */
package requestvehicle

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import com.obvitix.transitia.DrawableIds
import com.obvitix.transitia.StringIds
import com.obvitix.transitia.fragment.auth.VerificationEmailWall
import com.obvitix.transitia.model.`object`.SystemLayerNetworkId
import com.obvitix.transitia.model.`object`.SystemLayerNodeId
import com.obvitix.transitia.model.`object`.banner.ViaBannerAttributes
import com.obvitix.transitia.model.`object`.user.AnonymousUser
import com.obvitix.transitia.model.`object`.user.FakeUser
import com.obvitix.transitia.model.`object`.user.LoggedInUser
import com.obvitix.transitia.model.`object`.utility.DialogProperties
import com.obvitix.transitia.model.`object`.wall.LoginRegisterWallType
import com.obvitix.transitia.model.`object`.wall.VerificationEmailWallType
import com.obvitix.transitia.repository.VehicleRepository
import app.feature.FeatureFlags
import app.core.util.OneShotLiveData
import app.network.error.NetworkErrorStatus
import app.usecase.Result
import app.user.usecase.UserDataSource
import app.vehicle.usecase.VehicleRequestUseCase
import app.vehicle.usecase.VehicleRequestWithLocationUseCase
import java.time.Instant
import kotlinx.coroutines.launch
import org.xms.g.maps.model.LatLng

class RequestVehicleViewModel(
	application: Application,
	private val requestForVehicleRepository: VehicleRepository,
	private val getRequestForVehicleDialogInfoUseCase: VehicleRequestUseCase,
	private val sendVehicleRequestUseCase: VehicleRequestWithLocationUseCase,
	private val getCurrentUserUseCase: UserDataSource,
) : AndroidViewModel(application) {
	
	/**
	 * Resolved lazily and used only to format banner and dialog strings.
	 */
	private val appContext by lazy { application.applicationContext }
	
	private val loading = OneShotLiveData<Boolean>()
	private val banner = OneShotLiveData<ViaBannerAttributes>()
	private val loginWall = OneShotLiveData<LoginRegisterWallType>()
	private val verificationWall = OneShotLiveData<VerificationEmailWallType>()
	/**
	 * The network id and location are filled when the dialog comes from requestVehicleForNode.
	 * They are both null when it carries the result of sendVehicleRequest.
	 */
	private val dialog = OneShotLiveData<Triple<DialogProperties, SystemLayerNetworkId?, LatLng?>>()
	
	/**
	 * Read by sendVehicleRequest, which does nothing while this is null.
	 */
	private var selectedNodeId: SystemLayerNodeId? = null
	
	/**
	 * Only a LoggedInUser runs the callback. An AnonymousUser gets the login wall and a FakeUser
	 * gets the verification wall with its pending email. Any other user type produces no event.
	 */
	fun whenUserVerified(onUserIsVerified: () -> Unit) {
		viewModelScope.launch {
			when (val currentUser = getCurrentUserUseCase.loadUser(false)) {
				is AnonymousUser -> {
					// anonymous
					loginWall.value = LoginRegisterWallType(
						FeatureFlags.Feature.UNKNOWN
					)
				}
				is FakeUser -> {
					// account but not verify, show verify wall
					verificationWall.value = VerificationEmailWallType(
						currentUser.pendingVerificationEmail,
						VerificationEmailWall.VerificationTitle.FEATURES
					)
				}
				is LoggedInUser -> {
					// account and verify, run the callback
					onUserIsVerified()
				}
			}
		}
	}
	
	fun requestVehicleForNode(nodeId: SystemLayerNodeId?, networkId: SystemLayerNetworkId, hubLocation: LatLng) {
		viewModelScope.launch {
			val currentTimeMillis = Instant.now().toEpochMilli()
			val prevTimeMillis = requestForVehicleRepository.preferenceValue
			// Integer division truncates to whole seconds. For example, if the last request was
			// 3,500 ms ago, diff is 3 and the banner reports 10 - 3 = 7 seconds left.
			val diffInSeconds = ((currentTimeMillis - prevTimeMillis) / 1000).toInt()
			
			// During the cooldown no loading state or dialog is emitted and no request is made.
			if (diffInSeconds < 10) { // cooldown not over yet
				val msgText = appContext.getString(StringIds.requestCooldownMessage, 10 - diffInSeconds)
				banner.value = ViaBannerAttributes(title = msgText, iconDrawableRes = DrawableIds.infoBannerIcon, style = "info")
				
				return@launch
			}
			
			// Without a node, a fixed dialog is shown and loading is cleared. The cooldown
			// timestamp is not touched, so the user can retry immediately.
			if (nodeId == null) {
				val title = appContext.getString(StringIds.noNodeDialogTitle)
				val message = appContext.getString(StringIds.noNodeDialogMessage)
				val positiveText = appContext.getString(StringIds.dialogPositiveButton)
				
				val props = DialogProperties(//overrides default positive button
					title = title,
					description = message,
					positiveTextButton = positiveText
				)
				
				dialog.value = Triple(props, networkId, hubLocation)
				loading.value = false
				
				return@launch
			}
			// Each emitted Result updates the events in turn, with Loading showing progress before
			// a Success or Error arrives.
			getRequestForVehicleDialogInfoUseCase.execute(VehicleRequestUseCase.Parameters(nodeId, networkId))
				.collect {
					when (it) {
						Result.Loading -> {
							loading.value = true
						}
						is Result.Success -> {
							loading.value = false
							// The cooldown starts only once dialog info has loaded, keyed to the
							// time the call began rather than when it finished.
							requestForVehicleRepository.preferenceValue = currentTimeMillis // start cooldown
							dialog.value = Triple(
								it.result,
								networkId,
								hubLocation
							)
						}
						is Result.Error -> {
							loading.value = false
							banner.value = ViaBannerAttributes.getSimpleNetworkErrorViaBannerAttributes(
								appContext,
								it.error ?: NetworkErrorStatus.UNKNOWN
							)
							
							// An internet error leaves the timestamp unchanged, so a retry is
							// allowed at once. A null error is shown as UNKNOWN in the banner, but
							// it still differs from INTERNET_ERROR and therefore starts the
							// cooldown.
							if (it.error != NetworkErrorStatus.INTERNET_ERROR) { //internet error no need cooldown
								// start cooldown
								requestForVehicleRepository.preferenceValue = currentTimeMillis
							}
						}
					}
				}
		}
	}
	
	fun getSelectedNodeId(): SystemLayerNodeId? = selectedNodeId
	
	fun getLoading(): LiveData<Boolean> = loading
	
	fun getBanner(): LiveData<ViaBannerAttributes> = banner
	
	fun getDialog(): LiveData<Triple<DialogProperties, SystemLayerNetworkId?, LatLng?>> = dialog
	
	fun getLoginWall(): LiveData<LoginRegisterWallType> = loginWall
	
	fun getVerificationWall(): LiveData<VerificationEmailWallType> = verificationWall
	
	// send
	fun sendVehicleRequest(networkId: SystemLayerNetworkId, hubLocation: LatLng) {
		viewModelScope.launch {
			// With no selected node, nothing is emitted: no loading state, no banner, no dialog.
			getSelectedNodeId()?.let {
				sendVehicleRequestUseCase.execute(VehicleRequestWithLocationUseCase.Parameters(it, networkId, hubLocation))
					.collect {
						when (it) {
							Result.Loading -> {
								loading.value = true
							}
							is Result.Success -> {
								loading.value = false
								// The result dialog has no network or location attached, which
								// separates it from the confirmation dialog of the request flow.
								dialog.value = Triple(it.result, null, null)
							}
							is Result.Error -> {
								loading.value = false
								banner.value = ViaBannerAttributes.getSimpleNetworkErrorViaBannerAttributes(
									appContext,
									it.error ?: NetworkErrorStatus.UNKNOWN
								)
							}
						}
					}
			}
		}
	}
	
	/**
	 * Must be called before sendVehicleRequest for that call to do anything.
	 */
	fun setSelectedNodeId(nodeId: SystemLayerNodeId?) {
		selectedNodeId = nodeId
	}
}
