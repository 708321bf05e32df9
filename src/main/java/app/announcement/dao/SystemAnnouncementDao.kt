/*
 * Reads and writes announcement rows keyed by announcement id and system id. Reads go through
 * performSuspending as read-only work outside a transaction, and writes run inside one. The
 * observing flows and the paging source query again whenever announcement_sys is written. Every
 * set-filtered statement is built by querySystems or execSystems, which append the sys_id IN
 * clause and bind parameters in the order their placeholders appear. bindAll writes an entity in
 * COLUMNS order and readRow reads one back by column name, both through the same three converters.
 */
package app.announcement.dao

import androidx.paging.PagingSource
import androidx.paging.PagingState
import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.InvalidationTracker
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import com.obvitix.transitia.model.`object`.IntListListTypeConverter
import com.obvitix.transitia.model.`object`.InstantTypeConverter
import com.obvitix.transitia.model.`object`.announcement.Announcement
import com.obvitix.transitia.model.`object`.announcement.SystemAnnouncement
import com.obvitix.transitia.model.`object`.announcement.SystemAnnouncementId
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext
import kotlin.reflect.KClass

/**
 * Room-style implementation of [AnnouncementDao] over the `announcement_sys` table. Queries that
 * filter on a set of systems bind one placeholder per id.
 */
class SystemAnnouncementDao(private val __db: RoomDatabase) : AnnouncementDao(__db) {

    /**
     * One instance of each converter serves both bindAll and readRow, so values are written and
     * read through the same text formats.
     */
    private val typeConverter = Announcement.AnnouncementType.AnnouncementTypeConverters()
    private val instantConverter = InstantTypeConverter()
    private val areaTagsConverter = IntListListTypeConverter()

    /**
     * A row that conflicts with an existing one on a key replaces it instead of failing; bindAll
     * fills parameters 1 to 28 in COLUMNS order.
     */
    private val insertAdapter = object : EntityInsertAdapter<SystemAnnouncement>() {
        override fun createQuery(): String =
            "INSERT OR REPLACE INTO `announcement_sys` ($COLUMNS) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

        override fun bind(statement: SQLiteStatement, entity: SystemAnnouncement) {
            bindAll(statement, entity)
        }
    }

    private val updateAdapter = object : EntityDeleteOrUpdateAdapter<SystemAnnouncement>() {
        // Splitting COLUMNS on commas yields 28 names, and each becomes `name` = ?. The SET list
        // therefore takes parameters 1 to 28, and the WHERE keys take 29 and 30.
        override fun createQuery(): String =
            "UPDATE OR ABORT `announcement_sys` SET " + COLUMNS.split(",").joinToString(",") { "$it = ?" } +
                " WHERE `ancm_id` = ? AND `sys_id` = ?"

        override fun bind(statement: SQLiteStatement, entity: SystemAnnouncement) {
            bindAll(statement, entity)
            // The announcement id is bound before the system id to match the WHERE clause, which
            // is the reverse of the order bindAll uses for its first two parameters.
            statement.bindLong(29, entity.announcementId.toLong())
            statement.bindLong(30, entity.systemId.toLong())
        }
    }

    override suspend fun findAnnouncement(announcementId: Int, systemId: Int): SystemAnnouncement? =
        performSuspending(__db, true, false) { connection ->
            connection.prepare("SELECT * FROM announcement_sys WHERE ancm_id = ? AND sys_id = ?").use { stmt ->
                stmt.bindLong(1, announcementId.toLong())
                stmt.bindLong(2, systemId.toLong())
                // Only the first matching row is read; the result is null when the query returns
                // nothing.
                if (stmt.step()) readRow(stmt) else null
            }
        }

    /**
     * Only three columns are selected, so they are read by position, 0 to 2, in the order of the
     * SELECT list.
     */
    override suspend fun getAnnouncementIds(systemIds: Set<Int>): List<SystemAnnouncementId> =
        performSuspending(__db, true, false) { connection ->
            querySystems(connection, "SELECT ancm_id, sys_id, ancm_at FROM announcement_sys", systemIds) { stmt ->
                SystemAnnouncementId(
                    stmt.getLong(0).toInt(),
                    stmt.getLong(1).toInt(),
                    instantConverter.fromDateTiemString(stmt.getText(2))!!
                )
            }
        }

