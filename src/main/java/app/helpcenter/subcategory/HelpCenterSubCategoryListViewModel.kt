/*
 * Searches help-center sub-categories by text and publishes the results. A search is limited to
 * the selected category, or, when none is selected, spans the current system and system 0. Each
 * new search cancels the previous job, so only the latest query's results reach categoryList. A
 * private collector handles each Result: a success replaces the backing list, with entries merged
 * per category when no category is selected. An error sends a message when the list is empty and
 * the query text otherwise. Loading is ignored.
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
import com.obvitix.transitia.model.`object`.helpcenter.HelpCenterSubCategory
import com.obvitix.transitia.model.`object`.system.System
import helpcenter.feedback.LoadHelpCenterSubCategoryListUseCase
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

class HelpCenterSubCategoryListViewModel(
    application: Application,
    private val featureToggle : FeatureToggle,
    private val loadHelpCenterSubCategoryListUseCase: LoadHelpCenterSubCategoryListUseCase
) : AndroidViewModel(application) {

    /**
     * When set, its systemId and categoryId scope the query; when null, the search spans
     * categories and the results are merged.
     */
    var selectedCategory: HelpCenterCategory? = null
    private var searchJob: Job? = null
    private val appContext : Context by lazy { application.applicationContext }
    private val _errorEvent = OneShotLiveData<String>()
    val errorEvent: LiveData<String> get() = _errorEvent

    private val _searchTextEvent = OneShotLiveData<String>()
    val searchTextEvent: LiveData<String> get() = _searchTextEvent

    private val subCategories = mutableListOf<HelpCenterSubCategory>()
    private val _categories = MutableLiveData<List<HelpCenterSubCategory>>()
    val categoryList: LiveData<List<HelpCenterSubCategory>> get() = _categories

    private fun currentSystem() : System? {
        return featureToggle.getSystem()
    }

    fun searchSubCategories(searchText: String) {
        // Stops the earlier collection so a slower, older response cannot overwrite newer results.
        searchJob?.cancel()
        searchJob = viewModelScope.launch {
            // Captured at launch so the collector keeps this mode even if selectedCategory changes
            // during the search.
            val categoryIsNull = selectedCategory == null
            // The category's system id comes first, then the current system's id, then 0; for
            // example, with no category and a current system id of 7, systemIds becomes [0, 7].
            val systemId = selectedCategory?.systemId ?: (currentSystem()?.id ?: 0)
            // Without a selected category, system 0 is searched as well
            val systemIds = if (selectedCategory != null) listOf(systemId) else listOf(0, systemId)
            loadHelpCenterSubCategoryListUseCase
                .execute(LoadHelpCenterSubCategoryListUseCase.Params(searchText, selectedCategory?.categoryId, systemIds))
                .collect(SubCategoryListCollector(categoryIsNull, this@HelpCenterSubCategoryListViewModel, searchText))
        }
    }

    private class SubCategoryListCollector(
        private val categoryIsNull : Boolean,
        private val viewModel: HelpCenterSubCategoryListViewModel,
        private val searchText: String
    ) : FlowCollector<Result<List<HelpCenterSubCategory>>> {
        override suspend fun emit(value: Result<List<HelpCenterSubCategory>>) {
            handleResult(value)
        }

        private fun handleResult(result: Result<List<HelpCenterSubCategory>>) {
            when (result) {
                is Result.Loading -> {

                }
                is Result.Success -> {
                    // Holds the entries that will replace subCategories.
                    val finalList = ArrayList<HelpCenterSubCategory>()
                    val currentList = result.result
                    if (categoryIsNull) {

                        // Keep one entry per run of equal category ids and gather the topics of all entries of that category into it
                        val listWithoutDuplicate = arrayListOf<HelpCenterSubCategory>()
                        // Trace with ids A, A, B, A: the kept entries are the first A, B and the
                        // last A, because only consecutive repeats are dropped; blank or null ids
                        // reset this to empty, so every such entry is kept.
                        var tempCategoryId = ""
                        currentList.forEach { newCat ->
                            if (tempCategoryId.isNotBlank() && tempCategoryId == newCat.categoryId) {
                                return@forEach
                            }
                            tempCategoryId = newCat.categoryId ?: ""
                            listWithoutDuplicate.add(newCat)
                        }
                        listWithoutDuplicate.forEach { newCat ->
                            currentList.forEach { oldCat ->
                                if (newCat.categoryId == oldCat.categoryId) {
                                    // Appends in place to the kept object's existing topic list
                                    // without clearing it first; the kept objects are the same
                                    // instances as in currentList, so every entry with the same
                                    // id, null included, contributes its topics to each kept
                                    // entry.
                                    newCat.topicFilterMutableList.addAll(oldCat.helpCenterTopicImplList ?: arrayListOf())
                                }
                            }
                        }
                        finalList.addAll(listWithoutDuplicate)
                    } else {
                        finalList.addAll(currentList)
                    }
                    viewModel.subCategories.clear()
                    viewModel.subCategories.addAll(finalList)
                    // Publishes the backing list instance itself, which the next success clears
                    // and refills.
                    viewModel._categories.value = viewModel.subCategories

                }
                is Result.Error -> {
                    // A failure replaces nothing, so earlier results stay; the error message is
                    // sent only when nothing has been loaded yet, and otherwise the failed query
                    // text is sent through searchTextEvent.
                    if (viewModel.subCategories.isEmpty()) {
                        NetworkErrorStatus.getMessageResId(result.error as? NetworkErrorStatus ?: NetworkErrorStatus.UNKNOWN)?.let {
                            viewModel._errorEvent.value = viewModel.appContext.getString(it)
                        }
                    } else {
                        viewModel._searchTextEvent.value = searchText
                    }
                }
            }
        }
    }
}
