/*
 * Loads the help-center categories for the system that the feature toggle reports and publishes
 * them along with one-shot loading, clear and error-message events. The init block starts a first
 * load with reset set to true. Each later call chains onto the previous job, so collections run
 * one after another. Every emitted Result goes to a private collector that writes into this view
 * model's fields: loads with reset drive the loading event, and loads without it send a clear
 * event instead.
 */
package app.helpcenter.subcategory

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.core.util.OneShotLiveData
import app.feature.toggle.FeatureToggle
import app.network.error.NetworkErrorStatus
import usecase.Result
import com.obvitix.transitia.model.`object`.helpcenter.HelpCenterCategory
import com.obvitix.transitia.model.`object`.system.System
import helpcenter.feedback.LoadHelpCenterCategoryListUseCase
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

class HelpCenterCategoryListViewModel(
    application: Application,
    private val featureToggle : FeatureToggle,
    private val loadHelpCenterCategoryListUseCase: LoadHelpCenterCategoryListUseCase
) : AndroidViewModel(application) {

    /**
     * Resolved lazily and read only to turn an error's resource id into a message string.
     */
    private val appContext : Context by lazy { application.applicationContext }
    private val _clearEvent = OneShotLiveData<Unit>()
    val clearEvent: LiveData<Unit> get() = _clearEvent

    private val _loadingEvent = OneShotLiveData<Boolean>()
    val loadingEvent: LiveData<Boolean> get() = _loadingEvent

    private val _errorMessageEvent = OneShotLiveData<String>()
    val errorMessageEvent: LiveData<String> get() = _errorMessageEvent

    /**
     * Backing buffer that is emptied and refilled on every success; this same instance is what
     * categoryList emits, so observers holding it see later refills too.
     */
    private val categories = mutableListOf<HelpCenterCategory>()
    private val _categories = MutableLiveData<List<HelpCenterCategory>>()
    val categoryList: LiveData<List<HelpCenterCategory>> get() = _categories

    /**
     * The most recently launched load, which the next call waits on before it runs.
     */
    private var loadJob: Job? = null

    init {
        // Uses reset true, so this first load reports loading and done through loadingEvent rather
        // than sending a clear event.
        loadCategories(true)
    }

    private fun currentSystem() : System? {
        return featureToggle.getSystem()
    }

    /**
     * If featureToggle has no system, nothing is requested and no event is sent. Each call starts
     * its own collection once the earlier one has finished.
     */
    fun loadCategories(reset : Boolean = false) {
        // Captured before loadJob is reassigned, so the new coroutine joins the previous load and
        // not itself.
        val previousJob = loadJob
        loadJob = viewModelScope.launch {
            // Returns at once if the previous load has already finished or was cancelled.
            previousJob?.join()
            currentSystem()?.let {
                loadHelpCenterCategoryListUseCase.execute(it.id).collect(CategoryListCollector(reset, this@HelpCenterCategoryListViewModel))
            }
        }
    }

    /**
     * Carries the reset flag for one load; being nested, it can write the view model's private
     * LiveData fields.
     */
    private class CategoryListCollector(
        private val reset : Boolean,
        private val viewModel: HelpCenterCategoryListViewModel
    ): FlowCollector<Result<List<HelpCenterCategory>>> {
        override suspend fun emit(value: Result<List<HelpCenterCategory>>) {
            handleState(value)
        }

        private fun handleState(state: Result<List<HelpCenterCategory>>) {
            when (state) {
                is Result.Loading -> {
                    // With reset false, Loading emits nothing, so the current list stays on screen
                    // during the reload.
                    if (reset) viewModel._loadingEvent.value = true
                }
                is Result.Success -> {
                    // Each finished load sends exactly one of two signals: loading false when
                    // reset is true, otherwise a clear event.
                    if (reset) {
                        viewModel._loadingEvent.value = false
                    } else {
                        viewModel._clearEvent.sendEvent()
                    }
                    viewModel.categories.clear()
                    viewModel.categories.addAll(state.result)
                    viewModel._categories.value = viewModel.categories
                }
                is Result.Error -> {
                    if (reset) {
                        viewModel._loadingEvent.value = false
                    } else {
                        viewModel._clearEvent.sendEvent()
                    }
                    // Errors that are not a NetworkErrorStatus are treated as UNKNOWN; if no
                    // resource id comes back, no message is sent, and the categories stay as they
                    // were.
                    NetworkErrorStatus.getMessageResId(state.error as? NetworkErrorStatus ?: NetworkErrorStatus.UNKNOWN)?.let {
                        viewModel._errorMessageEvent.value = viewModel.appContext.getString(it)
                    }

                }
            }
        }
    }
}