    /**
     * Emits the first matching row, or null when no row matches, and emits again after each write
     * to announcement_sys.
     */
    override fun observeAnnouncements(systemIds: Set<Int>): Flow<SystemAnnouncement?> =
        createFlow(__db, false, arrayOf("announcement_sys")) { connection ->
            querySystems(connection, "SELECT * FROM announcement_sys", systemIds) { readRow(it) }.firstOrNull()
        }

    /**
     * Keys are row offsets into the filtered query.
     */
    override fun pagingSource(systemIds: Set<Int>): PagingSource<Int, SystemAnnouncement> =
        object : PagingSource<Int, SystemAnnouncement>() {
            // A write to the table invalidates this source, so the list on screen loads its rows again.
            private val observer = object : InvalidationTracker.Observer(arrayOf("announcement_sys")) {
                override fun onInvalidated(tables: Set<String>) = invalidate()
            }

            override suspend fun load(params: LoadParams<Int>): LoadResult<Int, SystemAnnouncement> {
                // Watched from this source's first load on, before its rows are read.
                if (params is LoadParams.Refresh) withContext(__db.getQueryContext()) { __db.invalidationTracker.addWeakObserver(observer) }
                // The initial load has no key and starts at row 0.
                val offset = params.key ?: 0
                val page = performSuspending(__db, true, false) { connection ->
                    querySystems(
                        connection,
                        "SELECT * FROM announcement_sys",
                        systemIds,
                        " LIMIT ? OFFSET ?",
                        listOf(params.loadSize.toLong(), offset.toLong())
                    ) { readRow(it) }
                }
                // Example with loadSize 20: offset 40 returning 20 rows gives previous key 20 and
                // next key 60. Offset 10 gives previous key 0 through maxOf. A page of only 7 rows
                // gives no next key, which ends the list.
                return LoadResult.Page(
                    page,
                    if (offset == 0) null else maxOf(0, offset - params.loadSize),
                    if (page.size < params.loadSize) null else offset + page.size
                )
            }

            // Centres the reload on the anchor: anchor 50 with initialLoadSize 60 gives offset 20,
            // and anchors near the top clamp to 0.
            override fun getRefreshKey(state: PagingState<Int, SystemAnnouncement>): Int? =
                state.anchorPosition?.let { maxOf(0, it - state.config.initialLoadSize / 2) }
        }

    /**
     * Unlike observeAnnouncements, this runs its query inside a transaction and emits every
     * matching row.
     */
    override fun observeAnnouncementList(systemIds: Set<Int>): Flow<List<SystemAnnouncement?>> =
        createFlow(__db, true, arrayOf("announcement_sys")) { connection ->
            querySystems(connection, "SELECT * FROM announcement_sys", systemIds) { readRow(it) }
        }

    override suspend fun insertAnnouncements(vararg announcements: SystemAnnouncement) {
        performSuspending(__db, false, true) { connection ->
            insertAdapter.insert(connection, announcements)
        }
    }

    /**
     * Sets is_del on every row of the given systems. With flag true and systems {3, 5}, the
     * statement is UPDATE announcement_sys SET is_del = ? WHERE sys_id IN (?,?), bound to 1, 3 and
     * 5.
     */
    override suspend fun updateAnnouncementFlags(systemIds: Set<Int>, flag: Boolean) {
        performSuspending(__db, false, true) { connection ->
            execSystems(connection, "UPDATE announcement_sys SET is_del = ?", systemIds, listOf(if (flag) 1L else 0L))
        }
    }

    override suspend fun updateAnnouncements(vararg announcements: SystemAnnouncement) {
        // handleMultiple runs the UPDATE once per entity; an entity whose keys match no row
        // changes nothing.
        performSuspending(__db, false, true) { connection ->
            updateAdapter.handleMultiple(connection, announcements)
        }
    }

