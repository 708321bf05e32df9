/*
 * Keeps feature app-update rows that are found by name. Two methods have bodies: replaceAll hands
 * the full list to FeatureUpdateSync.syncFeatures and upsertAll hands the changes to
 * FeatureUpdateSync.syncFeatureChanges. Each passes this DAO, so the helper can use the insert,
 * update, delete and read queries.
 */
package app.billing.storage

import androidx.room.Dao
import com.obvitix.transitia.model.`object`.feature.FeatureAppUpdate

/**
 * Room DAO of the `feature_app_update` table; FeatureDaoImpl is its implementation.
 */
@Dao
interface FeatureAppUpdateDao {
    suspend fun update(update: FeatureAppUpdate)
    suspend fun getByName(name: String): FeatureAppUpdate?
    suspend fun getByNames(names: List<String>): List<FeatureAppUpdate>
    suspend fun replaceAll(items: List<FeatureAppUpdate>) = FeatureUpdateSync.syncFeatures(this, items)
    suspend fun insertAll(items: List<FeatureAppUpdate>)
    suspend fun deleteNotIn(names: List<String>)
    suspend fun updateAll(items: List<FeatureAppUpdate>)
    suspend fun getAll(): List<FeatureAppUpdate>
    suspend fun upsertAll(items: List<FeatureAppUpdate>) = FeatureUpdateSync.syncFeatureChanges(this, items)
}
