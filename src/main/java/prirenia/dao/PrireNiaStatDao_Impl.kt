/*
 * Persists ad statistics records in the `via_ads_stat` SQLite table through Room and reads them
 * back. Writes go through two adapters built once per instance. The insert adapter flattens each
 * PrireNiaStat into 26 positional parameters, using converter objects to turn lists, tokens and
 * request objects into text, and the delete adapter matches rows on ads_id, cpm_id and mac_id.
 * Query and bulk-update methods prepare their own SQL on the connection that performSuspending
 * lends to their block. getDefaultAds reverses the insert mapping column by column, so the insert
 * binding order, the column list and the constructor order must stay aligned.
 */
package prirenia.dao

import kotlin.reflect.KClass
import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.getTotalChangedRows
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import co.belbevia.viaadsdigital.`data`.SyncTimeToken
import co.belbevia.viaadsdigital.`data`.PrireNiaStat
import co.belbevia.viaadsdigital.`data`.request.NetworkRequest
import co.belbevia.viaadsdigital.`data`.request.NodeRequest
import co.belbevia.viaadsdigital.model.database.converter.LongListTypeConverter
import co.belbevia.viaadsdigital.model.database.converter.NetworkRequestConverter
import co.belbevia.viaadsdigital.model.database.converter.NodeRequestConverter
import co.belbevia.viaadsdigital.model.database.converter.StringListTypeConverter
import co.belbevia.viaadsdigital.model.database.converter.SyncTimeTokenConverter

/**
 * Every operation is a suspend function that hands its work to performSuspending with the database
 * given here. Write methods pass read-only false and transaction true, so each one commits as a
 * whole or not at all, while getDefaultAds runs read-only without a transaction.
 */
