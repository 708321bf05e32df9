/*
 * Maps a system id to a flow of help-center categories. They are read through the repository's
 * getSystems on the IO dispatcher and wrapped in Result.
 */
package helpcenter.feedback

import app.async.mapResult
import app.coroutines.CoroutineDispatchers
import app.usecase.SimpleParamFlowUseCase
import com.obvitix.transitia.model.`object`.helpcenter.HelpCenterCategory
import com.obvitix.transitia.repository.HelpCenterRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import usecase.Result

/** The help center's categories for a system (and the app-wide ones, system 0). */
class LoadHelpCenterCategoryListUseCase @Inject constructor(
    coroutineDispatchers: CoroutineDispatchers,
    private val helpCenterRepository: HelpCenterRepository
) : SimpleParamFlowUseCase<Int, Result<List<HelpCenterCategory>>>(coroutineDispatchers.io) {
    /**
     * The unchecked cast gives mapResult's output its list type. The element type is not checked
     * at this point.
     */
    @Suppress("UNCHECKED_CAST")
    override fun createFlow(parameters: Int): Flow<Result<List<HelpCenterCategory>>> =
        helpCenterRepository.getSystems(parameters)
            .map { it.mapResult() as Result<List<HelpCenterCategory>> }
}
