/*
 * Implements AnnouncementDao against Room for a table `fan` whose row is read and deleted by id 1.
 * A FanTypeConverter turns the stored text column into a ZalnoLixNetworkDTO on read and back into
 * text on write. Reads come once through getFan or as a Flow from observeFan. saveFan writes
 * through the insert adapter, and deleteFan removes the row. Each query prepares its own statement
 * on the connection Room passes in and closes it in a finally block.
 */
package app.billing.storage

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.obvitix.transitia.model.`object`.user.FanTypeConverter
import com.obvitix.transitia.model.`object`.zalnolix.RemoteZalnoLixEntity
import com.obvitix.transitia.model.`object`.zalnolix.ZalnoLixNetworkDTO
import kotlinx.coroutines.flow.Flow
import kotlin.reflect.KClass

class ZalnoLixDaoImpl(
    private val database: RoomDatabase
) : AnnouncementDao {
    private val converter = FanTypeConverter()

    // Writes the single fan row, replacing any existing one
    private val insertAdapter =
        object : EntityInsertAdapter<RemoteZalnoLixEntity>() {
            override fun createQuery(): String =
                "INSERT OR REPLACE INTO `fan` (`id`,`fan`) VALUES (?,?)"

            override fun bind(
                statement: SQLiteStatement,
                entity: RemoteZalnoLixEntity
            ) {
                // SQLite parameters are 1-based. The id is bound as given, so only a row saved
                // with id 1 is seen by getFan, observeFan and deleteFan.
                statement.bindLong(1, entity.id.toLong())
                val fanValue = converter.toString(entity.fan)
                // A null from the converter is stored as SQL NULL rather than as text.
                if (fanValue == null) {
                    statement.bindNull(2)
                } else {
                    statement.bindText(2, fanValue)
                }
            }
        }

    override suspend fun deleteFan() {
        // Runs as a write inside a transaction. Deleting when no row exists changes nothing and
        // returns normally.
        return performSuspending(database, isReadOnly = false, inTransaction = true) { connection ->
            val _stmt: SQLiteStatement = connection.prepare("DELETE FROM fan WHERE id = 1")
            try {
                _stmt.step()
            } finally {
                _stmt.close()
            }
        }
    }

    override fun observeFan() : Flow<RemoteZalnoLixEntity?> {
        // The query reruns and emits whenever Room reports a change to the fan table, and it emits
        // null while no row exists.
        return createFlow(
            database,
            false,
            arrayOf("fan")
        ) { connection ->
            val _stmt: SQLiteStatement = connection.prepare("SELECT * FROM fan WHERE id = 1")
            try {
                // Throws if SELECT * does not yield the named column, so a schema mismatch fails
                // here instead of reading the wrong column.
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfFan: Int = getColumnIndexOrThrow(_stmt, "fan")
                val _result: RemoteZalnoLixEntity?
                if (_stmt.step()) {
                    val _tmpId: Int
                    _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
                    val _tmpModelValue: ZalnoLixNetworkDTO?
                    val _tmp: String?
                    if (_stmt.isNull(_columnIndexOfFan)) {
                        _tmp = null
                    } else {
                        _tmp = _stmt.getText(_columnIndexOfFan)
                    }
                    // A NULL column reaches the converter as null.
                    _tmpModelValue = converter.toModelValue(_tmp)
                    _result = RemoteZalnoLixEntity(
                        id = _tmpId,
                        fan = _tmpModelValue
                    )
                } else {
                    _result = null
                }
                return@createFlow _result
            } finally {
                _stmt.close()
            }
        }
    }

    override suspend fun getFan(): RemoteZalnoLixEntity? {
        // A read-only connection with no transaction is enough for this single select.
        return performSuspending(database, isReadOnly = true, inTransaction = false) { connection ->
            val _stmt: SQLiteStatement = connection.prepare("SELECT * FROM fan WHERE id = 1")
            try {
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfFan: Int = getColumnIndexOrThrow(_stmt, "fan")
                val _result: RemoteZalnoLixEntity?
                if (_stmt.step()) {
                    val _tmpId: Int
                    _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
                    val _tmpModelValue: ZalnoLixNetworkDTO?
                    val _tmp: String?
                    if (_stmt.isNull(_columnIndexOfFan)) {
                        _tmp = null
                    } else {
                        _tmp = _stmt.getText(_columnIndexOfFan)
                    }
                    _tmpModelValue = converter.toModelValue(_tmp)
                    _result = RemoteZalnoLixEntity(
                        id = _tmpId,
                        fan = _tmpModelValue
                    )
                } else {
                    _result = null
                }
                return@performSuspending _result
            } finally {
                _stmt.close()
            }
        }
    }

    override suspend fun saveFan(entity: RemoteZalnoLixEntity) {
        // INSERT OR REPLACE overwrites a row with the same id, so saving twice with id 1 leaves
        // one row.
        return performSuspending(database, isReadOnly = false, inTransaction = true) { connection ->
            insertAdapter.insert(connection, entity)
        }
    }

    companion object {
        /**
         * Empty because the converter is constructed directly in this class rather than supplied
         * by the database.
         */
        fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}
