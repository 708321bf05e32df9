/*
 * Decides whether a remotely stored update should be offered for one feature. It looks the value
 * up by the feature's name and returns it only when its version code is above the current one and
 * the current SDK lies within its minimum and maximum.
 */
package app.update2

import com.obvitix.transitia.model.`object`.feature.FeatureAppUpdate
import com.obvitix.transitia.repository.FeatureAppUpdateRepositoryImpl
import app.feature.FeatureFlags
import app.usecase.UseCase

class GetFeatureAppUpdateUseCase(
    private val featureAppUpdateRepository: FeatureAppUpdateRepositoryImpl
) : UseCase() {

    data class Params(
        val featureName: FeatureFlags.Feature,
        val currentAppVersion: Int,
        val currentSdkVersion: Int
    )

    suspend fun findUpdate(params: Params): FeatureAppUpdate? {
        val update = featureAppUpdateRepository.loadRemoteValue(params.featureName.featureName)
        // Only offer an update that is newer and whose SDK range includes the current SDK
        if (update != null && params.currentAppVersion < update.appVersionCode && params.currentSdkVersion >= update.minSdkVersion) {
            // A null maxSdkVersion leaves the range open above; for example, minimum 21, maximum
            // 30 and current SDK 33 return null.
            if (update.maxSdkVersion != null && params.currentSdkVersion > (update.maxSdkVersion ?: 0)) {
                return null
            }
            return update
        }
        return null
    }
}
