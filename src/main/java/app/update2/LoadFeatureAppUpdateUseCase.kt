package app.update2

import com.obvitix.transitia.model.`object`.feature.FeatureAppUpdate
import com.obvitix.transitia.model.`object`.platform.Platform
import com.obvitix.transitia.repository.AppRepository
import app.coroutines.CoroutineDispatchers
import kotlinx.coroutines.flow.Flow
import usecase.Result
import app.usecase.SimpleParamFlowUseCase

/**
 * The flow runs on the dispatcher taken from coroutineDispatchers.
 */
class LoadFeatureAppUpdateUseCase(
    coroutineDispatchers: CoroutineDispatchers,
    private val featureAppUpdateRepository: AppRepository
) : SimpleParamFlowUseCase<LoadFeatureAppUpdateUseCase.Params, Result<FeatureAppUpdate?>>(coroutineDispatchers.dispatcher) {

    override fun createFlow(params: Params): Flow<Result<FeatureAppUpdate?>> =
        getFlowForParams(params)

    /**
     * All three params are passed to the repository unchanged. The result type allows a null
     * update, so collectors must handle null.
     */
    fun getFlowForParams(parameters: Params): Flow<Result<FeatureAppUpdate?>> =
        featureAppUpdateRepository.observeVersionUpdates(
            parameters.currentAppVersion,
            parameters.currentSdkVersion,
            parameters.platform
        )

    data class Params(
        val currentAppVersion: Int,
        val currentSdkVersion: Int,
        val platform: Platform
    )
}
