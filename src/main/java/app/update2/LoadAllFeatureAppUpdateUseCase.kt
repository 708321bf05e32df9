/*
 * Streams all stored feature updates for the store this build targets. On Huawei builds BuildFlags
 * selects the Huawei AppGallery platform, and otherwise the Google Play Store. The repository's
 * platform flow for that store then becomes this use case's flow.
 */
package app.update2

import app.async.mapResult
import flags.BuildFlags
import com.obvitix.transitia.model.`object`.feature.FeatureAppUpdate
import com.obvitix.transitia.model.`object`.platform.Platform
import com.obvitix.transitia.repository.FeatureAppUpdateRepositoryImpl
import app.coroutines.CoroutineDispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import usecase.Result
import app.usecase.SimpleParamFlowUseCase

class LoadAllFeatureAppUpdateUseCase(
    coroutineDispatchers: CoroutineDispatchers,
    private val featureAppUpdateRepository: FeatureAppUpdateRepositoryImpl
) : SimpleParamFlowUseCase<Unit, Result<List<FeatureAppUpdate>>>(coroutineDispatchers.dispatcher) {

    /**
     * The dispatcher taken from CoroutineDispatchers is passed to the base flow use case in the
     * constructor.
     */
    override fun createFlow(params: Unit): Flow<Result<List<FeatureAppUpdate>>> = getFlowForPlatform(params)

    /**
     * The Unit parameter is never read; the platform comes only from the build flags, so every
     * call in one build observes the same platform.
     */
    fun getFlowForPlatform(parameters: Unit): Flow<Result<List<FeatureAppUpdate>>> {
        val platform = if (BuildFlags.isHuawei()) {
            Platform.HUAWEI_APP_GALLERY
        } else {
            Platform.GOOGLE_PLAY_STORE
        }
        // Each repository emission is wrapped through mapResult, so the flow yields Result values
        // carrying the feature list.
        return featureAppUpdateRepository.observePlatformUpdates(platform).map {
            it.mapResult()
        }
    }

}
