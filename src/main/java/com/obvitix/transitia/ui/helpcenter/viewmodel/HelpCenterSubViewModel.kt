/*
 * Loads the help-center subcategories for one chosen parent category and exposes them to the UI
 * through read-only LiveData. A caller must call selectCategory before loadSubCategories, which
 * does nothing while no category is held. Each load collects the use case's result flow, replacing
 * the cached list on success and turning a recognised error code into a localized message on
 * failure.
 */
package com.obvitix.transitia.ui.helpcenter.viewmodel

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import errors.ErrorCodeParser
import com.obvitix.transitia.model.`object`.helpcenter.HelpCenterCategory
import usecase.LoadHelpCenterSubCategoryListUseCase
import event.EventTrigger
import kotlinx.coroutines.launch
import result.LoadResult

class HelpCenterSubViewModel(
    application: Application,
    private val loadHelpCenterSubCategoryListUseCase: LoadHelpCenterSubCategoryListUseCase
) : AndroidViewModel(application) {

    private val applicationContext: Context by lazy { application.applicationContext }

    private val refreshEvent = EventTrigger<Unit>()
    private val loadingState = EventTrigger<Boolean>()
    private val errorMessage = EventTrigger<String>()

    private val selectedCategory = MutableLiveData<HelpCenterCategory>()

    /**
     * Reused across loads: it is cleared and refilled, then this same instance is posted to
     * subCategoryList.
     */
    private val subCategories = mutableListOf<HelpCenterCategory>()

    private val subCategoryList = MutableLiveData<List<HelpCenterCategory>>()

    /**
     * Exposed as LiveData<*> so observers cannot set values, but they must cast what they receive.
     */
    val refreshEventData: LiveData<*>
        get() = refreshEvent
    val selectedCategoryData: LiveData<*>
        get() = selectedCategory
    val subCategoriesData: LiveData<*>
        get() = subCategoryList
    val loadingData: LiveData<*>
        get() = loadingState
    val errorData: LiveData<*>
        get() = errorMessage

    // When isLoading is true the loading state is reported; otherwise a refresh event is fired on completion.
    fun loadSubCategories(isLoading: Boolean = false) {
        viewModelScope.launch {
            // With no selected category, the coroutine ends without emitting any loading, refresh
            // or data value.
            selectedCategory.value?.let { category ->
                loadHelpCenterSubCategoryListUseCase.invoke(
                    LoadHelpCenterSubCategoryListUseCase.Request(null, category.categoryId ?: "", listOf(category.systemId))
                )
                    .collect {
                        when (it) {
                            LoadResult.LoadResultLoading -> {
                                if (isLoading) {
                                    loadingState.setValue(true)
                                }
                            }
                            is LoadResult.LoadResultSuccess -> {
                                if (isLoading) {
                                    loadingState.setValue(false)
                                } else {
                                    refreshEvent.sendEvent()
                                }
                                // Clearing first makes each success replace, not append to,
                                // earlier results.
                                subCategories.clear()
                                subCategories.addAll(it.data)

                                subCategoryList.setValue(subCategories)
                            }
                            is LoadResult.Failure -> {
                                if (isLoading) {
                                    loadingState.setValue(false)
                                } else {
                                    refreshEvent.sendEvent()
                                }
                                // Only errors the parser maps to a string resource produce a
                                // message; other failures only end the loading state or fire the
                                // refresh event.
                                ErrorCodeParser.parse(it.error)?.let { resId ->
                                    errorMessage.setValue(applicationContext.getString(resId))
                                }
                            }
                        }
                    }
            }
        }
    }

    /**
     * Returns this so calls can chain, e.g. selectCategory(category).loadSubCategories(true).
     */
    fun selectCategory(category: HelpCenterCategory): HelpCenterSubViewModel {
        selectedCategory.setValue(category)
        return this
    }
}
