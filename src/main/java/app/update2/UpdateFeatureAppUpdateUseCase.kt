/*
 * Stores one FeatureAppUpdate through the repository's submitAppUpdate. insertUpdate suspends, so
 * it must be called from a coroutine.
 */
package app.update2

import com.obvitix.transitia.model.`object`.feature.FeatureAppUpdate
import com.obvitix.transitia.repository.FeatureAppUpdateRepositoryImpl
import app.usecase.UseCase

class UpdateFeatureAppUpdateUseCase(
    private val featureAppUpdateRepository: FeatureAppUpdateRepositoryImpl
) : UseCase() {

    suspend fun insertUpdate(update: FeatureAppUpdate) {
        featureAppUpdateRepository.submitAppUpdate(update)
    }
}
