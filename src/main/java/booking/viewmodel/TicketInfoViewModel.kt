/*
 * Exposes ticket actions for one screen: cancelTicket and loadArcs each launch a coroutine in
 * viewModelScope that collects a use case flow into an inner collector. The collectors turn
 * Loading, Success and Error results into LiveData updates, so observers see progress, error
 * banners, refresh events and the pickup-to-dropoff arcs list. A successful cancel also resyncs
 * bookings and broadcasts an info banner within the app's own package.
 */
package booking.viewmodel

import android.app.Application
import android.content.Context
import android.content.Intent
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.obvitix.transitia.R
import com.obvitix.transitia.ResourceIdsB
import com.obvitix.transitia.model.`object`.banner.ViaBannerAttributes
import com.obvitix.transitia.model.`object`.booking.BookingTicket
import com.obvitix.transitia.model.`object`.node.NodeSequence
import usecase.Result
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import app.core.util.OneShotLiveData
import app.network.error.NetworkErrorStatus
import app.booking.usecase.BookingSubmitUseCase
import app.booking.usecase.BookingSyncUseCase
import app.booking.usecase.BookingTicketUseCase

class TicketInfoViewModel(
    application: Application,
    private val cancelTicketUseCase: BookingTicketUseCase,
    private val refreshActiveBookingTicketUseCase: BookingSyncUseCase,
    private val getBookingTicketPickUpToDropOffNetworkArcsUseCase: BookingSubmitUseCase,
) : AndroidViewModel(application) {
    private val appContext: Context by lazy { application.applicationContext } //use 'lazy' so the value won't be created when class constructs
    /**
     * Loading, banner and refresh events go through OneShotLiveData, while arcs below uses
     * MutableLiveData and keeps its latest list for any observer.
     */
    private val _loading = OneShotLiveData<Boolean>()
    val loading : LiveData<Boolean> get() = _loading
    private val _banner = OneShotLiveData<ViaBannerAttributes>()
    val banner : LiveData<ViaBannerAttributes> get() = _banner
    private val _refreshSignal = OneShotLiveData<Unit>()
    val refreshSignalLive: LiveData<Unit> get() = _refreshSignal

    private val _arcs = MutableLiveData<List<NodeSequence>>()
    val arcs : LiveData<List<NodeSequence>> get() = _arcs

    fun cancelTicket(bookingTicket: BookingTicket) {
        // Each call starts its own coroutine, so two quick calls collect two flows at once;
        // viewModelScope cancels collection when the ViewModel is cleared.
        viewModelScope.launch {
            cancelTicketUseCase.execute(bookingTicket.bookingTicketId).collect(CancelResultCollector())
        }
    }

    //Return PickUp -> DropOff Network Arcs Data
    fun loadArcs(bookingTicket: BookingTicket){
        viewModelScope.launch {
            getBookingTicketPickUpToDropOffNetworkArcsUseCase.execute(bookingTicket).collect(NetworkArcsCollector())
        }
    }

    private inner class CancelResultCollector : FlowCollector<Result<*>>{
        override suspend fun emit(value: Result<*>) {
            when(value) {
                Result.Loading -> {
                    // Both Success and Error reset this to false before doing anything else, so
                    // the indicator clears even when no error banner follows.
                    _loading.value = true
                }
                is Result.Success<*> -> {
                    _loading.value = false

                    // Runs before the banner broadcast and the refresh signal, within the same
                    // emit call.
                    refreshActiveBookingTicketUseCase.syncBookings()
                    appContext.apply {
                        Intent("actionShowBanner").apply {
                            putExtra("extraViaBannerAttributes", ViaBannerAttributes(title = appContext.getString(R.string.cancel_book_success), iconDrawableRes = ResourceIdsB.infoIcon, style = "info"))
                            // packageName resolves on appContext through the outer apply, so
                            // setPackage limits delivery of the broadcast to receivers in this
                            // app's package.
                            setPackage(packageName)
                        }.also { intent ->
                            sendBroadcast(intent)
                        }
                    }

                    _refreshSignal.sendEvent()
                }
                is Result.Error -> {
                    _loading.value = false

                    var message: String? = null
                    // The cast throws if the error is not a NetworkErrorStatus. When getMessageResId
                    // returns null, no banner is shown and loading has already been cleared.
                    NetworkErrorStatus.getMessageResId(value.error as NetworkErrorStatus)?.let {errorResId ->
                        message = appContext.getString(errorResId)

                        // Errors reach observers through the banner LiveData, unlike the success
                        // banner, which goes out as a broadcast.
                        _banner.value = ViaBannerAttributes(title = message, iconDrawableRes = ResourceIdsB.errorIcon, style = "error")

                    }
                }
            }
        }


    }

    private inner class NetworkArcsCollector : FlowCollector<Result<*>> {
        override suspend fun emit(value: Result<*>) {
            when(value){
                // Only Success changes arcs; Loading and Error leave the last published list in
                // place.
                Result.Loading -> {

                }
                is Result.Success<*> -> {
                    @Suppress("UNCHECKED_CAST")
                    _arcs.value = value.result as List<NodeSequence>
                }
                is Result.Error -> {

                }
            }
        }

    }

}
