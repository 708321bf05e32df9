/*
 * Holds the locally cached purchases. Only syncPurchases has a body: it passes this DAO and the
 * incoming PurchaseInfo list to PurchaseCacheSync.syncPurchases, which can then use the insert,
 * delete and read methods below.
 */
package app.billing.storage

import androidx.room.Dao
import com.obvitix.transitia.model.`object`.billing.CachedPurchase
import com.obvitix.transitia.model.`object`.billing.PurchaseInfo
import kotlinx.coroutines.flow.Flow

/**
 * Room DAO of the `cached_purchases` table; PurchaseCacheDaoImpl is its implementation.
 */
@Dao
interface CachedPurchaseDao {
    suspend fun syncPurchases(purchases: List<PurchaseInfo>) = PurchaseCacheSync.syncPurchases(this, purchases)
    fun observePurchases(): Flow<List<CachedPurchase>>
    suspend fun deletePurchase(purchaseInfo: PurchaseInfo)
    suspend fun getAllPurchases(): List<CachedPurchase>
    suspend fun insertPurchase(purchase: CachedPurchase)
}
