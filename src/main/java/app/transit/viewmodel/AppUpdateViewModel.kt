/*
 * Decides whether a feature-level app update screen appears, and records when the flexible update
 * wall has been shown, handing lookup and storage to three injected use cases. Callers either
 * fetch one update for a feature with loadFeatureAppUpdate or observe the list through
 * observeFeatureAppUpdate. They then pass an update to shouldShowFeatureAppUpdateView to get a
 * show or not-show result. After the flexible wall is displayed, markUpdateWallShown clears its
 * flag and stores the update, so later flexible checks on that update return not-show.
 */
package app.transit.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.update2.GetFeatureAppUpdateUseCase
import app.update2.LoadFeatureAppUpdateUseCase
import app.update2.UpdateFeatureAppUpdateUseCase
import com.obvitix.transitia.model.`object`.feature.AppUpdatePriority
import com.obvitix.transitia.model.`object`.feature.FeatureAppUpdate
import com.obvitix.transitia.model.`object`.feature.ShowFeatureAppUpdateViewResult
import com.obvitix.transitia.model.`object`.feature.ViewNotShow
import com.obvitix.transitia.model.`object`.feature.ViewShow
import com.obvitix.transitia.model.`object`.platform.Platform
import app.feature.FeatureFlags
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import usecase.Result

class AppUpdateViewModel(
    private val loadFeatureAppUpdateUseCase: LoadFeatureAppUpdateUseCase,
    private val getFeatureAppUpdateUseCase: GetFeatureAppUpdateUseCase,
    private val updateFeatureAppUpdateUseCase: UpdateFeatureAppUpdateUseCase

) : ViewModel() {

    /**
     * Suspends until the lookup use case returns; a null result means no update applies, which
     * shouldShowFeatureAppUpdateView turns into ViewNotShow(null).
     */
    suspend fun loadFeatureAppUpdate(
        featureName: FeatureFlags.Feature,
        currentAppVersion: Int,
        currentSdkVersion: Int,
    ): FeatureAppUpdate? {
        return getFeatureAppUpdateUseCase.findUpdate(
            GetFeatureAppUpdateUseCase.Params(
                featureName,
                currentAppVersion,
                currentSdkVersion
            )
        )
    }

    fun observeFeatureAppUpdate(
        currentAppVersion: Int,
        currentSdkVersion: Int,
        platform: Platform,
    ): Flow<Result<List<FeatureAppUpdate>>> {
        return loadFeatureAppUpdateUseCase.createFlow(
            LoadFeatureAppUpdateUseCase.Params(
                currentAppVersion,
                currentSdkVersion,
                platform
            )
        )
    }

    /**
     * The caller's object is changed before the write, so the flag is already false on that
     * instance even while the insert is still running; the coroutine belongs to viewModelScope and
     * is cancelled with the ViewModel.
     */
    fun markUpdateWallShown(featureAppUpdate: FeatureAppUpdate) {
        viewModelScope.launch {
            featureAppUpdate.shouldShowUpdateWallWhenFlexible = false
            updateFeatureAppUpdateUseCase.insertUpdate(featureAppUpdate)
        }
    }

    fun shouldShowFeatureAppUpdateView(
        featureAppUpdate: FeatureAppUpdate?,
        shouldShowFlexibleUpdate: Boolean,
    ): ShowFeatureAppUpdateViewResult {
        val priority = featureAppUpdate?.priority
        when (priority) {
            null -> return ViewNotShow(null)
            AppUpdatePriority.FLEXIBLE -> {
                // The !! cannot fail here, because a non-null priority only comes from a non-null
                // update; a flexible update shows only when its stored flag and the caller's flag
                // are both true.
                if (featureAppUpdate!!.shouldShowUpdateWallWhenFlexible && shouldShowFlexibleUpdate) {
                    return ViewShow(priority)
                }
                return ViewNotShow(priority)
            }

            AppUpdatePriority.MANDATORY,
            AppUpdatePriority.FEATURE_REMOVED,
            AppUpdatePriority.FEATURE_DISABLED -> {
                // These priorities show no matter what shouldShowFlexibleUpdate or the stored flag
                // say.
                return ViewShow(priority)
            }

            else -> {
                return ViewNotShow(priority)
            }
        }
    }

}
