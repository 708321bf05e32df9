/*
 * Stores and reads FavoriteNode records in the SQLite table node_fav through a RoomDatabase,
 * mapping each record onto 39 columns. Writes go through adapter objects built once in init: an
 * insert that replaces conflicting rows, and an update and a delete that both match on
 * fav_node_uuid. Reads prepare a SELECT, look up every column index by name, and rebuild a
 * FavoriteNode from each row they consume. The two list-valued properties pass through the same
 * IntListTypeConverter and AreaTypeListConverter instances on the way in and on the way out.
 * Suspending calls run on a connection lent by performSuspending, observeSystemNodes turns a query
 * into a Flow that repeats on table changes, and three methods hand their work to the LinkInfoDao
 * default bodies.
 */
package app.billing.storage

import kotlin.reflect.KClass
import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.getTotalChangedRows
import androidx.room.util.performInTransactionSuspending
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement

import com.obvitix.transitia.model.`object`.IntListTypeConverter
import com.obvitix.transitia.model.`object`.area.Area
import com.obvitix.transitia.model.`object`.area.converters.AreaTypeListConverter
import com.obvitix.transitia.model.`object`.favorite.FavoriteNode
import com.obvitix.transitia.model.`object`.favorite.SystemIxvoTo

import kotlinx.coroutines.flow.Flow

/**
 * The suppressions only silence lint and compiler warnings for this class; they change nothing at
 * runtime, so removing them affects build output and not behaviour.
 */
@Suppress("ktlint:standard:filename", "CAST_NEVER_SUCCEEDS", "ktlint:standard:function-signature")
class IxvoToDao_Impl(__db: RoomDatabase) : LinkInfoDao {
    /**
     * The database every query and write runs against; performSuspending, createFlow and
     * performInTransactionSuspending all take it to obtain a connection or a transaction. It is
     * assigned in init from the constructor parameter of the same name.
     */
    private val __db: RoomDatabase

    /**
     * Builds and binds the INSERT OR REPLACE statement for node_fav; insertNodes hands it a
     * connection and the entities, and it binds and runs the statement once per entity.
     */
    private val __insertAdapterOfFavoriteNode: EntityInsertAdapter<FavoriteNode>

    /**
     * Turns the subsystemIds list into text for column node_sub_sys_ids and back again. The
     * insert, update and all three read paths use this one instance, so a change to the text
     * format must keep both directions of the converter in step or rows already on disk will stop
     * parsing.
     */
    private val __intListTypeConverter: IntListTypeConverter = IntListTypeConverter()

    /**
     * Turns the areaList into JSON text for column node_areas and back. As with the int list
     * converter, writers and readers share this instance, so the written and parsed formats must
     * stay matched.
     */
    private val __areaTypeListConverter: AreaTypeListConverter = AreaTypeListConverter()

    /**
     * Holds the nested delete adapter, which removes a row by the entity's uuid alone; no shown
     * method of this class calls it.
     */
    private val __deleteAdapterOfFavoriteNode: IxvoToDao_Impl.IxvoToDeleteAdapter

    /**
     * Holds the update adapter, which rewrites every column of the row whose fav_node_uuid equals
     * the entity's uuid; no shown method of this class calls it.
     */
    private val __updateAdapterOfFavoriteNode: EntityDeleteOrUpdateAdapter<FavoriteNode>

