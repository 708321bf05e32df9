/*
 * Saves and loads IxvoToType records in the Room table node_fav_type. insertFavoriteTypes hands
 * the whole array to an insert adapter, which binds each entity's twelve fields by position into
 * an INSERT OR REPLACE. When a row breaks a unique constraint, it replaces the stored row instead
 * of failing. getAllFavoriteTypes reads every row back, looking columns up by name and rebuilding
 * each entity field by field. Both calls go through performSuspending on the same RoomDatabase:
 * writes run writable inside a transaction, and reads run read-only without one.
 */
package app.billing.storage

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.obvitix.transitia.model.`object`.favorite.IxvoToType
import kotlin.reflect.KClass

class IxvoToTypeDaoImpl(
  private val __db: RoomDatabase,
) : IxvoToTypeDao {
  /**
   * The adapter binds this statement for each entity given to insert, so the column list here must
   * match the parameter positions used in bind.
   */
  private val __insertAdapterOfIxvoToType: EntityInsertAdapter<IxvoToType> = object : EntityInsertAdapter<IxvoToType>() {
    // The backticks quote every name, and `group` needs them because GROUP is an SQL keyword.
    protected override fun createQuery(): String = "INSERT OR REPLACE INTO `node_fav_type` (`fav_typ_id`,`dflt_name`,`i18n_name`,`icon_search_url`,`icon_url`,`node_icon_main_url`,`node_icon_med_url`,`node_icon_sub_url`,`node_icon_main_size`,`node_icon_med_size`,`node_icon_sub_size`,`group`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)"

    // Non-null fields go straight to bindText. Nullable fields are checked first so that a Kotlin
    // null is stored as SQL NULL rather than passed to bindText.
    protected override fun bind(statement: SQLiteStatement, entity: IxvoToType) {
      statement.bindText(1, entity.favoriteTypeId)
      statement.bindText(2, entity.defaultName)
      val _tmpI18nName: String? = entity.i18nName
      if (_tmpI18nName == null) {
        statement.bindNull(3)
      } else {
        statement.bindText(3, _tmpI18nName)
      }
      val _tmpIconSearchUrl: String? = entity.iconSearchUrl
      if (_tmpIconSearchUrl == null) {
        statement.bindNull(4)
      } else {
        statement.bindText(4, _tmpIconSearchUrl)
      }
      val _tmpIconUrl: String? = entity.iconUrl
      if (_tmpIconUrl == null) {
        statement.bindNull(5)
      } else {
        statement.bindText(5, _tmpIconUrl)
      }
      val _tmpMarkerIconMainUrl: String? = entity.markerIconMainUrl
      if (_tmpMarkerIconMainUrl == null) {
        statement.bindNull(6)
      } else {
        statement.bindText(6, _tmpMarkerIconMainUrl)
      }
      val _tmpMarkerIconMedUrl: String? = entity.markerIconMedUrl
      if (_tmpMarkerIconMedUrl == null) {
        statement.bindNull(7)
      } else {
        statement.bindText(7, _tmpMarkerIconMedUrl)
      }
      val _tmpMarkerIconSubUrl: String? = entity.markerIconSubUrl
      if (_tmpMarkerIconSubUrl == null) {
        statement.bindNull(8)
      } else {
        statement.bindText(8, _tmpMarkerIconSubUrl)
      }
      // The Int size fields are widened to Long because the statement binds integers as 64-bit
      // values.
      statement.bindLong(9, entity.markerIconMainSizeId.toLong())
      statement.bindLong(10, entity.markerIconMedSizeId.toLong())
      statement.bindLong(11, entity.markerIconSubSizeId.toLong())
      // Position 12 must stay last to match `group` in the column list of createQuery.
      statement.bindText(12, entity.group)
    }
  }

  /**
   * The arguments mean writable and in a transaction, so if any entity fails, the rows already
   * written by this call roll back with it. An empty array writes nothing.
   */
  public override suspend fun insertFavoriteTypes(favoriteTypes: Array<IxvoToType>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfIxvoToType.insert(_connection, favoriteTypes)
  }

  /**
   * This runs read-only and without a transaction. An empty table gives an empty list.
   */
  public override suspend fun getAllFavoriteTypes(): List<IxvoToType> {
    val _sql: String = "SELECT * FROM `node_fav_type`"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Indexes are resolved by column name once, before the loop, so the code never relies on
        // the column order of SELECT *. A missing column throws instead of reading the wrong data.
        val _columnIndexOfFavoriteTypeId: Int = getColumnIndexOrThrow(_stmt, "fav_typ_id")
        val _columnIndexOfDefaultName: Int = getColumnIndexOrThrow(_stmt, "dflt_name")
        val _columnIndexOfI18nName: Int = getColumnIndexOrThrow(_stmt, "i18n_name")
        val _columnIndexOfIconSearchUrl: Int = getColumnIndexOrThrow(_stmt, "icon_search_url")
        val _columnIndexOfIconUrl: Int = getColumnIndexOrThrow(_stmt, "icon_url")
        val _columnIndexOfMarkerIconMainUrl: Int = getColumnIndexOrThrow(_stmt, "node_icon_main_url")
        val _columnIndexOfMarkerIconMedUrl: Int = getColumnIndexOrThrow(_stmt, "node_icon_med_url")
        val _columnIndexOfMarkerIconSubUrl: Int = getColumnIndexOrThrow(_stmt, "node_icon_sub_url")
        val _columnIndexOfMarkerIconMainSizeId: Int = getColumnIndexOrThrow(_stmt,
            "node_icon_main_size")
        val _columnIndexOfMarkerIconMedSizeId: Int = getColumnIndexOrThrow(_stmt,
            "node_icon_med_size")
        val _columnIndexOfMarkerIconSubSizeId: Int = getColumnIndexOrThrow(_stmt,
            "node_icon_sub_size")
        val _columnIndexOfGroup: Int = getColumnIndexOrThrow(_stmt, "group")
        val _result: MutableList<IxvoToType> = mutableListOf()
        // step returns true while a row is available, so the loop adds one entity per row in the
        // order SQLite returns them.
        while (_stmt.step()) {
          val _item: IxvoToType
          val _tmpFavoriteTypeId: String
          // Columns bound as non-null on insert are read with getText and no null check.
          _tmpFavoriteTypeId = _stmt.getText(_columnIndexOfFavoriteTypeId)
          val _tmpDefaultName: String
          _tmpDefaultName = _stmt.getText(_columnIndexOfDefaultName)
          val _tmpI18nName: String?
          if (_stmt.isNull(_columnIndexOfI18nName)) {
            _tmpI18nName = null
          } else {
            _tmpI18nName = _stmt.getText(_columnIndexOfI18nName)
          }
          val _tmpIconSearchUrl: String?
          if (_stmt.isNull(_columnIndexOfIconSearchUrl)) {
            _tmpIconSearchUrl = null
          } else {
            _tmpIconSearchUrl = _stmt.getText(_columnIndexOfIconSearchUrl)
          }
          val _tmpIconUrl: String?
          if (_stmt.isNull(_columnIndexOfIconUrl)) {
            _tmpIconUrl = null
          } else {
            _tmpIconUrl = _stmt.getText(_columnIndexOfIconUrl)
          }
          val _tmpMarkerIconMainUrl: String?
          if (_stmt.isNull(_columnIndexOfMarkerIconMainUrl)) {
            _tmpMarkerIconMainUrl = null
          } else {
            _tmpMarkerIconMainUrl = _stmt.getText(_columnIndexOfMarkerIconMainUrl)
          }
          val _tmpMarkerIconMedUrl: String?
          if (_stmt.isNull(_columnIndexOfMarkerIconMedUrl)) {
            _tmpMarkerIconMedUrl = null
          } else {
            _tmpMarkerIconMedUrl = _stmt.getText(_columnIndexOfMarkerIconMedUrl)
          }
          val _tmpMarkerIconSubUrl: String?
          if (_stmt.isNull(_columnIndexOfMarkerIconSubUrl)) {
            _tmpMarkerIconSubUrl = null
          } else {
            _tmpMarkerIconSubUrl = _stmt.getText(_columnIndexOfMarkerIconSubUrl)
          }
          val _tmpMarkerIconMainSizeId: Int
          // The stored 64-bit value is narrowed with toInt, which keeps the low 32 bits. For
          // example, 4294967297 would come back as 1.
          _tmpMarkerIconMainSizeId = _stmt.getLong(_columnIndexOfMarkerIconMainSizeId).toInt()
          val _tmpMarkerIconMedSizeId: Int
          _tmpMarkerIconMedSizeId = _stmt.getLong(_columnIndexOfMarkerIconMedSizeId).toInt()
          val _tmpMarkerIconSubSizeId: Int
          _tmpMarkerIconSubSizeId = _stmt.getLong(_columnIndexOfMarkerIconSubSizeId).toInt()
          val _tmpGroup: String
          _tmpGroup = _stmt.getText(_columnIndexOfGroup)
          // The entity is built with its no-argument constructor, and every property is then set
          // from the values read above.
          _item = IxvoToType().apply {
            this.favoriteTypeId = _tmpFavoriteTypeId
            this.defaultName = _tmpDefaultName
            this.i18nName = _tmpI18nName
            this.iconSearchUrl = _tmpIconSearchUrl
            this.iconUrl = _tmpIconUrl
            this.markerIconMainUrl = _tmpMarkerIconMainUrl
            this.markerIconMedUrl = _tmpMarkerIconMedUrl
            this.markerIconSubUrl = _tmpMarkerIconSubUrl
            this.markerIconMainSizeId = _tmpMarkerIconMainSizeId
            this.markerIconMedSizeId = _tmpMarkerIconMedSizeId
            this.markerIconSubSizeId = _tmpMarkerIconSubSizeId
            this.group = _tmpGroup
          }
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    /**
     * Every column maps to text or an integer, so no type converters are required.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