    override suspend fun deleteAnnouncements(systemIds: Set<Int>) {
        performSuspending(__db, false, true) { connection ->
            execSystems(connection, "DELETE FROM announcement_sys", systemIds, emptyList())
        }
    }

    /**
     * The tail narrows the delete to rows already flagged with is_del = 1, as
     * updateAnnouncementFlags with true sets them.
     */
    override suspend fun deleteArchivedAnnouncements(systemIds: Set<Int>) {
        performSuspending(__db, false, true) { connection ->
            execSystems(connection, "DELETE FROM announcement_sys", systemIds, emptyList(), " AND is_del = 1")
        }
    }

    /**
     * placeholders(3) gives ?,?,? and placeholders(0) gives an empty string, so an empty set
     * produces IN (), which SQLite treats as matching no row.
     */
    private fun placeholders(count: Int) = List(count) { "?" }.joinToString(",")

    /**
     * The IN list comes before the tail in the SQL, so ids are bound first and tail arguments
     * after them. With two systems in pagingSource, the ids take 1 and 2, LIMIT takes 3 and OFFSET
     * takes 4.
     */
    private fun <T> querySystems(
        connection: SQLiteConnection,
        select: String,
        systemIds: Set<Int>,
        tail: String = "",
        tailArgs: List<Long> = emptyList(),
        read: (SQLiteStatement) -> T
    ): List<T> =
        connection.prepare("$select WHERE sys_id IN (${placeholders(systemIds.size)})$tail").use { stmt ->
            var index = 1
            systemIds.forEach { stmt.bindLong(index++, it.toLong()) }
            tailArgs.forEach { stmt.bindLong(index++, it) }
            val result = mutableListOf<T>()
            // Each step moves to the next row and read converts it; step returns false once the
            // rows run out.
            while (stmt.step()) {
                result += read(stmt)
            }
            result
        }

    /**
     * Here the head's own parameters sit before WHERE, so they are bound first and the ids after
     * them; the tail must carry no placeholders.
     */
    private fun execSystems(connection: SQLiteConnection, head: String, systemIds: Set<Int>, headArgs: List<Long>, tail: String = "") {
        connection.prepare("$head WHERE sys_id IN (${placeholders(systemIds.size)})$tail").use { stmt ->
            var index = 1
            headArgs.forEach { stmt.bindLong(index++, it) }
            systemIds.forEach { stmt.bindLong(index++, it.toLong()) }
            // A single step runs the statement, since UPDATE and DELETE return no rows.
            stmt.step()
        }
    }

    /**
     * Nullable text columns get SQL NULL instead of a string.
     */
    private fun bindText(statement: SQLiteStatement, index: Int, value: String?) {
        if (value == null) statement.bindNull(index) else statement.bindText(index, value)
    }

    /**
     * Indexes follow the COLUMNS order. Fields passed to statement.bindText directly are non-null,
     * while nullable ones go through bindText.
     */
    private fun bindAll(statement: SQLiteStatement, entity: SystemAnnouncement) {
        statement.bindLong(1, entity.systemId.toLong())
        statement.bindLong(2, entity.announcementId.toLong())
        statement.bindLong(3, entity.operatorId.toLong())
        statement.bindText(4, entity.defaultSubject)
        statement.bindText(5, entity.defaultInfo)
        bindText(statement, 6, entity.i18nSubject)
        bindText(statement, 7, entity.i18nInfo)
        statement.bindText(8, typeConverter.fromAnnouncementType(entity.announcementType))
        bindText(statement, 9, instantConverter.toDateTimeString(entity.addAt))
        bindText(statement, 10, instantConverter.toDateTimeString(entity.modifiedAt))
        statement.bindText(11, instantConverter.toDateTimeString(entity.announcementAt)!!)
        bindText(statement, 12, instantConverter.toDateTimeString(entity.expiredAt))
        // Booleans are stored as 1 or 0, and readRow's flag treats any nonzero value as true.
        statement.bindLong(13, if (entity.isDelete) 1L else 0L)
        statement.bindLong(14, if (entity.isActive) 1L else 0L)
        statement.bindLong(15, if (entity.isRead) 1L else 0L)
        statement.bindLong(16, if (entity.isNew) 1L else 0L)
        statement.bindLong(17, if (entity.isSeen) 1L else 0L)
        statement.bindLong(18, if (entity.shouldShowBanner) 1L else 0L)
        statement.bindLong(19, if (entity.hasImageDefaultInfo) 1L else 0L)
        bindText(statement, 20, entity.ancmChannelId)
        bindText(statement, 21, entity.defaultOpName)
        bindText(statement, 22, entity.i18nOpName)
        bindText(statement, 23, entity.defaultOpNameAlias)
        bindText(statement, 24, entity.i18nOpNameAlias)
        bindText(statement, 25, entity.opLogoUrl)
        bindText(statement, 26, entity.imageUrl)
        bindText(statement, 27, entity.externalLink)
        bindText(statement, 28, areaTagsConverter.toString(entity.areaTags))
    }