    /**
     * Kotlin runs property initializers and init blocks in declaration order, so both converter
     * fields above already hold instances when the adapters below are created; the adapters read
     * them only later, when bind runs.
     */
    init {
        this.__db = __db
        this.__insertAdapterOfFavoriteNode =
            object : EntityInsertAdapter<FavoriteNode>() {
                // INSERT OR REPLACE makes SQLite delete any existing row that would break a
                // PRIMARY KEY or UNIQUE constraint and then insert the new one. A repeated insert
                // therefore overwrites the whole earlier row, including columns the new entity
                // leaves null. The 39 column names and the 39 placeholders must stay in exactly
                // this order, because bind addresses them by position.
                protected override fun createQuery(): String =
                    "INSERT OR REPLACE INTO `node_fav` (`fav_node_uuid`,`fav_id`,`fav_dflt_name`,`fav_i18n_name`,`fav_icon_search_url`,`fav_icon_url`,`fav_marker_icon_main_url`,`fav_marker_icon_med_url`,`fav_marker_icon_sub_url`,`fav_marker_icon_main_size`,`fav_marker_icon_med_size`,`fav_marker_icon_sub_size`,`fav_group`,`node_id`,`node_sys_id`,`node_lyr_id`,`node_lat`,`node_lng`,`node_dflt_name`,`node_i18n_name`,`node_dflt_info`,`node_i18n_info`,`node_dflt_remark`,`node_i18n_remark`,`node_icon_main_url`,`node_icon_sub_url`,`node_icon_med_url`,`node_icon_main_sz`,`node_icon_sub_sz`,`node_icon_med_sz`,`node_fav_id`,`node_min_zm_lv`,`node_max_zm_lv`,`node_snp_zm_lv`,`node_is_available`,`node_is_place`,`node_is_sub_sys`,`node_sub_sys_ids`,`node_areas`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

                // Parameter positions start at 1 and follow the column list in createQuery: 1 is
                // fav_node_uuid, 13 is fav_group, 39 is node_areas. Adding or moving a column
                // means changing the query text, every index below and the matching update adapter
                // together.
                protected override fun bind(statement: SQLiteStatement, entity: FavoriteNode) {
                    // uuid, favoriteTypeId, favoriteDefaultName and favoriteGroup are bound
                    // without a null check, so these four properties are treated as non-null
                    // strings.
                    statement.bindText(1, entity.uuid)
                    statement.bindText(2, entity.favoriteTypeId)
                    statement.bindText(3, entity.favoriteDefaultName)
                    // Each nullable string is read into a local once and then either bound as SQL
                    // NULL or as text. For example, an entity whose favoriteI18nName is null
                    // leaves parameter 4 as NULL, and reads later turn that back into null.
                    val _tmpFavoriteI18nName: String? = entity.favoriteI18nName
                    if (_tmpFavoriteI18nName == null) {
                        statement.bindNull(4)
                    } else {
                        statement.bindText(4, _tmpFavoriteI18nName)
                    }
                    val _tmpFavoriteIconSearchUrl: String? = entity.favoriteIconSearchUrl
                    if (_tmpFavoriteIconSearchUrl == null) {
                        statement.bindNull(5)
                    } else {
                        statement.bindText(5, _tmpFavoriteIconSearchUrl)
                    }
                    val _tmpFavoriteIconUrl: String? = entity.favoriteIconUrl
                    if (_tmpFavoriteIconUrl == null) {
                        statement.bindNull(6)
                    } else {
                        statement.bindText(6, _tmpFavoriteIconUrl)
                    }
                    val _tmpFavoriteMarkerIconMainUrl: String? = entity.favoriteMarkerIconMainUrl
                    if (_tmpFavoriteMarkerIconMainUrl == null) {
                        statement.bindNull(7)
                    } else {
                        statement.bindText(7, _tmpFavoriteMarkerIconMainUrl)
                    }
                    val _tmpFavoriteMarkerIconMedUrl: String? = entity.favoriteMarkerIconMedUrl
                    if (_tmpFavoriteMarkerIconMedUrl == null) {
                        statement.bindNull(8)
                    } else {
                        statement.bindText(8, _tmpFavoriteMarkerIconMedUrl)
                    }
                    val _tmpFavoriteMarkerIconSubUrl: String? = entity.favoriteMarkerIconSubUrl
                    if (_tmpFavoriteMarkerIconSubUrl == null) {
                        statement.bindNull(9)
                    } else {
                        statement.bindText(9, _tmpFavoriteMarkerIconSubUrl)
                    }
                    // Int properties are widened to Long because SQLiteStatement only binds 64-bit
                    // integers; widening never changes the value, so 3 is stored as 3.
                    statement.bindLong(10, entity.favoriteMarkerIconMainSizeId.toLong())
                    statement.bindLong(11, entity.favoriteMarkerIconMedSizeId.toLong())
                    statement.bindLong(12, entity.favoriteMarkerIconSubSizeId.toLong())
                    statement.bindText(13, entity.favoriteGroup)
                    // Column node_id receives entity.id, node_sys_id receives systemId, and
                    // node_lyr_id receives layerId. The read methods filter on node_sys_id, and
                    // getNode also filters on node_lyr_id and node_id, so these three values
                    // decide which rows the lookups find.
                    statement.bindLong(14, entity.id.toLong())
                    statement.bindLong(15, entity.systemId.toLong())
                    statement.bindLong(16, entity.layerId.toLong())
                    // Latitude and longitude are already Double and go in unchanged as SQLite REAL
                    // values.
                    statement.bindDouble(17, entity.latitude)
                    statement.bindDouble(18, entity.longitude)
                    val _tmpDefaultName: String? = entity.defaultName
                    if (_tmpDefaultName == null) {
                        statement.bindNull(19)
                    } else {
                        statement.bindText(19, _tmpDefaultName)
                    }
                    val _tmpI18nName: String? = entity.i18nName
                    if (_tmpI18nName == null) {
                        statement.bindNull(20)
                    } else {
                        statement.bindText(20, _tmpI18nName)
                    }
                    val _tmpDefaultInfo: String? = entity.defaultInfo
                    if (_tmpDefaultInfo == null) {
                        statement.bindNull(21)
                    } else {
                        statement.bindText(21, _tmpDefaultInfo)
                    }
                    val _tmpI18nInfo: String? = entity.i18nInfo
                    if (_tmpI18nInfo == null) {
                        statement.bindNull(22)
                    } else {
                        statement.bindText(22, _tmpI18nInfo)
                    }
                    val _tmpDefaultRemark: String? = entity.defaultRemark
                    if (_tmpDefaultRemark == null) {
                        statement.bindNull(23)
                    } else {
                        statement.bindText(23, _tmpDefaultRemark)
                    }
                    val _tmpI18nRemark: String? = entity.i18nRemark
                    if (_tmpI18nRemark == null) {
                        statement.bindNull(24)
                    } else {
                        statement.bindText(24, _tmpI18nRemark)
                    }
                    val _tmpIconMainUrl: String? = entity.iconMainUrl
                    if (_tmpIconMainUrl == null) {
                        statement.bindNull(25)
                    } else {
                        statement.bindText(25, _tmpIconMainUrl)
                    }
                    val _tmpIconSubUrl: String? = entity.iconSubUrl
                    if (_tmpIconSubUrl == null) {
                        statement.bindNull(26)
                    } else {
                        statement.bindText(26, _tmpIconSubUrl)
                    }
                    val _tmpIconMedUrl: String? = entity.iconMedUrl
                    if (_tmpIconMedUrl == null) {
                        statement.bindNull(27)
                    } else {
                        statement.bindText(27, _tmpIconMedUrl)
                    }
                    statement.bindLong(28, entity.iconMainSizeId.toLong())
                    statement.bindLong(29, entity.iconSubSizeId.toLong())
                    statement.bindLong(30, entity.iconMedSizeId.toLong())
                    // Column node_fav_id holds favoriteNodeUuid, which is separate from the
                    // fav_node_uuid column at position 1 that holds entity.uuid; the column names
                    // do not mirror the property names, so match them by position.
                    val _tmpFavoriteNodeUuid: String? = entity.favoriteNodeUuid
                    if (_tmpFavoriteNodeUuid == null) {
                        statement.bindNull(31)
                    } else {
                        statement.bindText(31, _tmpFavoriteNodeUuid)
                    }
                    // The three zoom levels are Float properties widened to Double for binding.
                    // Float to Double and back to Float is exact, so 0.1f is stored as
                    // 0.10000000149011612 yet reads back as 0.1f, and 15.25f is stored as 15.25.
                    statement.bindDouble(32, entity.minVisibleNodeZoomLevel.toDouble())
                    statement.bindDouble(33, entity.maxVisibleNodeZoomLevel.toDouble())
                    statement.bindDouble(34, entity.snapZoomLevel.toDouble())
                    // SQLite has no boolean type, so each flag is stored as 1 for true and 0 for
                    // false; with isAvailable true and isPlace false, parameter 35 gets 1 and
                    // parameter 36 gets 0.
                    val _tmp: Int = if (entity.isAvailable) 1 else 0
                    statement.bindLong(35, _tmp.toLong())
                    val _tmp_1: Int = if (entity.isPlace) 1 else 0
                    statement.bindLong(36, _tmp_1.toLong())
                    val _tmp_2: Int = if (entity.isSubsysNode) 1 else 0
                    statement.bindLong(37, _tmp_2.toLong())
                    // The converter turns subsystemIds into one string; a null result is bound as
                    // SQL NULL, which the read paths pass back to toIntList as null.
                    val _tmp_3: String? = __intListTypeConverter.toString(entity.subsystemIds)
                    if (_tmp_3 == null) {
                        statement.bindNull(38)
                    } else {
                        statement.bindText(38, _tmp_3)
                    }
                    // areaListToJson serialises the area list; a null result leaves node_areas as
                    // NULL, and the read paths hand that null to jsonToAreaList.
                    val _tmp_4: String? = __areaTypeListConverter.areaListToJson(entity.areaList)
                    if (_tmp_4 == null) {
                        statement.bindNull(39)
                    } else {
                        statement.bindText(39, _tmp_4)
                    }
                }
            }
        // The delete adapter is a named nested class, unlike the anonymous insert and update
        // adapters, so it can be constructed here with no captured state.
        this.__deleteAdapterOfFavoriteNode = IxvoToDeleteAdapter()
        this.__updateAdapterOfFavoriteNode =
            object : EntityDeleteOrUpdateAdapter<FavoriteNode>() {
                // UPDATE OR ABORT stops this statement on a constraint violation, undoes whatever
                // the statement had changed, and raises an error. The WHERE clause matches on
                // fav_node_uuid, so an entity whose uuid is not in the table changes zero rows
                // rather than failing.
                protected override fun createQuery(): String =
                    "UPDATE OR ABORT `node_fav` SET `fav_node_uuid` = ?,`fav_id` = ?,`fav_dflt_name` = ?,`fav_i18n_name` = ?,`fav_icon_search_url` = ?,`fav_icon_url` = ?,`fav_marker_icon_main_url` = ?,`fav_marker_icon_med_url` = ?,`fav_marker_icon_sub_url` = ?,`fav_marker_icon_main_size` = ?,`fav_marker_icon_med_size` = ?,`fav_marker_icon_sub_size` = ?,`fav_group` = ?,`node_id` = ?,`node_sys_id` = ?,`node_lyr_id` = ?,`node_lat` = ?,`node_lng` = ?,`node_dflt_name` = ?,`node_i18n_name` = ?,`node_dflt_info` = ?,`node_i18n_info` = ?,`node_dflt_remark` = ?,`node_i18n_remark` = ?,`node_icon_main_url` = ?,`node_icon_sub_url` = ?,`node_icon_med_url` = ?,`node_icon_main_sz` = ?,`node_icon_sub_sz` = ?,`node_icon_med_sz` = ?,`node_fav_id` = ?,`node_min_zm_lv` = ?,`node_max_zm_lv` = ?,`node_snp_zm_lv` = ?,`node_is_available` = ?,`node_is_place` = ?,`node_is_sub_sys` = ?,`node_sub_sys_ids` = ?,`node_areas` = ? WHERE `fav_node_uuid` = ?"

                // Positions 1 to 39 bind exactly as in the insert adapter, so the SET list must
                // keep the same column order as the insert column list; only position 40 is extra.
                protected override fun bind(statement: SQLiteStatement, entity: FavoriteNode) {
                    statement.bindText(1, entity.uuid)
                    statement.bindText(2, entity.favoriteTypeId)
                    statement.bindText(3, entity.favoriteDefaultName)
                    val _tmpFavoriteI18nName: String? = entity.favoriteI18nName
                    if (_tmpFavoriteI18nName == null) {
                        statement.bindNull(4)
                    } else {
                        statement.bindText(4, _tmpFavoriteI18nName)
                    }
                    val _tmpFavoriteIconSearchUrl: String? = entity.favoriteIconSearchUrl
                    if (_tmpFavoriteIconSearchUrl == null) {
                        statement.bindNull(5)
                    } else {
                        statement.bindText(5, _tmpFavoriteIconSearchUrl)
                    }
                    val _tmpFavoriteIconUrl: String? = entity.favoriteIconUrl
                    if (_tmpFavoriteIconUrl == null) {
                        statement.bindNull(6)
                    } else {
                        statement.bindText(6, _tmpFavoriteIconUrl)
                    }
                    val _tmpFavoriteMarkerIconMainUrl: String? = entity.favoriteMarkerIconMainUrl
                    if (_tmpFavoriteMarkerIconMainUrl == null) {
                        statement.bindNull(7)
                    } else {
                        statement.bindText(7, _tmpFavoriteMarkerIconMainUrl)
                    }
                    val _tmpFavoriteMarkerIconMedUrl: String? = entity.favoriteMarkerIconMedUrl
                    if (_tmpFavoriteMarkerIconMedUrl == null) {
                        statement.bindNull(8)
                    } else {
                        statement.bindText(8, _tmpFavoriteMarkerIconMedUrl)
                    }
                    val _tmpFavoriteMarkerIconSubUrl: String? = entity.favoriteMarkerIconSubUrl
                    if (_tmpFavoriteMarkerIconSubUrl == null) {
                        statement.bindNull(9)
                    } else {
                        statement.bindText(9, _tmpFavoriteMarkerIconSubUrl)
                    }
                    statement.bindLong(10, entity.favoriteMarkerIconMainSizeId.toLong())
                    statement.bindLong(11, entity.favoriteMarkerIconMedSizeId.toLong())
                    statement.bindLong(12, entity.favoriteMarkerIconSubSizeId.toLong())
                    statement.bindText(13, entity.favoriteGroup)
                    statement.bindLong(14, entity.id.toLong())
                    statement.bindLong(15, entity.systemId.toLong())
                    statement.bindLong(16, entity.layerId.toLong())
                    statement.bindDouble(17, entity.latitude)
                    statement.bindDouble(18, entity.longitude)
                    val _tmpDefaultName: String? = entity.defaultName
                    if (_tmpDefaultName == null) {
                        statement.bindNull(19)
                    } else {
                        statement.bindText(19, _tmpDefaultName)
                    }
                    val _tmpI18nName: String? = entity.i18nName
                    if (_tmpI18nName == null) {
                        statement.bindNull(20)
                    } else {
                        statement.bindText(20, _tmpI18nName)
                    }
                    val _tmpDefaultInfo: String? = entity.defaultInfo
                    if (_tmpDefaultInfo == null) {
                        statement.bindNull(21)
                    } else {
                        statement.bindText(21, _tmpDefaultInfo)
                    }
                    val _tmpI18nInfo: String? = entity.i18nInfo
                    if (_tmpI18nInfo == null) {
                        statement.bindNull(22)
                    } else {
                        statement.bindText(22, _tmpI18nInfo)
                    }
                    val _tmpDefaultRemark: String? = entity.defaultRemark
                    if (_tmpDefaultRemark == null) {
                        statement.bindNull(23)
                    } else {
                        statement.bindText(23, _tmpDefaultRemark)
                    }
                    val _tmpI18nRemark: String? = entity.i18nRemark
                    if (_tmpI18nRemark == null) {
                        statement.bindNull(24)
                    } else {
                        statement.bindText(24, _tmpI18nRemark)
                    }
                    val _tmpIconMainUrl: String? = entity.iconMainUrl
                    if (_tmpIconMainUrl == null) {
                        statement.bindNull(25)
                    } else {
                        statement.bindText(25, _tmpIconMainUrl)
                    }
                    val _tmpIconSubUrl: String? = entity.iconSubUrl
                    if (_tmpIconSubUrl == null) {
                        statement.bindNull(26)
                    } else {
                        statement.bindText(26, _tmpIconSubUrl)
                    }
                    val _tmpIconMedUrl: String? = entity.iconMedUrl
                    if (_tmpIconMedUrl == null) {
                        statement.bindNull(27)
                    } else {
                        statement.bindText(27, _tmpIconMedUrl)
                    }
                    statement.bindLong(28, entity.iconMainSizeId.toLong())
                    statement.bindLong(29, entity.iconSubSizeId.toLong())
                    statement.bindLong(30, entity.iconMedSizeId.toLong())
                    val _tmpFavoriteNodeUuid: String? = entity.favoriteNodeUuid
                    if (_tmpFavoriteNodeUuid == null) {
                        statement.bindNull(31)
                    } else {
                        statement.bindText(31, _tmpFavoriteNodeUuid)
                    }
                    statement.bindDouble(32, entity.minVisibleNodeZoomLevel.toDouble())
                    statement.bindDouble(33, entity.maxVisibleNodeZoomLevel.toDouble())
                    statement.bindDouble(34, entity.snapZoomLevel.toDouble())
                    val _tmp: Int = if (entity.isAvailable) 1 else 0
                    statement.bindLong(35, _tmp.toLong())
                    val _tmp_1: Int = if (entity.isPlace) 1 else 0
                    statement.bindLong(36, _tmp_1.toLong())
                    val _tmp_2: Int = if (entity.isSubsysNode) 1 else 0
                    statement.bindLong(37, _tmp_2.toLong())
                    val _tmp_3: String? = __intListTypeConverter.toString(entity.subsystemIds)
                    if (_tmp_3 == null) {
                        statement.bindNull(38)
                    } else {
                        statement.bindText(38, _tmp_3)
                    }
                    val _tmp_4: String? = __areaTypeListConverter.areaListToJson(entity.areaList)
                    if (_tmp_4 == null) {
                        statement.bindNull(39)
                    } else {
                        statement.bindText(39, _tmp_4)
                    }
                    // Position 40 fills the WHERE placeholder with the same uuid bound at position
                    // 1, so fav_node_uuid is set to the value it already has; this update cannot
                    // move a row to a new uuid, it only rewrites the other 38 columns.
                    statement.bindText(40, entity.uuid)
                }
            }
    }

