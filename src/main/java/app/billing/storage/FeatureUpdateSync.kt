package app.billing.storage

import com.obvitix.transitia.model.`object`.feature.FeatureAppUpdate

object FeatureUpdateSync {
    suspend fun syncFeatures(
        dao: FeatureAppUpdateDao,
        updates: List<FeatureAppUpdate>
    ) = syncFeaturesSuspend(dao, updates)
    suspend fun syncFeatureChanges(
        dao: FeatureAppUpdateDao,
        changes: List<FeatureAppUpdate>
    ) = syncFeatureChangesSuspend(dao, changes)

    suspend fun syncFeaturesSuspend(
        dao: FeatureAppUpdateDao,
        updates: List<FeatureAppUpdate>
    ) {
        // Every stored row whose name is not among the updates is removed before the upsert, so the
        // stored rows end up being exactly the ones passed in.
        val names = updates.map { it.featureName }
        dao.deleteNotIn(names)
        dao.upsertAll(updates)
    }

    suspend fun syncFeatureChangesSuspend(
        dao: FeatureAppUpdateDao,
        changes: List<FeatureAppUpdate>
    ) {
        val updateFeatureNames = changes.map { it.featureName }
        // Features already stored are updated, the others are inserted.
        val insertFeatures = changes - dao.getByNames(updateFeatureNames)
        // Changes minus the inserts leaves only those already matched in storage, so each change
        // is written exactly once, by either the replace or the insert.
        dao.updateAll(changes - insertFeatures)
        dao.insertAll(insertFeatures)
    }
}
