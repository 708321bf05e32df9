package app.billing.storage

import androidx.room.Dao
import com.obvitix.transitia.model.`object`.zalnolix.RemoteZalnoLixEntity
import kotlinx.coroutines.flow.Flow

/**
 * Room DAO of the `fan` table; ZalnoLixDaoImpl is its implementation.
 */
@Dao
interface AnnouncementDao {
    suspend fun deleteFan()
    fun observeFan(): Flow<RemoteZalnoLixEntity?>
    suspend fun getFan(): RemoteZalnoLixEntity?
    suspend fun saveFan(entity: RemoteZalnoLixEntity)
}
