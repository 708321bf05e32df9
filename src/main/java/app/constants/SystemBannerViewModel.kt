/*
 * ViewModel that publishes the system banner and forwards system searches. observeBanner collects
 * the banner use case and pushes only successful results into a one-shot LiveData, dropping
 * loading and error states. searchSystem sends results to the given callback rather than to
 * LiveData. Both coroutines run in viewModelScope and end when the ViewModel is cleared.
 */
package app.constants

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.core.util.OneShotLiveData
import app.data.store.SelectedSystemStore
import app.callback.NetworkCallback
import app.usecase.Result
import app.usecase.banner.GetSystemBannerUseCase
import com.obvitix.transitia.model.`object`.search.system.SearchSystemManager
import com.obvitix.transitia.model.`object`.system.SystemBanner
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class SystemBannerViewModel @Inject constructor(
    private val getSystemBannerUseCase: GetSystemBannerUseCase,
    private val searchSystemManager: SearchSystemManager,
    private val systemDataManager: SelectedSystemStore,
) :
    ViewModel() {

    private val bannerData: OneShotLiveData<SystemBanner> = OneShotLiveData()
    private var searchJob: Job? = null


    /**
     * Exposed as read-only LiveData so observers cannot set values.
     */
    fun getBanner(): LiveData<SystemBanner> {
        return bannerData
    }

    fun searchSystem(searchText: String, callback: NetworkCallback<*, *>) {
        // Cancels any running search so only the latest query keeps going.
        searchJob?.cancel()
        searchJob = viewModelScope.launch {
            searchSystemManager.getSystemResultFromAlgorithm(
                searchText,
                listOf(systemDataManager.getSelectedSystemId()),
                systemDataManager.getSystemIds(),
                callback,
            )
        }
    }

    /**
     * Every call starts another collector, so calling it twice delivers each banner twice.
     */
    fun observeBanner() {
        viewModelScope.launch {
            getSystemBannerUseCase.execute(false).collect { result ->
                when (result) {
                    Result.Loading -> {}
                    is Result.Error -> {}
                    is Result.Success -> {
                        // The cast throws if the success payload is not a SystemBanner.
                        bannerData.value = result.result as SystemBanner
                    }
                }

            }
        }
    }
}
