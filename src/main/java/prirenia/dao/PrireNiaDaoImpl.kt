/*
 * Stores ad records of type PrireNia in the SQLite table via_ads through Room and reads them back.
 * Writes go through two adapters built once in the constructor. The insert adapter flattens each
 * entity into 29 bound columns, turning nested objects and lists into text or integers with the
 * converter fields. The delete adapter matches a row on four columns. Reads run the reverse path:
 * they resolve column indices by name, then rebuild each row as a new PrireNia through the same
 * converters. Every operation is a suspending call on the shared RoomDatabase; writes run inside a
 * transaction, the read does not, and each prepared statement is closed before the call returns.
 */
package prirenia.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.getTotalChangedRows
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement

import co.belbevia.viaadsdigital.data.SyncTimeToken
import co.belbevia.viaadsdigital.data.PrireNia
import co.belbevia.viaadsdigital.data.PrireNiaConfig
import co.belbevia.viaadsdigital.data.PrireNiaConfigButton
import co.belbevia.viaadsdigital.data.request.NetworkRequest
import co.belbevia.viaadsdigital.data.request.NodeRequest
import co.belbevia.viaadsdigital.model.database.converter.AdsConfigConverter
import co.belbevia.viaadsdigital.model.database.converter.AdsRequestConverter
import co.belbevia.viaadsdigital.model.database.converter.AdsStatConverter
import co.belbevia.viaadsdigital.model.database.converter.AdsTierConverter
import co.belbevia.viaadsdigital.model.database.converter.NetworkRequestConverter
import co.belbevia.viaadsdigital.model.database.converter.NodeRequestConverter
import co.belbevia.viaadsdigital.model.database.converter.SyncTimeTokenListTypeConverter

import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST", "LocalVariableName")
class PrireNiaDaoImpl(__db: RoomDatabase) : CacheDao {

  private val __db: RoomDatabase

  /**
   * Each converter is created once per DAO and used in both directions: the insert adapter's
   * bind() encodes with it and getDefaultAds decodes with it. Changing one direction of a
   * converter without the other breaks rows already stored.
   */
  private val __adsConfigConverter: AdsConfigConverter = AdsConfigConverter()

  private val __nodeRequestConverter: NodeRequestConverter = NodeRequestConverter()

  private val __networkRequestConverter: NetworkRequestConverter = NetworkRequestConverter()

  /**
   * Encodes and decodes the pos_id column, which holds the whole adsPositionList as one text
   * value.
   */
  private val __positionListConverter: AdsRequestConverter = AdsRequestConverter()

  /**
   * Encodes and decodes the syn column, which holds the whole syncTokenList as one text value.
   */
  private val __syncTimeTokenListConverter: SyncTimeTokenListTypeConverter =
      SyncTimeTokenListTypeConverter()

  /**
   * Maps adsTier to and from the integer stored in ads_tier.
   */
  private val __tierConverter: AdsTierConverter = AdsTierConverter()

  /**
   * Encodes adsConfigButton as text for cfg_btn and decodes it on read.
   */
  private val __configButtonConverter: AdsStatConverter = AdsStatConverter()

  /**
   * Writes entities with INSERT OR REPLACE, so a row that clashes with an existing one on a unique
   * or primary key replaces it instead of failing.
   */
  private val __insertAdapterOfPrireNia: EntityInsertAdapter<PrireNia>

  /**
   * Removes the row whose ads_id, cpm_id, syn_ord and syn_mac all equal the entity's values.
   */
  private val __deleteAdapterOfPrireNia: EntityDeleteOrUpdateAdapter<PrireNia>

