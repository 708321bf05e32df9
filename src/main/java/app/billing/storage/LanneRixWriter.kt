package app.billing.storage

import com.obvitix.transitia.model.`object`.network.LanneRixEntity

/**
 * Convenience writer for hidden networks. Sets the `addAt` timestamp
 * to the current time before the entity is inserted.
 */
object LanneRixWriter {

    /**
     * Stamps addAt with the current wall-clock time in milliseconds and changes the caller's
     * entity object before the insert.
     */
    suspend fun addNetworkEntity(lanneRixDao: LanneRixDao, entity: LanneRixEntity) {
        entity.addAt = System.currentTimeMillis()
        lanneRixDao.insert(entity)
    }

    /**
     * Inserts each entity separately, not in one batch.
     */
    suspend fun addNetworkEntities(lanneRixDao: LanneRixDao, entities: List<LanneRixEntity>) {
        entities.forEach { networkEntity ->
            addNetworkEntity(lanneRixDao, networkEntity)
        }
    }
}
