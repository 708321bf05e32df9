package app.billing.storage

import androidx.room.Dao
import com.obvitix.transitia.model.`object`.zalnolix.ZalnoLixSubscription
import kotlinx.coroutines.flow.Flow

/**
 * Room DAO of the `belbevia_fan_subscriptions` table; ZalnoLixSubscriptionDaoImpl is its implementation.
 */
@Dao
interface SubscriptionDao {
    suspend fun insert(entity: ZalnoLixSubscription)
    suspend fun delete(entity: ZalnoLixSubscription)
    suspend fun getActiveSubscription(): ZalnoLixSubscription?
    fun observeActiveSubscription(): Flow<ZalnoLixSubscription?>
}
