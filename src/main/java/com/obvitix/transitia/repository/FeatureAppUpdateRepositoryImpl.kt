/*
 * Fetches feature update entries from FeatureUpdateApi and keeps them in FeatureAppUpdateDao.
 * observePlatformUpdates passes the raw API result on after Loading, without storing it.
 * observeVersionUpdates fetches a version range on the IO dispatcher and gives each entry its
 * stored shouldShowUpdateWallWhenFlexible flag. It then upserts the batch and emits what the DAO
 * returns afterwards. submitAppUpdate and loadRemoteValue write and read single rows directly.
 */
package com.obvitix.transitia.repository

import api.FeatureUpdateApi
import app.async.mapResult
import com.obvitix.transitia.model.`object`.feature.FeatureAppUpdate
import com.obvitix.transitia.model.`object`.platform.Platform
import app.coroutines.CoroutineDispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.withContext
import app.billing.storage.FeatureAppUpdateDao
import com.obvitix.transitia.model.`object`.system.result.StatResultV2
import usecase.Result

class FeatureAppUpdateRepositoryImpl(
    private val coroutineDispatcher: CoroutineDispatchers,
    private val featureAppUpdateDao: FeatureAppUpdateDao,
    private val featureAppUpdateApi: FeatureUpdateApi
) {
    suspend fun submitAppUpdate(update: FeatureAppUpdate) {
        featureAppUpdateDao.update(update)
    }

    suspend fun loadRemoteValue(key: String): FeatureAppUpdate? =
        featureAppUpdateDao.getByName(key)

    fun observePlatformUpdates(
        platform: Platform,
    ): Flow<app.usecase.Result<List<FeatureAppUpdate>, StatResultV2>> = flow {
        emit(app.usecase.Result.Loading)
        emit(featureAppUpdateApi.getFeatureAppUpdates(platform))
    }

    fun observeVersionUpdates(
        fromVersion: Int,
        toVersion: Int,
        platform: Platform
    ): Flow<Result<List<FeatureAppUpdate>>> = flow {
        emit(Result.Loading)
        // Only the network call moves to the IO dispatcher; the emits stay in the collector's
        // context.
        val response = withContext(coroutineDispatcher.io) {
            featureAppUpdateApi.getFeatureAppUpdatesByVersion(
                fromVersion,
                toVersion,
                platform
            )
        }
        when (response) {
            // A Loading response is emitted again and the flow returns with no database work.
            app.usecase.Result.Loading -> {
                emit(Result.Loading)
                return@flow
            }

            is app.usecase.Result.Error -> emit(response.mapResult())
            is app.usecase.Result.Success -> {
                // Fetch current data
                val featureAppUpdateList = response.result
                val currentFeatureNameList = featureAppUpdateList.map { it.featureName }
                val currentFeatureList = featureAppUpdateDao.getByNames(currentFeatureNameList)

                // Keep the stored flag of known features; new ones default to true
                val updatedFeatureList = mutableListOf<FeatureAppUpdate>()
                featureAppUpdateList.forEach { featureAppUpdate ->
                    val currentFeatureData =
                        currentFeatureList.firstOrNull { it == featureAppUpdate }
                    val shouldShowUpdateWallWhenFlexible: Boolean =
                        currentFeatureData?.shouldShowUpdateWallWhenFlexible ?: true
                    featureAppUpdate.shouldShowUpdateWallWhenFlexible = shouldShowUpdateWallWhenFlexible
                    updatedFeatureList.add(featureAppUpdate)
                }

                // The flags are carried over first, so the upsert does not reset a stored choice.
                featureAppUpdateDao.upsertAll(updatedFeatureList)

                // The result is read back from the DAO instead of emitting updatedFeatureList, so
                // it is whatever getAll returns, not only this fetch.
                val dbFeatureApps = featureAppUpdateDao.getAll()

                emit(Result.Success(dbFeatureApps))
            }
        }
    }
}
