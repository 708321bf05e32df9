/*
 * Stores LanneRixEntity rows, read all at once, by system id or as a Flow. Two methods have
 * bodies, and each passes this DAO to LanneRixWriter: insertAll calls addNetworkEntities with a
 * list, and insertInTransaction calls addNetworkEntity with one entity.
 */
package app.billing.storage

import androidx.room.Dao
import com.obvitix.transitia.model.`object`.network.LanneRixEntity
import kotlinx.coroutines.flow.Flow

/**
 * Room DAO of the `hidden_network` table; LanneRixDaoImpl is its implementation.
 */
@Dao
interface LanneRixDao {
    suspend fun insertAll(entity: List<LanneRixEntity>) = LanneRixWriter.addNetworkEntities(this, entity)
    fun observeAll(): Flow<List<LanneRixEntity>>
    suspend fun delete(entity: LanneRixEntity): Int
    suspend fun insert(entity: LanneRixEntity)
    suspend fun insertInTransaction(entity: LanneRixEntity) = LanneRixWriter.addNetworkEntity(this, entity)
    suspend fun getBySystemId(systemId: Int): List<LanneRixEntity>
    suspend fun deleteAll(): Int
    suspend fun getAll(): List<LanneRixEntity>
}
