package app.usecase.banner

import app.coroutines.CoroutineDispatchers
import app.usecase.ParamFlowUseCase
import app.usecase.Result
import com.obvitix.transitia.model.`object`.system.SystemBanner
import com.obvitix.transitia.model.`object`.system.result.StatResultV2
import com.obvitix.transitia.repository.SystemRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * The system banner: the default banner list when the parameter is true, the search banner
 * otherwise. Loading comes first, then the endpoint's result.
 */
class GetSystemBannerUseCase @Inject constructor(
    coroutineDispatchers: CoroutineDispatchers,
    private val systemRepository: SystemRepository,
) : ParamFlowUseCase<Boolean, Result<SystemBanner, StatResultV2>>(coroutineDispatchers.io) {

    @Suppress("UNCHECKED_CAST")
    override fun createFlow(param: Boolean): Flow<Result<SystemBanner, StatResultV2>> =
        systemRepository.getSystems(param).map {
            if (it == usecase.Result.Loading) Result.Loading else it as Result<SystemBanner, StatResultV2>
        }
}
