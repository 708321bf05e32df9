package app.billing.storage

import com.obvitix.transitia.model.`object`.billing.AugmentedSkuDetails

object NewSkuDetailsFilter {
    suspend fun filterNewSkus(
        augmentedSkuDetailsDao: AugmentedSkuDetailsDao,
        newSkuDetails: List<AugmentedSkuDetails>
    ) {
        filterNewSkusInternal(augmentedSkuDetailsDao, newSkuDetails)
    }

    suspend fun filterNewSkusInternal(
        augmentedSkuDetailsDao: AugmentedSkuDetailsDao,
        newSkuDetails: List<AugmentedSkuDetails>
    ) {
        /**
         * Remove any cached SKU details that are not in the new list
         * */
        val cachedSkus = augmentedSkuDetailsDao.getAll()
        cachedSkus.forEach {
            // This uses equals on the whole object, so a cached entry that differs from its new
            // version in any field is also deleted by its sku and then reinserted below.
            if (!newSkuDetails.contains(it)) {
                // remove it from the cache.
                augmentedSkuDetailsDao.deleteBySku(it.sku)
            }
        }
        /**
         * Add all new SkuDetails to the db
         * */
        newSkuDetails.forEach {
            // Every new entry is inserted whether or not it changed; whether a duplicate sku
            // replaces the row or fails depends on the dao's insert.
            augmentedSkuDetailsDao.insert(it)
        }
    }
}
