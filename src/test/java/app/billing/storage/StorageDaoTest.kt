/*
 * Runs the feature, purchase and third-party link DAO implementations against a fresh in-memory
 * StorageTestDatabase that is built for each test and closed after it. Each test uses a DAO method
 * whose rule goes beyond a single query and then reads the result back through the same DAO. The
 * four cases are replacing a whole feature set, upserting features, syncing purchases by token and
 * replacing a user's linked platforms.
 */
package app.billing.storage

import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.obvitix.transitia.model.`object`.billing.PurchaseInfo
import com.obvitix.transitia.model.`object`.feature.FeatureAppUpdate
import com.obvitix.transitia.model.`object`.thirdparty.ThirdPartyPlatformName
import com.obvitix.transitia.model.`object`.user.UserThirdPartyLinkInfoDTO
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The rules the storage DAOs add on top of their queries, on a real Room database. */
@RunWith(RobolectricTestRunner::class)
class StorageDaoTest {

    private lateinit var db: StorageTestDatabase

    @Before
    fun setUp() {
        // allowMainThreadQueries lets the runBlocking tests call the DAOs on the test's main
        // thread without Room rejecting the query.
        db = Room.inMemoryDatabaseBuilder(ApplicationProvider.getApplicationContext(), StorageTestDatabase::class.java)
            .allowMainThreadQueries()
            .build()
    }

    @After
    fun tearDown() = db.close()

    /**
     * Only id, name and app version are set; the other fields keep FeatureAppUpdate's defaults.
     */
    private fun feature(id: Int, name: String, appVersion: Int) =
        FeatureAppUpdate(featureId = id, featureName = name, appVersionCode = appVersion)

    @Test
    fun replaceAllKeepsExactlyTheGivenFeatures() = runBlocking {
        val dao: FeatureAppUpdateDao = FeatureDaoImpl(db)
        dao.insertAll(listOf(feature(1, "map", 10), feature(2, "alerts", 10)))

        // Feature 2 is not in the new list and disappears, feature 1 moves to version 12, and
        // feature 3 is added.
        dao.replaceAll(listOf(feature(1, "map", 12), feature(3, "booking", 12)))

        // The rows are sorted by name so that the check does not depend on the order getAll
        // returns them in.
        assertEquals(
            listOf("booking" to 12, "map" to 12),
            dao.getAll().map { it.featureName to it.appVersionCode }.sortedBy { it.first }
        )
    }

    @Test
    fun upsertAllUpdatesKnownFeaturesAndAddsNewOnes() = runBlocking {
        val dao: FeatureAppUpdateDao = FeatureDaoImpl(db)
        dao.insertAll(listOf(feature(1, "map", 10), feature(2, "alerts", 10)))

        // Unlike replaceAll, this keeps feature 2 at version 10 even though it is not in the list.
        dao.upsertAll(listOf(feature(1, "map", 11), feature(3, "booking", 11)))

        assertEquals(
            listOf("alerts" to 10, "booking" to 11, "map" to 11),
            dao.getAll().map { it.featureName to it.appVersionCode }.sortedBy { it.first }
        )
    }

    @Test
    fun syncPurchasesWritesNewAndChangedPurchasesOnly() = runBlocking {
        val dao: CachedPurchaseDao = PurchaseCacheDaoImpl(db)
        // purchase_token is the table's primary key, so t1 refers to the same row across both
        // syncs; the renewed record differs only in purchaseState.
        val monthly = PurchaseInfo("""{"productId":"fan_monthly","purchaseToken":"t1","purchaseState":0}""", "")
        val yearly = PurchaseInfo("""{"productId":"fan_yearly","purchaseToken":"t2","purchaseState":0}""", "")
        dao.syncPurchases(listOf(monthly, yearly))

        val monthlyRenewed = PurchaseInfo("""{"productId":"fan_monthly","purchaseToken":"t1","purchaseState":1}""", "")
        // This sync lists only t1, and t2 is still stored afterwards, so a sync does not delete
        // purchases it leaves out.
        dao.syncPurchases(listOf(monthlyRenewed))

        val stored = dao.getAllPurchases().associate { it.purchaseToken to it.data }
        assertEquals(setOf("t1", "t2"), stored.keys)
        assertEquals(1, stored.getValue("t1").purchaseState)
        // The yearly purchase reads back equal to the object that was first synced.
        assertEquals(yearly, stored.getValue("t2"))
    }

    @Test
    fun replaceForUserAddsNewPlatformsAndDropsUnlistedOnes() = runBlocking {
        // UserThirdPartyLinkDao is used through the FavoriteDao type.
        val dao: FavoriteDao = UserThirdPartyLinkDao(db)
        val line = UserThirdPartyLinkInfoDTO(7, 1, "line-uid", "2024-01-01", true, ThirdPartyPlatformName.LINE)

        dao.replaceForUser(7, listOf(line))
        assertEquals(listOf("line-uid"), dao.findByUserId(7).map { it.platformUuid })

        // An empty list removes every link stored for user 7.
        dao.replaceForUser(7, emptyList())
        assertEquals(emptyList<UserThirdPartyLinkInfoDTO>(), dao.findByUserId(7))
    }
}
