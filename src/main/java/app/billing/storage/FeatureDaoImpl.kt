/*
 * Stores FeatureAppUpdate objects in the feature_app_update SQLite table through a RoomDatabase
 * and reads them back, mapping each object to twelve columns. Two statement adapters are built
 * once in init and shared by the write methods: an INSERT OR REPLACE adapter used by insertAll,
 * and an UPDATE OR ABORT adapter keyed on feature_id plus feature_name used by update and
 * updateAll. The read methods getByName, getByNames and getAll run SELECT * and rebuild objects by
 * looking up columns by name, turning the optional FeatureUpdateNote back into four nullable
 * columns' worth of data and the priority back through the shared converters instance. Every
 * method suspends and runs on a connection lent by performSuspending, while replaceAll and
 * upsertAll run the interface's own logic inside one transaction.
 */
package app.billing.storage

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performInTransactionSuspending
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.obvitix.transitia.model.`object`.feature.AppUpdatePriority
import com.obvitix.transitia.model.`object`.feature.FeatureAppUpdate
import com.obvitix.transitia.model.`object`.feature.FeatureUpdateNote
import kotlin.reflect.KClass

public class FeatureDaoImpl(
  __db: RoomDatabase,
) : FeatureAppUpdateDao {
  /**
   * Shared by both adapters and all three readers, so the Int written for a priority and the
   * priority rebuilt from that Int always go through the same converter pair.
   */
  private val converters: AppUpdatePriority.AppUpdatePriorityTypeConverters = AppUpdatePriority.AppUpdatePriorityTypeConverters()

  private val __db: RoomDatabase

  /**
   * Built once in init and reused by insertAll; it holds the SQL text and the per-object binding,
   * so callers never build insert statements themselves.
   */
  private val __insertAdapterOfFeatureAppUpdate: EntityInsertAdapter<FeatureAppUpdate>

  /**
   * Built once in init and reused by update and updateAll; a row is matched only when both
   * feature_id and feature_name equal the object's values.
   */
  private val __updateAdapterOfFeatureAppUpdate: EntityDeleteOrUpdateAdapter<FeatureAppUpdate>

  init {
    this.__db = __db
    this.__insertAdapterOfFeatureAppUpdate = object : EntityInsertAdapter<FeatureAppUpdate>() {
      // INSERT OR REPLACE means a row that clashes with an existing key is removed and the new one
      // written in its place, so inserting the same feature twice leaves one row with the later
      // values. The twelve placeholders follow the column order listed here, and bind must use the
      // same 1-based positions.
      override fun createQuery(): String = "INSERT OR REPLACE INTO `feature_app_update` (`feature_id`,`feature_name`,`app_version`,`min_sdk_version`,`max_sdk_version`,`priority`,`mod_at`,`should_show_update_flexible`,`update_note_title`,`update_note_description`,`update_note_i18n_title`,`update_note_i18n_description`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)"

      // Binds placeholders 1 to 12 in the order of the column list; non-null numbers go through
      // bindLong, strings through bindText, and each nullable field gets bindNull when absent so
      // the column stores SQL NULL rather than a text or number.
      override fun bind(statement: SQLiteStatement, entity: FeatureAppUpdate) {
        statement.bindLong(1, entity.featureId.toLong())
        statement.bindText(2, entity.featureName)
        statement.bindLong(3, entity.appVersionCode.toLong())
        statement.bindLong(4, entity.minSdkVersion.toLong())
        val _tmpMaxSdkVersion: Int? = entity.maxSdkVersion
        if (_tmpMaxSdkVersion == null) {
          statement.bindNull(5)
        } else {
          statement.bindLong(5, _tmpMaxSdkVersion.toLong())
        }
        // The priority is stored as the Int the converter returns, widened to Long because
        // SQLiteStatement binds only 64-bit integers.
        val _tmp: Int = converters.fromAppUpdatePriority(entity.priority)
        statement.bindLong(6, _tmp.toLong())
        val _tmpModifiedAt: String? = entity.modifiedAt
        if (_tmpModifiedAt == null) {
          statement.bindNull(7)
        } else {
          statement.bindText(7, _tmpModifiedAt)
        }
        // SQLite has no boolean type, so the flag is stored as 1 for true and 0 for false; the
        // readers turn any non-zero value back into true.
        val _tmp_1: Int = if (entity.shouldShowUpdateWallWhenFlexible) 1 else 0
        statement.bindLong(8, _tmp_1.toLong())
        // The optional note is flattened into four columns; each of its fields is bound on its own
        // so a note with only some fields set keeps the others as NULL.
        val _tmpUpdateNote: FeatureUpdateNote? = entity.updateNote
        if (_tmpUpdateNote != null) {
          val _tmpDefaultTitle: String? = _tmpUpdateNote.defaultTitle
          if (_tmpDefaultTitle == null) {
            statement.bindNull(9)
          } else {
            statement.bindText(9, _tmpDefaultTitle)
          }
          val _tmpDefaultDescription: String? = _tmpUpdateNote.defaultDescription
          if (_tmpDefaultDescription == null) {
            statement.bindNull(10)
          } else {
            statement.bindText(10, _tmpDefaultDescription)
          }
          val _tmpI18nTitle: String? = _tmpUpdateNote.i18nTitle
          if (_tmpI18nTitle == null) {
            statement.bindNull(11)
          } else {
            statement.bindText(11, _tmpI18nTitle)
          }
          val _tmpI18nDescription: String? = _tmpUpdateNote.i18nDescription
          if (_tmpI18nDescription == null) {
            statement.bindNull(12)
          } else {
            statement.bindText(12, _tmpI18nDescription)
          }
        } else {
          // With no note at all, all four note columns are NULL, which is the exact shape the
          // readers treat as "no note".
          statement.bindNull(9)
          statement.bindNull(10)
          statement.bindNull(11)
          statement.bindNull(12)
        }
      }
    }
    this.__updateAdapterOfFeatureAppUpdate = object : EntityDeleteOrUpdateAdapter<FeatureAppUpdate>() {
      // UPDATE OR ABORT stops the statement and undoes its changes if it would break a constraint,
      // for example if the new feature_id and feature_name clash with another row. Placeholders 1
      // to 12 set the new values and 13 and 14 pick the row, so a key that matches no row changes
      // nothing and inserts nothing.
      override fun createQuery(): String = "UPDATE OR ABORT `feature_app_update` SET `feature_id` = ?,`feature_name` = ?,`app_version` = ?,`min_sdk_version` = ?,`max_sdk_version` = ?,`priority` = ?,`mod_at` = ?,`should_show_update_flexible` = ?,`update_note_title` = ?,`update_note_description` = ?,`update_note_i18n_title` = ?,`update_note_i18n_description` = ? WHERE `feature_id` = ? AND `feature_name` = ?"

      // Positions 1 to 12 are bound exactly as in the insert adapter, so both statements store a
      // given object the same way; the key is bound again at the end because the WHERE clause
      // needs its own placeholders.
      override fun bind(statement: SQLiteStatement, entity: FeatureAppUpdate) {
        statement.bindLong(1, entity.featureId.toLong())
        statement.bindText(2, entity.featureName)
        statement.bindLong(3, entity.appVersionCode.toLong())
        statement.bindLong(4, entity.minSdkVersion.toLong())
        val _tmpMaxSdkVersion: Int? = entity.maxSdkVersion
        if (_tmpMaxSdkVersion == null) {
          statement.bindNull(5)
        } else {
          statement.bindLong(5, _tmpMaxSdkVersion.toLong())
        }
        val _tmp: Int = converters.fromAppUpdatePriority(entity.priority)
        statement.bindLong(6, _tmp.toLong())
        val _tmpModifiedAt: String? = entity.modifiedAt
        if (_tmpModifiedAt == null) {
          statement.bindNull(7)
        } else {
          statement.bindText(7, _tmpModifiedAt)
        }
        val _tmp_1: Int = if (entity.shouldShowUpdateWallWhenFlexible) 1 else 0
        statement.bindLong(8, _tmp_1.toLong())
        val _tmpUpdateNote: FeatureUpdateNote? = entity.updateNote
        if (_tmpUpdateNote != null) {
          val _tmpDefaultTitle: String? = _tmpUpdateNote.defaultTitle
          if (_tmpDefaultTitle == null) {
            statement.bindNull(9)
          } else {
            statement.bindText(9, _tmpDefaultTitle)
          }
          val _tmpDefaultDescription: String? = _tmpUpdateNote.defaultDescription
          if (_tmpDefaultDescription == null) {
            statement.bindNull(10)
          } else {
            statement.bindText(10, _tmpDefaultDescription)
          }
          val _tmpI18nTitle: String? = _tmpUpdateNote.i18nTitle
          if (_tmpI18nTitle == null) {
            statement.bindNull(11)
          } else {
            statement.bindText(11, _tmpI18nTitle)
          }
          val _tmpI18nDescription: String? = _tmpUpdateNote.i18nDescription
          if (_tmpI18nDescription == null) {
            statement.bindNull(12)
          } else {
            statement.bindText(12, _tmpI18nDescription)
          }
        } else {
          statement.bindNull(9)
          statement.bindNull(10)
          statement.bindNull(11)
          statement.bindNull(12)
        }
        // Primary key values for the WHERE clause
        statement.bindLong(13, entity.featureId.toLong())
        statement.bindText(14, entity.featureName)
      }
    }
  }

  override suspend fun update(update: FeatureAppUpdate) {
    // The arguments ask for a writable connection and a transaction around the single update; an
    // object whose key is not in the table is skipped without error.
    performSuspending(__db, false, true) { _connection ->
      this@FeatureDaoImpl.__updateAdapterOfFeatureAppUpdate.handle(_connection, update)
    }
  }

  /**
   * Returns the first row whose feature_name equals name, or null when no row matches; only one
   * step is taken, so if several rows share the name the others are ignored.
   */
  override suspend fun getByName(name: String): FeatureAppUpdate? = performSuspending(__db, true, false) { _connection ->
    val _sql: String = "SELECT * FROM `feature_app_update` WHERE `feature_name` = ?"
    // use closes the prepared statement when the block ends, even if reading a column throws.
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, name)
      // Columns are looked up by name rather than by position, so the order of columns under
      // SELECT * does not matter, but a missing column throws instead of reading the wrong one.
      val _columnIndexOfFeatureId: Int = getColumnIndexOrThrow(_stmt, "feature_id")
      val _columnIndexOfFeatureName: Int = getColumnIndexOrThrow(_stmt, "feature_name")
      val _columnIndexOfAppVersionCode: Int = getColumnIndexOrThrow(_stmt, "app_version")
      val _columnIndexOfMinSdkVersion: Int = getColumnIndexOrThrow(_stmt, "min_sdk_version")
      val _columnIndexOfMaxSdkVersion: Int = getColumnIndexOrThrow(_stmt, "max_sdk_version")
      val _columnIndexOfPriority: Int = getColumnIndexOrThrow(_stmt, "priority")
      val _columnIndexOfModifiedAt: Int = getColumnIndexOrThrow(_stmt, "mod_at")
      val _columnIndexOfShouldShowUpdateWallWhenFlexible: Int = getColumnIndexOrThrow(_stmt, "should_show_update_flexible")
      val _columnIndexOfDefaultTitle: Int = getColumnIndexOrThrow(_stmt, "update_note_title")
      val _columnIndexOfDefaultDescription: Int = getColumnIndexOrThrow(_stmt, "update_note_description")
      val _columnIndexOfI18nTitle: Int = getColumnIndexOrThrow(_stmt, "update_note_i18n_title")
      val _columnIndexOfI18nDescription: Int = getColumnIndexOrThrow(_stmt, "update_note_i18n_description")
      // Assigned once below: a built object when step finds a row, null when the result is empty.
      val _result: FeatureAppUpdate?
      if (_stmt.step()) {
        val _tmpFeatureId: Int
        // Values were written from Int via toLong, so toInt gives them back unchanged; for example
        // featureId 42 is bound as 42L and read back as 42.
        _tmpFeatureId = _stmt.getLong(_columnIndexOfFeatureId).toInt()
        val _tmpFeatureName: String
        _tmpFeatureName = _stmt.getText(_columnIndexOfFeatureName)
        val _tmpAppVersionCode: Int
        _tmpAppVersionCode = _stmt.getLong(_columnIndexOfAppVersionCode).toInt()
        val _tmpMinSdkVersion: Int
        _tmpMinSdkVersion = _stmt.getLong(_columnIndexOfMinSdkVersion).toInt()
        val _tmpMaxSdkVersion: Int?
        if (_stmt.isNull(_columnIndexOfMaxSdkVersion)) {
          _tmpMaxSdkVersion = null
        } else {
          _tmpMaxSdkVersion = _stmt.getLong(_columnIndexOfMaxSdkVersion).toInt()
        }
        val _tmpPriority: AppUpdatePriority
        val _converterResult: Int
        _converterResult = _stmt.getLong(_columnIndexOfPriority).toInt()
        // Rebuilds the enum from the stored Int through the same converter instance the adapters
        // use when writing.
        _tmpPriority = converters.toAppUpdatePriority(_converterResult)
        val _tmpModifiedAt: String?
        if (_stmt.isNull(_columnIndexOfModifiedAt)) {
          _tmpModifiedAt = null
        } else {
          _tmpModifiedAt = _stmt.getText(_columnIndexOfModifiedAt)
        }
        // The note is null only when all four note columns are NULL; if any one holds text, a note
        // is built with the missing fields set to null. So a note whose four fields are all null
        // is saved as four NULLs and comes back as a null note.
        val _tmpUpdateNote: FeatureUpdateNote?
        if (_stmt.isNull(_columnIndexOfDefaultTitle) && _stmt.isNull(_columnIndexOfDefaultDescription) && _stmt.isNull(_columnIndexOfI18nTitle) && _stmt.isNull(_columnIndexOfI18nDescription)) {
          _tmpUpdateNote = null
        } else {
          val _tmpDefaultTitle: String?
          if (_stmt.isNull(_columnIndexOfDefaultTitle)) {
            _tmpDefaultTitle = null
          } else {
            _tmpDefaultTitle = _stmt.getText(_columnIndexOfDefaultTitle)
          }
          val _tmpDefaultDescription: String?
          if (_stmt.isNull(_columnIndexOfDefaultDescription)) {
            _tmpDefaultDescription = null
          } else {
            _tmpDefaultDescription = _stmt.getText(_columnIndexOfDefaultDescription)
          }
          val _tmpI18nTitle: String?
          if (_stmt.isNull(_columnIndexOfI18nTitle)) {
            _tmpI18nTitle = null
          } else {
            _tmpI18nTitle = _stmt.getText(_columnIndexOfI18nTitle)
          }
          val _tmpI18nDescription: String?
          if (_stmt.isNull(_columnIndexOfI18nDescription)) {
            _tmpI18nDescription = null
          } else {
            _tmpI18nDescription = _stmt.getText(_columnIndexOfI18nDescription)
          }
          _tmpUpdateNote = FeatureUpdateNote(_tmpDefaultTitle,_tmpDefaultDescription,_tmpI18nTitle,_tmpI18nDescription)
        }
        // The flexible-wall flag is not a constructor argument, so the object is built first and
        // the flag is set on it afterwards.
        _result = FeatureAppUpdate(_tmpFeatureId,_tmpFeatureName,_tmpAppVersionCode,_tmpMinSdkVersion,_tmpMaxSdkVersion,_tmpUpdateNote,_tmpPriority,_tmpModifiedAt)
        val _tmpShouldShowUpdateWallWhenFlexible: Boolean
        val _tmp: Int
        _tmp = _stmt.getLong(_columnIndexOfShouldShowUpdateWallWhenFlexible).toInt()
        // Any non-zero stored value becomes true; a row written by the adapters holds 1 or 0.
        _tmpShouldShowUpdateWallWhenFlexible = _tmp != 0
        _result.shouldShowUpdateWallWhenFlexible = _tmpShouldShowUpdateWallWhenFlexible
      } else {
        _result = null
      }
      _result
    }
  }

  /**
   * Returns every row whose feature_name is in names, in the order the database returns them,
   * since the query has no ORDER BY. A name listed twice still yields its row once, and names with
   * no row are simply absent from the result.
   */
  override suspend fun getByNames(names: List<String>): List<FeatureAppUpdate> {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("SELECT * FROM `feature_app_update` WHERE `feature_name` IN (")
    val _inputSize: Int = names.size
    // Adds one comma-separated placeholder per name, so two names give IN (?,?); the SQL is built
    // before a connection is taken because its length depends on the list.
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    // Runs on a read-only connection without a transaction, since the query only reads.
    return performSuspending(__db, true, false) { _connection ->
      _connection.prepare(_sql).use { _stmt ->
        var _argIndex: Int = 1
        // Binds names in list order to positions 1 up to names.size, matching the placeholders
        // added above one for one.
        for (_item: String in names) {
          _stmt.bindText(_argIndex, _item)
          _argIndex++
        }
        val _columnIndexOfFeatureId: Int = getColumnIndexOrThrow(_stmt, "feature_id")
        val _columnIndexOfFeatureName: Int = getColumnIndexOrThrow(_stmt, "feature_name")
        val _columnIndexOfAppVersionCode: Int = getColumnIndexOrThrow(_stmt, "app_version")
        val _columnIndexOfMinSdkVersion: Int = getColumnIndexOrThrow(_stmt, "min_sdk_version")
        val _columnIndexOfMaxSdkVersion: Int = getColumnIndexOrThrow(_stmt, "max_sdk_version")
        val _columnIndexOfPriority: Int = getColumnIndexOrThrow(_stmt, "priority")
        val _columnIndexOfModifiedAt: Int = getColumnIndexOrThrow(_stmt, "mod_at")
        val _columnIndexOfShouldShowUpdateWallWhenFlexible: Int = getColumnIndexOrThrow(_stmt, "should_show_update_flexible")
        val _columnIndexOfDefaultTitle: Int = getColumnIndexOrThrow(_stmt, "update_note_title")
        val _columnIndexOfDefaultDescription: Int = getColumnIndexOrThrow(_stmt, "update_note_description")
        val _columnIndexOfI18nTitle: Int = getColumnIndexOrThrow(_stmt, "update_note_i18n_title")
        val _columnIndexOfI18nDescription: Int = getColumnIndexOrThrow(_stmt, "update_note_i18n_description")
        val _result: MutableList<FeatureAppUpdate> = mutableListOf()
        // Each step moves to the next matching row, and each row is decoded the same way getByName
        // decodes its single row.
        while (_stmt.step()) {
          val _item_1: FeatureAppUpdate
          val _tmpFeatureId: Int
          _tmpFeatureId = _stmt.getLong(_columnIndexOfFeatureId).toInt()
          val _tmpFeatureName: String
          _tmpFeatureName = _stmt.getText(_columnIndexOfFeatureName)
          val _tmpAppVersionCode: Int
          _tmpAppVersionCode = _stmt.getLong(_columnIndexOfAppVersionCode).toInt()
          val _tmpMinSdkVersion: Int
          _tmpMinSdkVersion = _stmt.getLong(_columnIndexOfMinSdkVersion).toInt()
          val _tmpMaxSdkVersion: Int?
          if (_stmt.isNull(_columnIndexOfMaxSdkVersion)) {
            _tmpMaxSdkVersion = null
          } else {
            _tmpMaxSdkVersion = _stmt.getLong(_columnIndexOfMaxSdkVersion).toInt()
          }
          val _tmpPriority: AppUpdatePriority
          val _converterResult: Int
          _converterResult = _stmt.getLong(_columnIndexOfPriority).toInt()
          _tmpPriority = converters.toAppUpdatePriority(_converterResult)
          val _tmpModifiedAt: String?
          if (_stmt.isNull(_columnIndexOfModifiedAt)) {
            _tmpModifiedAt = null
          } else {
            _tmpModifiedAt = _stmt.getText(_columnIndexOfModifiedAt)
          }
          val _tmpUpdateNote: FeatureUpdateNote?
          if (_stmt.isNull(_columnIndexOfDefaultTitle) && _stmt.isNull(_columnIndexOfDefaultDescription) && _stmt.isNull(_columnIndexOfI18nTitle) && _stmt.isNull(_columnIndexOfI18nDescription)) {
            _tmpUpdateNote = null
          } else {
            val _tmpDefaultTitle: String?
            if (_stmt.isNull(_columnIndexOfDefaultTitle)) {
              _tmpDefaultTitle = null
            } else {
              _tmpDefaultTitle = _stmt.getText(_columnIndexOfDefaultTitle)
            }
            val _tmpDefaultDescription: String?
            if (_stmt.isNull(_columnIndexOfDefaultDescription)) {
              _tmpDefaultDescription = null
            } else {
              _tmpDefaultDescription = _stmt.getText(_columnIndexOfDefaultDescription)
            }
            val _tmpI18nTitle: String?
            if (_stmt.isNull(_columnIndexOfI18nTitle)) {
              _tmpI18nTitle = null
            } else {
              _tmpI18nTitle = _stmt.getText(_columnIndexOfI18nTitle)
            }
            val _tmpI18nDescription: String?
            if (_stmt.isNull(_columnIndexOfI18nDescription)) {
              _tmpI18nDescription = null
            } else {
              _tmpI18nDescription = _stmt.getText(_columnIndexOfI18nDescription)
            }
            _tmpUpdateNote = FeatureUpdateNote(_tmpDefaultTitle,_tmpDefaultDescription,_tmpI18nTitle,_tmpI18nDescription)
          }
          _item_1 = FeatureAppUpdate(_tmpFeatureId,_tmpFeatureName,_tmpAppVersionCode,_tmpMinSdkVersion,_tmpMaxSdkVersion,_tmpUpdateNote,_tmpPriority,_tmpModifiedAt)
          val _tmpShouldShowUpdateWallWhenFlexible: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfShouldShowUpdateWallWhenFlexible).toInt()
          _tmpShouldShowUpdateWallWhenFlexible = _tmp != 0
          _item_1.shouldShowUpdateWallWhenFlexible = _tmpShouldShowUpdateWallWhenFlexible
          _result.add(_item_1)
        }
        _result
      }
    }
  }

  // Runs the interface's default implementation inside a transaction
  override suspend fun replaceAll(items: List<FeatureAppUpdate>) {
    // If the default logic throws, the transaction is rolled back, so none of its deletes or
    // inserts stay in the table.
    performInTransactionSuspending(__db) {
      super@FeatureDaoImpl.replaceAll(items)
    }
  }

  /**
   * Every object in items goes through the INSERT OR REPLACE adapter on one writable connection
   * inside one transaction, so a failure partway leaves none of the batch written.
   */
  override suspend fun insertAll(items: List<FeatureAppUpdate>) {
    performSuspending(__db, false, true) { _connection ->
      this@FeatureDaoImpl.__insertAdapterOfFeatureAppUpdate.insert(_connection, items)
    }
  }

  /**
   * Deletes every row whose feature_name is not in names, keeping only the listed features.
   */
  override suspend fun deleteNotIn(names: List<String>) {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("DELETE FROM `feature_app_update` WHERE `feature_name` NOT IN (")
    val _inputSize: Int = names.size
    // The number of placeholders equals names.size; with an empty list SQLite reads NOT IN () as
    // true for every row, so the whole table is cleared.
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    performSuspending(__db, false, true) { _connection ->
      _connection.prepare(_sql).use { _stmt ->
        var _argIndex: Int = 1
        for (_item: String in names) {
          _stmt.bindText(_argIndex, _item)
          _argIndex++
        }
        // A DELETE returns no rows, so one step runs the whole statement; its result is not
        // checked.
        _stmt.step()
      }
    }
  }

  /**
   * Applies the update adapter to each object in items inside one transaction; objects whose
   * feature_id and feature_name match no row leave the table unchanged.
   */
  override suspend fun updateAll(items: List<FeatureAppUpdate>) {
    performSuspending(__db, false, true) { _connection ->
      this@FeatureDaoImpl.__updateAdapterOfFeatureAppUpdate.handleMultiple(_connection, items)
    }
  }

  /**
   * Reads the whole table with no filter or ordering; an empty table yields an empty list rather
   * than null.
   */
  override suspend fun getAll(): List<FeatureAppUpdate> {
    val _sql: String = "SELECT * FROM `feature_app_update`"
    return performSuspending(__db, true, false) { _connection ->
      _connection.prepare(_sql).use { _stmt ->
        val _columnIndexOfFeatureId: Int = getColumnIndexOrThrow(_stmt, "feature_id")
        val _columnIndexOfFeatureName: Int = getColumnIndexOrThrow(_stmt, "feature_name")
        val _columnIndexOfAppVersionCode: Int = getColumnIndexOrThrow(_stmt, "app_version")
        val _columnIndexOfMinSdkVersion: Int = getColumnIndexOrThrow(_stmt, "min_sdk_version")
        val _columnIndexOfMaxSdkVersion: Int = getColumnIndexOrThrow(_stmt, "max_sdk_version")
        val _columnIndexOfPriority: Int = getColumnIndexOrThrow(_stmt, "priority")
        val _columnIndexOfModifiedAt: Int = getColumnIndexOrThrow(_stmt, "mod_at")
        val _columnIndexOfShouldShowUpdateWallWhenFlexible: Int = getColumnIndexOrThrow(_stmt, "should_show_update_flexible")
        val _columnIndexOfDefaultTitle: Int = getColumnIndexOrThrow(_stmt, "update_note_title")
        val _columnIndexOfDefaultDescription: Int = getColumnIndexOrThrow(_stmt, "update_note_description")
        val _columnIndexOfI18nTitle: Int = getColumnIndexOrThrow(_stmt, "update_note_i18n_title")
        val _columnIndexOfI18nDescription: Int = getColumnIndexOrThrow(_stmt, "update_note_i18n_description")
        val _result: MutableList<FeatureAppUpdate> = mutableListOf()
        while (_stmt.step()) {
          val _item: FeatureAppUpdate
          val _tmpFeatureId: Int
          _tmpFeatureId = _stmt.getLong(_columnIndexOfFeatureId).toInt()
          val _tmpFeatureName: String
          _tmpFeatureName = _stmt.getText(_columnIndexOfFeatureName)
          val _tmpAppVersionCode: Int
          _tmpAppVersionCode = _stmt.getLong(_columnIndexOfAppVersionCode).toInt()
          val _tmpMinSdkVersion: Int
          _tmpMinSdkVersion = _stmt.getLong(_columnIndexOfMinSdkVersion).toInt()
          val _tmpMaxSdkVersion: Int?
          if (_stmt.isNull(_columnIndexOfMaxSdkVersion)) {
            _tmpMaxSdkVersion = null
          } else {
            _tmpMaxSdkVersion = _stmt.getLong(_columnIndexOfMaxSdkVersion).toInt()
          }
          val _tmpPriority: AppUpdatePriority
          val _converterResult: Int
          _converterResult = _stmt.getLong(_columnIndexOfPriority).toInt()
          _tmpPriority = converters.toAppUpdatePriority(_converterResult)
          val _tmpModifiedAt: String?
          if (_stmt.isNull(_columnIndexOfModifiedAt)) {
            _tmpModifiedAt = null
          } else {
            _tmpModifiedAt = _stmt.getText(_columnIndexOfModifiedAt)
          }
          val _tmpUpdateNote: FeatureUpdateNote?
          if (_stmt.isNull(_columnIndexOfDefaultTitle) && _stmt.isNull(_columnIndexOfDefaultDescription) && _stmt.isNull(_columnIndexOfI18nTitle) && _stmt.isNull(_columnIndexOfI18nDescription)) {
            _tmpUpdateNote = null
          } else {
            val _tmpDefaultTitle: String?
            if (_stmt.isNull(_columnIndexOfDefaultTitle)) {
              _tmpDefaultTitle = null
            } else {
              _tmpDefaultTitle = _stmt.getText(_columnIndexOfDefaultTitle)
            }
            val _tmpDefaultDescription: String?
            if (_stmt.isNull(_columnIndexOfDefaultDescription)) {
              _tmpDefaultDescription = null
            } else {
              _tmpDefaultDescription = _stmt.getText(_columnIndexOfDefaultDescription)
            }
            val _tmpI18nTitle: String?
            if (_stmt.isNull(_columnIndexOfI18nTitle)) {
              _tmpI18nTitle = null
            } else {
              _tmpI18nTitle = _stmt.getText(_columnIndexOfI18nTitle)
            }
            val _tmpI18nDescription: String?
            if (_stmt.isNull(_columnIndexOfI18nDescription)) {
              _tmpI18nDescription = null
            } else {
              _tmpI18nDescription = _stmt.getText(_columnIndexOfI18nDescription)
            }
            _tmpUpdateNote = FeatureUpdateNote(_tmpDefaultTitle,_tmpDefaultDescription,_tmpI18nTitle,_tmpI18nDescription)
          }
          _item = FeatureAppUpdate(_tmpFeatureId,_tmpFeatureName,_tmpAppVersionCode,_tmpMinSdkVersion,_tmpMaxSdkVersion,_tmpUpdateNote,_tmpPriority,_tmpModifiedAt)
          val _tmpShouldShowUpdateWallWhenFlexible: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfShouldShowUpdateWallWhenFlexible).toInt()
          _tmpShouldShowUpdateWallWhenFlexible = _tmp != 0
          _item.shouldShowUpdateWallWhenFlexible = _tmpShouldShowUpdateWallWhenFlexible
          _result.add(_item)
        }
        _result
      }
    }
  }

  // Runs the interface's default implementation inside a transaction
  override suspend fun upsertAll(items: List<FeatureAppUpdate>) {
    // Same pattern as replaceAll: the inherited body and all its statements commit together or not
    // at all.
    performInTransactionSuspending(__db) {
      super@FeatureDaoImpl.upsertAll(items)
    }
  }

  companion object {
    /**
     * Returns an empty list; the priority converter is created by this class in its converters
     * field rather than passed in from outside.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
