/*
 * Runs help center searches, scoped either to the selected category or to all categories, and
 * publishes the results, an error message or the search text. Each call to search cancels the
 * previous one, so only the latest query's results reach liveResults. With no selected category,
 * results are collapsed per category, and the kept item's topic filter list gathers the topics of
 * every item in that category.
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
import com.obvitix.transitia.model.`object`.helpcenter.HelpCenterSubCategory
import usecase.SearchUseCase
import event.EventTrigger
import feature.FeatureToggle
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import result.LoadResult

class HelpCenterSearchViewModel(
    application: Application,
    private val featureToggle: FeatureToggle,
    private val loadHelpCenterSubCategoryListUseCase: SearchUseCase,
) : AndroidViewModel(application) {

    var selectedCategory: HelpCenterCategory? = null

    private val applicationContext: Lazy<Context> = lazy { application.applicationContext }
    private fun getContext() = applicationContext.value

    private fun getSystem() = featureToggle.getCurrentSystem()

    private val errorEvent = EventTrigger<String>()
    private val searchTextLiveData = EventTrigger<String>()


    private val results: ArrayList<HelpCenterSubCategory> = arrayListOf()
    private val resultsLiveData = MutableLiveData<List<HelpCenterSubCategory>>()

    val liveResults: LiveData<List<HelpCenterSubCategory>>
        get() = resultsLiveData

    val liveSearchText: LiveData<String>
        get() = searchTextLiveData

    val liveError: LiveData<String>
        get() = errorEvent

    private var searchJob: Job? = null

    fun search(searchText: String) {

        searchJob?.cancel()
        searchJob = viewModelScope.launch {
            val isAllCategorySearch = selectedCategory == null
            val categoryId = selectedCategory?.categoryId
            // The system id falls back from the selected category's system, to the current system,
            // to 0. For example, with no selection and current system 5, the search covers system
            // ids [0, 5].
            val systemIds = selectedCategory?.systemId ?: getSystem()?.id ?: 0

            loadHelpCenterSubCategoryListUseCase.execute(
                params = SearchUseCase.Params(
                    searchText = searchText,
                    categoryId = categoryId,
                    systemIds = if (selectedCategory != null) {
                        // A selected category searches only its own system id.
                        listOf(systemIds)
                    } else {
                        listOf(0, systemIds)
                    },
                )
            ).collect { loadResult ->
                when (loadResult) {

                    is LoadResult.LoadResultSuccess -> {

                        val newItems = arrayListOf<HelpCenterSubCategory>()

                        val resultList = loadResult.data

                        if (isAllCategorySearch) {

                            // Keep one item per run of equal category ids and merge the topics of all matching items into it
                            val distinctItems = arrayListOf<HelpCenterSubCategory>()
                            // An empty value means no category has been seen yet. Only consecutive
                            // equal ids are collapsed, and an item with a null or blank id resets
                            // this value, so the next item is always kept.
                            var lastCategoryId = ""
                            for (item in resultList) {
                                if (lastCategoryId.isNotBlank() && lastCategoryId == item.categoryId) continue
                                lastCategoryId = item.categoryId ?: ""
                                distinctItems.add(item)
                            }

                            // For example, items A1, A2, B1 give kept items A1 and B1; A1 gains
                            // the topics of A1 and A2, and B1 gains those of B1.
                            for (item in distinctItems) {
                                for (subItem in resultList) {
                                    if (item.categoryId == subItem.categoryId) {
                                        // Topics of every item with the same category id are
                                        // appended, including those of the kept item itself.
                                        // Because == is used, items with null ids match each
                                        // other.
                                        item.topicFilterMutableList.addAll(
                                            subItem.helpCenterTopicImplList ?: arrayListOf()
                                        )
                                    }
                                }
                            }

                            newItems.addAll(distinctItems)

                        } else {
                            newItems.addAll(resultList)
                        }

                        // As with the category list, the same list instance is posted on every
                        // success.
                        results.clear()
                        results.addAll(newItems)

                        resultsLiveData.value = results
                    }

                    is LoadResult.Failure -> {
                        // results holds the last successful search. A failure after a non-empty
                        // success leaves those results in place and emits the searched text
                        // instead of an error.
                        if (results.isEmpty()) {
                            ErrorCodeParser.getMessageResId(loadResult.error)?.let {
                                errorEvent.value = getContext().getString(it)
                            }
                        } else {
                            searchTextLiveData.value = searchText
                        }
                    }

                    LoadResult.LoadResultLoading -> {

                    }
                }
            }
        }
    }
}
