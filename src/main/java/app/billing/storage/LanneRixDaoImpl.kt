/*
 * Stores LanneRixEntity rows in the `hidden_network` table of a Room database and implements
 * LanneRixDao on top of it. Two adapters hold the write SQL: one for insert-or-replace, one for
 * deleting by key. insert and delete run these adapters through performSuspending on a writable
 * connection, while insertAll and insertInTransaction wrap the interface's own default bodies in a
 * transaction. getAll, getBySystemId and observeAll each read rows by column name, turning 0/1
 * integers back into booleans and NULL text into null. observeAll re-runs its query whenever Room
 * reports that `hidden_network` changed.
 */
package app.billing.storage

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.getTotalChangedRows
import androidx.room.util.performInTransactionSuspending
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement

import com.obvitix.transitia.model.`object`.network.LanneRixEntity

import kotlin.reflect.KClass

import kotlinx.coroutines.flow.Flow

@Suppress("UNCHECKED_CAST")
class LanneRixDaoImpl(
    private val db: RoomDatabase
) : LanneRixDao {
    /**
     * Builds the INSERT statement for one entity; insert hands each entity to this adapter, which
     * binds it and runs the statement.
     */
    private val insertAdapter = object : EntityInsertAdapter<LanneRixEntity>() {
        override fun createQuery(): String {
            // With OR REPLACE, a row that breaks a uniqueness constraint on the table replaces the
            // old row instead of making the insert throw, so inserting an entity again updates it
            // in place.
            return "INSERT OR REPLACE INTO `hidden_network` (`sys_id`,`lyr_id`,`id`,`is_path_ring`,`is_path_inverse`,`name`,`info`,`has_gps`,`pair_net`,`can_track_pair`,`i18n_name`,`i18n_info`,`score`,`add_at`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)"
        }

        override fun bind(
            statement: SQLiteStatement,
            entity: LanneRixEntity
        ) {
            // Placeholders are 1-based and follow the column list in the SQL above, so the bind
            // order must change together with that list; Int fields are widened to Long because
            // SQLite integers are 64-bit.
            statement.bindLong(1, entity.systemId.toLong())
            statement.bindLong(2, entity.layerId.toLong())
            statement.bindLong(3, entity.id.toLong())
            // Booleans are stored as 1 or 0; the read paths treat any nonzero value as true, so 1
            // written here reads back as true.
            val _tmp = if ((entity.isPathRing)) 1L else 0L
            statement.bindLong(4, _tmp)
            val _tmp_1 = if ((entity.isPathInverse)) 1L else 0L
            statement.bindLong(5, _tmp_1)
            statement.bindText(6, entity.name)
            statement.bindText(7, entity.info)
            val _tmp_2 = if ((entity.hasGps)) 1L else 0L
            statement.bindLong(8, _tmp_2)
            statement.bindLong(9, entity.pairNetworkId.toLong())
            val _tmp_3 = if ((entity.canTrackPairNetwork)) 1L else 0L
            statement.bindLong(10, _tmp_3)
            // i18nName is nullable while bindText takes a non-null String, so a null value is
            // written as SQL NULL through bindNull; the read paths check isNull to turn it back
            // into null.
            val _tmp_4 = entity.i18nName
            if (_tmp_4 == null) {
                statement.bindNull(11)
            } else {
                statement.bindText(11, _tmp_4)
            }
            val _tmp_5 = entity.i18nInfo
            if (_tmp_5 == null) {
                statement.bindNull(12)
            } else {
                statement.bindText(12, _tmp_5)
            }
            statement.bindLong(13, entity.score.toLong())
            // addAt is already a Long and fills the fourteenth placeholder; it is written like
            // every other column even though reads assign it after construction.
            statement.bindLong(14, entity.addAt)
        }
    }

    /**
     * Deletes by the three key columns only, so an entity whose name or score differs from the
     * stored row still removes that row as long as systemId, layerId and id match.
     */
    private val deleteAdapter = object : EntityDeleteOrUpdateAdapter<LanneRixEntity>() {
        override fun createQuery(): String {
            return "DELETE FROM `hidden_network` WHERE `sys_id` = ? AND `lyr_id` = ? AND `id` = ?"
        }

        override fun bind(
            statement: SQLiteStatement,
            entity: LanneRixEntity
        ) {
            // The bind order here must match the order of the WHERE clause: sys_id, then lyr_id,
            // then id.
            statement.bindLong(1, entity.systemId.toLong())
            statement.bindLong(2, entity.layerId.toLong())
            statement.bindLong(3, entity.id.toLong())
        }
    }

    /**
     * Every write that the interface's default body makes joins one transaction, so either all of
     * them commit or, if one throws, none stay in the table.
     */
    override suspend fun insertAll(entity: List<LanneRixEntity>) {
        // Runs the interface's default implementation inside a transaction
        return performInTransactionSuspending(db) {
            super@LanneRixDaoImpl.insertAll(entity)
        }
    }

    /**
     * createFlow runs the lambda once at start and again after each invalidation of
     * `hidden_network`, emitting a freshly built list each time; the false argument means the
     * query does not run inside a transaction.
     */
    override fun observeAll(): Flow<List<LanneRixEntity>> {
        return createFlow(db, false, arrayOf("hidden_network")) { _connection ->
            val _sql: String = "SELECT * FROM hidden_network ORDER BY sys_id ASC, add_at DESC"
            _connection.prepare(_sql).use { _stmt ->
                val _columnIndexOfSystemId: Int = getColumnIndexOrThrow(_stmt, "sys_id")
                val _columnIndexOfLayerId: Int = getColumnIndexOrThrow(_stmt, "lyr_id")
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfIsPathRing: Int = getColumnIndexOrThrow(_stmt, "is_path_ring")
                val _columnIndexOfIsPathInverse: Int = getColumnIndexOrThrow(_stmt, "is_path_inverse")
                val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
                val _columnIndexOfInfo: Int = getColumnIndexOrThrow(_stmt, "info")
                val _columnIndexOfHasGps: Int = getColumnIndexOrThrow(_stmt, "has_gps")
                val _columnIndexOfPairNetworkId: Int = getColumnIndexOrThrow(_stmt, "pair_net")
                val _columnIndexOfCanTrackPairNetwork: Int = getColumnIndexOrThrow(_stmt, "can_track_pair")
                val _columnIndexOfI18nName: Int = getColumnIndexOrThrow(_stmt, "i18n_name")
                val _columnIndexOfI18nInfo: Int = getColumnIndexOrThrow(_stmt, "i18n_info")
                val _columnIndexOfScore: Int = getColumnIndexOrThrow(_stmt, "score")
                val _columnIndexOfAddAt: Int = getColumnIndexOrThrow(_stmt, "add_at")
                val _result: MutableList<LanneRixEntity> = mutableListOf()
                // step returns false once the rows run out, so an empty table yields an empty list
                // rather than null.
                while (_stmt.step()) {
                    val _item: LanneRixEntity
                    val _tmpSystemId: Int
                    _tmpSystemId = _stmt.getLong(_columnIndexOfSystemId).toInt()
                    val _tmpLayerId: Int
                    _tmpLayerId = _stmt.getLong(_columnIndexOfLayerId).toInt()
                    val _tmpId: Int
                    _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
                    val _tmpIsPathRing: Boolean
                    val _tmp: Int
                    _tmp = _stmt.getLong(_columnIndexOfIsPathRing).toInt()
                    // Only 0 maps to false; a stored 2 would also read as true.
                    _tmpIsPathRing = _tmp != 0
                    val _tmpIsPathInverse: Boolean
                    val _tmp_1: Int
                    _tmp_1 = _stmt.getLong(_columnIndexOfIsPathInverse).toInt()
                    _tmpIsPathInverse = _tmp_1 != 0
                    val _tmpName: String
                    _tmpName = _stmt.getText(_columnIndexOfName)
                    val _tmpInfo: String
                    _tmpInfo = _stmt.getText(_columnIndexOfInfo)
                    val _tmpHasGps: Boolean
                    val _tmp_2: Int
                    _tmp_2 = _stmt.getLong(_columnIndexOfHasGps).toInt()
                    _tmpHasGps = _tmp_2 != 0
                    val _tmpPairNetworkId: Int
                    _tmpPairNetworkId = _stmt.getLong(_columnIndexOfPairNetworkId).toInt()
                    val _tmpCanTrackPairNetwork: Boolean
                    val _tmp_3: Int
                    _tmp_3 = _stmt.getLong(_columnIndexOfCanTrackPairNetwork).toInt()
                    _tmpCanTrackPairNetwork = _tmp_3 != 0
                    // The nullable columns are checked with isNull before reading, so SQL NULL
                    // becomes Kotlin null and is not read as text.
                    val _tmpI18nName: String?
                    if (_stmt.isNull(_columnIndexOfI18nName)) {
                        _tmpI18nName = null
                    } else {
                        _tmpI18nName = _stmt.getText(_columnIndexOfI18nName)
                    }
                    val _tmpI18nInfo: String?
                    if (_stmt.isNull(_columnIndexOfI18nInfo)) {
                        _tmpI18nInfo = null
                    } else {
                        _tmpI18nInfo = _stmt.getText(_columnIndexOfI18nInfo)
                    }
                    val _tmpScore: Int
                    _tmpScore = _stmt.getLong(_columnIndexOfScore).toInt()
                    // The constructor takes thirteen values in column order; addAt is not among
                    // them and is set on the next line, so new entities get the stored timestamp
                    // and not whatever default the class gives it.
                    _item = LanneRixEntity(_tmpSystemId,_tmpLayerId,_tmpId,_tmpIsPathRing,_tmpIsPathInverse,_tmpName,_tmpInfo,_tmpHasGps,_tmpPairNetworkId,_tmpCanTrackPairNetwork,_tmpI18nName,_tmpI18nInfo,_tmpScore)
                    _item.addAt = _stmt.getLong(_columnIndexOfAddAt)
                    _result.add(_item)
                }
                // The list is the value of the use block, so the statement is closed before the
                // list reaches the flow.
                _result
            }
        }
    }

    /**
     * The first flag marks the connection as writable and the second runs the work in a
     * transaction; the adapter returns how many rows its DELETE removed, 0 when no row has that
     * key.
     */
    override suspend fun delete(entity: LanneRixEntity): Int {
        return performSuspending(db, false, true) { _connection ->
            deleteAdapter.handle(_connection, entity)
        }
    }

    /**
     * Writes a single entity with the replace behaviour of the insert adapter; nothing is
     * returned, so callers cannot tell an insert from a replacement.
     */
    override suspend fun insert(entity: LanneRixEntity) {
        return performSuspending(db, false, true) { _connection ->
            insertAdapter.insert(_connection, entity)
        }
    }

    /**
     * Like insertAll, this wraps the interface's default body so that everything it writes commits
     * or rolls back as one unit.
     */
    override suspend fun insertInTransaction(entity: LanneRixEntity) {
        // Runs the interface's default implementation inside a transaction
        return performInTransactionSuspending(db) {
            super@LanneRixDaoImpl.insertInTransaction(entity)
        }
    }

    /**
     * Returns one snapshot of the rows for a single system, newest add_at first, and an empty list
     * when the system has no rows.
     */
    override suspend fun getBySystemId(systemId: Int): List<LanneRixEntity> {
        val _sql: String = "SELECT * FROM hidden_network WHERE sys_id = ? ORDER BY add_at DESC"
        // Read-only, with no transaction, so this runs on a reader connection and does not block
        // writers for longer than the query takes.
        return performSuspending(db, true, false) { _connection ->
            _connection.prepare(_sql).use { _stmt ->
                var _argIndex = 1
                // The single placeholder is bound at index 1; the column lookups that follow work
                // only on the prepared statement, so they can come after binding.
                _stmt.bindLong(_argIndex, systemId.toLong())
                val _columnIndexOfSystemId: Int = getColumnIndexOrThrow(_stmt, "sys_id")
                val _columnIndexOfLayerId: Int = getColumnIndexOrThrow(_stmt, "lyr_id")
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfIsPathRing: Int = getColumnIndexOrThrow(_stmt, "is_path_ring")
                val _columnIndexOfIsPathInverse: Int = getColumnIndexOrThrow(_stmt, "is_path_inverse")
                val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
                val _columnIndexOfInfo: Int = getColumnIndexOrThrow(_stmt, "info")
                val _columnIndexOfHasGps: Int = getColumnIndexOrThrow(_stmt, "has_gps")
                val _columnIndexOfPairNetworkId: Int = getColumnIndexOrThrow(_stmt, "pair_net")
                val _columnIndexOfCanTrackPairNetwork: Int = getColumnIndexOrThrow(_stmt, "can_track_pair")
                val _columnIndexOfI18nName: Int = getColumnIndexOrThrow(_stmt, "i18n_name")
                val _columnIndexOfI18nInfo: Int = getColumnIndexOrThrow(_stmt, "i18n_info")
                val _columnIndexOfScore: Int = getColumnIndexOrThrow(_stmt, "score")
                val _columnIndexOfAddAt: Int = getColumnIndexOrThrow(_stmt, "add_at")
                val _result: MutableList<LanneRixEntity> = mutableListOf()
                while (_stmt.step()) {
                    val _item: LanneRixEntity
                    val _tmpSystemId: Int
                    // The columns are read into locals first because the entity can only be built
                    // once all thirteen constructor values are known.
                    _tmpSystemId = _stmt.getLong(_columnIndexOfSystemId).toInt()
                    val _tmpLayerId: Int
                    _tmpLayerId = _stmt.getLong(_columnIndexOfLayerId).toInt()
                    val _tmpId: Int
                    _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
                    val _tmpIsPathRing: Boolean
                    val _tmp: Int
                    _tmp = _stmt.getLong(_columnIndexOfIsPathRing).toInt()
                    _tmpIsPathRing = _tmp != 0
                    val _tmpIsPathInverse: Boolean
                    val _tmp_1: Int
                    _tmp_1 = _stmt.getLong(_columnIndexOfIsPathInverse).toInt()
                    _tmpIsPathInverse = _tmp_1 != 0
                    val _tmpName: String
                    _tmpName = _stmt.getText(_columnIndexOfName)
                    val _tmpInfo: String
                    _tmpInfo = _stmt.getText(_columnIndexOfInfo)
                    val _tmpHasGps: Boolean
                    val _tmp_2: Int
                    _tmp_2 = _stmt.getLong(_columnIndexOfHasGps).toInt()
                    _tmpHasGps = _tmp_2 != 0
                    val _tmpPairNetworkId: Int
                    _tmpPairNetworkId = _stmt.getLong(_columnIndexOfPairNetworkId).toInt()
                    val _tmpCanTrackPairNetwork: Boolean
                    val _tmp_3: Int
                    _tmp_3 = _stmt.getLong(_columnIndexOfCanTrackPairNetwork).toInt()
                    _tmpCanTrackPairNetwork = _tmp_3 != 0
                    val _tmpI18nName: String?
                    if (_stmt.isNull(_columnIndexOfI18nName)) {
                        _tmpI18nName = null
                    } else {
                        _tmpI18nName = _stmt.getText(_columnIndexOfI18nName)
                    }
                    val _tmpI18nInfo: String?
                    if (_stmt.isNull(_columnIndexOfI18nInfo)) {
                        _tmpI18nInfo = null
                    } else {
                        _tmpI18nInfo = _stmt.getText(_columnIndexOfI18nInfo)
                    }
                    val _tmpScore: Int
                    _tmpScore = _stmt.getLong(_columnIndexOfScore).toInt()
                    _item = LanneRixEntity(_tmpSystemId,_tmpLayerId,_tmpId,_tmpIsPathRing,_tmpIsPathInverse,_tmpName,_tmpInfo,_tmpHasGps,_tmpPairNetworkId,_tmpCanTrackPairNetwork,_tmpI18nName,_tmpI18nInfo,_tmpScore)
                    // As in observeAll, addAt is copied after construction, so each returned
                    // entity carries the stored timestamp.
                    _item.addAt = _stmt.getLong(_columnIndexOfAddAt)
                    _result.add(_item)
                }
                _result
            }
        }
    }

    /**
     * Removes every row and returns how many were removed, 0 for an empty table.
     */
    override suspend fun deleteAll(): Int {
        val _sql: String = "DELETE FROM hidden_network"
        return performSuspending(db, false, true) { _connection ->
            _connection.prepare(_sql).use { _stmt ->
                _stmt.step()
                // getTotalChangedRows asks the same connection right after step, so the count
                // reflects this DELETE and not an earlier write on another connection.
                getTotalChangedRows(_connection)
            }
        }
    }

    /**
     * Gives the same rows and order as one emission of observeAll, but only once and without
     * watching for changes.
     */
    override suspend fun getAll(): List<LanneRixEntity> {
        val _sql: String = "SELECT * FROM hidden_network ORDER BY sys_id ASC, add_at DESC"
        // Read-only and outside a transaction, like getBySystemId; the list is fully built before
        // the statement closes.
        return performSuspending(db, true, false) { _connection ->
            _connection.prepare(_sql).use { _stmt ->
                val _columnIndexOfSystemId: Int = getColumnIndexOrThrow(_stmt, "sys_id")
                val _columnIndexOfLayerId: Int = getColumnIndexOrThrow(_stmt, "lyr_id")
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfIsPathRing: Int = getColumnIndexOrThrow(_stmt, "is_path_ring")
                val _columnIndexOfIsPathInverse: Int = getColumnIndexOrThrow(_stmt, "is_path_inverse")
                val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
                val _columnIndexOfInfo: Int = getColumnIndexOrThrow(_stmt, "info")
                val _columnIndexOfHasGps: Int = getColumnIndexOrThrow(_stmt, "has_gps")
                val _columnIndexOfPairNetworkId: Int = getColumnIndexOrThrow(_stmt, "pair_net")
                val _columnIndexOfCanTrackPairNetwork: Int = getColumnIndexOrThrow(_stmt, "can_track_pair")
                val _columnIndexOfI18nName: Int = getColumnIndexOrThrow(_stmt, "i18n_name")
                val _columnIndexOfI18nInfo: Int = getColumnIndexOrThrow(_stmt, "i18n_info")
                val _columnIndexOfScore: Int = getColumnIndexOrThrow(_stmt, "score")
                val _columnIndexOfAddAt: Int = getColumnIndexOrThrow(_stmt, "add_at")
                val _result: MutableList<LanneRixEntity> = mutableListOf()
                while (_stmt.step()) {
                    val _item: LanneRixEntity
                    val _tmpSystemId: Int
                    _tmpSystemId = _stmt.getLong(_columnIndexOfSystemId).toInt()
                    val _tmpLayerId: Int
                    _tmpLayerId = _stmt.getLong(_columnIndexOfLayerId).toInt()
                    val _tmpId: Int
                    _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
                    val _tmpIsPathRing: Boolean
                    val _tmp: Int
                    _tmp = _stmt.getLong(_columnIndexOfIsPathRing).toInt()
                    _tmpIsPathRing = _tmp != 0
                    val _tmpIsPathInverse: Boolean
                    val _tmp_1: Int
                    _tmp_1 = _stmt.getLong(_columnIndexOfIsPathInverse).toInt()
                    _tmpIsPathInverse = _tmp_1 != 0
                    val _tmpName: String
                    _tmpName = _stmt.getText(_columnIndexOfName)
                    val _tmpInfo: String
                    _tmpInfo = _stmt.getText(_columnIndexOfInfo)
                    val _tmpHasGps: Boolean
                    val _tmp_2: Int
                    _tmp_2 = _stmt.getLong(_columnIndexOfHasGps).toInt()
                    _tmpHasGps = _tmp_2 != 0
                    val _tmpPairNetworkId: Int
                    _tmpPairNetworkId = _stmt.getLong(_columnIndexOfPairNetworkId).toInt()
                    val _tmpCanTrackPairNetwork: Boolean
                    val _tmp_3: Int
                    _tmp_3 = _stmt.getLong(_columnIndexOfCanTrackPairNetwork).toInt()
                    _tmpCanTrackPairNetwork = _tmp_3 != 0
                    val _tmpI18nName: String?
                    if (_stmt.isNull(_columnIndexOfI18nName)) {
                        _tmpI18nName = null
                    } else {
                        _tmpI18nName = _stmt.getText(_columnIndexOfI18nName)
                    }
                    val _tmpI18nInfo: String?
                    if (_stmt.isNull(_columnIndexOfI18nInfo)) {
                        _tmpI18nInfo = null
                    } else {
                        _tmpI18nInfo = _stmt.getText(_columnIndexOfI18nInfo)
                    }
                    val _tmpScore: Int
                    _tmpScore = _stmt.getLong(_columnIndexOfScore).toInt()
                    _item = LanneRixEntity(_tmpSystemId,_tmpLayerId,_tmpId,_tmpIsPathRing,_tmpIsPathInverse,_tmpName,_tmpInfo,_tmpHasGps,_tmpPairNetworkId,_tmpCanTrackPairNetwork,_tmpI18nName,_tmpI18nInfo,_tmpScore)
                    // addAt is copied here too, as in the other read paths.
                    _item.addAt = _stmt.getLong(_columnIndexOfAddAt)
                    _result.add(_item)
                }
                _result
            }
        }
    }

    /**
     * Room calls getRequiredConverters to find which type converters this DAO needs.
     */
    companion object {
        /**
         * The list is empty because every column maps to an Int, Long, Boolean or String, so no
         * type converter is needed.
         */
        fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}
