/*
 * Loads the help center category list for the system the feature toggle reports as current, and
 * publishes it to the screen. Construction starts a load with the loading indicator shown, while
 * later calls default to refresh mode, where only a refresh event marks the end. Each result from
 * the use case flow drives liveLoading, liveRefresh, liveCategories or liveError. Error text comes
 * from ErrorCodeParser and is resolved against the application context.
 */
package com.obvitix.transitia.ui.helpcenter.viewmodel

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import errorcode.ErrorCodeParser
import com.obvitix.transitia.model.`object`.helpcenter.HelpCenterCategory
import usecase.LoadHelpCenterCategoryListUseCase
import event.EventTrigger
import feature.FeatureToggle
import kotlinx.coroutines.launch
import result.LoadResult

class HelpCenterMainViewModel(
    application: Application,
    private val featureToggle: FeatureToggle,
    private val loadHelpCenterCategoryListUseCase: LoadHelpCenterCategoryListUseCase,
) : AndroidViewModel(application) {

    /**
     * Resolved on first use, which happens only when an error message needs a string resource.
     */
    private val applicationContext: Lazy<Context> = lazy { application.applicationContext }
    private fun getContext() = applicationContext.value

    private fun getSystem() = featureToggle.getCurrentSystem()

    private val refreshEvent = EventTrigger<Unit>()
    private val loadingEvent = EventTrigger<Boolean>()
    private val errorEvent = EventTrigger<String>()

    /**
     * Cleared and refilled on every success. The same instance is posted each time, so observers
     * receive one list object whose contents change.
     */
    private val categories: ArrayList<HelpCenterCategory> = arrayListOf()
    private val categoriesLiveData = MutableLiveData<List<HelpCenterCategory>>()

    val liveRefresh: LiveData<Unit>
        get() = refreshEvent

    val liveCategories: LiveData<List<HelpCenterCategory>>
        get() = categoriesLiveData

    val liveLoading: LiveData<Boolean>
        get() = loadingEvent

    val liveError: LiveData<String>
        get() = errorEvent

    // Shows the loading state when requested, otherwise only signals the end of a refresh
    fun loadCategories(isShowLoading: Boolean = false) {

        viewModelScope.launch {
            // If the feature toggle reports no current system, nothing is loaded and no loading,
            // refresh or error event fires.
            getSystem()?.let { system ->
                loadHelpCenterCategoryListUseCase.execute(system.id).collect { result ->
                    when (result) {
                        is LoadResult.LoadResultSuccess -> {
                            if (isShowLoading) {
                                loadingEvent.value = false
                            } else {
                                refreshEvent.call()
                            }

                            categories.clear()
                            categories.addAll(result.data)

                            categoriesLiveData.value = categories
                        }

                        is LoadResult.Failure -> {
                            if (isShowLoading) {
                                loadingEvent.value = false
                            } else {
                                refreshEvent.call()
                            }

                            // A failure whose error has no mapped message resource produces no
                            // error event, but the end of the loading or refresh is still
                            // signalled above.
                            ErrorCodeParser.getMessageResId(result.error)?.let {
                                errorEvent.value = getContext().getString(it)
                            }
                        }

                        // In refresh mode, loading results are ignored, so only the end of the
                        // refresh is signalled.
                        LoadResult.LoadResultLoading -> {
                            if (isShowLoading) {
                                loadingEvent.value = true
                            }
                        }
                    }
                }
            }
        }
    }

    init {
        loadCategories(true)
    }
}
