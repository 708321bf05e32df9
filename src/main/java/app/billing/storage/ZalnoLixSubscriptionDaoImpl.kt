/*
 * Stores and reads subscription rows in a Room SQLite table through hand-bound prepared
 * statements. Each write adapter pairs one SQL string with a bind method that copies entity fields
 * into numbered placeholders, and insert and delete hand their adapter to performSuspending, which
 * supplies a writable connection inside a transaction. The two readers share one query and one row
 * mapping: they find column positions by name, step at most once, and rebuild the entity, setting
 * its id after construction. getActiveSubscription runs once on a read-only connection, while
 * observeActiveSubscription wraps the same work in a Flow that re-runs on table changes. Booleans
 * are stored as 0 or 1 and nullable strings as SQL NULL, both on write and on read.
 */
package app.billing.storage

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.obvitix.transitia.model.`object`.zalnolix.ZalnoLixSubscription
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

/**
 * Room DAO over `belbevia_fan_subscriptions`; every SQL placeholder index below must match the
 * column order in its query string, or values land in the wrong columns.
 */
public class ZalnoLixSubscriptionDaoImpl(private val __db: RoomDatabase) : SubscriptionDao {

    /**
     * INSERT OR REPLACE means a row that collides with the new one on a uniqueness constraint is
     * deleted first and the new row takes its place, so inserting the same subscription again
     * overwrites it rather than failing.
     */
    private val insertAdapter = object : EntityInsertAdapter<ZalnoLixSubscription>() {
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `belbevia_fan_subscriptions` (`sku`,`purchase_token`,`is_entitlement_active`,`is_auto_renewing`,`start_time_millis`,`expiry_time_millis`,`price_amount_micros`,`price_currency_code`,`subscription_period`,`link_mode`,`link_by`,`is_in_free_trial`,`id`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)"

      // Nullable strings (sku, purchaseToken, linkByEmail) are bound as NULL when absent, and each
      // Boolean becomes 1 or 0, so an entity with isAutoRenewing = true and isInFreeTrial = false
      // writes 1 into placeholder 4 and 0 into placeholder 12.
      protected override fun bind(statement: SQLiteStatement, entity: ZalnoLixSubscription) {
        val _tmpSku: String? = entity.sku
        if (_tmpSku == null) {
          statement.bindNull(1)
        } else {
          statement.bindText(1, _tmpSku)
        }
        val _tmpPurchaseToken: String? = entity.purchaseToken
        if (_tmpPurchaseToken == null) {
          statement.bindNull(2)
        } else {
          statement.bindText(2, _tmpPurchaseToken)
        }
        val _tmp: Int = if (entity.isEntitlementActive) 1 else 0
        statement.bindLong(3, _tmp.toLong())
        val _tmp_1: Int = if (entity.isAutoRenewing) 1 else 0
        statement.bindLong(4, _tmp_1.toLong())
        statement.bindLong(5, entity.startTimeMillis)
        statement.bindLong(6, entity.expiryTimeMillis)
        statement.bindLong(7, entity.priceAmountMicros)
        // Currency code and period are non-null on the entity and are bound without a null check.
        statement.bindText(8, entity.priceCurrencyCode)
        statement.bindText(9, entity.subscriptionPeriod)
        // linkByMode is stored in column link_mode and linkByEmail in link_by; the readers look up
        // these same column names, so renaming one side alone breaks the round trip.
        statement.bindLong(10, entity.linkByMode.toLong())
        val _tmpLinkByEmail: String? = entity.linkByEmail
        if (_tmpLinkByEmail == null) {
          statement.bindNull(11)
        } else {
          statement.bindText(11, _tmpLinkByEmail)
        }
        val _tmp_2: Int = if (entity.isInFreeTrial) 1 else 0
        statement.bindLong(12, _tmp_2.toLong())
        // The id placeholder comes last, matching `id` at the end of the column list above.
        statement.bindLong(13, entity.id.toLong())
      }
    }

