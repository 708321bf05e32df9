/*
 * Exposes a flow of feature updates for the caller's app version, SDK level and store platform,
 * taken straight from the repository. The three values arrive through Params, and createFlow only
 * delegates to getFlowForParams.
 */
package app.update2

import com.obvitix.transitia.model.`object`.feature.FeatureAppUpdate
import com.obvitix.transitia.model.`object`.platform.Platform
import com.obvitix.transitia.repository.FeatureAppUpdateRepositoryImpl
import app.coroutines.CoroutineDispatchers
import kotlinx.coroutines.flow.Flow
import usecase.Result
import app.usecase.SimpleParamFlowUseCase

/**
 * Unlike GetFeatureAppUpdateUseCase, this class makes no version or SDK comparison of its own; the
 * values only reach observeVersionUpdates.
 */
class LoadFeatureAppUpdateUseCase(
    coroutineDispatchers: CoroutineDispatchers,
    private val featureAppUpdateRepository: FeatureAppUpdateRepositoryImpl
) : SimpleParamFlowUseCase<LoadFeatureAppUpdateUseCase.Params, Result<List<FeatureAppUpdate>>>(coroutineDispatchers.dispatcher) {

    override fun createFlow(params: Params): Flow<Result<List<FeatureAppUpdate>>> =
        getFlowForParams(params)

    /**
     * All three params are passed to the repository unchanged.
     */
    fun getFlowForParams(parameters: Params): Flow<Result<List<FeatureAppUpdate>>> =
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