public class PrireNiaStatDao_Impl(
  __db: RoomDatabase,
) : PrireNiaStatDao {
  private val __db: RoomDatabase

  init {
    this.__db = __db
  }

  /**
   * Uses INSERT OR REPLACE, so a row that collides with an existing row's key or a unique
   * constraint replaces that row instead of failing the insert; inserting a stat with the same key
   * again overwrites the stored values.
   */
  private val __insertAdapterOfPrireNiaStat: EntityInsertAdapter<PrireNiaStat> = object :
      EntityInsertAdapter<PrireNiaStat>() {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `via_ads_stat` (`usr_name`,`ads_id`,`cpm_id`,`mac_id`,`is_dflt_ads`,`is_app_on_bg`,`is_ads_clk`,`is_served`,`beg_time_ms`,`end_time_ms`,`dur_ms`,`pos_id`,`pcnt_mean`,`pcnt_median`,`pcnt_mode`,`pcnt_min`,`pcnt_max`,`clk_time`,`clk_ofst_ms`,`token`,`imgs_id`,`slnd`,`slnt`,`ads_spc_typ_id`,`usr_lat`,`usr_lon`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      // Parameter indexes are 1-based and follow the column list in createQuery; moving a column
      // in one place but not the other writes values into the wrong columns without any error.
      protected override fun bind(statement: SQLiteStatement, entity: PrireNiaStat) {
        statement.bindText(1, entity.username)
        statement.bindText(2, entity.adsId)
        statement.bindText(3, entity.cpmId)
        statement.bindText(4, entity.macId)
        // SQLite has no boolean type, so the four flags are stored as 1 or 0 and read back in
        // getDefaultAds with nonzero meaning true.
        val _tmp: Int = if (entity.isDefaultAds) 1 else 0
        statement.bindLong(5, _tmp.toLong())
        val _tmp_1: Int = if (entity.isAppOnBackground) 1 else 0
        statement.bindLong(6, _tmp_1.toLong())
        val _tmp_2: Int = if (entity.isAdsClicked) 1 else 0
        statement.bindLong(7, _tmp_2.toLong())
        val _tmp_3: Int = if (entity.isServed) 1 else 0
        statement.bindLong(8, _tmp_3.toLong())
        statement.bindLong(9, entity.beginTimeMillis)
        statement.bindLong(10, entity.endTimeMillis)
        statement.bindLong(11, entity.durationMillis)
        statement.bindLong(12, entity.positionId.toLong())
        // The percent values are Floats widened to Double for binding; reading them back narrows
        // with toFloat, which yields the same Float that was written.
        statement.bindDouble(13, entity.percentMean.toDouble())
        statement.bindDouble(14, entity.percentMedian.toDouble())
        statement.bindDouble(15, entity.percentMode.toDouble())
        statement.bindDouble(16, entity.percentMin.toDouble())
        statement.bindDouble(17, entity.percentMax.toDouble())
        // The two click lists are bound as text with no null branch, so the converter's result is
        // always written; the matching reads in getDefaultAds likewise expect the column to hold
        // text.
        val _tmp_4: String = __longListConverter.fromLongList(entity.clickTimeList)
        statement.bindText(18, _tmp_4)
        val _tmp_5: String = __longListConverter.fromLongList(entity.clickOffsetMillisList)
        statement.bindText(19, _tmp_5)
        // From index 20 onward every column is nullable: when the field or its converter yields
        // null, bindNull stores SQL NULL, and the read path checks isNull before handing the value
        // back to the matching converter.
        val _tmp_6: SyncTimeToken? = entity.token
        val _tmp_7: String? = __syncTimeTokenConverter.toText(_tmp_6)
        if (_tmp_7 == null) {
          statement.bindNull(20)
        } else {
          statement.bindText(20, _tmp_7)
        }
        val _tmp_8: List<String?>? = entity.imageIdList
        val _tmp_9: String? = __stringListConverter.fromStringList(_tmp_8)
        if (_tmp_9 == null) {
          statement.bindNull(21)
        } else {
          statement.bindText(21, _tmp_9)
        }
        val _tmp_10: NodeRequest? = entity.slnd
        val _tmp_11: String? = __nodeRequestConverter.fromNodeRequest(_tmp_10)
        if (_tmp_11 == null) {
          statement.bindNull(22)
        } else {
          statement.bindText(22, _tmp_11)
        }
        val _tmp_12: NetworkRequest? = entity.slnt
        val _tmp_13: String? = __networkRequestConverter.fromNetworkRequest(_tmp_12)
        if (_tmp_13 == null) {
          statement.bindNull(23)
        } else {
          statement.bindText(23, _tmp_13)
        }
        val _tmp_14: Int? = entity.adsTypeId
        if (_tmp_14 == null) {
          statement.bindNull(24)
        } else {
          statement.bindLong(24, _tmp_14.toLong())
        }
        val _tmp_15: Float? = entity.userLatitude
        if (_tmp_15 == null) {
          statement.bindNull(25)
        } else {
          statement.bindDouble(25, _tmp_15.toDouble())
        }
        val _tmp_16: Float? = entity.userLongitude
        if (_tmp_16 == null) {
          statement.bindNull(26)
        } else {
          statement.bindDouble(26, _tmp_16.toDouble())
        }
      }
    }

  /**
   * The converters are declared after the insert adapter, but the adapter only reads them inside
   * bind, which runs after construction has finished, so this field order does not leave them
   * unset when they are used.
   */
  private val __longListConverter: LongListTypeConverter = LongListTypeConverter()

  private val __syncTimeTokenConverter: SyncTimeTokenConverter = SyncTimeTokenConverter()

  /**
   * Room's delete adapter matches the entity by its primary key, so this WHERE clause shows that
   * ads_id, cpm_id and mac_id together identify a row; the other fields of the passed stat do not
   * affect which row is removed.
   */
  private val __deleteAdapterOfPrireNiaStat: EntityDeleteOrUpdateAdapter<PrireNiaStat> = object :
      EntityDeleteOrUpdateAdapter<PrireNiaStat>() {
      protected override fun createQuery(): String =
          "DELETE FROM `via_ads_stat` WHERE `ads_id` = ? AND `cpm_id` = ? AND `mac_id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: PrireNiaStat) {
        statement.bindText(1, entity.adsId)
        statement.bindText(2, entity.cpmId)
        statement.bindText(3, entity.macId)
      }
    }

  private val __stringListConverter: StringListTypeConverter = StringListTypeConverter()

  private val __nodeRequestConverter: NodeRequestConverter = NodeRequestConverter()

  private val __networkRequestConverter: NetworkRequestConverter = NetworkRequestConverter()

  /**
   * The adapter binds and executes the prepared insert once per array element inside one
   * transaction, so a failure on any element rolls back the whole batch; an empty array runs no
   * inserts.
   */
  public override suspend fun insertAll(stats: Array<PrireNiaStat>) {
    performSuspending(__db, false, true) { _connection ->
      __insertAdapterOfPrireNiaStat.insert(_connection, stats)
    }
  }

  /**
   * The count of removed rows returned by handle is discarded; deleting a stat that is not stored
   * finishes without error.
   */
  public override suspend fun deleteStat(stat: PrireNiaStat) {
    performSuspending(__db, false, true) { _connection ->
      __deleteAdapterOfPrireNiaStat.handle(_connection, stat)
    }
  }

  /**
   * Runs the same statement as the delete adapter but takes the three ids directly, and returns
   * how many rows it removed.
   */
  public override suspend fun deleteByIds(
    adsId: String,
    cpmId: String,
    macId: String,
  ): Int = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM `via_ads_stat` WHERE `ads_id` = ? AND `cpm_id` = ? AND `mac_id` = ?"
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, adsId)
      _argIndex = 2
      _stmt.bindText(_argIndex, cpmId)
      _argIndex = 3
      _stmt.bindText(_argIndex, macId)
      _stmt.step()
      // getTotalChangedRows reports the rows changed by the most recent statement on this
      // connection and is read before the transaction ends; for example, ids that match no stored
      // row return 0.
      getTotalChangedRows(_connection)
    }
  }

  /**
   * Returns every stat whose is_dflt_ads flag equals the argument, in the order SQLite yields
   * them, or an empty list when none match.
   */
  public override suspend fun getDefaultAds(default: Boolean): List<PrireNiaStat> = performSuspending(__db, true, false) { _connection ->
    val _sql: String = "SELECT * FROM `via_ads_stat` WHERE `is_dflt_ads` = ?"
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      val _tmp: Int = if (default) 1 else 0
      _stmt.bindLong(_argIndex, _tmp.toLong())
      // Column positions are looked up by name once, before the row loop. getColumnIndexOrThrow
      // throws if the result lacks a column, so a table missing any of these 26 names fails here
      // rather than partway through reading a row.
      val _columnIndexOfUsername: Int = getColumnIndexOrThrow(_stmt, "usr_name")
      val _columnIndexOfAdsId: Int = getColumnIndexOrThrow(_stmt, "ads_id")
      val _columnIndexOfCpmId: Int = getColumnIndexOrThrow(_stmt, "cpm_id")
      val _columnIndexOfMacId: Int = getColumnIndexOrThrow(_stmt, "mac_id")
      val _columnIndexOfIsDefaultAds: Int = getColumnIndexOrThrow(_stmt, "is_dflt_ads")
      val _columnIndexOfIsAppOnBackground: Int = getColumnIndexOrThrow(_stmt, "is_app_on_bg")
      val _columnIndexOfIsAdsClicked: Int = getColumnIndexOrThrow(_stmt, "is_ads_clk")
      val _columnIndexOfIsServed: Int = getColumnIndexOrThrow(_stmt, "is_served")
      val _columnIndexOfBeginTimeMillis: Int = getColumnIndexOrThrow(_stmt, "beg_time_ms")
      val _columnIndexOfEndTimeMillis: Int = getColumnIndexOrThrow(_stmt, "end_time_ms")
      val _columnIndexOfDurationMillis: Int = getColumnIndexOrThrow(_stmt, "dur_ms")
      val _columnIndexOfPositionId: Int = getColumnIndexOrThrow(_stmt, "pos_id")
      val _columnIndexOfPercentMean: Int = getColumnIndexOrThrow(_stmt, "pcnt_mean")
      val _columnIndexOfPercentMedian: Int = getColumnIndexOrThrow(_stmt, "pcnt_median")
      val _columnIndexOfPercentMode: Int = getColumnIndexOrThrow(_stmt, "pcnt_mode")
      val _columnIndexOfPercentMin: Int = getColumnIndexOrThrow(_stmt, "pcnt_min")
      val _columnIndexOfPercentMax: Int = getColumnIndexOrThrow(_stmt, "pcnt_max")
      val _columnIndexOfClickTimeList: Int = getColumnIndexOrThrow(_stmt, "clk_time")
      val _columnIndexOfClickOffsetMillisList: Int = getColumnIndexOrThrow(_stmt, "clk_ofst_ms")
      val _columnIndexOfToken: Int = getColumnIndexOrThrow(_stmt, "token")
      val _columnIndexOfImageIdList: Int = getColumnIndexOrThrow(_stmt, "imgs_id")
      val _columnIndexOfSlnd: Int = getColumnIndexOrThrow(_stmt, "slnd")
      val _columnIndexOfSlnt: Int = getColumnIndexOrThrow(_stmt, "slnt")
      val _columnIndexOfAdsTypeId: Int = getColumnIndexOrThrow(_stmt, "ads_spc_typ_id")
      val _columnIndexOfUserLatitude: Int = getColumnIndexOrThrow(_stmt, "usr_lat")
      val _columnIndexOfUserLongitude: Int = getColumnIndexOrThrow(_stmt, "usr_lon")
      val _result: MutableList<PrireNiaStat> = mutableListOf()
      // step returns false once the rows are exhausted, which ends the loop; each pass builds one
      // PrireNiaStat from the current row.
      while (_stmt.step()) {
        val _item: PrireNiaStat
        val _tmpUsername: String
        _tmpUsername = _stmt.getText(_columnIndexOfUsername)
        val _tmpAdsId: String
        _tmpAdsId = _stmt.getText(_columnIndexOfAdsId)
        val _tmpCpmId: String
        _tmpCpmId = _stmt.getText(_columnIndexOfCpmId)
        val _tmpMacId: String
        _tmpMacId = _stmt.getText(_columnIndexOfMacId)
        val _tmpIsDefaultAds: Boolean
        val _tmp_1: Int
        // The value is narrowed to Int and any nonzero value counts as true, so a row holding 2
        // still reads as true.
        _tmp_1 = _stmt.getLong(_columnIndexOfIsDefaultAds).toInt()
        _tmpIsDefaultAds = _tmp_1 != 0
        val _tmpIsAppOnBackground: Boolean
        val _tmp_2: Int
        _tmp_2 = _stmt.getLong(_columnIndexOfIsAppOnBackground).toInt()
        _tmpIsAppOnBackground = _tmp_2 != 0
        val _tmpIsAdsClicked: Boolean
        val _tmp_3: Int
        _tmp_3 = _stmt.getLong(_columnIndexOfIsAdsClicked).toInt()
        _tmpIsAdsClicked = _tmp_3 != 0
        val _tmpIsServed: Boolean
        val _tmp_4: Int
        _tmp_4 = _stmt.getLong(_columnIndexOfIsServed).toInt()
        _tmpIsServed = _tmp_4 != 0
        val _tmpBeginTimeMillis: Long
        _tmpBeginTimeMillis = _stmt.getLong(_columnIndexOfBeginTimeMillis)
        val _tmpEndTimeMillis: Long
        _tmpEndTimeMillis = _stmt.getLong(_columnIndexOfEndTimeMillis)
        val _tmpDurationMillis: Long
        _tmpDurationMillis = _stmt.getLong(_columnIndexOfDurationMillis)
        val _tmpPositionId: Int
        // The stored Long is narrowed with toInt, reversing the widening in bind; values written
        // by this class fit back exactly.
        _tmpPositionId = _stmt.getLong(_columnIndexOfPositionId).toInt()
        val _tmpPercentMean: Float
        _tmpPercentMean = _stmt.getDouble(_columnIndexOfPercentMean).toFloat()
        val _tmpPercentMedian: Float
        _tmpPercentMedian = _stmt.getDouble(_columnIndexOfPercentMedian).toFloat()
        val _tmpPercentMode: Float
        _tmpPercentMode = _stmt.getDouble(_columnIndexOfPercentMode).toFloat()
        val _tmpPercentMin: Float
        _tmpPercentMin = _stmt.getDouble(_columnIndexOfPercentMin).toFloat()
        val _tmpPercentMax: Float
        _tmpPercentMax = _stmt.getDouble(_columnIndexOfPercentMax).toFloat()
        val _tmpClickTimeList: List<Long>
        val _tmp_5: String
        _tmp_5 = _stmt.getText(_columnIndexOfClickTimeList)
        _tmpClickTimeList = __longListConverter.toLongList(_tmp_5)
        val _tmpClickOffsetMillisList: List<Long>
        val _tmp_6: String
        _tmp_6 = _stmt.getText(_columnIndexOfClickOffsetMillisList)
        _tmpClickOffsetMillisList = __longListConverter.toLongList(_tmp_6)
        val _tmpToken: SyncTimeToken?
        val _tmp_7: String?
        if (_stmt.isNull(_columnIndexOfToken)) {
          _tmp_7 = null
        } else {
          _tmp_7 = _stmt.getText(_columnIndexOfToken)
        }
        // The converter receives null for a NULL column and decides what object, if any, that
        // becomes.
        _tmpToken = __syncTimeTokenConverter.fromText(_tmp_7)
        val _tmpImageIdList: List<String?>?
        val _tmp_8: String?
        if (_stmt.isNull(_columnIndexOfImageIdList)) {
          _tmp_8 = null
        } else {
          _tmp_8 = _stmt.getText(_columnIndexOfImageIdList)
        }
        _tmpImageIdList = __stringListConverter.toStringList(_tmp_8)
        val _tmpSlnd: NodeRequest?
        val _tmp_9: String?
        if (_stmt.isNull(_columnIndexOfSlnd)) {
          _tmp_9 = null
        } else {
          _tmp_9 = _stmt.getText(_columnIndexOfSlnd)
        }
        _tmpSlnd = __nodeRequestConverter.toNodeRequest(_tmp_9)
        val _tmpSlnt: NetworkRequest?
        val _tmp_10: String?
        if (_stmt.isNull(_columnIndexOfSlnt)) {
          _tmp_10 = null
        } else {
          _tmp_10 = _stmt.getText(_columnIndexOfSlnt)
        }
        _tmpSlnt = __networkRequestConverter.toNetworkRequest(_tmp_10)
        val _tmpAdsTypeId: Int?
        if (_stmt.isNull(_columnIndexOfAdsTypeId)) {
          _tmpAdsTypeId = null
        } else {
          _tmpAdsTypeId = _stmt.getLong(_columnIndexOfAdsTypeId).toInt()
        }
        val _tmpUserLatitude: Float?
        if (_stmt.isNull(_columnIndexOfUserLatitude)) {
          _tmpUserLatitude = null
        } else {
          _tmpUserLatitude = _stmt.getDouble(_columnIndexOfUserLatitude).toFloat()
        }
        val _tmpUserLongitude: Float?
        if (_stmt.isNull(_columnIndexOfUserLongitude)) {
          _tmpUserLongitude = null
        } else {
          _tmpUserLongitude = _stmt.getDouble(_columnIndexOfUserLongitude).toFloat()
        }
        // Arguments are positional and must match the PrireNiaStat constructor order, which also
        // matches the insert column order.
        _item =
            PrireNiaStat(_tmpUsername,_tmpAdsId,_tmpCpmId,_tmpMacId,_tmpIsDefaultAds,_tmpIsAppOnBackground,_tmpIsAdsClicked,_tmpIsServed,_tmpBeginTimeMillis,_tmpEndTimeMillis,_tmpDurationMillis,_tmpPositionId,_tmpPercentMean,_tmpPercentMedian,_tmpPercentMode,_tmpPercentMin,_tmpPercentMax,_tmpClickTimeList,_tmpClickOffsetMillisList,_tmpToken,_tmpImageIdList,_tmpSlnd,_tmpSlnt,_tmpAdsTypeId,_tmpUserLatitude,_tmpUserLongitude)
        _result.add(_item)
      }
      _result
    }
  }

  /**
   * Sets is_served on every row where is_app_on_bg equals onMinimize or is_ads_clk equals
   * onClicked; either match is enough. For example, markServed(true, true, true) marks rows sent
   * to the background or clicked, while markServed(true, false, false) marks every row where at
   * least one of the two flags is 0.
   */
  public override suspend fun markServed(
    served: Boolean,
    onMinimize: Boolean,
    onClicked: Boolean,
  ): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "UPDATE `via_ads_stat` SET `is_served` = ? WHERE `is_app_on_bg` = ? OR `is_ads_clk` = ?"
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      val _tmp: Int = if (served) 1 else 0
      _stmt.bindLong(_argIndex, _tmp.toLong())
      _argIndex = 2
      val _tmp_1: Int = if (onMinimize) 1 else 0
      _stmt.bindLong(_argIndex, _tmp_1.toLong())
      _argIndex = 3
      val _tmp_2: Int = if (onClicked) 1 else 0
      _stmt.bindLong(_argIndex, _tmp_2.toLong())
      // Executes the update once. The changed-row count is never read, so the method returns Unit
      // whether or not any row matched.
      _stmt.step()
    }
  }

  /**
   * Empties the table within one transaction and returns how many rows were removed, which is 0
   * for an empty table.
   */
  public override suspend fun deleteAll(): Int = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM `via_ads_stat`"
    _connection.prepare(_sql).use { _stmt ->
      _stmt.step()
      getTotalChangedRows(_connection)
    }
  }

  public companion object {
    /**
     * An empty list tells Room that no converter has to be supplied when the database is built,
     * since this class creates each converter it uses.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
