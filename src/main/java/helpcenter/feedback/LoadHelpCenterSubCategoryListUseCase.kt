package helpcenter.feedback

import app.async.mapResult
import app.coroutines.CoroutineDispatchers
import app.usecase.SimpleParamFlowUseCase
import com.obvitix.transitia.model.`object`.helpcenter.HelpCenterSubCategory
import com.obvitix.transitia.repository.HelpCenterRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import usecase.Result

/**
 * The sub-categories with their topics: of one category, or those matching a search text. Each topic is told the
 * category and sub-category it stands in (its content and feedback are asked for under them).
 */
class LoadHelpCenterSubCategoryListUseCase @Inject constructor(
    coroutineDispatchers: CoroutineDispatchers,
    private val helpCenterRepository: HelpCenterRepository
) : SimpleParamFlowUseCase<LoadHelpCenterSubCategoryListUseCase.Params, Result<List<HelpCenterSubCategory>>>(coroutineDispatchers.io) {

    data class Params(val searchText: String?, val categoryId: String?, val systemIds: List<Int?>)

    @Suppress("UNCHECKED_CAST")
    override fun createFlow(parameters: Params): Flow<Result<List<HelpCenterSubCategory>>> =
        helpCenterRepository.getTopicsBySystems(parameters.searchText, parameters.categoryId, parameters.systemIds)
            .map { it.mapResult() as Result<List<HelpCenterSubCategory>> }
            .onEach { result ->
                if (result is Result.Success) for (subCategory in result.result) for (topic in subCategory.helpCenterTopicImplList) {
                    topic.categoryId = subCategory.categoryId
                    topic.categoryName = subCategory.getCategoryName()
                    topic.subCategoryId = subCategory.subCategoryId
                    topic.subCategoryName = subCategory.getSubCategoryName()
                }
            }
}
