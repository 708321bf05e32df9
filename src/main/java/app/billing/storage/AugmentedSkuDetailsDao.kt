/*
 * Stores the details of purchasable SKUs, found by their SKU string. Only insertAll has a body: it
 * passes this DAO and the list to NewSkuDetailsFilter.filterNewSkus, which gets this DAO and so
 * can use the queries below.
 */
package app.billing.storage

import androidx.room.Dao
import com.obvitix.transitia.model.`object`.billing.AugmentedSkuDetails
import kotlinx.coroutines.flow.Flow

/**
 * Room DAO of the `augmented_sku_details` table; AugmentedSkuDetailsDaoImpl is its implementation.
 */
@Dao
interface AugmentedSkuDetailsDao {
    suspend fun insert(skuDetails: AugmentedSkuDetails)
    suspend fun getAll(): List<AugmentedSkuDetails>
    suspend fun findBySku(sku: String): AugmentedSkuDetails?
    suspend fun insertAll(skuDetailsList: List<AugmentedSkuDetails>) =
        NewSkuDetailsFilter.filterNewSkus(this, skuDetailsList)
    suspend fun deleteBySku(sku: String): Int
    suspend fun setCanPurchase(sku: String, canPurchase: Boolean)
    fun observeSubscriptions(): Flow<List<AugmentedSkuDetails>>
}