    /**
     * Only the id is bound, so a delete removes whatever row carries that id regardless of the
     * entity's other fields; if no row matches, nothing is removed.
     */
    private val deleteAdapter = object : EntityDeleteOrUpdateAdapter<ZalnoLixSubscription>() {
      protected override fun createQuery(): String = "DELETE FROM `belbevia_fan_subscriptions` WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: ZalnoLixSubscription) {
        statement.bindLong(1, entity.id.toLong())
      }
    }

    /**
     * UPDATE OR ABORT stops the statement and undoes its changes on a constraint violation. The
     * SET list includes id itself, so the binder supplies the id twice: once as the new value and
     * once for the WHERE match.
     */
    private val updateAdapter = object : EntityDeleteOrUpdateAdapter<ZalnoLixSubscription>() {
      protected override fun createQuery(): String = "UPDATE OR ABORT `belbevia_fan_subscriptions` SET `sku` = ?,`purchase_token` = ?,`is_entitlement_active` = ?,`is_auto_renewing` = ?,`start_time_millis` = ?,`expiry_time_millis` = ?,`price_amount_micros` = ?,`price_currency_code` = ?,`subscription_period` = ?,`link_mode` = ?,`link_by` = ?,`is_in_free_trial` = ?,`id` = ? WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: ZalnoLixSubscription) {
        val _tmpSku: String? = entity.sku
        if (_tmpSku == null) {
          statement.bindNull(1)
        } else {
          statement.bindText(1, _tmpSku)
        }
        val _tmpPurchaseToken: String? = entity.purchaseToken
        if (_tmpPurchaseToken == null) {
          statement.bindNull(2)
        } else {
          statement.bindText(2, _tmpPurchaseToken)
        }
        val _tmp: Int = if (entity.isEntitlementActive) 1 else 0
        statement.bindLong(3, _tmp.toLong())
        val _tmp_1: Int = if (entity.isAutoRenewing) 1 else 0
        statement.bindLong(4, _tmp_1.toLong())
        statement.bindLong(5, entity.startTimeMillis)
        statement.bindLong(6, entity.expiryTimeMillis)
        statement.bindLong(7, entity.priceAmountMicros)
        statement.bindText(8, entity.priceCurrencyCode)
        statement.bindText(9, entity.subscriptionPeriod)
        statement.bindLong(10, entity.linkByMode.toLong())
        val _tmpLinkByEmail: String? = entity.linkByEmail
        if (_tmpLinkByEmail == null) {
          statement.bindNull(11)
        } else {
          statement.bindText(11, _tmpLinkByEmail)
        }
        val _tmp_2: Int = if (entity.isInFreeTrial) 1 else 0
        statement.bindLong(12, _tmp_2.toLong())
        statement.bindLong(13, entity.id.toLong())
        // Placeholder 14 is the WHERE id; since it equals placeholder 13, the row's id never
        // changes through this adapter.
        statement.bindLong(14, entity.id.toLong())
      }
    }

    /**
     * The flags ask Room for a writable connection (read-only false) and a transaction (true), so
     * the insert commits as one unit.
     */
    public override suspend fun insert(entity: ZalnoLixSubscription): Unit = performSuspending(__db, false, true) { _connection ->
      insertAdapter.insert(_connection, entity)
    }

    /**
     * Runs the id-only DELETE on the same writable, transactional connection setup as insert.
     */
    public override suspend fun delete(entity: ZalnoLixSubscription): Unit = performSuspending(__db, false, true) { _connection ->
      deleteAdapter.handle(_connection, entity)
    }

    /**
     * Opens a read-only connection without a transaction. LIMIT 1 with no ORDER BY returns one
     * active row; if several rows have is_entitlement_active = 1, the query does not say which one
     * comes back.
     */
    public override suspend fun getActiveSubscription(): ZalnoLixSubscription? {
      val _sql: String = "SELECT * FROM belbevia_fan_subscriptions WHERE is_entitlement_active = 1 LIMIT 1"
      return performSuspending(__db, true, false) { _connection ->
        val _stmt: SQLiteStatement = _connection.prepare(_sql)
        try {
          // Column positions come from a name lookup on the prepared SELECT *, so they follow the
          // table's actual column order; a missing column throws here before any row is read.
          val _columnIndexOfSku: Int = getColumnIndexOrThrow(_stmt, "sku")
          val _columnIndexOfPurchaseToken: Int = getColumnIndexOrThrow(_stmt, "purchase_token")
          val _columnIndexOfIsEntitlementActive: Int = getColumnIndexOrThrow(_stmt, "is_entitlement_active")
          val _columnIndexOfIsAutoRenewing: Int = getColumnIndexOrThrow(_stmt, "is_auto_renewing")
          val _columnIndexOfStartTimeMillis: Int = getColumnIndexOrThrow(_stmt, "start_time_millis")
          val _columnIndexOfExpiryTimeMillis: Int = getColumnIndexOrThrow(_stmt, "expiry_time_millis")
          val _columnIndexOfPriceAmountMicros: Int = getColumnIndexOrThrow(_stmt, "price_amount_micros")
          val _columnIndexOfPriceCurrencyCode: Int = getColumnIndexOrThrow(_stmt, "price_currency_code")
          val _columnIndexOfSubscriptionPeriod: Int = getColumnIndexOrThrow(_stmt, "subscription_period")
          val _columnIndexOfLinkByMode: Int = getColumnIndexOrThrow(_stmt, "link_mode")
          val _columnIndexOfLinkByEmail: Int = getColumnIndexOrThrow(_stmt, "link_by")
          val _columnIndexOfIsInFreeTrial: Int = getColumnIndexOrThrow(_stmt, "is_in_free_trial")
          val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
          val _result: ZalnoLixSubscription?
          if (_stmt.step()) {
            val _tmpSku: String?
            if (_stmt.isNull(_columnIndexOfSku)) {
              _tmpSku = null
            } else {
              _tmpSku = _stmt.getText(_columnIndexOfSku)
            }
            val _tmpPurchaseToken: String?
            if (_stmt.isNull(_columnIndexOfPurchaseToken)) {
              _tmpPurchaseToken = null
            } else {
              _tmpPurchaseToken = _stmt.getText(_columnIndexOfPurchaseToken)
            }
            val _tmpIsEntitlementActive: Boolean
            // Any nonzero stored integer reads as true, not only 1.
            _tmpIsEntitlementActive = _stmt.getLong(_columnIndexOfIsEntitlementActive).toInt() != 0
            val _tmpIsAutoRenewing: Boolean
            _tmpIsAutoRenewing = _stmt.getLong(_columnIndexOfIsAutoRenewing).toInt() != 0
            val _tmpStartTimeMillis: Long
            _tmpStartTimeMillis = _stmt.getLong(_columnIndexOfStartTimeMillis)
            val _tmpExpiryTimeMillis: Long
            _tmpExpiryTimeMillis = _stmt.getLong(_columnIndexOfExpiryTimeMillis)
            val _tmpPriceAmountMicros: Long
            _tmpPriceAmountMicros = _stmt.getLong(_columnIndexOfPriceAmountMicros)
            val _tmpPriceCurrencyCode: String
            _tmpPriceCurrencyCode = _stmt.getText(_columnIndexOfPriceCurrencyCode)
            val _tmpSubscriptionPeriod: String
            _tmpSubscriptionPeriod = _stmt.getText(_columnIndexOfSubscriptionPeriod)
            val _tmpLinkByMode: Int
            _tmpLinkByMode = _stmt.getLong(_columnIndexOfLinkByMode).toInt()
            val _tmpLinkByEmail: String?
            if (_stmt.isNull(_columnIndexOfLinkByEmail)) {
              _tmpLinkByEmail = null
            } else {
              _tmpLinkByEmail = _stmt.getText(_columnIndexOfLinkByEmail)
            }
            val _tmpIsInFreeTrial: Boolean
            _tmpIsInFreeTrial = _stmt.getLong(_columnIndexOfIsInFreeTrial).toInt() != 0
            // The constructor takes no id, so id is assigned on the next line from the row once
            // the object exists.
            _result = ZalnoLixSubscription(
                _tmpSku, _tmpPurchaseToken, _tmpIsEntitlementActive, _tmpIsAutoRenewing,
                _tmpStartTimeMillis, _tmpExpiryTimeMillis, _tmpPriceAmountMicros,
                _tmpPriceCurrencyCode, _tmpSubscriptionPeriod, _tmpLinkByMode, _tmpLinkByEmail,
                _tmpIsInFreeTrial)
            _result.id = _stmt.getLong(_columnIndexOfId).toInt()
          } else {
            _result = null
          }
          return@performSuspending _result
        } finally {
          // Closing in finally releases the statement even when a column lookup or read throws.
          _stmt.close()
        }
      }
    }

    /**
     * Re-runs the query and emits again whenever `belbevia_fan_subscriptions` is invalidated by a
     * write, emitting null while no active row exists.
     */
    public override fun observeActiveSubscription(): Flow<ZalnoLixSubscription?> {
      // The false argument to createFlow runs each query outside a transaction; the table array is
      // what Room watches, so writes to any other table do not cause a re-query.
      val _sql: String = "SELECT * FROM belbevia_fan_subscriptions WHERE is_entitlement_active = 1 LIMIT 1"
      return createFlow(__db, false, arrayOf<String>("belbevia_fan_subscriptions")) { _connection ->
        val _stmt: SQLiteStatement = _connection.prepare(_sql)
        try {
          val _columnIndexOfSku: Int = getColumnIndexOrThrow(_stmt, "sku")
          val _columnIndexOfPurchaseToken: Int = getColumnIndexOrThrow(_stmt, "purchase_token")
          val _columnIndexOfIsEntitlementActive: Int = getColumnIndexOrThrow(_stmt, "is_entitlement_active")
          val _columnIndexOfIsAutoRenewing: Int = getColumnIndexOrThrow(_stmt, "is_auto_renewing")
          val _columnIndexOfStartTimeMillis: Int = getColumnIndexOrThrow(_stmt, "start_time_millis")
          val _columnIndexOfExpiryTimeMillis: Int = getColumnIndexOrThrow(_stmt, "expiry_time_millis")
          val _columnIndexOfPriceAmountMicros: Int = getColumnIndexOrThrow(_stmt, "price_amount_micros")
          val _columnIndexOfPriceCurrencyCode: Int = getColumnIndexOrThrow(_stmt, "price_currency_code")
          val _columnIndexOfSubscriptionPeriod: Int = getColumnIndexOrThrow(_stmt, "subscription_period")
          val _columnIndexOfLinkByMode: Int = getColumnIndexOrThrow(_stmt, "link_mode")
          val _columnIndexOfLinkByEmail: Int = getColumnIndexOrThrow(_stmt, "link_by")
          val _columnIndexOfIsInFreeTrial: Int = getColumnIndexOrThrow(_stmt, "is_in_free_trial")
          val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
          val _result: ZalnoLixSubscription?
          if (_stmt.step()) {
            val _tmpSku: String?
            if (_stmt.isNull(_columnIndexOfSku)) {
              _tmpSku = null
            } else {
              _tmpSku = _stmt.getText(_columnIndexOfSku)
            }
            val _tmpPurchaseToken: String?
            if (_stmt.isNull(_columnIndexOfPurchaseToken)) {
              _tmpPurchaseToken = null
            } else {
              _tmpPurchaseToken = _stmt.getText(_columnIndexOfPurchaseToken)
            }
            val _tmpIsEntitlementActive: Boolean
            _tmpIsEntitlementActive = _stmt.getLong(_columnIndexOfIsEntitlementActive).toInt() != 0
            val _tmpIsAutoRenewing: Boolean
            _tmpIsAutoRenewing = _stmt.getLong(_columnIndexOfIsAutoRenewing).toInt() != 0
            val _tmpStartTimeMillis: Long
            _tmpStartTimeMillis = _stmt.getLong(_columnIndexOfStartTimeMillis)
            val _tmpExpiryTimeMillis: Long
            _tmpExpiryTimeMillis = _stmt.getLong(_columnIndexOfExpiryTimeMillis)
            val _tmpPriceAmountMicros: Long
            _tmpPriceAmountMicros = _stmt.getLong(_columnIndexOfPriceAmountMicros)
            val _tmpPriceCurrencyCode: String
            _tmpPriceCurrencyCode = _stmt.getText(_columnIndexOfPriceCurrencyCode)
            val _tmpSubscriptionPeriod: String
            _tmpSubscriptionPeriod = _stmt.getText(_columnIndexOfSubscriptionPeriod)
            val _tmpLinkByMode: Int
            _tmpLinkByMode = _stmt.getLong(_columnIndexOfLinkByMode).toInt()
            val _tmpLinkByEmail: String?
            if (_stmt.isNull(_columnIndexOfLinkByEmail)) {
              _tmpLinkByEmail = null
            } else {
              _tmpLinkByEmail = _stmt.getText(_columnIndexOfLinkByEmail)
            }
            val _tmpIsInFreeTrial: Boolean
            _tmpIsInFreeTrial = _stmt.getLong(_columnIndexOfIsInFreeTrial).toInt() != 0
            _result = ZalnoLixSubscription(
                _tmpSku, _tmpPurchaseToken, _tmpIsEntitlementActive, _tmpIsAutoRenewing,
                _tmpStartTimeMillis, _tmpExpiryTimeMillis, _tmpPriceAmountMicros,
                _tmpPriceCurrencyCode, _tmpSubscriptionPeriod, _tmpLinkByMode, _tmpLinkByEmail,
                _tmpIsInFreeTrial)
            _result.id = _stmt.getLong(_columnIndexOfId).toInt()
          } else {
            _result = null
          }
          return@createFlow _result
        } finally {
          // The statement is closed after every run, since each invalidation prepares a new one.
          _stmt.close()
        }
      }
    }

    /**
     * Returns an empty list because every field is bound and read with bindText, bindLong, getText
     * or getLong directly, so no type converter class is needed.
     */
    public companion object {
      public fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}
