/*
 * Drives a vehicle-request screen. It checks the current user's account state before an action,
 * allows one dialog-info request per ten seconds, loads the confirmation dialog and then sends the
 * request. Results reach the UI only through EventTrigger-backed LiveData streams for loading,
 * banners, dialogs and the login and verification walls. The usual order is checkVerifiedUser,
 * then requestVehicle, then sendRequest. sendRequest reads the public nodeId property, not the
 * value passed to requestVehicle, so callers must assign it first.
 */
package com.obvitix.transitia.viewmodel.requestforvehicle

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import com.obvitix.transitia.DrawableRes
import com.obvitix.transitia.StringRes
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
import com.obvitix.transitia.repository.RequestForVehicleRepository
import ce.ErrorCodeParser
import event.EventTrigger
import hc.GetRequestForVehicleDialogInfoUseCase
import hc.SendVehicleRequestUseCase
import jc.GetCurrentUserUseCase
import nd.LoginRegisterSource
import org.xms.g.maps.model.LatLng
import tb.LoadResult
import kotlinx.coroutines.launch
import java.time.Instant

class RequestForVehicleViewModel(
                                 application: Application,
                                 private val requestForVehicleRepository: RequestForVehicleRepository,
                                 private val getRequestForVehicleDialogInfoUseCase: GetRequestForVehicleDialogInfoUseCase,
                                 private val sendVehicleRequestUseCase: SendVehicleRequestUseCase,
                                 private val getCurrentUserUseCase: GetCurrentUserUseCase): AndroidViewModel(application) {

    private val _loading = EventTrigger<Boolean>()
    val loading: LiveData<Boolean> get() = _loading

    private val _banner = EventTrigger<ViaBannerAttributes>()
    val banner: LiveData<ViaBannerAttributes> get() = _banner

    /**
     * The second and third slots hold the network id and position given to requestVehicle, so the
     * confirmation dialog can pass them back to sendRequest. Both are null for the dialog that
     * sendRequest shows after a successful send.
     */
    private val _dialog = EventTrigger<Triple<DialogProperties, SystemLayerNetworkId?, LatLng?>>()
    val dialog: LiveData<Triple<DialogProperties, SystemLayerNetworkId?, LatLng?>> get() = _dialog

    private val _loginWall = EventTrigger<LoginRegisterWallType>()
    val loginWall: LiveData<LoginRegisterWallType> get() = _loginWall

    private val _verificationWall = EventTrigger<VerificationEmailWallType>()
    val verificationWall: LiveData<VerificationEmailWallType> get() = _verificationWall

    /**
     * Uses the application context for string lookups, so this ViewModel holds no reference tied
     * to a single screen.
     */
    private val appContext: Context by lazy { application.applicationContext  }

    /**
     * Picks a path by user type. An AnonymousUser gets the login wall. A FakeUser gets the
     * verification wall with its pending email. Only a LoggedInUser runs the callback, and any
     * other user type does nothing.
     */
    fun checkVerifiedUser(onUserIsVerified: () -> Unit) {
        viewModelScope.launch {
            getCurrentUserUseCase.execute(taskRunBlocking = false).let {
                when (it) {
                    is AnonymousUser -> {
                        _loginWall.value = LoginRegisterWallType(
                            LoginRegisterSource.FanSource.UNKNOWN)
                    }
                    is FakeUser -> {
                        _verificationWall.value = VerificationEmailWallType(
                            it.pendingVerificationEmail,
                            VerificationEmailWall.Source.FEATURES
                        )
                    }
                    is LoggedInUser -> {
                        onUserIsVerified.invoke()
                    }
                }
            }
        }
    }

    /**
     * Read only by sendRequest. The requestVehicle parameter with the same name shadows this
     * property and does not assign it.
     */
    var nodeId: SystemLayerNodeId? = null

    fun requestVehicle(
        nodeId: SystemLayerNodeId?, slnt: SystemLayerNetworkId,
        latLng: LatLng
    ){
        viewModelScope.launch {
            val currentTime = Instant.now().toEpochMilli()
            // Whole seconds since the stored last request time, cut down by integer division. For
            // example, 9,999 ms gives 9, so the request is still blocked.
            val diff = ((currentTime - requestForVehicleRepository.getLastRequestTime()) / 1000).toInt()

            // Only one request is allowed within 10 seconds of the last one
            if (diff < 10){
                // If the last request was 3.5 s ago, diff is 3 and the banner reports 7 seconds
                // left.
                val remaining = 10 - diff
                val message = appContext.getString(StringRes.request_vehicle_cooldown_message, remaining)

                _banner.value = ViaBannerAttributes(
                    message = message,
                    mediaRes = DrawableRes.ic_banner_info,
                    typeColorTag = "info"
                )
                return@launch
            } else {
                // With no node, a fixed dialog is shown without any fetch. The last request time
                // is not updated, so this case does not start the cooldown.
                if (nodeId == null) {
                    val title = appContext.getString(StringRes.request_vehicle_no_node_title)
                    val message = appContext.getString(StringRes.request_vehicle_no_node_message)
                    val icb = appContext.getString(StringRes.request_vehicle_no_node_button)
                    _dialog.value = Triple(
                        DialogProperties(
                            dialogTitle = title,
                            dialogMessage = message,
                            icbTitle = icb,
                        ),
                        slnt,
                        latLng
                    )
                    _loading.value = false
                    return@launch
                }

                // Each emission is handled as it arrives. Loading turns the spinner on, and
                // Success or Failure turns it off.
                getRequestForVehicleDialogInfoUseCase.execute(GetRequestForVehicleDialogInfoUseCase.Params(nodeId, slnt)).collect{
                    when (it) {
                        LoadResult.Loading -> {
                            _loading.value = true
                        }

                        is LoadResult.Success -> {
                            _loading.value = false

                            // The cooldown starts only here and on non-internet failures. The
                            // apply block runs after the time is stored.
                            requestForVehicleRepository.updateLastRequestTime(currentTime).apply {
                                _dialog.value = Triple(
                                    it.data,
                                    slnt,
                                    latLng
                                )
                            }
                        }

                        is LoadResult.Failure -> {
                            _loading.value = false
                            val error = it.error as ErrorCodeParser
                            _banner.value = ViaBannerAttributes.getSimpleNetworkErrorViaBannerAttributes(appContext, error)
                            // On an internet error the timestamp is left alone so the user can
                            // retry at once. return@collect only ends handling of this emission.
                            if (it.error == ErrorCodeParser.INTERNET_ERROR) {
                                return@collect
                            } else {
                                requestForVehicleRepository.updateLastRequestTime(currentTime)
                            }
                        }
                    }
                }
            }

        }
    }

    fun sendRequest(slnt: SystemLayerNetworkId, latLng: LatLng){
        viewModelScope.launch {
            // With no node set, nothing is shown: no loading state, no banner and no dialog.
            if (nodeId == null) {return@launch}
            // The !! is needed because a mutable property cannot be smart-cast after the null
            // check above.
            sendVehicleRequestUseCase.execute(
                SendVehicleRequestUseCase
                    .Params(nodeId!!, slnt, latLng)).collect {
                when (it){
                    LoadResult.Loading -> {
                        _loading.value = true
                    }
                    is LoadResult.Success -> {
                        _loading.value = false
                        // Null network and position mark this as the send result rather than a
                        // request confirmation.
                        _dialog.value = Triple(it.data, null, null)
                    }
                    is LoadResult.Failure -> {
                        _loading.value = false
                        val error = it.error as ErrorCodeParser
                        _banner.value = ViaBannerAttributes.getSimpleNetworkErrorViaBannerAttributes(appContext, error)
                    }
                }
            }
        }
    }
}
