/*
 * Updates the purchase cache so that it holds the current data for each given purchase. A
 * PurchaseInfo is written only when its productId has no cached sku or when it differs from the
 * cached data. Cached purchases missing from the input are left in place.
 */
package app.billing.storage

import com.obvitix.transitia.model.`object`.billing.CachedPurchase
import com.obvitix.transitia.model.`object`.billing.PurchaseInfo

object PurchaseCacheSync {
    suspend fun syncPurchases(
        cachedPurchaseDao: CachedPurchaseDao,
        purchases: List<PurchaseInfo>
    ) {
        syncPurchasesInternal(cachedPurchaseDao, purchases)
    }

    suspend fun syncPurchasesInternal(
        cachedPurchaseDao: CachedPurchaseDao,
        purchases: List<PurchaseInfo>
    ) {
        val ids = cachedPurchaseDao.getAllPurchases().map { it.sku }
        val cachedPurchase = cachedPurchaseDao.getAllPurchases()

        purchases.forEach {
            // The cached entry is matched by sku equal to productId and then compared with equals.
            // Any difference in fields causes a rewrite.
            if (!ids.contains(it.productId) ||
                it != cachedPurchase.find { cp -> cp.sku == it.productId }?.data
            ) {
                // insert if new or if changed
                cachedPurchaseDao.insertPurchase(CachedPurchase(it))
            }
        }
    }
}