    /**
     * Columns are looked up by name, so a row reads correctly whatever order SELECT * returns them
     * in; getColumnIndexOrThrow fails when a name is missing.
     */
    private fun readRow(stmt: SQLiteStatement): SystemAnnouncement {
        fun text(name: String): String? = getColumnIndexOrThrow(stmt, name).let { if (stmt.isNull(it)) null else stmt.getText(it) }
        fun flag(name: String): Boolean = stmt.getLong(getColumnIndexOrThrow(stmt, name)) != 0L
        fun int(name: String): Int = stmt.getLong(getColumnIndexOrThrow(stmt, name)).toInt()
        return SystemAnnouncement(
            announcementId = int("ancm_id"),
            operatorId = int("op_id"),
            defaultSubject = text("dflt_subject")!!,
            defaultInfo = text("dflt_info")!!,
            i18nSubject = text("i18n_subject"),
            i18nInfo = text("i18n_info"),
            announcementType = typeConverter.toAnnouncementType(text("typ_id")!!),
            addAt = instantConverter.fromDateTiemString(text("add_at")),
            modifiedAt = instantConverter.fromDateTiemString(text("mod_at")),
            announcementAt = instantConverter.fromDateTiemString(text("ancm_at"))!!,
            expiredAt = instantConverter.fromDateTiemString(text("exp_at")),
            isDelete = flag("is_del"),
            isActive = flag("is_act"),
            isRead = flag("is_read"),
            isNew = flag("is_new"),
            isSeen = flag("is_seen"),
            shouldShowBanner = flag("should_show_banner"),
            systemId = int("sys_id"),
            hasImageDefaultInfo = flag("has_img_dflt_info"),
            ancmChannelId = text("topic_id"),
            defaultOpName = text("dflt_op_name"),
            i18nOpName = text("i18n_op_name"),
            defaultOpNameAlias = text("dflt_op_name_alias"),
            i18nOpNameAlias = text("i18n_op_name_alias"),
            opLogoUrl = text("op_logo_url"),
            imageUrl = text("img_url"),
            externalLink = text("ext_link"),
            areaTags = areaTagsConverter.toIntList(text("area_tags"))
        )
    }

    companion object {
        private const val COLUMNS =
            "`sys_id`,`ancm_id`,`op_id`,`dflt_subject`,`dflt_info`,`i18n_subject`,`i18n_info`,`typ_id`," +
                "`add_at`,`mod_at`,`ancm_at`,`exp_at`,`is_del`,`is_act`,`is_read`,`is_new`,`is_seen`," +
                "`should_show_banner`,`has_img_dflt_info`,`topic_id`,`dflt_op_name`,`i18n_op_name`," +
                "`dflt_op_name_alias`,`i18n_op_name_alias`,`op_logo_url`,`img_url`,`ext_link`,`area_tags`"

        /**
         * No type converters need to be supplied to the database for this DAO.
         */
        fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}
