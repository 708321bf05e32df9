/*
 * Room DAO over the system_announcement table, where a row is found by its announcementId and
 * systemId pair. Room generates the abstract queries, and the two open @Transaction methods are
 * built from them. The list upsert looks up each row by its id pair, merges area-tag groups into a
 * stored row and then updates it, or inserts a new one. Reads, flag updates and deletes all filter
 * by a set of system ids.
 */
package app.announcement.dao

import androidx.paging.PagingSource
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.RoomDatabase
import androidx.room.Transaction
import androidx.room.Update
import com.obvitix.transitia.model.`object`.announcement.SystemAnnouncement
import com.obvitix.transitia.model.`object`.announcement.SystemAnnouncementId
import kotlinx.coroutines.flow.Flow

@Dao
abstract class AnnouncementDao(private val database: RoomDatabase) {

    @Transaction
    open suspend fun upsertSystemAnnouncements(list: List<SystemAnnouncementId>): List<SystemAnnouncement> {
        // Returns the stored row for each id pair in input order and skips pairs with no row, so
        // the result can be shorter than the input, or empty. It writes nothing.
        return mutableListOf<SystemAnnouncement>().apply {
            list.forEach { (announcementId, systemId) ->
                findAnnouncement(announcementId, systemId)?.let { announcement ->
                    add(announcement)
                }
            }
        }

    }

    @Transaction
    open suspend fun upsertSystemAnnouncementList(
        announcementList: List<SystemAnnouncement>,
        areaTags: List<Int>? = null
    ) {
        // A null areaTags keeps whatever tags the caller set on each item. Otherwise the group is
        // merged into the stored row, or becomes the only group of a new row.
        announcementList.forEach {
            val existingItem = findAnnouncement(it.announcementId, it.systemId)
            if (existingItem != null) {
                if (areaTags != null) {
                    val targetAreaTags = existingItem.areaTags ?: emptyList()
                    // Example: stored groups [[1,2],[3]] with areaTags [2,1] give [[2,1],[3]],
                    // while areaTags [4] gives [[1,2],[3],[4]].
                    it.areaTags = targetAreaTags.mergeAreaTags(areaTags)
                }
                updateAnnouncements(it)
            } else {
                if (areaTags != null) {
                    it.areaTags = listOf(areaTags)
                }
                insertAnnouncements(it)
            }

        }
    }

    @Query("SELECT * FROM system_announcement WHERE announcementId = :announcementId AND systemId = :systemId")
    abstract suspend fun findAnnouncement(
        announcementId: Int,
        systemId: Int
    ): SystemAnnouncement?

    @Query("SELECT announcementId, systemId FROM system_announcement WHERE systemId IN (:systemIds)")
    abstract suspend fun getAnnouncementIds(systemIds: Set<Int>): List<SystemAnnouncementId>

    /**
     * Room emits a single row from this multi-row query (the first it yields), or null when no row
     * matches, and emits again on table changes.
     */
    @Query("SELECT * FROM system_announcement WHERE systemId IN (:systemIds)")
    abstract fun observeAnnouncements(systemIds: Set<Int>): Flow<SystemAnnouncement?>

    @Query("SELECT * FROM system_announcement WHERE systemId IN (:systemIds)")
    abstract fun pagingSource(systemIds: Set<Int>): PagingSource<Int, SystemAnnouncement>

    @Transaction
    @Query("SELECT * FROM system_announcement WHERE systemId IN (:systemIds)")
    abstract fun observeAnnouncementList(systemIds: Set<Int>): Flow<List<SystemAnnouncement?>>

    /**
     * On a key clash, REPLACE overwrites the existing row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    protected abstract suspend fun insertAnnouncements(vararg announcements: SystemAnnouncement)

    @Query("UPDATE system_announcement SET read = :flag WHERE systemId IN (:systemIds)")
    abstract suspend fun updateAnnouncementFlags(systemIds: Set<Int>, flag: Boolean)

    @Update
    protected abstract suspend fun updateAnnouncements(vararg announcements: SystemAnnouncement)

    @Query("DELETE FROM system_announcement WHERE systemId IN (:systemIds)")
    abstract suspend fun deleteAnnouncements(systemIds: Set<Int>)

    /** Deletes the rows of these systems still marked by updateAnnouncementFlags. */
    @Query("DELETE FROM system_announcement WHERE systemId IN (:systemIds) AND read = 1")
    abstract suspend fun deleteArchivedAnnouncements(systemIds: Set<Int>)

    /**
     * Hands out the database instance Room passed to the constructor.
     */
    fun getDatabase(): RoomDatabase {
        return database
    }


    // Replaces the group holding the same set of tags, otherwise appends the new group.
    private fun <T> List<List<T>>.mergeAreaTags(newAreaTag: List<T>): List<List<T>> {
        val targetAreaTags = newAreaTag.toSet()
        val existingAreaTags = this
        // Compares as sets, so order and duplicate tags inside a group are ignored.
        val index = existingAreaTags.indexOfFirst {
            it.toSet() == targetAreaTags
        }
        // Changes a copy, which leaves the receiver list unchanged.
        return if (index >= 0) existingAreaTags.toMutableList().apply {
            this[index] = newAreaTag
        } else {
            existingAreaTags.plus(listOf(newAreaTag))
        }

    }

}
