/*
 * Loads the help-center subcategories of the selected category and exposes the outcome to the
 * screen through LiveData. selectCategory must be called before loadSubCategories, because loading
 * reads the selected category and does nothing while it is unset. The use case's result flow is
 * collected in viewModelScope by an inner collector. That collector turns Loading, Success and
 * Error results into loading-state, list, error-message and dismiss events. The showLoading flag
 * chosen for each load decides whether the screen gets loading on/off events or one dismiss event
 * when the load ends.
 */
package app.helpcenter.subcategory

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.core.util.OneShotLiveData
import app.network.error.NetworkErrorStatus
import usecase.Result
import com.obvitix.transitia.model.`object`.helpcenter.HelpCenterCategory
import com.obvitix.transitia.model.`object`.helpcenter.HelpCenterSubCategory
import helpcenter.feedback.LoadHelpCenterSubCategoryListUseCase
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

internal class HelpCenterSubCategoryViewModel : AndroidViewModel {
    private val subCategoryUseCase: LoadHelpCenterSubCategoryListUseCase
    /**
     * Fired once for each finished load, whether it succeeded or failed, but only when that load
     * was started with showLoading false.
     */
    private val dismissEvent: OneShotLiveData<Unit> = OneShotLiveData()
    private val selectedCategory: MutableLiveData<HelpCenterCategory> = MutableLiveData<HelpCenterCategory>()
    private val loadingEvent: OneShotLiveData<Boolean> = OneShotLiveData()
    private val errorEvent: OneShotLiveData<String?> = OneShotLiveData()

    /**
     * Reused buffer: each success clears and refills it and then posts this same instance, so
     * observers receive one shared list reference every time.
     */
    private val subCategories: MutableList<HelpCenterSubCategory> = ArrayList<HelpCenterSubCategory>()
    private val subCategoriesLive = MutableLiveData<MutableList<HelpCenterSubCategory>>()

    fun getDismissEvent(): LiveData<Unit> {
        return dismissEvent
    }

    fun getSelectedCategory(): LiveData<HelpCenterCategory> {
        return selectedCategory
    }

    fun getSubCategories(): LiveData<MutableList<HelpCenterSubCategory>> {
        return subCategoriesLive
    }

    fun getLoadingEvent(): LiveData<Boolean> {
        return loadingEvent
    }

    fun getErrorEvent(): LiveData<String?> {
        return errorEvent
    }

    constructor(application: Application, loadHelpCenterSubCategoryListUseCase: LoadHelpCenterSubCategoryListUseCase) : super(application) {
        this.subCategoryUseCase = loadHelpCenterSubCategoryListUseCase
    }

    fun loadSubCategories(showLoading: Boolean = false) {
        viewModelScope.launch {
            val currentCat = selectedCategory.value
            // With no category selected, nothing is loaded and no event fires.
            if (currentCat == null) return@launch

            // A null category id is sent as an empty string.
            val categoryId = currentCat.categoryId ?: ""
            val systemIds = listOf(currentCat.systemId)

            val params = LoadHelpCenterSubCategoryListUseCase.Params(
                null,
                categoryId,
                systemIds
            )

            // collect suspends until the flow ends and hands each emitted result to a collector
            // that keeps this call's showLoading value.
            subCategoryUseCase.execute(params)
                .collect(SubCategoryResultCollector(showLoading))
        }
    }

    /**
     * Returns this so that selecting and loading can be chained, e.g.
     * selectCategory(c).loadSubCategories(true).
     */
    fun selectCategory(helpCenterCategory: HelpCenterCategory): HelpCenterSubCategoryViewModel {
        selectedCategory.value = helpCenterCategory
        return this
    }

    private inner class SubCategoryResultCollector(private val showLoading: Boolean) : FlowCollector<Result<List<HelpCenterSubCategory>>> {
        override suspend fun emit(result: Result<List<HelpCenterSubCategory>>) {
            when (result) {
                Result.Loading -> {
                    if (showLoading) {
                        loadingEvent.value = true
                    }
                }
                is Result.Success -> {
                    if (showLoading) {
                        loadingEvent.value = false
                    } else {
                        dismissEvent.sendEvent()
                    }
                    subCategories.clear()
                    subCategories.addAll(result.result)
                    subCategoriesLive.value = subCategories
                }
                is Result.Error -> {
                    if (showLoading) {
                        loadingEvent.value = false
                    } else {
                        dismissEvent.sendEvent()
                    }

                    val error = result.error
                    // Errors that are not a NetworkErrorStatus are treated as UNKNOWN. If no
                    // message resource maps to the status, no error event is sent.
                    val resId = NetworkErrorStatus.getMessageResId(error as? NetworkErrorStatus ?: NetworkErrorStatus.UNKNOWN)
                    if (resId != null) {
                        errorEvent.value = appContext.getString(resId)
                    }
                }
            }
        }
    }

    private val contextLazy: Lazy<Context?> = lazy {
        getApplication<Application>().applicationContext
    }

    /**
     * Throws if the lazily read application context is null.
     */
    private val appContext: Context
        get() = contextLazy.value!!
}
