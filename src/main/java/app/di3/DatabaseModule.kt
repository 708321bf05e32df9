/*
 * Hilt module that opens the Room database once for the application and exposes each of its DAOs
 * as an injectable singleton. provideRoomDatabase builds the RoomAppDatabase from the application
 * context. Every DAO provider takes that database as a parameter, so Dagger creates the database
 * before any DAO. All DAOs come from the same instance. Two different types named AnnouncementDao
 * are imported, one under the alias AnnouncementStoreDao, so each gets its own binding.
 */
package app.di3

import android.content.Context
import app.billing.storage.AnnouncementDao
import com.obvitix.transitia.model.database.roomdb.database.RoomAppDatabase
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import app.announcement.dao.AnnouncementDao as AnnouncementStoreDao
import app.billing.storage.AugmentedSkuDetailsDao
import app.billing.storage.CachedPurchaseDao
import app.billing.storage.IxvoToTypeDao as FanDao
import app.billing.storage.FeatureAppUpdateDao
import app.billing.storage.LanneRixDao
import app.billing.storage.LinkInfoDao
import app.billing.storage.SubscriptionDao
import app.billing.storage.UserDataStore

/**
 * To provide the persistence database
 * The database is a Room SQLite database
 */
@Module
@InstallIn(SingletonComponent::class)
object DatabaseModule {

    @Singleton
    @Provides
    fun provideNodeDao(database: RoomAppDatabase): SubscriptionDao {
        return database.subscriptionDao()
    }

    @Singleton
    @Provides
    fun provideRouteDao(database: RoomAppDatabase): AnnouncementStoreDao {
        // This binds the app.announcement AnnouncementDao through its alias. It is a separate
        // binding from the billing-storage AnnouncementDao returned by provideSettingsDao.
        return database.announcementStorageDao()
    }

    @Singleton
    @Provides
    fun provideFavoriteDao(database: RoomAppDatabase): FeatureAppUpdateDao {
        return database.featureAppUpdateDao()
    }

    @Singleton
    @Provides
    fun provideRecentDao(database: RoomAppDatabase): LanneRixDao {
        return database.lanneRixDao()
    }

    @Singleton
    @Provides
    fun provideStationDao(database: RoomAppDatabase): LinkInfoDao {
        return database.linkInfoDao()
    }


    @Singleton
    @Provides
    fun provideSearchDao(database: RoomAppDatabase): FanDao {
        // FanDao is only an import alias for IxvoToTypeDao. Injection sites that ask for
        // IxvoToTypeDao receive this binding.
        return database.fanDao()
    }

    @Singleton
    @Provides
    fun provideHistoryDao(database: RoomAppDatabase): CachedPurchaseDao {
        return database.cachedPurchaseDao()
    }

    @Singleton
    @Provides
    fun provideBookmarkDao(database: RoomAppDatabase): AugmentedSkuDetailsDao {
        return database.augmentedSkuDetailsDao()
    }

    @Singleton
    @Provides
    fun provideSettingsDao(database: RoomAppDatabase): AnnouncementDao {
        return database.announcementDao()
    }

    @Singleton
    @Provides
    fun provideNotificationDao(database: RoomAppDatabase): UserDataStore {
        return database.userDataStore()
    }

    @Singleton
    @Provides
    fun provideRoomDatabase(@ApplicationContext context: Context): RoomAppDatabase {
        return RoomAppDatabase.getDatabase(context)
    }
}
