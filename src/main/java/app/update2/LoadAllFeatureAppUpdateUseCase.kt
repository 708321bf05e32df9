package app.update2

import app.async.mapResult
import flags.BuildFlags
import com.obvitix.transitia.model.`object`.platform.Platform
import com.obvitix.transitia.repository.AppRepository
import app.coroutines.CoroutineDispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import usecase.Result
import app.usecase.SimpleParamFlowUseCase

class LoadAllFeatureAppUpdateUseCase(
    coroutineDispatchers: CoroutineDispatchers,
    private val featureAppUpdateRepository: AppRepository
) : SimpleParamFlowUseCase<Unit, Result<Unit>>(coroutineDispatchers.dispatcher) {

    override fun createFlow(params: Unit): Flow<Result<Unit>> = getFlowForPlatform(params)

    fun getFlowForPlatform(parameters: Unit): Flow<Result<Unit>> {
        // Huawei builds watch App Gallery updates; every other build watches Play Store updates.
        val platform = if (BuildFlags.isHuawei()) {
            Platform.HUAWEI_APP_GALLERY
        } else {
            Platform.GOOGLE_PLAY_STORE
        }
        // Each repository emission is wrapped through mapResult, so the flow yields Result values
        // carrying Unit.
        return featureAppUpdateRepository.observePlatformUpdates(platform).map {
            it.mapResult()
        }
    }

}
