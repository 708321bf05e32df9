/*
 * Supplies the Room database and its two DAOs through plain functions; each DAO provider takes a
 * RoomAppDatabase, so callers get the database from provideDatabase first and pass it in.
 */
package app.di2

import android.content.Context
import co.belbevia.viaadsdigital.model.database.RoomAppDatabase
import prirenia.dao.CacheDao
import prirenia.dao.PrireNiaStatDao

object DatabaseModule {
    fun provideDatabase(context: Context): RoomAppDatabase {
        return RoomAppDatabase.getDatabase(context)
    }

    fun provideFirstDao(roomAppDatabase: RoomAppDatabase): CacheDao {
        return roomAppDatabase.adsDao()
    }

    /**
     * Returns statsDao as the PrireNiaStatDao, drawn from the same shared database instance.
     */
    fun provideSecondDao(roomAppDatabase: RoomAppDatabase): PrireNiaStatDao {
        return roomAppDatabase.statsDao()
    }
}
