/*
 * Emits a one-shot event on results every five seconds, and passes node sync requests on to the
 * ads repository. startPolling runs a loop in viewModelScope that delays and then sends the event.
 * The loop runs until cancelPolling or onCleared cancels the job. requestNode converts the ids
 * into request objects and starts the repository sync in its own coroutine.
 */
package app.transit.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import ads.repository.AdsRepository
import app.core.util.OneShotLiveData
import com.obvitix.transitia.model.`object`.SystemLayerNetworkId
import com.obvitix.transitia.model.`object`.SystemLayerNodeId
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class AdsViewModel @Inject constructor(private val prireNiaRepository: AdsRepository) : ViewModel() {


    companion object {
        /**
         * Milliseconds, as delay expects, so each tick is five seconds apart.
         */
        const val pollingTime = 5 * 1000L
    }

    private var pollingJob: Job? = null
    private val resultHolder: OneShotLiveData<Unit> = OneShotLiveData()

    val results: LiveData<Unit?>
        get() = resultHolder


    fun startPolling() {
        // Cancelling the previous job first keeps at most one polling loop alive when startPolling
        // is called repeatedly.
        cancelPolling()
        pollingJob = viewModelScope.launch {
            while (true) {
                delay(pollingTime)
                resultHolder.sendEvent()
            }
        }
    }

    fun cancelPolling() {
        pollingJob?.cancel()
    }

    fun requestNode(slnd: SystemLayerNodeId, networkId: SystemLayerNetworkId?) {
        viewModelScope.launch {
            // A null network id is passed on as a null network request.
            prireNiaRepository.startRequestSync(slnd.toNodeRequest(), networkId?.toNetworkRequest())
        }
    }

    override fun onCleared() {
        super.onCleared()
        cancelPolling()
    }
}