  init {
    // The constructor parameter has the same name as the property, so the explicit this is needed
    // to store it.
    this.__db = __db
    this.__insertAdapterOfPrireNia = object : EntityInsertAdapter<PrireNia>() {
      // The order of the column names fixes the bind indices: the n-th name gets index n. For
      // example, ads_id is 12th, so bind() uses 12 for adsId. Adding a column means extending this
      // list, the placeholders and bind() together.
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `via_ads` (`usr_name`,`syn_iat`,`syn_exp`,`syn_ord`,`syn_mac`,`syn_ad_elapsed_time`,`is_dflt_ads`,`is_app_on_bg`,`ads_cfg`,`ads_slnd`,`ads_slnt`,`ads_id`,`cpm_id`,`ads_img_w`,`ads_img_h`,`ads_img_lnk`,`ads_lnk`,`ads_name`,`ads_info`,`pos_id`,`syn`,`is_node_spc`,`ads_spc_typ_id`,`ads_spc_typ_name`,`ads_tier`,`max_imp_per_usr`,`max_imp_dly_cnt_per_usr`,`i18n_ads_img_lnk`,`cfg_btn`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      // Booleans are bound as 0 or 1, and nullable plain values bind SQL NULL when null.
      // adsConfig, slnd, slnt, adsTier and adsConfigButton go to their converter even when null,
      // and a null result becomes NULL. The two lists are checked for null here first, so their
      // converters only ever receive a non-null list.
      protected override fun bind(statement: SQLiteStatement, entity: PrireNia) {
        // username, mac, adsId and cpmId are bound as text without a null check, so the entity
        // must supply them.
        statement.bindText(1, entity.username)
        statement.bindLong(2, entity.issuedAt)
        statement.bindLong(3, entity.expiredAt)
        // order is an Int widened to Long here, and getDefaultAds narrows it back with toInt.
        statement.bindLong(4, entity.order.toLong())
        statement.bindText(5, entity.mac)
        statement.bindLong(6, entity.syncAdsElapsedTime)
        val _tmp: Int = if (entity.isDefaultAds) 1 else 0
        statement.bindLong(7, _tmp.toLong())
        val _tmp_1: Int = if (entity.isAppOnBackground) 1 else 0
        statement.bindLong(8, _tmp_1.toLong())
        val _tmp_2: PrireNiaConfig? = entity.adsConfig
        val _tmp_3: String? = __adsConfigConverter.fromConfig(_tmp_2)
        if (_tmp_3 == null) {
          statement.bindNull(9)
        } else {
          statement.bindText(9, _tmp_3)
        }
        val _tmp_4: NodeRequest? = entity.slnd
        val _tmp_5: String? = __nodeRequestConverter.fromNodeRequest(_tmp_4)
        if (_tmp_5 == null) {
          statement.bindNull(10)
        } else {
          statement.bindText(10, _tmp_5)
        }
        val _tmp_6: NetworkRequest? = entity.slnt
        val _tmp_7: String? = __networkRequestConverter.fromNetworkRequest(_tmp_6)
        if (_tmp_7 == null) {
          statement.bindNull(11)
        } else {
          statement.bindText(11, _tmp_7)
        }
        statement.bindText(12, entity.adsId)
        statement.bindText(13, entity.cpmId)
        statement.bindLong(14, entity.adsImageWidth.toLong())
        statement.bindLong(15, entity.adsImageHeight.toLong())
        val _tmp_8: String? = entity.adsImageLink
        if (_tmp_8 == null) {
          statement.bindNull(16)
        } else {
          statement.bindText(16, _tmp_8)
        }
        val _tmp_9: String? = entity.adsLink
        if (_tmp_9 == null) {
          statement.bindNull(17)
        } else {
          statement.bindText(17, _tmp_9)
        }
        val _tmp_10: String? = entity.adsName
        if (_tmp_10 == null) {
          statement.bindNull(18)
        } else {
          statement.bindText(18, _tmp_10)
        }
        val _tmp_11: String? = entity.adsInfo
        if (_tmp_11 == null) {
          statement.bindNull(19)
        } else {
          statement.bindText(19, _tmp_11)
        }
        val _tmp_12: List<PrireNia.Position>? = entity.adsPositionList
        val _tmp_13: String? = if (_tmp_12 == null) null else
            __positionListConverter.formatPositions(_tmp_12)
        if (_tmp_13 == null) {
          statement.bindNull(20)
        } else {
          statement.bindText(20, _tmp_13)
        }
        val _tmp_14: List<SyncTimeToken>? = entity.syncTokenList
        val _tmp_15: String? = if (_tmp_14 == null) null else
            __syncTimeTokenListConverter.fromTokenList(_tmp_14)
        if (_tmp_15 == null) {
          statement.bindNull(21)
        } else {
          statement.bindText(21, _tmp_15)
        }
        val _tmp_16: Int = if (entity.isAdsNodeSpecific) 1 else 0
        statement.bindLong(22, _tmp_16.toLong())
        val _tmp_17: Int? = entity.adsTypeId
        if (_tmp_17 == null) {
          statement.bindNull(23)
        } else {
          statement.bindLong(23, _tmp_17.toLong())
        }
        val _tmp_18: String? = entity.adsTypeName
        if (_tmp_18 == null) {
          statement.bindNull(24)
        } else {
          statement.bindText(24, _tmp_18)
        }
        val _tmp_19: PrireNia.Tier? = entity.adsTier
        val _tmp_20: Int? = __tierConverter.fromTier(_tmp_19)
        if (_tmp_20 == null) {
          statement.bindNull(25)
        } else {
          statement.bindLong(25, _tmp_20.toLong())
        }
        val _tmp_21: Long? = entity.maxImpressionPerUser
        if (_tmp_21 == null) {
          statement.bindNull(26)
        } else {
          statement.bindLong(26, _tmp_21)
        }
        val _tmp_22: Long? = entity.maxImpressionPerDay
        if (_tmp_22 == null) {
          statement.bindNull(27)
        } else {
          statement.bindLong(27, _tmp_22)
        }
        val _tmp_23: String? = entity.i18nAdsImageLink
        if (_tmp_23 == null) {
          statement.bindNull(28)
        } else {
          statement.bindText(28, _tmp_23)
        }
        val _tmp_24: PrireNiaConfigButton? = entity.adsConfigButton
        val _tmp_25: String? = __configButtonConverter.fromConfigButton(_tmp_24)
        if (_tmp_25 == null) {
          statement.bindNull(29)
        } else {
          statement.bindText(29, _tmp_25)
        }
      }
    }
    this.__deleteAdapterOfPrireNia = object : EntityDeleteOrUpdateAdapter<PrireNia>() {
      protected override fun createQuery(): String =
          "DELETE FROM `via_ads` WHERE `ads_id` = ? AND `cpm_id` = ? AND `syn_ord` = ? AND `syn_mac` = ?"

      // Indices follow the WHERE clause placeholders: adsId, cpmId, order widened to Long, then
      // mac.
      protected override fun bind(statement: SQLiteStatement, entity: PrireNia) {
        statement.bindText(1, entity.adsId)
        statement.bindText(2, entity.cpmId)
        statement.bindLong(3, entity.order.toLong())
        statement.bindText(4, entity.mac)
      }
    }
  }

  /**
   * Writes the whole array on one writable connection inside a single transaction; an empty array
   * inserts nothing.
   */
  override suspend fun insertAll(ads: Array<out PrireNia>): Unit = performSuspending(__db,
      false, true) { _connection ->
    __insertAdapterOfPrireNia.insert(_connection, ads)
  }

  /**
   * Returns every row whose is_dflt_ads equals the flag, each as a new PrireNia, or an empty list
   * when none match. It runs read-only and outside a transaction.
   */
  override suspend fun getDefaultAds(isDefaultAds: Boolean): List<PrireNia> {
    val _sql: String = "SELECT * FROM `via_ads` WHERE `is_dflt_ads` = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // The flag is bound as 1 or 0, matching how bind() stored it, so true selects rows written
        // with isDefaultAds true.
        val _tmp: Int = if (isDefaultAds) 1 else 0
        _stmt.bindLong(_argIndex, _tmp.toLong())
        // Indices are looked up by name once, before the loop, so reading does not depend on the
        // table's column order. A missing column throws here, before any row is read.
        val _columnIndexOfUsername: Int = getColumnIndexOrThrow(_stmt, "usr_name")
        val _columnIndexOfIssuedAt: Int = getColumnIndexOrThrow(_stmt, "syn_iat")
        val _columnIndexOfExpiredAt: Int = getColumnIndexOrThrow(_stmt, "syn_exp")
        val _columnIndexOfOrder: Int = getColumnIndexOrThrow(_stmt, "syn_ord")
        val _columnIndexOfMac: Int = getColumnIndexOrThrow(_stmt, "syn_mac")
        val _columnIndexOfSyncAdsElapsedTime: Int = getColumnIndexOrThrow(_stmt,
            "syn_ad_elapsed_time")
        val _columnIndexOfIsDefaultAds: Int = getColumnIndexOrThrow(_stmt, "is_dflt_ads")
        val _columnIndexOfIsAppOnBackground: Int = getColumnIndexOrThrow(_stmt, "is_app_on_bg")
        val _columnIndexOfAdsConfig: Int = getColumnIndexOrThrow(_stmt, "ads_cfg")
        val _columnIndexOfSlnd: Int = getColumnIndexOrThrow(_stmt, "ads_slnd")
        val _columnIndexOfSlnt: Int = getColumnIndexOrThrow(_stmt, "ads_slnt")
        val _columnIndexOfAdsId: Int = getColumnIndexOrThrow(_stmt, "ads_id")
        val _columnIndexOfCpmId: Int = getColumnIndexOrThrow(_stmt, "cpm_id")
        val _columnIndexOfAdsImageWidth: Int = getColumnIndexOrThrow(_stmt, "ads_img_w")
        val _columnIndexOfAdsImageHeight: Int = getColumnIndexOrThrow(_stmt, "ads_img_h")
        val _columnIndexOfAdsImageLink: Int = getColumnIndexOrThrow(_stmt, "ads_img_lnk")
        val _columnIndexOfAdsLink: Int = getColumnIndexOrThrow(_stmt, "ads_lnk")
        val _columnIndexOfAdsName: Int = getColumnIndexOrThrow(_stmt, "ads_name")
        val _columnIndexOfAdsInfo: Int = getColumnIndexOrThrow(_stmt, "ads_info")
        val _columnIndexOfAdsPositionList: Int = getColumnIndexOrThrow(_stmt, "pos_id")
        val _columnIndexOfSyncTokenList: Int = getColumnIndexOrThrow(_stmt, "syn")
        val _columnIndexOfIsAdsNodeSpecific: Int = getColumnIndexOrThrow(_stmt, "is_node_spc")
        val _columnIndexOfAdsTypeId: Int = getColumnIndexOrThrow(_stmt, "ads_spc_typ_id")
        val _columnIndexOfAdsTypeName: Int = getColumnIndexOrThrow(_stmt, "ads_spc_typ_name")
        val _columnIndexOfAdsTier: Int = getColumnIndexOrThrow(_stmt, "ads_tier")
        val _columnIndexOfMaxImpressionPerUser: Int = getColumnIndexOrThrow(_stmt,
            "max_imp_per_usr")
        val _columnIndexOfMaxImpressionPerDay: Int = getColumnIndexOrThrow(_stmt,
            "max_imp_dly_cnt_per_usr")
        val _columnIndexOfI18nAdsImageLink: Int = getColumnIndexOrThrow(_stmt,
            "i18n_ads_img_lnk")
        val _columnIndexOfAdsConfigButton: Int = getColumnIndexOrThrow(_stmt, "cfg_btn")
        val _result: MutableList<PrireNia> = mutableListOf()
        // step() advances one row per call and returns false after the last row, ending the loop.
        while (_stmt.step()) {
          val _item: PrireNia
          _item = PrireNia()
          _item.username = _stmt.getText(_columnIndexOfUsername)
          _item.issuedAt = _stmt.getLong(_columnIndexOfIssuedAt)
          _item.expiredAt = _stmt.getLong(_columnIndexOfExpiredAt)
          // The stored Long is narrowed back to Int, reversing the widening done in bind().
          _item.order = _stmt.getLong(_columnIndexOfOrder).toInt()
          _item.mac = _stmt.getText(_columnIndexOfMac)
          _item.syncAdsElapsedTime = _stmt.getLong(_columnIndexOfSyncAdsElapsedTime)
          // Any nonzero value reads as true, so 1 gives true and 0 gives false.
          _item.isDefaultAds = _stmt.getLong(_columnIndexOfIsDefaultAds).toInt() != 0
          _item.isAppOnBackground = _stmt.getLong(_columnIndexOfIsAppOnBackground).toInt() != 0
          // Converter-backed text columns are read as text or null, and the result is then always
          // passed to the converter. toConfig, toNodeRequest and toNetworkRequest must therefore
          // accept null.
          val _tmp: String?
          if (_stmt.isNull(_columnIndexOfAdsConfig)) {
            _tmp = null
          } else {
            _tmp = _stmt.getText(_columnIndexOfAdsConfig)
          }
          _item.adsConfig = __adsConfigConverter.toConfig(_tmp)
          val _tmp_1: String?
          if (_stmt.isNull(_columnIndexOfSlnd)) {
            _tmp_1 = null
          } else {
            _tmp_1 = _stmt.getText(_columnIndexOfSlnd)
          }
          _item.slnd = __nodeRequestConverter.toNodeRequest(_tmp_1)
          val _tmp_2: String?
          if (_stmt.isNull(_columnIndexOfSlnt)) {
            _tmp_2 = null
          } else {
            _tmp_2 = _stmt.getText(_columnIndexOfSlnt)
          }
          _item.slnt = __networkRequestConverter.toNetworkRequest(_tmp_2)
          _item.adsId = _stmt.getText(_columnIndexOfAdsId)
          _item.cpmId = _stmt.getText(_columnIndexOfCpmId)
          _item.adsImageWidth = _stmt.getLong(_columnIndexOfAdsImageWidth).toInt()
          _item.adsImageHeight = _stmt.getLong(_columnIndexOfAdsImageHeight).toInt()
          if (_stmt.isNull(_columnIndexOfAdsImageLink)) {
            _item.adsImageLink = null
          } else {
            _item.adsImageLink = _stmt.getText(_columnIndexOfAdsImageLink)
          }
          if (_stmt.isNull(_columnIndexOfAdsLink)) {
            _item.adsLink = null
          } else {
            _item.adsLink = _stmt.getText(_columnIndexOfAdsLink)
          }
          if (_stmt.isNull(_columnIndexOfAdsName)) {
            _item.adsName = null
          } else {
            _item.adsName = _stmt.getText(_columnIndexOfAdsName)
          }
          if (_stmt.isNull(_columnIndexOfAdsInfo)) {
            _item.adsInfo = null
          } else {
            _item.adsInfo = _stmt.getText(_columnIndexOfAdsInfo)
          }
          val _tmp_3: String?
          if (_stmt.isNull(_columnIndexOfAdsPositionList)) {
            _tmp_3 = null
          } else {
            _tmp_3 = _stmt.getText(_columnIndexOfAdsPositionList)
          }
          // Unlike the three columns above, the list converters are skipped when the column is
          // NULL, and the field is set to null directly.
          if (_tmp_3 == null) {
            _item.adsPositionList = null
          } else {
            _item.adsPositionList = __positionListConverter.parsePositions(_tmp_3)
          }
          val _tmp_4: String?
          if (_stmt.isNull(_columnIndexOfSyncTokenList)) {
            _tmp_4 = null
          } else {
            _tmp_4 = _stmt.getText(_columnIndexOfSyncTokenList)
          }
          if (_tmp_4 == null) {
            _item.syncTokenList = null
          } else {
            _item.syncTokenList = __syncTimeTokenListConverter.toTokenList(_tmp_4)
          }
          _item.isAdsNodeSpecific = _stmt.getLong(_columnIndexOfIsAdsNodeSpecific).toInt() != 0
          if (_stmt.isNull(_columnIndexOfAdsTypeId)) {
            _item.adsTypeId = null
          } else {
            _item.adsTypeId = _stmt.getLong(_columnIndexOfAdsTypeId).toInt()
          }
          if (_stmt.isNull(_columnIndexOfAdsTypeName)) {
            _item.adsTypeName = null
          } else {
            _item.adsTypeName = _stmt.getText(_columnIndexOfAdsTypeName)
          }
          // The tier integer is read only when the column is not NULL, and toTier is called only
          // with a real value.
          val _tmp_5: Int?
          if (_stmt.isNull(_columnIndexOfAdsTier)) {
            _tmp_5 = null
          } else {
            _tmp_5 = _stmt.getLong(_columnIndexOfAdsTier).toInt()
          }
          if (_tmp_5 == null) {
            _item.adsTier = null
          } else {
            _item.adsTier = __tierConverter.toTier(_tmp_5)
          }
          if (_stmt.isNull(_columnIndexOfMaxImpressionPerUser)) {
            _item.maxImpressionPerUser = null
          } else {
            _item.maxImpressionPerUser = _stmt.getLong(_columnIndexOfMaxImpressionPerUser)
          }
          if (_stmt.isNull(_columnIndexOfMaxImpressionPerDay)) {
            _item.maxImpressionPerDay = null
          } else {
            _item.maxImpressionPerDay = _stmt.getLong(_columnIndexOfMaxImpressionPerDay)
          }
          if (_stmt.isNull(_columnIndexOfI18nAdsImageLink)) {
            _item.i18nAdsImageLink = null
          } else {
            _item.i18nAdsImageLink = _stmt.getText(_columnIndexOfI18nAdsImageLink)
          }
          val _tmp_6: String?
          if (_stmt.isNull(_columnIndexOfAdsConfigButton)) {
            _tmp_6 = null
          } else {
            _tmp_6 = _stmt.getText(_columnIndexOfAdsConfigButton)
          }
          // The config button converter receives null as well when cfg_btn is NULL.
          _item.adsConfigButton = __configButtonConverter.toConfigButton(_tmp_6)
          _result.add(_item)
        }
        // Returns from the lambda, not from getDefaultAds, handing the list back through
        // performSuspending.
        return@performSuspending _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Empties the table and returns the number of rows removed. For example, three stored rows give
   * 3, and an empty table gives 0.
   */
  override suspend fun deleteAll(): Int {
    val _sql: String = "DELETE FROM `via_ads`"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.step()
        // Read right after step() on the same connection, so it counts only the rows this DELETE
        // removed.
        getTotalChangedRows(_connection)
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Deletes the row matching the entity's four identifying columns. If no row matches, nothing
   * changes and the call still completes normally.
   */
  override suspend fun deleteAd(ads: PrireNia): Unit = performSuspending(__db, false, true)
      { _connection ->
    __deleteAdapterOfPrireNia.handle(_connection, ads)
  }

  /**
   * Removes rows whose is_app_on_bg equals the flag, bound as 1 or 0, and returns how many were
   * removed. It runs in a transaction on a writable connection.
   */
  override suspend fun deleteAppOnBackground(isAppOnBackground: Boolean): Int {
    val _sql: String = "DELETE FROM `via_ads` WHERE `is_app_on_bg` = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        val _tmp: Int = if (isAppOnBackground) 1 else 0
        _stmt.bindLong(_argIndex, _tmp.toLong())
        _stmt.step()
        getTotalChangedRows(_connection)
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Removes rows whose is_dflt_ads equals the flag, bound as 1 or 0, and returns how many were
   * removed, as deleteAppOnBackground does for its column.
   */
  override suspend fun deleteDefaultAds(isDefaultAds: Boolean): Int {
    val _sql: String = "DELETE FROM `via_ads` WHERE `is_dflt_ads` = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        val _tmp: Int = if (isDefaultAds) 1 else 0
        _stmt.bindLong(_argIndex, _tmp.toLong())
        _stmt.step()
        getTotalChangedRows(_connection)
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Sets is_app_on_bg on the row matching adsId, cpmId, order and mac, the same four columns the
   * delete adapter uses. If any value differs, no row changes, and the number of changed rows is
   * not returned.
   */
  override suspend fun updateAppOnBackground(
    isAppOnBackground: Boolean,
    adsId: String,
    cpmId: String,
    order: Int,
    mac: String
  ): Unit {
    val _sql: String =
        "UPDATE `via_ads` SET `is_app_on_bg` = ? WHERE `ads_id` = ? AND `cpm_id` = ? AND`syn_ord` = ? AND`syn_mac` = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        val _tmp: Int = if (isAppOnBackground) 1 else 0
        _stmt.bindLong(_argIndex, _tmp.toLong())
        // Each index follows the placeholder order in the SQL: the flag first, then the four
        // identifying values.
        _argIndex = 2
        _stmt.bindText(_argIndex, adsId)
        _argIndex = 3
        _stmt.bindText(_argIndex, cpmId)
        _argIndex = 4
        _stmt.bindLong(_argIndex, order.toLong())
        _argIndex = 5
        _stmt.bindText(_argIndex, mac)
        // A single step() runs the UPDATE. It returns no rows, so its result is not checked.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    /**
     * Lists no converters that must be supplied from outside; every converter used here is
     * constructed as a field of this class.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
