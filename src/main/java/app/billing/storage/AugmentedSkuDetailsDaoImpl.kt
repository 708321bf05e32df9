/*
 * Maps AugmentedSkuDetails objects to and from rows of the augmented_sku_details SQLite table
 * through a Room database. Single reads and writes run through performSuspending, the bulk insert
 * through performInTransactionSuspending, and the subscription stream through createFlow, which
 * re-runs its query whenever that table changes. Each read looks up column positions by name and
 * turns every row into an entity, mapping SQL NULL to Kotlin null and passing the type text
 * through the shared SkuTypeTypeConverter. All inserts go through one insert adapter, which binds
 * the same ten columns in the opposite direction.
 */
package app.billing.storage

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.getTotalChangedRows
import androidx.room.util.performInTransactionSuspending
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement

import com.obvitix.transitia.model.billing.AppBillingClient
import com.obvitix.transitia.model.`object`.billing.AugmentedSkuDetails
import com.obvitix.transitia.model.`object`.billing.SkuTypeTypeConverter

import kotlin.reflect.KClass

import kotlinx.coroutines.flow.Flow

/**
 * Implements the DAO interface against the given RoomDatabase. Each query prepares its own
 * statement and closes it before returning, so no statement is kept between calls.
 */
@Suppress("UNCHECKED_CAST", "DEPRECATION")
class AugmentedSkuDetailsDaoImpl(
    private val database: RoomDatabase,
) : AugmentedSkuDetailsDao {
    /**
     * One converter instance is shared by the row readers and the insert adapter. The text it
     * writes for a SkuType is the same text it must read back, and observeSubscriptions depends on
     * that text.
     */
    private val typeConverter = SkuTypeTypeConverter()

    /**
     * Writes one entity inside a write transaction. Because the adapter uses INSERT OR REPLACE, a
     * row that clashes on a unique or primary key is replaced instead of causing a failure.
     */
    override suspend fun insert(skuDetails: AugmentedSkuDetails) {
        return performSuspending(
            db = database,
            isReadOnly = false,
            inTransaction = true,
            block = { connection ->
                insertAdapter.insert(connection, skuDetails)
            },
        )
    }

    /**
     * Reads every row with no filter or ordering, so the list follows SQLite's row order. The
     * query runs read-only and outside a transaction.
     */
    override suspend fun getAll(): List<AugmentedSkuDetails> {
        return performSuspending(
            db = database,
            isReadOnly = true,
            inTransaction = false,
            block = { connection ->
                val _sql = "SELECT * FROM augmented_sku_details"
                val _stmt = connection.prepare(_sql)
                try {
                    // Column positions are looked up by name once, before the loop, and a missing
                    // column throws. The reads below therefore do not depend on the column order
                    // of SELECT *.
                    val _columnIndexOfCanPurchase = getColumnIndexOrThrow(_stmt, "can_purchase")
                    val _columnIndexOfSku = getColumnIndexOrThrow(_stmt, "sku")
                    val _columnIndexOfType = getColumnIndexOrThrow(_stmt, "type")
                    val _columnIndexOfPrice = getColumnIndexOrThrow(_stmt, "price")
                    val _columnIndexOfPriceAmountMicros = getColumnIndexOrThrow(_stmt, "price_amount_micros")
                    val _columnIndexOfPriceCurrencyCode = getColumnIndexOrThrow(_stmt, "price_currency_code")
                    val _columnIndexOfSubscriptionPeriod = getColumnIndexOrThrow(_stmt, "subscription_period")
                    val _columnIndexOfTitle = getColumnIndexOrThrow(_stmt, "title")
                    val _columnIndexOfDescription = getColumnIndexOrThrow(_stmt, "description")
                    val _columnIndexOfOriginalJson = getColumnIndexOrThrow(_stmt, "original_json")
                    // Starts empty, so an empty table returns an empty list rather than null.
                    val _result = mutableListOf<AugmentedSkuDetails>()
                    // Each step() moves to the next row and returns false after the last one,
                    // which ends the loop.
                    while (_stmt.step()) {
                        val _item: AugmentedSkuDetails
                        val _tmpCanPurchase: Boolean
                        // Booleans are stored as integers: 1 reads as true and 0 as false,
                        // matching the 1/0 the insert adapter writes.
                        _tmpCanPurchase = _stmt.getLong(_columnIndexOfCanPurchase).toInt() != 0
                        val _tmpSku: String
                        // The sku column is read with no NULL check, because the entity's sku
                        // field is non-nullable.
                        _tmpSku = _stmt.getText(_columnIndexOfSku)
                        val _tmpType: AppBillingClient.SkuType?
                        val _tmp: String?
                        if (_stmt.isNull(_columnIndexOfType)) {
                            _tmp = null
                        } else {
                            _tmp = _stmt.getText(_columnIndexOfType)
                        }
                        if (_tmp == null) {
                            _tmpType = null
                        } else {
                            // Turns the stored text back into a SkuType using the same converter
                            // that wrote it.
                            _tmpType = typeConverter.fromString(_tmp)
                        }
                        val _tmpPrice: String?
                        if (_stmt.isNull(_columnIndexOfPrice)) {
                            _tmpPrice = null
                        } else {
                            _tmpPrice = _stmt.getText(_columnIndexOfPrice)
                        }
                        val _tmpPriceAmountMicros: Long?
                        if (_stmt.isNull(_columnIndexOfPriceAmountMicros)) {
                            _tmpPriceAmountMicros = null
                        } else {
                            // Prices are kept in micros as a 64-bit integer; a NULL column yields
                            // a null amount rather than zero.
                            _tmpPriceAmountMicros = _stmt.getLong(_columnIndexOfPriceAmountMicros)
                        }
                        val _tmpPriceCurrencyCode: String?
                        if (_stmt.isNull(_columnIndexOfPriceCurrencyCode)) {
                            _tmpPriceCurrencyCode = null
                        } else {
                            _tmpPriceCurrencyCode = _stmt.getText(_columnIndexOfPriceCurrencyCode)
                        }
                        val _tmpSubscriptionPeriod: String?
                        if (_stmt.isNull(_columnIndexOfSubscriptionPeriod)) {
                            _tmpSubscriptionPeriod = null
                        } else {
                            _tmpSubscriptionPeriod = _stmt.getText(_columnIndexOfSubscriptionPeriod)
                        }
                        val _tmpTitle: String?
                        if (_stmt.isNull(_columnIndexOfTitle)) {
                            _tmpTitle = null
                        } else {
                            _tmpTitle = _stmt.getText(_columnIndexOfTitle)
                        }
                        val _tmpDescription: String?
                        if (_stmt.isNull(_columnIndexOfDescription)) {
                            _tmpDescription = null
                        } else {
                            _tmpDescription = _stmt.getText(_columnIndexOfDescription)
                        }
                        val _tmpOriginalJson: String?
                        if (_stmt.isNull(_columnIndexOfOriginalJson)) {
                            _tmpOriginalJson = null
                        } else {
                            _tmpOriginalJson = _stmt.getText(_columnIndexOfOriginalJson)
                        }
                        // Named arguments map each column to its constructor parameter, so
                        // changing the parameter order does not shift values between fields.
                        _item =
                            AugmentedSkuDetails(
                                canPurchase = _tmpCanPurchase,
                                sku = _tmpSku,
                                type = _tmpType,
                                price = _tmpPrice,
                                priceAmountMicros = _tmpPriceAmountMicros,
                                priceCurrencyCode = _tmpPriceCurrencyCode,
                                subscriptionPeriod = _tmpSubscriptionPeriod,
                                title = _tmpTitle,
                                description = _tmpDescription,
                                originalJson = _tmpOriginalJson,
                            )
                        _result.add(_item)
                    }
                    _result
                } finally {
                    // Runs even if a column lookup, a read or the converter throws, so the
                    // statement is always released.
                    _stmt.close()
                }
            },
        )
    }

    /**
     * Returns the first row whose sku equals the argument, or null when none does.
     */
    override suspend fun findBySku(sku: String): AugmentedSkuDetails? {
        return performSuspending(
            db = database,
            isReadOnly = true,
            inTransaction = false,
            block = { connection ->
                val _sql = "SELECT * FROM augmented_sku_details WHERE sku = ?"
                val _stmt = connection.prepare(_sql)
                try {
                    // SQLite bind parameters are 1-based, so the single ? in the query is position
                    // 1.
                    var _argIndex = 1
                    _stmt.bindText(_argIndex, sku)
                    val _columnIndexOfCanPurchase = getColumnIndexOrThrow(_stmt, "can_purchase")
                    val _columnIndexOfSku = getColumnIndexOrThrow(_stmt, "sku")
                    val _columnIndexOfType = getColumnIndexOrThrow(_stmt, "type")
                    val _columnIndexOfPrice = getColumnIndexOrThrow(_stmt, "price")
                    val _columnIndexOfPriceAmountMicros = getColumnIndexOrThrow(_stmt, "price_amount_micros")
                    val _columnIndexOfPriceCurrencyCode = getColumnIndexOrThrow(_stmt, "price_currency_code")
                    val _columnIndexOfSubscriptionPeriod = getColumnIndexOrThrow(_stmt, "subscription_period")
                    val _columnIndexOfTitle = getColumnIndexOrThrow(_stmt, "title")
                    val _columnIndexOfDescription = getColumnIndexOrThrow(_stmt, "description")
                    val _columnIndexOfOriginalJson = getColumnIndexOrThrow(_stmt, "original_json")
                    val _result: AugmentedSkuDetails?
                    if (_stmt.step()) {
                        val _tmpCanPurchase: Boolean
                        _tmpCanPurchase = _stmt.getLong(_columnIndexOfCanPurchase).toInt() != 0
                        val _tmpSku: String
                        _tmpSku = _stmt.getText(_columnIndexOfSku)
                        val _tmpType: AppBillingClient.SkuType?
                        val _tmp: String?
                        if (_stmt.isNull(_columnIndexOfType)) {
                            _tmp = null
                        } else {
                            _tmp = _stmt.getText(_columnIndexOfType)
                        }
                        if (_tmp == null) {
                            _tmpType = null
                        } else {
                            _tmpType = typeConverter.fromString(_tmp)
                        }
                        val _tmpPrice: String?
                        if (_stmt.isNull(_columnIndexOfPrice)) {
                            _tmpPrice = null
                        } else {
                            _tmpPrice = _stmt.getText(_columnIndexOfPrice)
                        }
                        val _tmpPriceAmountMicros: Long?
                        if (_stmt.isNull(_columnIndexOfPriceAmountMicros)) {
                            _tmpPriceAmountMicros = null
                        } else {
                            _tmpPriceAmountMicros = _stmt.getLong(_columnIndexOfPriceAmountMicros)
                        }
                        val _tmpPriceCurrencyCode: String?
                        if (_stmt.isNull(_columnIndexOfPriceCurrencyCode)) {
                            _tmpPriceCurrencyCode = null
                        } else {
                            _tmpPriceCurrencyCode = _stmt.getText(_columnIndexOfPriceCurrencyCode)
                        }
                        val _tmpSubscriptionPeriod: String?
                        if (_stmt.isNull(_columnIndexOfSubscriptionPeriod)) {
                            _tmpSubscriptionPeriod = null
                        } else {
                            _tmpSubscriptionPeriod = _stmt.getText(_columnIndexOfSubscriptionPeriod)
                        }
                        val _tmpTitle: String?
                        if (_stmt.isNull(_columnIndexOfTitle)) {
                            _tmpTitle = null
                        } else {
                            _tmpTitle = _stmt.getText(_columnIndexOfTitle)
                        }
                        val _tmpDescription: String?
                        if (_stmt.isNull(_columnIndexOfDescription)) {
                            _tmpDescription = null
                        } else {
                            _tmpDescription = _stmt.getText(_columnIndexOfDescription)
                        }
                        val _tmpOriginalJson: String?
                        if (_stmt.isNull(_columnIndexOfOriginalJson)) {
                            _tmpOriginalJson = null
                        } else {
                            _tmpOriginalJson = _stmt.getText(_columnIndexOfOriginalJson)
                        }
                        _result =
                            AugmentedSkuDetails(
                                canPurchase = _tmpCanPurchase,
                                sku = _tmpSku,
                                type = _tmpType,
                                price = _tmpPrice,
                                priceAmountMicros = _tmpPriceAmountMicros,
                                priceCurrencyCode = _tmpPriceCurrencyCode,
                                subscriptionPeriod = _tmpSubscriptionPeriod,
                                title = _tmpTitle,
                                description = _tmpDescription,
                                originalJson = _tmpOriginalJson,
                            )
                    } else {
                        // No matching row leaves the result null instead of throwing.
                        _result = null
                    }
                    _result
                } finally {
                    _stmt.close()
                }
            },
        )
    }

    /**
     * Runs the interface's own insertAll body inside one transaction, so whatever writes that body
     * makes commit or roll back together.
     */
    override suspend fun insertAll(skuDetailsList: List<AugmentedSkuDetails>) {
        return performInTransactionSuspending(
            db = database,
            block = {
                super@AugmentedSkuDetailsDaoImpl.insertAll(skuDetailsList)
            },
        )
    }

    /**
     * Deletes the rows whose sku matches and returns how many rows were removed, which is 0 when
     * nothing matched.
     */
    override suspend fun deleteBySku(sku: String): Int {
        return performSuspending(
            db = database,
            isReadOnly = false,
            inTransaction = true,
            block = { connection ->
                val _sql = "DELETE FROM augmented_sku_details WHERE sku = ?"
                val _stmt = connection.prepare(_sql)
                try {
                    var _argIndex = 1
                    _stmt.bindText(_argIndex, sku)
                    // A DELETE returns no rows, so the result of step() is not used; the statement
                    // does its work on this single call.
                    _stmt.step()
                    // Reads the row-change count the connection records for the statement just
                    // run, which becomes the method's return value.
                    getTotalChangedRows(connection)
                } finally {
                    _stmt.close()
                }
            },
        )
    }

    /**
     * Sets the can_purchase flag on rows with the given sku. An unknown sku updates nothing and
     * raises no error.
     */
    override suspend fun setCanPurchase(
        sku: String,
        canPurchase: Boolean,
    ) {
        return performSuspending(
            db = database,
            isReadOnly = false,
            inTransaction = true,
            block = { connection ->
                val _sql = "UPDATE augmented_sku_details SET can_purchase = ? WHERE sku = ?"
                val _stmt = connection.prepare(_sql)
                try {
                    var _argIndex = 1
                    // The boolean is stored as 1 or 0, the same encoding the insert adapter uses
                    // and the readers decode.
                    _stmt.bindLong(_argIndex, if (canPurchase) 1 else 0)
                    // The second ? in the query is the sku in the WHERE clause, so it binds at
                    // position 2, after the new flag value.
                    _argIndex = 2
                    _stmt.bindText(_argIndex, sku)
                    _stmt.step()
                } finally {
                    _stmt.close()
                }
            },
        )
    }

    /**
     * Returns a cold Flow. Its query runs when the flow is collected and runs again each time Room
     * reports a change to augmented_sku_details, emitting a fresh list each time.
     */
    override fun observeSubscriptions(): Flow<List<AugmentedSkuDetails>> {
        return createFlow(
            db = database,
            inTransaction = false,
            tableNames = arrayOf("augmented_sku_details"),
            block = { connection ->
                val _sql = "SELECT * FROM augmented_sku_details WHERE type = 'SUBSCRIPTION'"
                val _stmt = connection.prepare(_sql)
                try {
                    val _columnIndexOfCanPurchase = getColumnIndexOrThrow(_stmt, "can_purchase")
                    val _columnIndexOfSku = getColumnIndexOrThrow(_stmt, "sku")
                    val _columnIndexOfType = getColumnIndexOrThrow(_stmt, "type")
                    val _columnIndexOfPrice = getColumnIndexOrThrow(_stmt, "price")
                    val _columnIndexOfPriceAmountMicros = getColumnIndexOrThrow(_stmt, "price_amount_micros")
                    val _columnIndexOfPriceCurrencyCode = getColumnIndexOrThrow(_stmt, "price_currency_code")
                    val _columnIndexOfSubscriptionPeriod = getColumnIndexOrThrow(_stmt, "subscription_period")
                    val _columnIndexOfTitle = getColumnIndexOrThrow(_stmt, "title")
                    val _columnIndexOfDescription = getColumnIndexOrThrow(_stmt, "description")
                    val _columnIndexOfOriginalJson = getColumnIndexOrThrow(_stmt, "original_json")
                    // A new list is built on every run, so earlier emissions are never changed
                    // afterwards.
                    val _result = mutableListOf<AugmentedSkuDetails>()
                    while (_stmt.step()) {
                        val _item: AugmentedSkuDetails
                        val _tmpCanPurchase: Boolean
                        _tmpCanPurchase = _stmt.getLong(_columnIndexOfCanPurchase).toInt() != 0
                        val _tmpSku: String
                        _tmpSku = _stmt.getText(_columnIndexOfSku)
                        val _tmpType: AppBillingClient.SkuType?
                        val _tmp: String?
                        if (_stmt.isNull(_columnIndexOfType)) {
                            _tmp = null
                        } else {
                            _tmp = _stmt.getText(_columnIndexOfType)
                        }
                        if (_tmp == null) {
                            _tmpType = null
                        } else {
                            _tmpType = typeConverter.fromString(_tmp)
                        }
                        val _tmpPrice: String?
                        if (_stmt.isNull(_columnIndexOfPrice)) {
                            _tmpPrice = null
                        } else {
                            _tmpPrice = _stmt.getText(_columnIndexOfPrice)
                        }
                        val _tmpPriceAmountMicros: Long?
                        if (_stmt.isNull(_columnIndexOfPriceAmountMicros)) {
                            _tmpPriceAmountMicros = null
                        } else {
                            _tmpPriceAmountMicros = _stmt.getLong(_columnIndexOfPriceAmountMicros)
                        }
                        val _tmpPriceCurrencyCode: String?
                        if (_stmt.isNull(_columnIndexOfPriceCurrencyCode)) {
                            _tmpPriceCurrencyCode = null
                        } else {
                            _tmpPriceCurrencyCode = _stmt.getText(_columnIndexOfPriceCurrencyCode)
                        }
                        val _tmpSubscriptionPeriod: String?
                        if (_stmt.isNull(_columnIndexOfSubscriptionPeriod)) {
                            _tmpSubscriptionPeriod = null
                        } else {
                            _tmpSubscriptionPeriod = _stmt.getText(_columnIndexOfSubscriptionPeriod)
                        }
                        val _tmpTitle: String?
                        if (_stmt.isNull(_columnIndexOfTitle)) {
                            _tmpTitle = null
                        } else {
                            _tmpTitle = _stmt.getText(_columnIndexOfTitle)
                        }
                        val _tmpDescription: String?
                        if (_stmt.isNull(_columnIndexOfDescription)) {
                            _tmpDescription = null
                        } else {
                            _tmpDescription = _stmt.getText(_columnIndexOfDescription)
                        }
                        val _tmpOriginalJson: String?
                        if (_stmt.isNull(_columnIndexOfOriginalJson)) {
                            _tmpOriginalJson = null
                        } else {
                            _tmpOriginalJson = _stmt.getText(_columnIndexOfOriginalJson)
                        }
                        _item =
                            AugmentedSkuDetails(
                                canPurchase = _tmpCanPurchase,
                                sku = _tmpSku,
                                type = _tmpType,
                                price = _tmpPrice,
                                priceAmountMicros = _tmpPriceAmountMicros,
                                priceCurrencyCode = _tmpPriceCurrencyCode,
                                subscriptionPeriod = _tmpSubscriptionPeriod,
                                title = _tmpTitle,
                                description = _tmpDescription,
                                originalJson = _tmpOriginalJson,
                            )
                        _result.add(_item)
                    }
                    _result
                } finally {
                    _stmt.close()
                }
            },
        )
    }

    /**
     * The insert adapter is used by insert(). It calls typeConverter only when bind runs, which
     * happens after construction, so declaring the adapter below the methods has no effect.
     */
    private val insertAdapter =
        object : EntityInsertAdapter<AugmentedSkuDetails>() {
            // The column list fixes the bind positions used below: can_purchase is 1, sku is 2,
            // and so on up to original_json at 10. Reordering either side without the other would
            // store values in the wrong columns.
            override fun createQuery(): String = "INSERT OR REPLACE INTO `augmented_sku_details` (`can_purchase`,`sku`,`type`,`price`,`price_amount_micros`,`price_currency_code`,`subscription_period`,`title`,`description`,`original_json`) VALUES (?,?,?,?,?,?,?,?,?,?)"

            override fun bind(
                statement: SQLiteStatement,
                entity: AugmentedSkuDetails,
            ) {
                // Position 1 receives 1 for true and 0 for false.
                statement.bindLong(1, if (entity.canPurchase) 1 else 0)
                statement.bindText(2, entity.sku)
                val _tmpType = entity.type
                // A null type is bound as SQL NULL and never reaches the converter; any other type
                // is stored as the converter's text.
                val _tmp: String? = if (_tmpType == null) null else typeConverter.toString(_tmpType)
                if (_tmp == null) {
                    statement.bindNull(3)
                } else {
                    statement.bindText(3, _tmp)
                }
                val _tmp_1 = entity.price
                if (_tmp_1 == null) {
                    statement.bindNull(4)
                } else {
                    statement.bindText(4, _tmp_1)
                }
                // Micros are bound as a 64-bit integer, and a null amount becomes SQL NULL rather
                // than 0.
                val _tmp_2 = entity.priceAmountMicros
                if (_tmp_2 == null) {
                    statement.bindNull(5)
                } else {
                    statement.bindLong(5, _tmp_2)
                }
                val _tmp_3 = entity.priceCurrencyCode
                if (_tmp_3 == null) {
                    statement.bindNull(6)
                } else {
                    statement.bindText(6, _tmp_3)
                }
                val _tmp_4 = entity.subscriptionPeriod
                if (_tmp_4 == null) {
                    statement.bindNull(7)
                } else {
                    statement.bindText(7, _tmp_4)
                }
                val _tmp_5 = entity.title
                if (_tmp_5 == null) {
                    statement.bindNull(8)
                } else {
                    statement.bindText(8, _tmp_5)
                }
                val _tmp_6 = entity.description
                if (_tmp_6 == null) {
                    statement.bindNull(9)
                } else {
                    statement.bindText(9, _tmp_6)
                }
                val _tmp_7 = entity.originalJson
                if (_tmp_7 == null) {
                    statement.bindNull(10)
                } else {
                    statement.bindText(10, _tmp_7)
                }
            }
        }

    /**
     * Reports no converter classes that must be supplied from outside; the only converter this
     * class uses is built in its own field.
     */
    companion object {
        fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}