    /**
     * Runs the LinkInfoDao default body inside one database transaction, so every read and write
     * it makes on this DAO either commits together or rolls back together if it throws. The body
     * itself comes from the interface; this override only adds the transaction around it.
     */
    public override suspend fun replaceFavoritesInTransaction(
        systemId: Int,
        favorites: List<FavoriteNode>,
    ) {
        performInTransactionSuspending(__db) {
            super.replaceFavoritesInTransaction(systemId, favorites)
        }
    }

    /**
     * Returns a Flow that runs the query when collected and runs it again each time the
     * invalidation tracker reports a change to node_fav. Any write to the table, even to rows of
     * another systemId, triggers a fresh query and a new list. The false argument tells createFlow
     * not to wrap each query in a transaction.
     */
    public override fun observeSystemNodes(systemId: Int): Flow<List<FavoriteNode>> {
        val _sql = "SELECT * FROM `node_fav` WHERE `node_sys_id` = ?"
        return createFlow(
            this.__db,
            false,
            arrayOf("node_fav"),
        ) { _connection ->
            val _stmt = _connection.prepare(_sql)
            // The finally block closes the prepared statement whether reading succeeds or throws,
            // so a failed conversion cannot leave the statement open.
            try {
                // SQL parameters count from 1; systemId fills the single node_sys_id placeholder.
                var _argIndex = 1
                _stmt.bindLong(
                    _argIndex,
                    systemId.toLong(),
                )
                // SELECT * returns the columns in the table's own order, so each index is found by
                // name before the first step. A missing column makes getColumnIndexOrThrow throw
                // before any row is read, rather than reading the wrong column by position.
                val _columnIndexOfUuid = getColumnIndexOrThrow(_stmt, "fav_node_uuid")
                val _columnIndexOfId = getColumnIndexOrThrow(_stmt, "fav_id")
                val _columnIndexOfDefaultName = getColumnIndexOrThrow(_stmt, "fav_dflt_name")
                val _columnIndexOfFavI18nName = getColumnIndexOrThrow(_stmt, "fav_i18n_name")
                val _columnIndexOfFavIconSearchUrl =
                    getColumnIndexOrThrow(_stmt, "fav_icon_search_url")
                val _columnIndexOfFavIconUrl = getColumnIndexOrThrow(_stmt, "fav_icon_url")
                val _columnIndexOfFavMarkerIconMainUrl =
                    getColumnIndexOrThrow(_stmt, "fav_marker_icon_main_url")
                val _columnIndexOfFavMarkerIconMedUrl =
                    getColumnIndexOrThrow(_stmt, "fav_marker_icon_med_url")
                val _columnIndexOfFavMarkerIconSubUrl =
                    getColumnIndexOrThrow(_stmt, "fav_marker_icon_sub_url")
                val _columnIndexOfFavMarkerIconMainSize =
                    getColumnIndexOrThrow(_stmt, "fav_marker_icon_main_size")
                val _columnIndexOfFavMarkerIconMedSize =
                    getColumnIndexOrThrow(_stmt, "fav_marker_icon_med_size")
                val _columnIndexOfFavMarkerIconSubSize =
                    getColumnIndexOrThrow(_stmt, "fav_marker_icon_sub_size")
                val _columnIndexOfFavGroup = getColumnIndexOrThrow(_stmt, "fav_group")
                val _columnIndexOfNodeId = getColumnIndexOrThrow(_stmt, "node_id")
                val _columnIndexOfSystemId = getColumnIndexOrThrow(_stmt, "node_sys_id")
                val _columnIndexOfLayerId = getColumnIndexOrThrow(_stmt, "node_lyr_id")
                val _columnIndexOfLatitude = getColumnIndexOrThrow(_stmt, "node_lat")
                val _columnIndexOfLongitude = getColumnIndexOrThrow(_stmt, "node_lng")
                val _columnIndexOfNodeDefaultName =
                    getColumnIndexOrThrow(_stmt, "node_dflt_name")
                val _columnIndexOfNodeI18nName = getColumnIndexOrThrow(_stmt, "node_i18n_name")
                val _columnIndexOfDefaultInfo =
                    getColumnIndexOrThrow(_stmt, "node_dflt_info")
                // Despite its name, this index points at node_i18n_info and feeds i18nInfo, not a
                // favourite name.
                val _columnIndexOfFavI18nName_1 = getColumnIndexOrThrow(_stmt, "node_i18n_info")
                val _columnIndexOfDefaultRemark =
                    getColumnIndexOrThrow(_stmt, "node_dflt_remark")
                val _columnIndexOfI18nRemark = getColumnIndexOrThrow(_stmt, "node_i18n_remark")
                val _columnIndexOfIconMainUrl =
                    getColumnIndexOrThrow(_stmt, "node_icon_main_url")
                val _columnIndexOfIconSubUrl =
                    getColumnIndexOrThrow(_stmt, "node_icon_sub_url")
                val _columnIndexOfIconMedUrl =
                    getColumnIndexOrThrow(_stmt, "node_icon_med_url")
                val _columnIndexOfIconMainSizeId =
                    getColumnIndexOrThrow(_stmt, "node_icon_main_sz")
                val _columnIndexOfIconSubSizeId =
                    getColumnIndexOrThrow(_stmt, "node_icon_sub_sz")
                val _columnIndexOfIconMedSizeId =
                    getColumnIndexOrThrow(_stmt, "node_icon_med_sz")
                // node_fav_id is read back into favoriteNodeUuid, mirroring position 31 of the
                // insert.
                val _columnIndexOfFavoriteNodeUuid =
                    getColumnIndexOrThrow(_stmt, "node_fav_id")
                val _columnIndexOfMinVisibleNodeZoomLevel =
                    getColumnIndexOrThrow(_stmt, "node_min_zm_lv")
                val _columnIndexOfMaxVisibleNodeZoomLevel =
                    getColumnIndexOrThrow(_stmt, "node_max_zm_lv")
                val _columnIndexOfSnapZoomLevel =
                    getColumnIndexOrThrow(_stmt, "node_snp_zm_lv")
                val _columnIndexOfIsAvailable =
                    getColumnIndexOrThrow(_stmt, "node_is_available")
                val _columnIndexOfIsPlace = getColumnIndexOrThrow(_stmt, "node_is_place")
                val _columnIndexOfIsSubsysNode =
                    getColumnIndexOrThrow(_stmt, "node_is_sub_sys")
                val _columnIndexOfSubsystemIds =
                    getColumnIndexOrThrow(_stmt, "node_sub_sys_ids")
                val _columnIndexOfAreaList = getColumnIndexOrThrow(_stmt, "node_areas")
                // A query that matches nothing skips the loop and returns this empty list, so
                // collectors receive an empty list rather than null.
                val _result = mutableListOf<FavoriteNode>()
                // step moves to the next row and returns false after the last one, so the loop
                // builds one FavoriteNode per matching row in the order SQLite returns them;
                // without ORDER BY that order is not fixed.
                while (_stmt.step()) {
                    val _item: FavoriteNode
                    val _tmpUuid: String
                    // These columns are read with getText directly, without an isNull check, since
                    // the writers always store text for them.
                    _tmpUuid = _stmt.getText(_columnIndexOfUuid)
                    val _tmpFavoriteTypeId: String
                    _tmpFavoriteTypeId = _stmt.getText(_columnIndexOfId)
                    val _tmpFavoriteDefaultName: String
                    _tmpFavoriteDefaultName = _stmt.getText(_columnIndexOfDefaultName)
                    // Each nullable column is tested with isNull before reading, so SQL NULL
                    // becomes a Kotlin null instead of being read as text.
                    val _tmpFavoriteI18nName: String?
                    if (_stmt.isNull(_columnIndexOfFavI18nName)) {
                        _tmpFavoriteI18nName = null
                    } else {
                        _tmpFavoriteI18nName = _stmt.getText(_columnIndexOfFavI18nName)
                    }
                    val _tmpFavoriteIconSearchUrl: String?
                    if (_stmt.isNull(_columnIndexOfFavIconSearchUrl)) {
                        _tmpFavoriteIconSearchUrl = null
                    } else {
                        _tmpFavoriteIconSearchUrl = _stmt.getText(_columnIndexOfFavIconSearchUrl)
                    }
                    val _tmpFavoriteIconUrl: String?
                    if (_stmt.isNull(_columnIndexOfFavIconUrl)) {
                        _tmpFavoriteIconUrl = null
                    } else {
                        _tmpFavoriteIconUrl = _stmt.getText(_columnIndexOfFavIconUrl)
                    }
                    val _tmpFavoriteMarkerIconMainUrl: String?
                    if (_stmt.isNull(_columnIndexOfFavMarkerIconMainUrl)) {
                        _tmpFavoriteMarkerIconMainUrl = null
                    } else {
                        _tmpFavoriteMarkerIconMainUrl =
                            _stmt.getText(_columnIndexOfFavMarkerIconMainUrl)
                    }
                    val _tmpFavoriteMarkerIconMedUrl: String?
                    if (_stmt.isNull(_columnIndexOfFavMarkerIconMedUrl)) {
                        _tmpFavoriteMarkerIconMedUrl = null
                    } else {
                        _tmpFavoriteMarkerIconMedUrl =
                            _stmt.getText(_columnIndexOfFavMarkerIconMedUrl)
                    }
                    val _tmpFavoriteMarkerIconSubUrl: String?
                    if (_stmt.isNull(_columnIndexOfFavMarkerIconSubUrl)) {
                        _tmpFavoriteMarkerIconSubUrl = null
                    } else {
                        _tmpFavoriteMarkerIconSubUrl =
                            _stmt.getText(_columnIndexOfFavMarkerIconSubUrl)
                    }
                    // Integers come back as Long and are narrowed with toInt, which keeps only the
                    // low 32 bits; values written from Int round-trip exactly, while a stored
                    // 4294967297 would read back as 1.
                    val _tmpFavoriteMarkerIconMainSizeId: Int
                    _tmpFavoriteMarkerIconMainSizeId =
                        _stmt.getLong(_columnIndexOfFavMarkerIconMainSize).toInt()
                    val _tmpFavoriteMarkerIconMedSizeId: Int
                    _tmpFavoriteMarkerIconMedSizeId =
                        _stmt.getLong(_columnIndexOfFavMarkerIconMedSize).toInt()
                    val _tmpFavoriteMarkerIconSubSizeId: Int
                    _tmpFavoriteMarkerIconSubSizeId =
                        _stmt.getLong(_columnIndexOfFavMarkerIconSubSize).toInt()
                    val _tmpFavoriteGroup: String
                    _tmpFavoriteGroup = _stmt.getText(_columnIndexOfFavGroup)
                    val _tmpId: Int
                    _tmpId = _stmt.getLong(_columnIndexOfNodeId).toInt()
                    val _tmpSystemId: Int
                    _tmpSystemId = _stmt.getLong(_columnIndexOfSystemId).toInt()
                    val _tmpLayerId: Int
                    _tmpLayerId = _stmt.getLong(_columnIndexOfLayerId).toInt()
                    val _tmpLatitude: Double
                    _tmpLatitude = _stmt.getDouble(_columnIndexOfLatitude)
                    val _tmpLongitude: Double
                    _tmpLongitude = _stmt.getDouble(_columnIndexOfLongitude)
                    val _tmpDefaultName: String?
                    if (_stmt.isNull(_columnIndexOfNodeDefaultName)) {
                        _tmpDefaultName = null
                    } else {
                        _tmpDefaultName = _stmt.getText(_columnIndexOfNodeDefaultName)
                    }
                    val _tmpI18nName: String?
                    if (_stmt.isNull(_columnIndexOfNodeI18nName)) {
                        _tmpI18nName = null
                    } else {
                        _tmpI18nName = _stmt.getText(_columnIndexOfNodeI18nName)
                    }
                    val _tmpDefaultInfo: String?
                    if (_stmt.isNull(_columnIndexOfDefaultInfo)) {
                        _tmpDefaultInfo = null
                    } else {
                        _tmpDefaultInfo = _stmt.getText(_columnIndexOfDefaultInfo)
                    }
                    val _tmpI18nInfo: String?
                    if (_stmt.isNull(_columnIndexOfFavI18nName_1)) {
                        _tmpI18nInfo = null
                    } else {
                        _tmpI18nInfo = _stmt.getText(_columnIndexOfFavI18nName_1)
                    }
                    val _tmpDefaultRemark: String?
                    if (_stmt.isNull(_columnIndexOfDefaultRemark)) {
                        _tmpDefaultRemark = null
                    } else {
                        _tmpDefaultRemark = _stmt.getText(_columnIndexOfDefaultRemark)
                    }
                    val _tmpI18nRemark: String?
                    if (_stmt.isNull(_columnIndexOfI18nRemark)) {
                        _tmpI18nRemark = null
                    } else {
                        _tmpI18nRemark = _stmt.getText(_columnIndexOfI18nRemark)
                    }
                    val _tmpIconMainUrl: String?
                    if (_stmt.isNull(_columnIndexOfIconMainUrl)) {
                        _tmpIconMainUrl = null
                    } else {
                        _tmpIconMainUrl = _stmt.getText(_columnIndexOfIconMainUrl)
                    }
                    val _tmpIconSubUrl: String?
                    if (_stmt.isNull(_columnIndexOfIconSubUrl)) {
                        _tmpIconSubUrl = null
                    } else {
                        _tmpIconSubUrl = _stmt.getText(_columnIndexOfIconSubUrl)
                    }
                    val _tmpIconMedUrl: String?
                    if (_stmt.isNull(_columnIndexOfIconMedUrl)) {
                        _tmpIconMedUrl = null
                    } else {
                        _tmpIconMedUrl = _stmt.getText(_columnIndexOfIconMedUrl)
                    }
                    val _tmpIconMainSizeId: Int
                    _tmpIconMainSizeId = _stmt.getLong(_columnIndexOfIconMainSizeId).toInt()
                    val _tmpIconSubSizeId: Int
                    _tmpIconSubSizeId = _stmt.getLong(_columnIndexOfIconSubSizeId).toInt()
                    val _tmpIconMedSizeId: Int
                    _tmpIconMedSizeId = _stmt.getLong(_columnIndexOfIconMedSizeId).toInt()
                    val _tmpFavoriteNodeUuid: String?
                    if (_stmt.isNull(_columnIndexOfFavoriteNodeUuid)) {
                        _tmpFavoriteNodeUuid = null
                    } else {
                        _tmpFavoriteNodeUuid = _stmt.getText(_columnIndexOfFavoriteNodeUuid)
                    }
                    // Zoom levels are read as Double and narrowed back to Float, which restores
                    // the exact Float that was bound.
                    val _tmpMinVisibleNodeZoomLevel: Float
                    _tmpMinVisibleNodeZoomLevel =
                        _stmt.getDouble(_columnIndexOfMinVisibleNodeZoomLevel).toFloat()
                    val _tmpMaxVisibleNodeZoomLevel: Float
                    _tmpMaxVisibleNodeZoomLevel =
                        _stmt.getDouble(_columnIndexOfMaxVisibleNodeZoomLevel).toFloat()
                    val _tmpSnapZoomLevel: Float
                    _tmpSnapZoomLevel = _stmt.getDouble(_columnIndexOfSnapZoomLevel).toFloat()
                    // Any non-zero integer counts as true, so a stored 1 and a stored 2 both give
                    // true, and only 0 gives false.
                    val _tmpIsAvailable: Boolean
                    val _tmp: Int
                    _tmp = _stmt.getLong(_columnIndexOfIsAvailable).toInt()
                    _tmpIsAvailable = _tmp != 0
                    val _tmpIsPlace: Boolean
                    val _tmp_1: Int
                    _tmp_1 = _stmt.getLong(_columnIndexOfIsPlace).toInt()
                    _tmpIsPlace = _tmp_1 != 0
                    val _tmpIsSubsysNode: Boolean
                    val _tmp_2: Int
                    _tmp_2 = _stmt.getLong(_columnIndexOfIsSubsysNode).toInt()
                    _tmpIsSubsysNode = _tmp_2 != 0
                    val _tmpSubsystemIds: List<Int>?
                    val _tmp_3: String?
                    if (_stmt.isNull(_columnIndexOfSubsystemIds)) {
                        _tmp_3 = null
                    } else {
                        _tmp_3 = _stmt.getText(_columnIndexOfSubsystemIds)
                    }
                    // toIntList is called even when the column is NULL and receives null, so the
                    // converter decides what an absent list becomes.
                    _tmpSubsystemIds = __intListTypeConverter.toIntList(_tmp_3)
                    val _tmpAreaList: List<Area>?
                    val _tmp_4: String?
                    if (!_stmt.isNull(_columnIndexOfAreaList)) {
                        _tmp_4 = _stmt.getText(_columnIndexOfAreaList)
                    } else {
                        _tmp_4 = null
                    }
                    _tmpAreaList = __areaTypeListConverter.jsonToAreaList(_tmp_4)
                    // The 39 values are passed positionally, so their order must match the
                    // parameter order of FavoriteNode's constructor; a swap between two values of
                    // the same type, such as two String? fields, would compile and silently mix
                    // the data.
                    _item =
                        FavoriteNode(
                            _tmpUuid,
                            _tmpFavoriteTypeId,
                            _tmpFavoriteDefaultName,
                            _tmpFavoriteI18nName,
                            _tmpFavoriteIconSearchUrl,
                            _tmpFavoriteIconUrl,
                            _tmpFavoriteMarkerIconMainUrl,
                            _tmpFavoriteMarkerIconMedUrl,
                            _tmpFavoriteMarkerIconSubUrl,
                            _tmpFavoriteMarkerIconMainSizeId,
                            _tmpFavoriteMarkerIconMedSizeId,
                            _tmpFavoriteMarkerIconSubSizeId,
                            _tmpFavoriteGroup,
                            _tmpId,
                            _tmpSystemId,
                            _tmpLayerId,
                            _tmpLatitude,
                            _tmpLongitude,
                            _tmpDefaultName,
                            _tmpI18nName,
                            _tmpDefaultInfo,
                            _tmpI18nInfo,
                            _tmpDefaultRemark,
                            _tmpI18nRemark,
                            _tmpIconMainUrl,
                            _tmpIconSubUrl,
                            _tmpIconMedUrl,
                            _tmpIconMainSizeId,
                            _tmpIconSubSizeId,
                            _tmpIconMedSizeId,
                            _tmpFavoriteNodeUuid,
                            _tmpMinVisibleNodeZoomLevel,
                            _tmpMaxVisibleNodeZoomLevel,
                            _tmpSnapZoomLevel,
                            _tmpIsAvailable,
                            _tmpIsPlace,
                            _tmpIsSubsysNode,
                            _tmpSubsystemIds,
                            _tmpAreaList,
                        )
                    _result.add(_item)
                }
                _result
            } finally {
                // Closing releases the statement after every run of the query, including each
                // re-run triggered by a table change.
                _stmt.close()
            }
        }
    }

