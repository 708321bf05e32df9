/*
 * Stores and reads user links to third-party platforms in the SQLite table
 * user_3rd_party_link_info through Room, one row per (usr_id, svc_id) pair. Writes go through
 * three statement adapters: insert, update by key and delete by key. Each runs inside a write
 * transaction. The one-user read and the whole-table Flow turn rows back into
 * UserThirdPartyLinkInfoDTO the same way. All of them share one converter for the platform name,
 * kept as text in svc_hnd_cls, and store isActive as 1 or 0 in is_act. Replacing a user's links is
 * handed to ThirdPartyLinkSync with this DAO as its first argument.
 */
package app.billing.storage

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.obvitix.transitia.model.`object`.thirdparty.ThirdPartyPlatformName
import com.obvitix.transitia.model.`object`.user.ThirdPartyPlatformNameTypeConverter
import com.obvitix.transitia.model.`object`.user.UserThirdPartyLinkInfoDTO
import kotlinx.coroutines.flow.Flow
import kotlin.reflect.KClass

/**
 * Every query gets its connection through performSuspending or createFlow on this database.
 */
class UserThirdPartyLinkDao(
    private val database: RoomDatabase
) : FavoriteDao {
    /**
     * Used both when binding and when reading rows, so a platform name written here reads back
     * through the same mapping.
     */
    private val converter = ThirdPartyPlatformNameTypeConverter()
    private val insertDtoAdapter = object : EntityInsertAdapter<UserThirdPartyLinkInfoDTO>() {
        protected override fun createQuery(): String {
            // With OR ABORT, a row that repeats an existing unique key fails the statement and
            // backs out that statement's changes, and the SQLite error comes out of insert to its
            // caller.
            return "INSERT OR ABORT INTO `user_3rd_party_link_info` (`usr_id`,`svc_id`,`plt_uid`,`mod_at`,`is_act`,`svc_hnd_cls`) VALUES (?,?,?,?,?,?)"
        }

        protected override fun bind(
            statement: SQLiteStatement,
            entity: UserThirdPartyLinkInfoDTO
        ) {
            statement.bindLong(1, entity.userId.toLong())
            statement.bindLong(2, entity.serviceId.toLong())
            statement.bindText(3, entity.platformUuid)
            statement.bindText(4, entity.modifiedAt)
            // Booleans are stored as integers: true binds 1 and false binds 0, while the readers
            // below treat any nonzero value as true.
            val _tmp: Int = if (entity.isActive) {
                1
            } else {
                0
            }
            statement.bindLong(5, _tmp.toLong())
            // platformName goes into svc_hnd_cls as converter text, and the !! turns a null from
            // the converter into a NullPointerException instead of binding NULL.
            statement.bindText(6, converter.toString(entity.platformName)!!)
        }
    }
    private val deleteDtoAdapter: EntityDeleteOrUpdateAdapter<UserThirdPartyLinkInfoDTO> =
        LinkDeleteAdapter()
    private val updateDtoAdapter =
        object : EntityDeleteOrUpdateAdapter<UserThirdPartyLinkInfoDTO>() {
            protected override fun createQuery(): String {
                // Rewrites every column of the row whose (usr_id, svc_id) equals the DTO's. The
                // same two values are bound in SET and WHERE, so the key itself never changes
                // through this adapter. A DTO with no matching row updates nothing and raises no
                // error.
                return "UPDATE OR ABORT `user_3rd_party_link_info` SET `usr_id` = ?,`svc_id` = ?,`plt_uid` = ?,`mod_at` = ?,`is_act` = ?,`svc_hnd_cls` = ? WHERE `usr_id` = ? AND `svc_id` = ?"
            }

            protected override fun bind(
                statement: SQLiteStatement,
                entity: UserThirdPartyLinkInfoDTO
            ) {
                statement.bindLong(1, entity.userId.toLong())
                statement.bindLong(2, entity.serviceId.toLong())
                statement.bindText(3, entity.platformUuid)
                statement.bindText(4, entity.modifiedAt)
                val _tmp: Int = if (entity.isActive) {
                    1
                } else {
                    0
                }
                statement.bindLong(5, _tmp.toLong())
                statement.bindText(6, converter.toString(entity.platformName)!!)
                // WHERE clause: composite key
                statement.bindLong(7, entity.userId.toLong())
                statement.bindLong(8, entity.serviceId.toLong())
            }
        }

    /**
     * Passes this instance along with the user id and the list, so the sync step works through the
     * same DAO.
     */
    override suspend fun replaceForUser(userId: Int, links: List<UserThirdPartyLinkInfoDTO>) = ThirdPartyLinkSync.syncLinks(this, userId, links)

    /**
     * Read-only and outside a transaction; a user with no links gets an empty list.
     */
    override suspend fun findByUserId(userId: Int): List<UserThirdPartyLinkInfoDTO> = performSuspending(
        db = database,
        isReadOnly = true,
        inTransaction = false
    ) { _connection ->
        val _sql: String = "SELECT * FROM `user_3rd_party_link_info` WHERE `usr_id` = ?"
        _connection.prepare(_sql).use { _stmt ->
            var _argIndex: Int = 1
            _stmt.bindLong(_argIndex, userId.toLong())
            // Indexes are looked up by name once, before stepping, so the column order of SELECT *
            // does not matter, and a missing column throws before any row is read.
            val _columnIndexOfUserId: Int =
                getColumnIndexOrThrow(
                    _stmt,
                    "usr_id"
                )
            val _columnIndexOfServiceId: Int =
                getColumnIndexOrThrow(
                    _stmt,
                    "svc_id"
                )
            val _columnIndexOfPlatformUuid: Int =
                getColumnIndexOrThrow(
                    _stmt,
                    "plt_uid"
                )
            val _columnIndexOfModifiedAt: Int =
                getColumnIndexOrThrow(
                    _stmt,
                    "mod_at"
                )
            val _columnIndexOfIsActive: Int =
                getColumnIndexOrThrow(
                    _stmt,
                    "is_act"
                )
            val _columnIndexOfPlatformName: Int =
                getColumnIndexOrThrow(
                    _stmt,
                    "svc_hnd_cls"
                )
            val _result: MutableList<UserThirdPartyLinkInfoDTO> = mutableListOf()
            while (_stmt.step()) {
                val _item: UserThirdPartyLinkInfoDTO
                val _tmpUserId: Int
                // Integer columns come back as Long and are narrowed with toInt, which keeps only
                // the low 32 bits of larger values.
                _tmpUserId = _stmt.getLong(_columnIndexOfUserId).toInt()
                val _tmpServiceId: Int
                _tmpServiceId = _stmt.getLong(_columnIndexOfServiceId).toInt()
                val _tmpPlatformUuid: String
                _tmpPlatformUuid = _stmt.getText(_columnIndexOfPlatformUuid)
                val _tmpModifiedAt: String
                _tmpModifiedAt = _stmt.getText(_columnIndexOfModifiedAt)
                val _tmpIsActive: Boolean
                val _tmp: Int
                _tmp = _stmt.getLong(_columnIndexOfIsActive).toInt()
                // Any nonzero value reads as true: 2 gives true, 0 gives false.
                _tmpIsActive = _tmp != 0
                val _tmpPlatformName: ThirdPartyPlatformName
                val _tmp_1: String
                _tmp_1 = _stmt.getText(_columnIndexOfPlatformName)
                // The stored text is mapped back to a ThirdPartyPlatformName by the same converter
                // that wrote it.
                _tmpPlatformName = converter.fromString(_tmp_1)
                _item =
                    UserThirdPartyLinkInfoDTO(
                        _tmpUserId,
                        _tmpServiceId,
                        _tmpPlatformUuid,
                        _tmpModifiedAt,
                        _tmpIsActive,
                        _tmpPlatformName
                    )
                _result.add(_item)
            }
            _result
        }
    }

    /**
     * The Flow reruns the full-table query whenever Room sees user_3rd_party_link_info change. It
     * emits the whole list each time, not only the changed rows, and maps rows exactly as
     * findByUserId does.
     */
    override fun observeAll(): Flow<List<UserThirdPartyLinkInfoDTO>> =
        createFlow(
            db = database,
            inTransaction = false,
            tableNames = arrayOf<String>("user_3rd_party_link_info")
        ) { _connection ->
            val _sql: String = "SELECT * FROM `user_3rd_party_link_info`"
            _connection.prepare(_sql).use { _stmt ->
                val _columnIndexOfUserId: Int =
                    getColumnIndexOrThrow(
                        _stmt,
                        "usr_id"
                    )
                val _columnIndexOfServiceId: Int =
                    getColumnIndexOrThrow(
                        _stmt,
                        "svc_id"
                    )
                val _columnIndexOfPlatformUuid: Int =
                    getColumnIndexOrThrow(
                        _stmt,
                        "plt_uid"
                    )
                val _columnIndexOfModifiedAt: Int =
                    getColumnIndexOrThrow(
                        _stmt,
                        "mod_at"
                    )
                val _columnIndexOfIsActive: Int =
                    getColumnIndexOrThrow(
                        _stmt,
                        "is_act"
                    )
                val _columnIndexOfPlatformName: Int =
                    getColumnIndexOrThrow(
                        _stmt,
                        "svc_hnd_cls"
                    )
                val _result: MutableList<UserThirdPartyLinkInfoDTO> = mutableListOf()
                while (_stmt.step()) {
                    val _item: UserThirdPartyLinkInfoDTO
                    val _tmpUserId: Int
                    _tmpUserId = _stmt.getLong(_columnIndexOfUserId).toInt()
                    val _tmpServiceId: Int
                    _tmpServiceId = _stmt.getLong(_columnIndexOfServiceId).toInt()
                    val _tmpPlatformUuid: String
                    _tmpPlatformUuid = _stmt.getText(_columnIndexOfPlatformUuid)
                    val _tmpModifiedAt: String
                    _tmpModifiedAt = _stmt.getText(_columnIndexOfModifiedAt)
                    val _tmpIsActive: Boolean
                    val _tmp: Int
                    _tmp = _stmt.getLong(_columnIndexOfIsActive).toInt()
                    _tmpIsActive = _tmp != 0
                    val _tmpPlatformName: ThirdPartyPlatformName
                    val _tmp_1: String
                    _tmp_1 = _stmt.getText(_columnIndexOfPlatformName)
                    _tmpPlatformName = converter.fromString(_tmp_1)
                    _item =
                        UserThirdPartyLinkInfoDTO(
                            _tmpUserId,
                            _tmpServiceId,
                            _tmpPlatformUuid,
                            _tmpModifiedAt,
                            _tmpIsActive,
                            _tmpPlatformName
                        )
                    _result.add(_item)
                }
                _result
            }
        }

    override suspend fun insert(dto: UserThirdPartyLinkInfoDTO) = performSuspending(
        db = database,
        isReadOnly = false,
        inTransaction = true
    ) { _connection ->
        insertDtoAdapter.insert(
            _connection,
            dto
        )
    }

    /**
     * handle returns the affected-row count, which is dropped here, so a caller cannot tell
     * whether any row matched.
     */
    override suspend fun update(dto: UserThirdPartyLinkInfoDTO): Unit = performSuspending(
        db = database,
        isReadOnly = false,
        inTransaction = true
    ) { _connection ->
        updateDtoAdapter.handle(
            _connection,
            dto
        )
    }

    /**
     * Only userId and serviceId of the DTO are bound, so its other fields may differ from the
     * stored row and the row is still deleted.
     */
    override suspend fun delete(dto: UserThirdPartyLinkInfoDTO): Unit = performSuspending(
        db = database,
        isReadOnly = false,
        inTransaction = true
    ) { _connection ->
        deleteDtoAdapter.handle(
            _connection,
            dto
        )
    }

    /**
     * Removes every link of the user in one statement; a user with no rows is not an error.
     */
    override suspend fun deleteByUserId(userId: Int): Unit = performSuspending(
        db = database,
        isReadOnly = false,
        inTransaction = true
    ) { _connection ->
        val _sql: String = "DELETE FROM `user_3rd_party_link_info` WHERE `usr_id` = ?"
        _connection.prepare(_sql).use { _stmt ->
            var _argIndex: Int = 1
            _stmt.bindLong(_argIndex, userId.toLong())
            // A single step runs the DELETE, since it returns no rows to read.
            _stmt.step()
        }
    }

    // Deletes a row by its composite key (usr_id, svc_id)
    private class LinkDeleteAdapter() :
        EntityDeleteOrUpdateAdapter<UserThirdPartyLinkInfoDTO>() {
        protected override fun createQuery(): String {
            return "DELETE FROM `user_3rd_party_link_info` WHERE `usr_id` = ? AND `svc_id` = ?"
        }

        protected override fun bind(
            statement: SQLiteStatement,
            entity: UserThirdPartyLinkInfoDTO
        ) {
            // Binds only the two key columns, in the order the WHERE clause names them: usr_id
            // first, then svc_id.
            statement.bindLong(1, entity.userId.toLong())
            statement.bindLong(2, entity.serviceId.toLong())
        }
    }

    companion object {
        /**
         * Gives an empty list of the same type findByUserId returns.
         */
        fun emptyLinks(): List<UserThirdPartyLinkInfoDTO> = emptyList()

        fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}
