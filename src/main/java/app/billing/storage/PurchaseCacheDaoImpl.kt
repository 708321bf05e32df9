/*
 * Stores cached purchases in the cached_purchases table, one row per purchase, holding a
 * PurchaseInfo serialized to text by PurchaseInfoTypeConverter in the data column plus its
 * purchase_token. Writes go through the insert adapter or through statements run by
 * performSuspending. Reads decode each row back through the same converter. observePurchases
 * re-emits the whole table whenever Room reports a change to it.
 */
package app.billing.storage

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performInTransactionSuspending
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import com.obvitix.transitia.model.`object`.billing.CachedPurchase
import com.obvitix.transitia.model.`object`.billing.PurchaseInfo
import com.obvitix.transitia.model.`object`.billing.PurchaseInfoTypeConverter
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

class PurchaseCacheDaoImpl(private val __db: RoomDatabase) : CachedPurchaseDao {
    /**
     * One converter instance works in both directions. The text it writes on insert is what
     * deletePurchase later compares and what readers decode, so its output for a given
     * PurchaseInfo must stay the same.
     */
    private val __converter: PurchaseInfoTypeConverter = PurchaseInfoTypeConverter()

    private val __insertAdapterOfCachedPurchase: EntityInsertAdapter<CachedPurchase> = object :
        EntityInsertAdapter<CachedPurchase>() {
        // If a row conflicts with an existing row's unique key, OR REPLACE removes the old row and
        // writes this one instead of raising an error.
        protected override fun createQuery(): String =
            "INSERT OR REPLACE INTO `cached_purchases` (`data`,`purchase_token`) VALUES (?,?)"

        // Placeholders are filled in column order: index 1 takes the serialized data and index 2
        // the token.
        override fun bind(statement: SQLiteStatement, entity: CachedPurchase) {
            val _tmp: String = __converter.toString(entity.data)
            statement.bindText(1, _tmp)
            statement.bindText(2, entity.purchaseToken)
        }
    }

    private val __deleteAdapterOfCachedPurchase: EntityDeleteOrUpdateAdapter<CachedPurchase> =
        object : EntityDeleteOrUpdateAdapter<CachedPurchase>() {
            protected override fun createQuery(): String = "DELETE FROM `cached_purchases` WHERE `purchase_token` = ?"

            override fun bind(statement: SQLiteStatement, entity: CachedPurchase) {
                statement.bindText(1, entity.purchaseToken)
            }
        }

    /**
     * Runs the interface's default syncPurchases inside one transaction, so its reads and writes
     * commit together, or roll back together if it throws.
     */
    override suspend fun syncPurchases(purchases: List<PurchaseInfo>) {
        return performInTransactionSuspending(__db, { super@PurchaseCacheDaoImpl.syncPurchases(purchases) })
    }

    override fun observePurchases(): Flow<List<CachedPurchase>> {
        val _sql: String = "SELECT * FROM cached_purchases"
        // The flow is tied to the cached_purchases table, so each change Room records there reruns
        // the query and emits the full list again. The false argument keeps the query out of a
        // transaction.
        return createFlow(
            __db,
            false,
            arrayOf<String>("cached_purchases")
        ) { _connection: SQLiteConnection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            // The finally block closes the statement even when a column is missing or the
            // converter throws while decoding a row.
            try {
                val _columnIndexOfData: Int = getColumnIndexOrThrow(_stmt, "data")
                val _columnIndexOfPurchaseToken: Int =
                    getColumnIndexOrThrow(_stmt, "purchase_token")
                val _result: MutableList<CachedPurchase> =
                    ArrayList<CachedPurchase>()
                // Each step() moves to the next row and returns false after the last one, so an
                // empty table yields an empty list.
                while (_stmt.step()) {
                    val _item: CachedPurchase
                    val _tmp: PurchaseInfo
                    val _tmp_1: String = _stmt.getText(_columnIndexOfData)
                    _tmp = __converter.toPurchase(_tmp_1)
                    // CachedPurchase is built from the decoded data alone; the token is read
                    // separately and assigned after construction.
                    _item = CachedPurchase(_tmp)
                    val _tmpPurchaseToken: String
                    _tmpPurchaseToken = _stmt.getText(_columnIndexOfPurchaseToken)
                    _item.purchaseToken = _tmpPurchaseToken
                    _result.add(_item)
                }
                return@createFlow _result
            } finally {
                _stmt.close()
            }
        }
    }

    override suspend fun deletePurchase(purchaseInfo: PurchaseInfo) {
        // The row is found by comparing the stored data text with a fresh serialization of
        // purchaseInfo, so only an identical string deletes anything. If nothing matches, the
        // table is left unchanged. The flags run this as a write inside a transaction.
        return performSuspending(__db, false, true, { _connection: SQLiteConnection ->
            val _sql: String = "DELETE FROM cached_purchases WHERE data = ?"
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                val _tmp: String = __converter.toString(purchaseInfo)
                _stmt.bindText(_argIndex, _tmp)
                _stmt.step()
            } finally {
                _stmt.close()
            }
        })
    }

    override suspend fun getAllPurchases(): List<CachedPurchase> {
        val _sql: String = "SELECT * FROM cached_purchases"
        // Runs as a read-only query outside a transaction and returns a one-time snapshot of the
        // same rows that observePurchases emits.
        return performSuspending(__db, true, false, { _connection: SQLiteConnection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                val _columnIndexOfData: Int = getColumnIndexOrThrow(_stmt, "data")
                val _columnIndexOfPurchaseToken: Int =
                    getColumnIndexOrThrow(_stmt, "purchase_token")
                val _result: MutableList<CachedPurchase> = ArrayList<CachedPurchase>()
                while (_stmt.step()) {
                    val _item: CachedPurchase
                    val _tmp: PurchaseInfo
                    val _tmp_1: String = _stmt.getText(_columnIndexOfData)
                    _tmp = __converter.toPurchase(_tmp_1)
                    _item = CachedPurchase(_tmp)
                    val _tmpPurchaseToken: String
                    _tmpPurchaseToken = _stmt.getText(_columnIndexOfPurchaseToken)
                    _item.purchaseToken = _tmpPurchaseToken
                    _result.add(_item)
                }
                return@performSuspending _result
            } finally {
                _stmt.close()
            }
        })
    }

    override suspend fun insertPurchase(purchase: CachedPurchase) {
        // Hands the entity to the insert adapter, so a conflicting row is replaced rather than
        // rejected. It runs as a write inside a transaction.
        return performSuspending(__db, false, true, { _connection: SQLiteConnection ->
            __insertAdapterOfCachedPurchase.insert(_connection, purchase)
        })
    }

    companion object {
        /**
         * Lists no extra converter classes, because __converter is created directly in this class.
         */
        fun getRequiredConverters(): List<KClass<*>> = emptyList<KClass<*>>()
    }
}