    /**
     * Inserts every node in the array on one writable connection inside a transaction, so all rows
     * land or none do; each row uses INSERT OR REPLACE, and an empty array writes nothing.
     */
    public override suspend fun insertNodes(nodes: Array<FavoriteNode>) {
        performSuspending(this.__db, false, true) { _connection ->
            __insertAdapterOfFavoriteNode.insert(_connection, nodes)
        }
    }

    /**
     * Delegates straight to the LinkInfoDao default body; unlike replaceFavoritesInTransaction,
     * this override adds no transaction, so any separate steps in that body are not grouped by
     * this class.
     */
    public override suspend fun removeSystemFavorites(systemId: Int) {
        return super.removeSystemFavorites(systemId)
    }

    /**
     * Looks up one favourite by its system, layer and node ids and returns null when no row
     * matches all three.
     */
    public override suspend fun getNode(
        systemId: Int,
        layerId: Int,
        nodeId: Int,
    ): FavoriteNode? {
        val _sql =
            "SELECT * FROM `node_fav` WHERE `node_sys_id` = ? AND `node_lyr_id` = ? AND " +
                "`node_id` = ?"
        // The arguments mark the work as read-only and as not needing a transaction; the lambda's
        // value, the row or null, becomes the method's result.
        return performSuspending(this.__db, true, false) { _connection ->
            val _stmt = _connection.prepare(_sql)
            try {
                // Indexes 1, 2 and 3 follow the order of the placeholders in the SQL: node_sys_id,
                // then node_lyr_id, then node_id.
                var _argIndex = 1
                _stmt.bindLong(
                    _argIndex,
                    systemId.toLong(),
                )
                _argIndex = 2
                _stmt.bindLong(
                    _argIndex,
                    layerId.toLong(),
                )
                _argIndex = 3
                _stmt.bindLong(
                    _argIndex,
                    nodeId.toLong(),
                )
                val _columnIndexOfUuid = getColumnIndexOrThrow(_stmt, "fav_node_uuid")
                val _columnIndexOfId = getColumnIndexOrThrow(_stmt, "fav_id")
                val _columnIndexOfDefaultName = getColumnIndexOrThrow(_stmt, "fav_dflt_name")
                val _columnIndexOfFavI18nName = getColumnIndexOrThrow(_stmt, "fav_i18n_name")
                val _columnIndexOfFavIconSearchUrl =
                    getColumnIndexOrThrow(_stmt, "fav_icon_search_url")
                val _columnIndexOfFavIconUrl = getColumnIndexOrThrow(_stmt, "fav_icon_url")
                val _columnIndexOfFavMarkerIconMainUrl =
                    getColumnIndexOrThrow(_stmt, "fav_marker_icon_main_url")
                val _columnIndexOfFavMarkerIconMedUrl =
                    getColumnIndexOrThrow(_stmt, "fav_marker_icon_med_url")
                val _columnIndexOfFavMarkerIconSubUrl =
                    getColumnIndexOrThrow(_stmt, "fav_marker_icon_sub_url")
                val _columnIndexOfFavMarkerIconMainSize =
                    getColumnIndexOrThrow(_stmt, "fav_marker_icon_main_size")
                val _columnIndexOfFavMarkerIconMedSize =
                    getColumnIndexOrThrow(_stmt, "fav_marker_icon_med_size")
                val _columnIndexOfFavMarkerIconSubSize =
                    getColumnIndexOrThrow(_stmt, "fav_marker_icon_sub_size")
                val _columnIndexOfFavGroup = getColumnIndexOrThrow(_stmt, "fav_group")
                val _columnIndexOfNodeId = getColumnIndexOrThrow(_stmt, "node_id")
                val _columnIndexOfSystemId = getColumnIndexOrThrow(_stmt, "node_sys_id")
                val _columnIndexOfLayerId = getColumnIndexOrThrow(_stmt, "node_lyr_id")
                val _columnIndexOfLatitude = getColumnIndexOrThrow(_stmt, "node_lat")
                val _columnIndexOfLongitude = getColumnIndexOrThrow(_stmt, "node_lng")
                val _columnIndexOfNodeDefaultName =
                    getColumnIndexOrThrow(_stmt, "node_dflt_name")
                val _columnIndexOfNodeI18nName = getColumnIndexOrThrow(_stmt, "node_i18n_name")
                val _columnIndexOfDefaultInfo =
                    getColumnIndexOrThrow(_stmt, "node_dflt_info")
                val _columnIndexOfFavI18nName_1 = getColumnIndexOrThrow(_stmt, "node_i18n_info")
                val _columnIndexOfDefaultRemark =
                    getColumnIndexOrThrow(_stmt, "node_dflt_remark")
                val _columnIndexOfI18nRemark = getColumnIndexOrThrow(_stmt, "node_i18n_remark")
                val _columnIndexOfIconMainUrl =
                    getColumnIndexOrThrow(_stmt, "node_icon_main_url")
                val _columnIndexOfIconSubUrl =
                    getColumnIndexOrThrow(_stmt, "node_icon_sub_url")
                val _columnIndexOfIconMedUrl =
                    getColumnIndexOrThrow(_stmt, "node_icon_med_url")
                val _columnIndexOfIconMainSizeId =
                    getColumnIndexOrThrow(_stmt, "node_icon_main_sz")
                val _columnIndexOfIconSubSizeId =
                    getColumnIndexOrThrow(_stmt, "node_icon_sub_sz")
                val _columnIndexOfIconMedSizeId =
                    getColumnIndexOrThrow(_stmt, "node_icon_med_sz")
                val _columnIndexOfFavoriteNodeUuid =
                    getColumnIndexOrThrow(_stmt, "node_fav_id")
                val _columnIndexOfMinVisibleNodeZoomLevel =
                    getColumnIndexOrThrow(_stmt, "node_min_zm_lv")
                val _columnIndexOfMaxVisibleNodeZoomLevel =
                    getColumnIndexOrThrow(_stmt, "node_max_zm_lv")
                val _columnIndexOfSnapZoomLevel =
                    getColumnIndexOrThrow(_stmt, "node_snp_zm_lv")
                val _columnIndexOfIsAvailable =
                    getColumnIndexOrThrow(_stmt, "node_is_available")
                val _columnIndexOfIsPlace = getColumnIndexOrThrow(_stmt, "node_is_place")
                val _columnIndexOfIsSubsysNode =
                    getColumnIndexOrThrow(_stmt, "node_is_sub_sys")
                val _columnIndexOfSubsystemIds =
                    getColumnIndexOrThrow(_stmt, "node_sub_sys_ids")
                val _columnIndexOfAreaList = getColumnIndexOrThrow(_stmt, "node_areas")
                // Only one step is taken, so if several rows share the same three ids, only the
                // first row SQLite returns is turned into a FavoriteNode and the rest are ignored.
                val _result: FavoriteNode?
                if (_stmt.step()) {
                    val _tmpUuid: String
                    _tmpUuid = _stmt.getText(_columnIndexOfUuid)
                    val _tmpFavoriteTypeId: String
                    _tmpFavoriteTypeId = _stmt.getText(_columnIndexOfId)
                    val _tmpFavoriteDefaultName: String
                    _tmpFavoriteDefaultName = _stmt.getText(_columnIndexOfDefaultName)
                    val _tmpFavoriteI18nName: String?
                    if (_stmt.isNull(_columnIndexOfFavI18nName)) {
                        _tmpFavoriteI18nName = null
                    } else {
                        _tmpFavoriteI18nName = _stmt.getText(_columnIndexOfFavI18nName)
                    }
                    val _tmpFavoriteIconSearchUrl: String?
                    if (_stmt.isNull(_columnIndexOfFavIconSearchUrl)) {
                        _tmpFavoriteIconSearchUrl = null
                    } else {
                        _tmpFavoriteIconSearchUrl = _stmt.getText(_columnIndexOfFavIconSearchUrl)
                    }
                    val _tmpFavoriteIconUrl: String?
                    if (_stmt.isNull(_columnIndexOfFavIconUrl)) {
                        _tmpFavoriteIconUrl = null
                    } else {
                        _tmpFavoriteIconUrl = _stmt.getText(_columnIndexOfFavIconUrl)
                    }
                    val _tmpFavoriteMarkerIconMainUrl: String?
                    if (_stmt.isNull(_columnIndexOfFavMarkerIconMainUrl)) {
                        _tmpFavoriteMarkerIconMainUrl = null
                    } else {
                        _tmpFavoriteMarkerIconMainUrl =
                            _stmt.getText(_columnIndexOfFavMarkerIconMainUrl)
                    }
                    val _tmpFavoriteMarkerIconMedUrl: String?
                    if (_stmt.isNull(_columnIndexOfFavMarkerIconMedUrl)) {
                        _tmpFavoriteMarkerIconMedUrl = null
                    } else {
                        _tmpFavoriteMarkerIconMedUrl =
                            _stmt.getText(_columnIndexOfFavMarkerIconMedUrl)
                    }
                    val _tmpFavoriteMarkerIconSubUrl: String?
                    if (_stmt.isNull(_columnIndexOfFavMarkerIconSubUrl)) {
                        _tmpFavoriteMarkerIconSubUrl = null
                    } else {
                        _tmpFavoriteMarkerIconSubUrl =
                            _stmt.getText(_columnIndexOfFavMarkerIconSubUrl)
                    }
                    val _tmpFavoriteMarkerIconMainSizeId: Int
                    _tmpFavoriteMarkerIconMainSizeId =
                        _stmt.getLong(_columnIndexOfFavMarkerIconMainSize).toInt()
                    val _tmpFavoriteMarkerIconMedSizeId: Int
                    _tmpFavoriteMarkerIconMedSizeId =
                        _stmt.getLong(_columnIndexOfFavMarkerIconMedSize).toInt()
                    val _tmpFavoriteMarkerIconSubSizeId: Int
                    _tmpFavoriteMarkerIconSubSizeId =
                        _stmt.getLong(_columnIndexOfFavMarkerIconSubSize).toInt()
                    val _tmpFavoriteGroup: String
                    _tmpFavoriteGroup = _stmt.getText(_columnIndexOfFavGroup)
                    val _tmpId: Int
                    _tmpId = _stmt.getLong(_columnIndexOfNodeId).toInt()
                    val _tmpSystemId: Int
                    _tmpSystemId = _stmt.getLong(_columnIndexOfSystemId).toInt()
                    val _tmpLayerId: Int
                    _tmpLayerId = _stmt.getLong(_columnIndexOfLayerId).toInt()
                    val _tmpLatitude: Double
                    _tmpLatitude = _stmt.getDouble(_columnIndexOfLatitude)
                    val _tmpLongitude: Double
                    _tmpLongitude = _stmt.getDouble(_columnIndexOfLongitude)
                    val _tmpDefaultName: String?
                    if (_stmt.isNull(_columnIndexOfNodeDefaultName)) {
                        _tmpDefaultName = null
                    } else {
                        _tmpDefaultName = _stmt.getText(_columnIndexOfNodeDefaultName)
                    }
                    val _tmpI18nName: String?
                    if (_stmt.isNull(_columnIndexOfNodeI18nName)) {
                        _tmpI18nName = null
                    } else {
                        _tmpI18nName = _stmt.getText(_columnIndexOfNodeI18nName)
                    }
                    val _tmpDefaultInfo: String?
                    if (_stmt.isNull(_columnIndexOfDefaultInfo)) {
                        _tmpDefaultInfo = null
                    } else {
                        _tmpDefaultInfo = _stmt.getText(_columnIndexOfDefaultInfo)
                    }
                    val _tmpI18nInfo: String?
                    if (_stmt.isNull(_columnIndexOfFavI18nName_1)) {
                        _tmpI18nInfo = null
                    } else {
                        _tmpI18nInfo = _stmt.getText(_columnIndexOfFavI18nName_1)
                    }
                    val _tmpDefaultRemark: String?
                    if (_stmt.isNull(_columnIndexOfDefaultRemark)) {
                        _tmpDefaultRemark = null
                    } else {
                        _tmpDefaultRemark = _stmt.getText(_columnIndexOfDefaultRemark)
                    }
                    val _tmpI18nRemark: String?
                    if (_stmt.isNull(_columnIndexOfI18nRemark)) {
                        _tmpI18nRemark = null
                    } else {
                        _tmpI18nRemark = _stmt.getText(_columnIndexOfI18nRemark)
                    }
                    val _tmpIconMainUrl: String?
                    if (_stmt.isNull(_columnIndexOfIconMainUrl)) {
                        _tmpIconMainUrl = null
                    } else {
                        _tmpIconMainUrl = _stmt.getText(_columnIndexOfIconMainUrl)
                    }
                    val _tmpIconSubUrl: String?
                    if (_stmt.isNull(_columnIndexOfIconSubUrl)) {
                        _tmpIconSubUrl = null
                    } else {
                        _tmpIconSubUrl = _stmt.getText(_columnIndexOfIconSubUrl)
                    }
                    val _tmpIconMedUrl: String?
                    if (_stmt.isNull(_columnIndexOfIconMedUrl)) {
                        _tmpIconMedUrl = null
                    } else {
                        _tmpIconMedUrl = _stmt.getText(_columnIndexOfIconMedUrl)
                    }
                    val _tmpIconMainSizeId: Int
                    _tmpIconMainSizeId = _stmt.getLong(_columnIndexOfIconMainSizeId).toInt()
                    val _tmpIconSubSizeId: Int
                    _tmpIconSubSizeId = _stmt.getLong(_columnIndexOfIconSubSizeId).toInt()
                    val _tmpIconMedSizeId: Int
                    _tmpIconMedSizeId = _stmt.getLong(_columnIndexOfIconMedSizeId).toInt()
                    val _tmpFavoriteNodeUuid: String?
                    if (_stmt.isNull(_columnIndexOfFavoriteNodeUuid)) {
                        _tmpFavoriteNodeUuid = null
                    } else {
                        _tmpFavoriteNodeUuid = _stmt.getText(_columnIndexOfFavoriteNodeUuid)
                    }
                    val _tmpMinVisibleNodeZoomLevel: Float
                    _tmpMinVisibleNodeZoomLevel =
                        _stmt.getDouble(_columnIndexOfMinVisibleNodeZoomLevel).toFloat()
                    val _tmpMaxVisibleNodeZoomLevel: Float
                    _tmpMaxVisibleNodeZoomLevel =
                        _stmt.getDouble(_columnIndexOfMaxVisibleNodeZoomLevel).toFloat()
                    val _tmpSnapZoomLevel: Float
                    _tmpSnapZoomLevel = _stmt.getDouble(_columnIndexOfSnapZoomLevel).toFloat()
                    val _tmpIsAvailable: Boolean
                    val _tmp: Int
                    _tmp = _stmt.getLong(_columnIndexOfIsAvailable).toInt()
                    _tmpIsAvailable = _tmp != 0
                    val _tmpIsPlace: Boolean
                    val _tmp_1: Int
                    _tmp_1 = _stmt.getLong(_columnIndexOfIsPlace).toInt()
                    _tmpIsPlace = _tmp_1 != 0
                    val _tmpIsSubsysNode: Boolean
                    val _tmp_2: Int
                    _tmp_2 = _stmt.getLong(_columnIndexOfIsSubsysNode).toInt()
                    _tmpIsSubsysNode = _tmp_2 != 0
                    val _tmpSubsystemIds: List<Int>?
                    val _tmp_3: String?
                    if (_stmt.isNull(_columnIndexOfSubsystemIds)) {
                        _tmp_3 = null
                    } else {
                        _tmp_3 = _stmt.getText(_columnIndexOfSubsystemIds)
                    }
                    _tmpSubsystemIds = __intListTypeConverter.toIntList(_tmp_3)
                    val _tmpAreaList: List<Area>?
                    val _tmp_4: String?
                    if (!_stmt.isNull(_columnIndexOfAreaList)) {
                        _tmp_4 = _stmt.getText(_columnIndexOfAreaList)
                    } else {
                        _tmp_4 = null
                    }
                    _tmpAreaList = __areaTypeListConverter.jsonToAreaList(_tmp_4)
                    _result =
                        FavoriteNode(
                            _tmpUuid,
                            _tmpFavoriteTypeId,
                            _tmpFavoriteDefaultName,
                            _tmpFavoriteI18nName,
                            _tmpFavoriteIconSearchUrl,
                            _tmpFavoriteIconUrl,
                            _tmpFavoriteMarkerIconMainUrl,
                            _tmpFavoriteMarkerIconMedUrl,
                            _tmpFavoriteMarkerIconSubUrl,
                            _tmpFavoriteMarkerIconMainSizeId,
                            _tmpFavoriteMarkerIconMedSizeId,
                            _tmpFavoriteMarkerIconSubSizeId,
                            _tmpFavoriteGroup,
                            _tmpId,
                            _tmpSystemId,
                            _tmpLayerId,
                            _tmpLatitude,
                            _tmpLongitude,
                            _tmpDefaultName,
                            _tmpI18nName,
                            _tmpDefaultInfo,
                            _tmpI18nInfo,
                            _tmpDefaultRemark,
                            _tmpI18nRemark,
                            _tmpIconMainUrl,
                            _tmpIconSubUrl,
                            _tmpIconMedUrl,
                            _tmpIconMainSizeId,
                            _tmpIconSubSizeId,
                            _tmpIconMedSizeId,
                            _tmpFavoriteNodeUuid,
                            _tmpMinVisibleNodeZoomLevel,
                            _tmpMaxVisibleNodeZoomLevel,
                            _tmpSnapZoomLevel,
                            _tmpIsAvailable,
                            _tmpIsPlace,
                            _tmpIsSubsysNode,
                            _tmpSubsystemIds,
                            _tmpAreaList,
                        )
                } else {
                    // No matching row leaves the statement without a first row, and the method
                    // then returns null.
                    _result = null
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Deletes every row of node_fav in a writable transaction and returns how many rows were
     * removed; an empty table gives 0.
     */
    public override suspend fun deleteAll(): Int {
        val _sql: String = "DELETE FROM `node_fav`"
        return performSuspending(this.__db, false, true) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                // step runs the DELETE, and getTotalChangedRows then reads the connection's count
                // of rows changed by that most recent statement, so it must be read right after
                // the step and before any other statement on the connection.
                _stmt.step()
                val _result: Int = getTotalChangedRows(_connection)
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Deletes the rows whose fav_node_uuid equals the argument and returns the number removed; an
     * unknown uuid gives 0 rather than an error.
     */
    public override suspend fun deleteByUuid(favoriteNodeuuid: String): Int {
        val _sql: String = "DELETE FROM `node_fav` WHERE `fav_node_uuid` = ?"
        return performSuspending(this.__db, false, true) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                // The uuid is bound as text, so the comparison is an exact string match;
                // differences in letter case count as different values.
                _stmt.bindText(_argIndex, favoriteNodeuuid)
                _stmt.step()
                val _result: Int = getTotalChangedRows(_connection)
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Delegates to the LinkInfoDao default body without a transaction wrapper here.
     */
    public override suspend fun addSystemFavorite(`param`: SystemIxvoTo) {
        return super.addSystemFavorite(`param`)
    }

    /**
     * Returns a one-off snapshot of the same query that observeSystemNodes repeats: all rows with
     * the given node_sys_id, read once on a read-only connection, and an empty list when there are
     * none.
     */
    public override suspend fun getBySystemId(systemId: Int): List<FavoriteNode> {
        val _sql: String = "SELECT * FROM `node_fav` WHERE `node_sys_id` = ?"
        return performSuspending(this.__db, true, false) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                _stmt.bindLong(_argIndex, systemId.toLong())
                val _columnIndexOfUuid: Int = getColumnIndexOrThrow(_stmt, "fav_node_uuid")
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "fav_id")
                val _columnIndexOfDefaultName: Int = getColumnIndexOrThrow(_stmt, "fav_dflt_name")
                val _columnIndexOfFavI18nName: Int = getColumnIndexOrThrow(_stmt, "fav_i18n_name")
                val _columnIndexOfFavIconSearchUrl: Int = getColumnIndexOrThrow(_stmt,
                    "fav_icon_search_url")
                val _columnIndexOfFavIconUrl: Int = getColumnIndexOrThrow(_stmt, "fav_icon_url")
                val _columnIndexOfFavMarkerIconMainUrl: Int = getColumnIndexOrThrow(_stmt,
                    "fav_marker_icon_main_url")
                val _columnIndexOfFavMarkerIconMedUrl: Int = getColumnIndexOrThrow(_stmt,
                    "fav_marker_icon_med_url")
                val _columnIndexOfFavMarkerIconSubUrl: Int = getColumnIndexOrThrow(_stmt,
                    "fav_marker_icon_sub_url")
                val _columnIndexOfFavMarkerIconMainSize: Int = getColumnIndexOrThrow(_stmt,
                    "fav_marker_icon_main_size")
                val _columnIndexOfFavMarkerIconMedSize: Int = getColumnIndexOrThrow(_stmt,
                    "fav_marker_icon_med_size")
                val _columnIndexOfFavMarkerIconSubSize: Int = getColumnIndexOrThrow(_stmt,
                    "fav_marker_icon_sub_size")
                val _columnIndexOfFavGroup: Int = getColumnIndexOrThrow(_stmt, "fav_group")
                val _columnIndexOfNodeId: Int = getColumnIndexOrThrow(_stmt, "node_id")
                val _columnIndexOfSystemId: Int = getColumnIndexOrThrow(_stmt, "node_sys_id")
                val _columnIndexOfLayerId: Int = getColumnIndexOrThrow(_stmt, "node_lyr_id")
                val _columnIndexOfLatitude: Int = getColumnIndexOrThrow(_stmt, "node_lat")
                val _columnIndexOfLongitude: Int = getColumnIndexOrThrow(_stmt, "node_lng")
                val _columnIndexOfNodeDefaultName: Int = getColumnIndexOrThrow(_stmt,
                    "node_dflt_name")
                val _columnIndexOfNodeI18nName: Int = getColumnIndexOrThrow(_stmt, "node_i18n_name")
                val _columnIndexOfDefaultInfo: Int = getColumnIndexOrThrow(_stmt, "node_dflt_info")
                val _columnIndexOfFavI18nName_1: Int = getColumnIndexOrThrow(_stmt, "node_i18n_info")
                val _columnIndexOfDefaultRemark: Int = getColumnIndexOrThrow(_stmt, "node_dflt_remark")
                val _columnIndexOfI18nRemark: Int = getColumnIndexOrThrow(_stmt, "node_i18n_remark")
                val _columnIndexOfIconMainUrl: Int = getColumnIndexOrThrow(_stmt, "node_icon_main_url")
                val _columnIndexOfIconSubUrl: Int = getColumnIndexOrThrow(_stmt, "node_icon_sub_url")
                val _columnIndexOfIconMedUrl: Int = getColumnIndexOrThrow(_stmt, "node_icon_med_url")
                val _columnIndexOfIconMainSizeId: Int = getColumnIndexOrThrow(_stmt,
                    "node_icon_main_sz")
                val _columnIndexOfIconSubSizeId: Int = getColumnIndexOrThrow(_stmt, "node_icon_sub_sz")
                val _columnIndexOfIconMedSizeId: Int = getColumnIndexOrThrow(_stmt, "node_icon_med_sz")
                val _columnIndexOfFavoriteNodeUuid: Int = getColumnIndexOrThrow(_stmt, "node_fav_id")
                val _columnIndexOfMinVisibleNodeZoomLevel: Int = getColumnIndexOrThrow(_stmt,
                    "node_min_zm_lv")
                val _columnIndexOfMaxVisibleNodeZoomLevel: Int = getColumnIndexOrThrow(_stmt,
                    "node_max_zm_lv")
                val _columnIndexOfSnapZoomLevel: Int = getColumnIndexOrThrow(_stmt, "node_snp_zm_lv")
                val _columnIndexOfIsAvailable: Int = getColumnIndexOrThrow(_stmt, "node_is_available")
                val _columnIndexOfIsPlace: Int = getColumnIndexOrThrow(_stmt, "node_is_place")
                val _columnIndexOfIsSubsysNode: Int = getColumnIndexOrThrow(_stmt, "node_is_sub_sys")
                val _columnIndexOfSubsystemIds: Int = getColumnIndexOrThrow(_stmt, "node_sub_sys_ids")
                val _columnIndexOfAreaList: Int = getColumnIndexOrThrow(_stmt, "node_areas")
                // The list starts empty and gains one item per step, so a system with no
                // favourites returns an empty list, never null.
                val _result: MutableList<FavoriteNode> = mutableListOf()
                while (_stmt.step()) {
                    val _item: FavoriteNode
                    val _tmpUuid: String
                    _tmpUuid = _stmt.getText(_columnIndexOfUuid)
                    val _tmpFavoriteTypeId: String
                    _tmpFavoriteTypeId = _stmt.getText(_columnIndexOfId)
                    val _tmpFavoriteDefaultName: String
                    _tmpFavoriteDefaultName = _stmt.getText(_columnIndexOfDefaultName)
                    val _tmpFavoriteI18nName: String?
                    if (_stmt.isNull(_columnIndexOfFavI18nName)) {
                        _tmpFavoriteI18nName = null
                    } else {
                        _tmpFavoriteI18nName = _stmt.getText(_columnIndexOfFavI18nName)
                    }
                    val _tmpFavoriteIconSearchUrl: String?
                    if (_stmt.isNull(_columnIndexOfFavIconSearchUrl)) {
                        _tmpFavoriteIconSearchUrl = null
                    } else {
                        _tmpFavoriteIconSearchUrl = _stmt.getText(_columnIndexOfFavIconSearchUrl)
                    }
                    val _tmpFavoriteIconUrl: String?
                    if (_stmt.isNull(_columnIndexOfFavIconUrl)) {
                        _tmpFavoriteIconUrl = null
                    } else {
                        _tmpFavoriteIconUrl = _stmt.getText(_columnIndexOfFavIconUrl)
                    }
                    val _tmpFavoriteMarkerIconMainUrl: String?
                    if (_stmt.isNull(_columnIndexOfFavMarkerIconMainUrl)) {
                        _tmpFavoriteMarkerIconMainUrl = null
                    } else {
                        _tmpFavoriteMarkerIconMainUrl = _stmt.getText(_columnIndexOfFavMarkerIconMainUrl)
                    }
                    val _tmpFavoriteMarkerIconMedUrl: String?
                    if (_stmt.isNull(_columnIndexOfFavMarkerIconMedUrl)) {
                        _tmpFavoriteMarkerIconMedUrl = null
                    } else {
                        _tmpFavoriteMarkerIconMedUrl = _stmt.getText(_columnIndexOfFavMarkerIconMedUrl)
                    }
                    val _tmpFavoriteMarkerIconSubUrl: String?
                    if (_stmt.isNull(_columnIndexOfFavMarkerIconSubUrl)) {
                        _tmpFavoriteMarkerIconSubUrl = null
                    } else {
                        _tmpFavoriteMarkerIconSubUrl = _stmt.getText(_columnIndexOfFavMarkerIconSubUrl)
                    }
                    val _tmpFavoriteMarkerIconMainSizeId: Int
                    _tmpFavoriteMarkerIconMainSizeId =
                        _stmt.getLong(_columnIndexOfFavMarkerIconMainSize).toInt()
                    val _tmpFavoriteMarkerIconMedSizeId: Int
                    _tmpFavoriteMarkerIconMedSizeId = _stmt.getLong(_columnIndexOfFavMarkerIconMedSize).toInt()
                    val _tmpFavoriteMarkerIconSubSizeId: Int
                    _tmpFavoriteMarkerIconSubSizeId = _stmt.getLong(_columnIndexOfFavMarkerIconSubSize).toInt()
                    val _tmpFavoriteGroup: String
                    _tmpFavoriteGroup = _stmt.getText(_columnIndexOfFavGroup)
                    val _tmpId: Int
                    _tmpId = _stmt.getLong(_columnIndexOfNodeId).toInt()
                    val _tmpSystemId: Int
                    _tmpSystemId = _stmt.getLong(_columnIndexOfSystemId).toInt()
                    val _tmpLayerId: Int
                    _tmpLayerId = _stmt.getLong(_columnIndexOfLayerId).toInt()
                    val _tmpLatitude: Double
                    _tmpLatitude = _stmt.getDouble(_columnIndexOfLatitude)
                    val _tmpLongitude: Double
                    _tmpLongitude = _stmt.getDouble(_columnIndexOfLongitude)
                    val _tmpDefaultName: String?
                    if (_stmt.isNull(_columnIndexOfNodeDefaultName)) {
                        _tmpDefaultName = null
                    } else {
                        _tmpDefaultName = _stmt.getText(_columnIndexOfNodeDefaultName)
                    }
                    val _tmpI18nName: String?
                    if (_stmt.isNull(_columnIndexOfNodeI18nName)) {
                        _tmpI18nName = null
                    } else {
                        _tmpI18nName = _stmt.getText(_columnIndexOfNodeI18nName)
                    }
                    val _tmpDefaultInfo: String?
                    if (_stmt.isNull(_columnIndexOfDefaultInfo)) {
                        _tmpDefaultInfo = null
                    } else {
                        _tmpDefaultInfo = _stmt.getText(_columnIndexOfDefaultInfo)
                    }
                    val _tmpI18nInfo: String?
                    if (_stmt.isNull(_columnIndexOfFavI18nName_1)) {
                        _tmpI18nInfo = null
                    } else {
                        _tmpI18nInfo = _stmt.getText(_columnIndexOfFavI18nName_1)
                    }
                    val _tmpDefaultRemark: String?
                    if (_stmt.isNull(_columnIndexOfDefaultRemark)) {
                        _tmpDefaultRemark = null
                    } else {
                        _tmpDefaultRemark = _stmt.getText(_columnIndexOfDefaultRemark)
                    }
                    val _tmpI18nRemark: String?
                    if (_stmt.isNull(_columnIndexOfI18nRemark)) {
                        _tmpI18nRemark = null
                    } else {
                        _tmpI18nRemark = _stmt.getText(_columnIndexOfI18nRemark)
                    }
                    val _tmpIconMainUrl: String?
                    if (_stmt.isNull(_columnIndexOfIconMainUrl)) {
                        _tmpIconMainUrl = null
                    } else {
                        _tmpIconMainUrl = _stmt.getText(_columnIndexOfIconMainUrl)
                    }
                    val _tmpIconSubUrl: String?
                    if (_stmt.isNull(_columnIndexOfIconSubUrl)) {
                        _tmpIconSubUrl = null
                    } else {
                        _tmpIconSubUrl = _stmt.getText(_columnIndexOfIconSubUrl)
                    }
                    val _tmpIconMedUrl: String?
                    if (_stmt.isNull(_columnIndexOfIconMedUrl)) {
                        _tmpIconMedUrl = null
                    } else {
                        _tmpIconMedUrl = _stmt.getText(_columnIndexOfIconMedUrl)
                    }
                    val _tmpIconMainSizeId: Int
                    _tmpIconMainSizeId = _stmt.getLong(_columnIndexOfIconMainSizeId).toInt()
                    val _tmpIconSubSizeId: Int
                    _tmpIconSubSizeId = _stmt.getLong(_columnIndexOfIconSubSizeId).toInt()
                    val _tmpIconMedSizeId: Int
                    _tmpIconMedSizeId = _stmt.getLong(_columnIndexOfIconMedSizeId).toInt()
                    val _tmpFavoriteNodeUuid: String?
                    if (_stmt.isNull(_columnIndexOfFavoriteNodeUuid)) {
                        _tmpFavoriteNodeUuid = null
                    } else {
                        _tmpFavoriteNodeUuid = _stmt.getText(_columnIndexOfFavoriteNodeUuid)
                    }
                    val _tmpMinVisibleNodeZoomLevel: Float
                    _tmpMinVisibleNodeZoomLevel =
                        _stmt.getDouble(_columnIndexOfMinVisibleNodeZoomLevel).toFloat()
                    val _tmpMaxVisibleNodeZoomLevel: Float
                    _tmpMaxVisibleNodeZoomLevel = _stmt.getDouble(_columnIndexOfMaxVisibleNodeZoomLevel).toFloat()
                    val _tmpSnapZoomLevel: Float
                    _tmpSnapZoomLevel = _stmt.getDouble(_columnIndexOfSnapZoomLevel).toFloat()
                    val _tmpIsAvailable: Boolean
                    val _tmp: Int
                    _tmp = _stmt.getLong(_columnIndexOfIsAvailable).toInt()
                    _tmpIsAvailable = _tmp != 0
                    val _tmpIsPlace: Boolean
                    val _tmp_1: Int
                    _tmp_1 = _stmt.getLong(_columnIndexOfIsPlace).toInt()
                    _tmpIsPlace = _tmp_1 != 0
                    val _tmpIsSubsysNode: Boolean
                    val _tmp_2: Int
                    _tmp_2 = _stmt.getLong(_columnIndexOfIsSubsysNode).toInt()
                    _tmpIsSubsysNode = _tmp_2 != 0
                    val _tmpSubsystemIds: List<Int>?
                    val _tmp_3: String?
                    if (_stmt.isNull(_columnIndexOfSubsystemIds)) {
                        _tmp_3 = null
                    } else {
                        _tmp_3 = _stmt.getText(_columnIndexOfSubsystemIds)
                    }
                    _tmpSubsystemIds = __intListTypeConverter.toIntList(_tmp_3)
                    val _tmpAreaList: List<Area>?
                    val _tmp_4: String?
                    if (!_stmt.isNull(_columnIndexOfAreaList)) {
                        _tmp_4 = _stmt.getText(_columnIndexOfAreaList)
                    } else {
                        _tmp_4 = null
                    }
                    _tmpAreaList = __areaTypeListConverter.jsonToAreaList(_tmp_4)
                    // Same 39 values in the same positional order as in observeSystemNodes and
                    // getNode, written on a single line.
                    _item =
                        FavoriteNode(_tmpUuid,_tmpFavoriteTypeId,_tmpFavoriteDefaultName,_tmpFavoriteI18nName,_tmpFavoriteIconSearchUrl,_tmpFavoriteIconUrl,_tmpFavoriteMarkerIconMainUrl,_tmpFavoriteMarkerIconMedUrl,_tmpFavoriteMarkerIconSubUrl,_tmpFavoriteMarkerIconMainSizeId,_tmpFavoriteMarkerIconMedSizeId,_tmpFavoriteMarkerIconSubSizeId,_tmpFavoriteGroup,_tmpId,_tmpSystemId,_tmpLayerId,_tmpLatitude,_tmpLongitude,_tmpDefaultName,_tmpI18nName,_tmpDefaultInfo,_tmpI18nInfo,_tmpDefaultRemark,_tmpI18nRemark,_tmpIconMainUrl,_tmpIconSubUrl,_tmpIconMedUrl,_tmpIconMainSizeId,_tmpIconSubSizeId,_tmpIconMedSizeId,_tmpFavoriteNodeUuid,_tmpMinVisibleNodeZoomLevel,_tmpMaxVisibleNodeZoomLevel,_tmpSnapZoomLevel,_tmpIsAvailable,_tmpIsPlace,_tmpIsSubsysNode,_tmpSubsystemIds,_tmpAreaList)
                    _result.add(_item)
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Deletes the row whose fav_node_uuid equals the entity's uuid; every other property of the
     * entity is ignored, so an entity holding only the right uuid deletes the same row as a fully
     * filled one.
     */
    internal class IxvoToDeleteAdapter : EntityDeleteOrUpdateAdapter<FavoriteNode>() {
        protected override fun createQuery(): String =
            "DELETE FROM `node_fav` WHERE `fav_node_uuid` = ?"

        /**
         * Only the one WHERE placeholder needs a value, and it is taken from entity.uuid.
         */
        protected override fun bind(statement: SQLiteStatement, entity: FavoriteNode) {
            statement.bindText(1, entity.uuid)
        }
    }

    /**
     * getRequiredConverters returns an empty list because this class creates both of its
     * converters itself as fields instead of receiving them from the database.
     */
    public companion object {
        public fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}
