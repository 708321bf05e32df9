/*
 * Wraps three use cases for per-feature app-update data: reading a stored FeatureAppUpdate,
 * loading updates for the running app version, SDK and platform as a flow, and saving a dismissed
 * flexible wall. shouldShowFeatureAppUpdateView then decides from the priority and two flags
 * whether the update view appears, returning ViewShow or ViewNotShow that carries the priority.
 */
package com.obvitix.transitia.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import appupdate.GetFeatureAppUpdateUseCase
import appupdate.LoadFeatureAppUpdateUseCase
import appupdate.UpdateFeatureAppUpdateUseCase
import com.obvitix.transitia.model.`object`.feature.AppUpdatePriority
import com.obvitix.transitia.model.`object`.feature.FeatureAppUpdate
import com.obvitix.transitia.model.`object`.feature.ShouldShowFeatureAppUpdateViewResult
import com.obvitix.transitia.model.`object`.feature.ViewNotShow
import com.obvitix.transitia.model.`object`.feature.ViewShow
import com.obvitix.transitia.model.`object`.platform.Platform
import entity.Feature.FanSource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

class FeatureAppUpdateViewModel(
    private val loadFeatureAppUpdateUseCase: LoadFeatureAppUpdateUseCase,
    private val getFeatureAppUpdateUseCase: GetFeatureAppUpdateUseCase,
    private val updateFeatureAppUpdateUseCase: UpdateFeatureAppUpdateUseCase
) : ViewModel() {
    /**
     * Suspends, so it must be called from a coroutine; a null result from the use case is passed
     * through unchanged.
     */
    suspend fun getFeatureAppUpdate(
        featureName: FanSource,
        currentAppVersion: Int,
        currentSdkVersion: Int
    ): FeatureAppUpdate? {
        return getFeatureAppUpdateUseCase.execute(
            GetFeatureAppUpdateUseCase.Params(
                featureName, currentAppVersion, currentSdkVersion
            )
        )
    }


    fun loadFeatureAppUpdate(
        currentAppVersion: Int,
        currentSdkVersion: Int,
        platform: Platform
    ): Flow<Boolean?> {
        return loadFeatureAppUpdateUseCase.execute(
            LoadFeatureAppUpdateUseCase.Params(
                currentAppVersion, currentSdkVersion, platform
            )
        )
    }

    fun dismissFlexibleWall(featureAppUpdate: FeatureAppUpdate) {
        viewModelScope.launch {
            // The flag is set on the caller's instance before saving, so that object already
            // reports the wall as dismissed while the write is pending.
            featureAppUpdate.shouldShowUpdateWallWhenFlexible = false
            updateFeatureAppUpdateUseCase.execute(featureAppUpdate)
        }
    }

    fun shouldShowFeatureAppUpdateView(
        featureAppUpdate: FeatureAppUpdate?,
        shouldShowFlexibleUpdate: Boolean
    ): ShouldShowFeatureAppUpdateViewResult {
        val priority = featureAppUpdate?.priority
        // A null update and a non-null update with a null priority both give ViewNotShow(null).
        if (featureAppUpdate == null || priority == null) return ViewNotShow(priority)

        return when (priority) {
            AppUpdatePriority.FLEXIBLE -> {
                // Flexible shows only when both flags are true; for example, after
                // dismissFlexibleWall the stored flag is false, so the result is
                // ViewNotShow(FLEXIBLE) even if the caller passes true.
                if (featureAppUpdate.shouldShowUpdateWallWhenFlexible && shouldShowFlexibleUpdate) {
                    ViewShow(priority)
                } else ViewNotShow(priority)
            }

            // These priorities show the view whatever either flag says.
            AppUpdatePriority.MANDATORY,
            AppUpdatePriority.FEATURE_REMOVED,
            AppUpdatePriority.FEATURE_DISABLED -> ViewShow(priority)

            else -> ViewNotShow(priority)
        }
    }
}
