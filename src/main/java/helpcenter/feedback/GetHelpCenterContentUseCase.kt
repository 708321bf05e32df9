/*
 * Turns a content id into a flow of the topic's content. It asks the repository by category,
 * sub-category and topic ids, and runs on the IO dispatcher from CoroutineDispatchers.
 */
package helpcenter.feedback

import app.async.mapResult
import app.coroutines.CoroutineDispatchers
import app.usecase.SimpleParamFlowUseCase
import com.obvitix.transitia.model.`object`.helpcenter.HelpCenterContentId
import com.obvitix.transitia.model.`object`.helpcenter.HelpCenterContentWrapper
import com.obvitix.transitia.repository.HelpCenterRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import usecase.Result

/** A topic's content. */
class GetHelpCenterContentUseCase @Inject constructor(
    coroutineDispatchers: CoroutineDispatchers,
    private val helpCenterRepository: HelpCenterRepository
) : SimpleParamFlowUseCase<HelpCenterContentId, Result<HelpCenterContentWrapper>>(coroutineDispatchers.io) {
    /**
     * The cast gives mapResult's output its typed Result. A payload of another type would fail
     * only where the value is read.
     */
    @Suppress("UNCHECKED_CAST")
    override fun createFlow(parameters: HelpCenterContentId): Flow<Result<HelpCenterContentWrapper>> =
        helpCenterRepository.getTopicDetail(parameters.categoryId, parameters.subCategoryId, parameters.topicId)
            .map { it.mapResult() as Result<HelpCenterContentWrapper> }
}
