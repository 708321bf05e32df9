/*
 * Backs the RoomAppDatabase with two tables, via_ads and via_ads_stat, and hands out one DAO for
 * each. When Room opens the file it works through the open delegate. On a fresh file,
 * createAllTables writes both tables and stores the identity hash in room_master_table. On later
 * opens, Room checks the stored hash, and after migrations onValidateSchema compares the file's
 * tables with the column lists held here. onOpen then links the invalidation tracker to the
 * connection, so observers of either table hear about writes. The table names repeated in
 * clearAllTables, createInvalidationTracker, the SQL and the validation maps must stay in step
 * with each other.
 */
package co.belbevia.viaadsdigital.model.database

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.execSQL
import androidx.sqlite.SQLiteConnection
import kotlin.reflect.KClass
import prirenia.dao.CacheDao
import prirenia.dao.PrireNiaStatDao
import prirenia.dao.PrireNiaDaoImpl
import prirenia.dao.PrireNiaStatDao_Impl

class RoomAppDatabase_Impl : RoomAppDatabase() {
    /**
     * Built once, on the first adsDao() call. The default lazy mode is synchronized, so two
     * threads calling at the same moment still share a single PrireNiaDaoImpl, and that instance
     * is given this database.
     */
    private val prireNiaDao = lazy { PrireNiaDaoImpl(this) }
    /**
     * Built on first use, in the same way as prireNiaDao.
     */
    private val prireNiaStatDao = lazy { PrireNiaStatDao_Impl(this) }

    /**
     * Deletes every row from both tables but keeps the tables themselves. Passing false tells the
     * base class these tables have no foreign keys, which matches the empty foreign-key sets in
     * onValidateSchema, so no foreign-key checks are switched off around the deletes. A table left
     * out of this list would keep its rows.
     */
    override fun clearAllTables() {
        super.performClear(false, "via_ads", "via_ads_stat")
    }

    override fun createInvalidationTracker(): InvalidationTracker {
        // No table here is backed by a shadow content table, so this map stays empty.
        val shadowTablesMap = mutableMapOf<String, String>()
        // No database views are declared, so no view has to be tied to the tables it reads.
        val viewTables = mutableMapOf<String, Set<String>>()
        // Only via_ads and via_ads_stat are watched. A write to any table not named here would not
        // notify observers.
        return InvalidationTracker(this, shadowTablesMap, viewTables, "via_ads", "via_ads_stat")
    }

    /**
     * Lists, for each DAO type, the type converter classes that its implementation needs. Room
     * checks this list against the converters supplied when the database is set up. CacheDao is
     * keyed to PrireNiaDaoImpl's list because adsDao() returns that implementation.
     */
    override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
        return mapOf<KClass<*>, List<KClass<*>>>(
            CacheDao::class to PrireNiaDaoImpl.getRequiredConverters(),
            PrireNiaStatDao::class to PrireNiaStatDao_Impl.getRequiredConverters(),
        )
    }

    /**
     * Empty, because this database declares no auto-migration specs.
     */
    override fun getRequiredAutoMigrationSpecClasses() = mutableSetOf<KClass<out AutoMigrationSpec>>()

    /**
     * Returns no auto migrations, so an upgrade of an older file to version 5 can only use
     * migrations handed to the database builder.
     */
    override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>) = mutableListOf<Migration>()

    /**
     * Returns the lazily built PrireNiaDaoImpl typed as CacheDao. Every call yields the same
     * instance.
     */
    override fun adsDao(): CacheDao = prireNiaDao.value

    /**
     * Returns the same PrireNiaStatDao_Impl on every call, building it on the first.
     */
    override fun statsDao(): PrireNiaStatDao = prireNiaStatDao.value

    /**
     * The 5 is the schema version Room compares with the file's stored version. The first hash is
     * the identity hash that createAllTables writes and that Room checks on each open. The second
     * is a legacy hash that Room also accepts in that check. Any schema change must move the
     * version, the hashes, the SQL and the maps in onValidateSchema together.
     */
    override fun createOpenDelegate(): RoomOpenDelegate = object: RoomOpenDelegate(5, "7143317071cc1ca1e262a2df8cdde98c", "ad65530126d28898ae9adb9f48d0a1d6") {

        override fun createAllTables(connection: SQLiteConnection) {
            // The NOT NULL flags and types here must match the via_ads map in onValidateSchema.
            // The composite key makes a row unique per ads_id, cpm_id, syn_ord and syn_mac, so the
            // same ad and cpm_id pair can occur once for each syn_ord and syn_mac pair. IF NOT
            // EXISTS leaves an existing table untouched.
            connection.execSQL("""CREATE TABLE IF NOT EXISTS `via_ads` (`usr_name` TEXT NOT NULL, `syn_iat` INTEGER NOT NULL, `syn_exp` INTEGER NOT NULL, `syn_ord` INTEGER NOT NULL, `syn_mac` TEXT NOT NULL, `syn_ad_elapsed_time` INTEGER NOT NULL, `is_dflt_ads` INTEGER NOT NULL, `is_app_on_bg` INTEGER NOT NULL, `ads_cfg` TEXT, `ads_slnd` TEXT, `ads_slnt` TEXT, `ads_id` TEXT NOT NULL, `cpm_id` TEXT NOT NULL, `ads_img_w` INTEGER NOT NULL, `ads_img_h` INTEGER NOT NULL, `ads_img_lnk` TEXT, `ads_lnk` TEXT, `ads_name` TEXT, `ads_info` TEXT, `pos_id` TEXT, `syn` TEXT, `is_node_spc` INTEGER NOT NULL, `ads_spc_typ_id` INTEGER, `ads_spc_typ_name` TEXT, `ads_tier` INTEGER, `max_imp_per_usr` INTEGER, `max_imp_dly_cnt_per_usr` INTEGER, `i18n_ads_img_lnk` TEXT, `cfg_btn` TEXT, PRIMARY KEY(`ads_id`, `cpm_id`, `syn_ord`, `syn_mac`))""".trimIndent())
            // via_ads_stat is keyed on ads_id, cpm_id and mac_id, so two rows with the same triple
            // cannot sit side by side. Its pos_id is INTEGER NOT NULL, while via_ads stores pos_id
            // as nullable TEXT, so values moved between the tables need converting.
            connection.execSQL("""CREATE TABLE IF NOT EXISTS `via_ads_stat` (`usr_name` TEXT NOT NULL, `ads_id` TEXT NOT NULL, `cpm_id` TEXT NOT NULL, `mac_id` TEXT NOT NULL, `is_dflt_ads` INTEGER NOT NULL, `is_app_on_bg` INTEGER NOT NULL, `is_ads_clk` INTEGER NOT NULL, `is_served` INTEGER NOT NULL, `beg_time_ms` INTEGER NOT NULL, `end_time_ms` INTEGER NOT NULL, `dur_ms` INTEGER NOT NULL, `pos_id` INTEGER NOT NULL, `pcnt_mean` REAL NOT NULL, `pcnt_median` REAL NOT NULL, `pcnt_mode` REAL NOT NULL, `pcnt_min` REAL NOT NULL, `pcnt_max` REAL NOT NULL, `clk_time` TEXT NOT NULL, `clk_ofst_ms` TEXT NOT NULL, `token` TEXT, `imgs_id` TEXT, `slnd` TEXT, `slnt` TEXT, `ads_spc_typ_id` INTEGER, `usr_lat` REAL, `usr_lon` REAL, PRIMARY KEY(`ads_id`, `cpm_id`, `mac_id`))""".trimIndent())
            // Room keeps its identity hash in this table, apart from the data tables.
            connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
            // The single row with id 42 holds the hash, and INSERT OR REPLACE overwrites it on
            // each run. The stored text must equal the first hash given to RoomOpenDelegate, or
            // the next open sees a mismatch.
            connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '7143317071cc1ca1e262a2df8cdde98c')")
        }

        // Drops only the two data tables and leaves room_master_table in place. Room uses this
        // when it falls back to a destructive migration, after which createAllTables rebuilds both
        // tables empty.
        override fun dropAllTables(connection: SQLiteConnection) {
            connection.execSQL("DROP TABLE IF EXISTS `via_ads`")
            connection.execSQL("DROP TABLE IF EXISTS `via_ads_stat`")
        }

        // No rows are seeded on first creation, so both tables start empty.
        override fun onCreate(connection: SQLiteConnection) {
        }

        // Runs on every open. It prepares the tracker's bookkeeping on this connection. Without
        // it, writes to via_ads and via_ads_stat would not reach observers.
        override fun onOpen(connection: SQLiteConnection) {
            internalInitInvalidationTracker(connection)
        }

        // Runs before any migration step. It removes the triggers Room uses to keep FTS tables in
        // sync, so migration SQL runs with none of them attached.
        override fun onPreMigrate(connection: SQLiteConnection) {
            dropFtsSyncTriggers(connection)
        }

        // Nothing extra happens after migrations, but the migrated file is still checked by
        // onValidateSchema.
        override fun onPostMigrate(connection: SQLiteConnection) {
        }

        // Room calls this after migrations to compare each table read from the file with the
        // layout held here. It returns at the first table that differs, so only one mismatch is
        // reported per open.
        override fun onValidateSchema(connection: SQLiteConnection): ValidationResult {
            // Holds the expected via_ads columns, keyed by name. primaryKeyPosition is each
            // column's 1-based place in the composite key, with 0 for columns outside it. For
            // example, ads_id is 1 and syn_mac is 4, matching PRIMARY KEY(ads_id, cpm_id, syn_ord,
            // syn_mac) in createAllTables. Swapping two names in that clause without swapping
            // their numbers here makes validation fail.
            val _columnsPrireNia: MutableMap<String, TableInfo.Column> = mutableMapOf(
                "usr_name" to TableInfo.Column(
                    name = "usr_name",
                    type = "TEXT",
                    notNull = true,
                    primaryKeyPosition = 0, 
                    defaultValue = null,
                    createdFrom = TableInfo.CREATED_FROM_ENTITY),
                "syn_iat" to TableInfo.Column(
                    name = "syn_iat",
                    type = "INTEGER",
                    notNull = true,
                    primaryKeyPosition = 0, 
                    defaultValue = null,
                    createdFrom = TableInfo.CREATED_FROM_ENTITY),
                "syn_exp" to TableInfo.Column(
                    name = "syn_exp",
                    type = "INTEGER",
                    notNull = true,
                    primaryKeyPosition = 0, 
                    defaultValue = null,
                    createdFrom = TableInfo.CREATED_FROM_ENTITY),
                "syn_ord" to TableInfo.Column(
                    name = "syn_ord",
                    type = "INTEGER",
                    notNull = true,
                    primaryKeyPosition = 3, 
                    defaultValue = null,
                    createdFrom = TableInfo.CREATED_FROM_ENTITY),
                "syn_mac" to TableInfo.Column(
                    name = "syn_mac",
                    type = "TEXT",
                    notNull = true,
                    primaryKeyPosition = 4, 
                    defaultValue = null,
                    createdFrom = TableInfo.CREATED_FROM_ENTITY),
                "syn_ad_elapsed_time" to TableInfo.Column(
                    name = "syn_ad_elapsed_time",
                    type = "INTEGER",
                    notNull = true,
                    primaryKeyPosition = 0, 
                    defaultValue = null,
                    createdFrom = TableInfo.CREATED_FROM_ENTITY),
                "is_dflt_ads" to TableInfo.Column(
                    name = "is_dflt_ads",
                    type = "INTEGER",
                    notNull = true,
                    primaryKeyPosition = 0, 
                    defaultValue = null,
                    createdFrom = TableInfo.CREATED_FROM_ENTITY),
                "is_app_on_bg" to TableInfo.Column(
                    name = "is_app_on_bg",
                    type = "INTEGER",
                    notNull = true,
                    primaryKeyPosition = 0, 
                    defaultValue = null,
                    createdFrom = TableInfo.CREATED_FROM_ENTITY),
                "ads_cfg" to TableInfo.Column(
                    name = "ads_cfg",
                    type = "TEXT",
                    notNull = false,
                    primaryKeyPosition = 0, 
                    defaultValue = null,
                    createdFrom = TableInfo.CREATED_FROM_ENTITY),
                "ads_slnd" to TableInfo.Column(
                    name = "ads_slnd",
                    type = "TEXT",
                    notNull = false,
                    primaryKeyPosition = 0, 
                    defaultValue = null,
                    createdFrom = TableInfo.CREATED_FROM_ENTITY),
                "ads_slnt" to TableInfo.Column(
                    name = "ads_slnt",
                    type = "TEXT",
                    notNull = false,
                    primaryKeyPosition = 0, 
                    defaultValue = null,
                    createdFrom = TableInfo.CREATED_FROM_ENTITY),
                "ads_id" to TableInfo.Column(
                    name = "ads_id",
                    type = "TEXT",
                    notNull = true,
                    primaryKeyPosition = 1, 
                    defaultValue = null,
                    createdFrom = TableInfo.CREATED_FROM_ENTITY),
                "cpm_id" to TableInfo.Column(
                    name = "cpm_id",
                    type = "TEXT",
                    notNull = true,
                    primaryKeyPosition = 2, 
                    defaultValue = null,
                    createdFrom = TableInfo.CREATED_FROM_ENTITY),
                "ads_img_w" to TableInfo.Column(
                    name = "ads_img_w",
                    type = "INTEGER",
                    notNull = true,
                    primaryKeyPosition = 0, 
                    defaultValue = null,
                    createdFrom = TableInfo.CREATED_FROM_ENTITY),
                "ads_img_h" to TableInfo.Column(
                    name = "ads_img_h",
                    type = "INTEGER",
                    notNull = true,
                    primaryKeyPosition = 0, 
                    defaultValue = null,
                    createdFrom = TableInfo.CREATED_FROM_ENTITY),
                "ads_img_lnk" to TableInfo.Column(
                    name = "ads_img_lnk",
                    type = "TEXT",
                    notNull = false,
                    primaryKeyPosition = 0, 
                    defaultValue = null,
                    createdFrom = TableInfo.CREATED_FROM_ENTITY),
                "ads_lnk" to TableInfo.Column(
                    name = "ads_lnk",
                    type = "TEXT",
                    notNull = false,
                    primaryKeyPosition = 0, 
                    defaultValue = null,
                    createdFrom = TableInfo.CREATED_FROM_ENTITY),
                "ads_name" to TableInfo.Column(
                    name = "ads_name",
                    type = "TEXT",
                    notNull = false,
                    primaryKeyPosition = 0, 
                    defaultValue = null,
                    createdFrom = TableInfo.CREATED_FROM_ENTITY),
                "ads_info" to TableInfo.Column(
                    name = "ads_info",
                    type = "TEXT",
                    notNull = false,
                    primaryKeyPosition = 0, 
                    defaultValue = null,
                    createdFrom = TableInfo.CREATED_FROM_ENTITY),
                "pos_id" to TableInfo.Column(
                    name = "pos_id",
                    type = "TEXT",
                    notNull = false,
                    primaryKeyPosition = 0, 
                    defaultValue = null,
                    createdFrom = TableInfo.CREATED_FROM_ENTITY),
                "syn" to TableInfo.Column(
                    name = "syn",
                    type = "TEXT",
                    notNull = false,
                    primaryKeyPosition = 0, 
                    defaultValue = null,
                    createdFrom = TableInfo.CREATED_FROM_ENTITY),
                "is_node_spc" to TableInfo.Column(
                    name = "is_node_spc",
                    type = "INTEGER",
                    notNull = true,
                    primaryKeyPosition = 0, 
                    defaultValue = null,
                    createdFrom = TableInfo.CREATED_FROM_ENTITY),
                "ads_spc_typ_id" to TableInfo.Column(
                    name = "ads_spc_typ_id",
                    type = "INTEGER",
                    notNull = false,
                    primaryKeyPosition = 0, 
                    defaultValue = null,
                    createdFrom = TableInfo.CREATED_FROM_ENTITY),
                "ads_spc_typ_name" to TableInfo.Column(
                    name = "ads_spc_typ_name",
                    type = "TEXT",
                    notNull = false,
                    primaryKeyPosition = 0, 
                    defaultValue = null,
                    createdFrom = TableInfo.CREATED_FROM_ENTITY),
                "ads_tier" to TableInfo.Column(
                    name = "ads_tier",
                    type = "INTEGER",
                    notNull = false,
                    primaryKeyPosition = 0, 
                    defaultValue = null,
                    createdFrom = TableInfo.CREATED_FROM_ENTITY),
                "max_imp_per_usr" to TableInfo.Column(
                    name = "max_imp_per_usr",
                    type = "INTEGER",
                    notNull = false,
                    primaryKeyPosition = 0, 
                    defaultValue = null,
                    createdFrom = TableInfo.CREATED_FROM_ENTITY),
                "max_imp_dly_cnt_per_usr" to TableInfo.Column(
                    name = "max_imp_dly_cnt_per_usr",
                    type = "INTEGER",
                    notNull = false,
                    primaryKeyPosition = 0, 
                    defaultValue = null,
                    createdFrom = TableInfo.CREATED_FROM_ENTITY),
                "i18n_ads_img_lnk" to TableInfo.Column(
                    name = "i18n_ads_img_lnk",
                    type = "TEXT",
                    notNull = false,
                    primaryKeyPosition = 0, 
                    defaultValue = null,
                    createdFrom = TableInfo.CREATED_FROM_ENTITY),
                "cfg_btn" to TableInfo.Column(
                    name = "cfg_btn",
                    type = "TEXT",
                    notNull = false,
                    primaryKeyPosition = 0, 
                    defaultValue = null,
                    createdFrom = TableInfo.CREATED_FROM_ENTITY)
            )
            // Empty, because via_ads declares no foreign keys.
            val _foreignKeysPrireNia: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
            // Empty, because via_ads has no index beyond its primary key. An extra index found in
            // the file makes the comparison fail.
            val _indicesPrireNia: MutableSet<TableInfo.Index> = mutableSetOf()
            // Bundles the expected columns, foreign keys and indices under the table name, for a
            // whole-table comparison.
            val _infoPrireNia: TableInfo = TableInfo("via_ads", _columnsPrireNia, _foreignKeysPrireNia, _indicesPrireNia)
            val _existingPrireNia: TableInfo = TableInfo.read(connection, "via_ads")
            // Columns are compared by name, type affinity, NOT NULL flag and key position. A
            // column declared INT still matches INTEGER because both have integer affinity. A file
            // where ads_tier is TEXT, or where usr_name allows NULL, differs and fails here.
            if (!_infoPrireNia.equals(_existingPrireNia)) {
                // The false result carries both the expected and the found layout. Room stops the
                // open with this text in its error, naming the table and its entity class.
                return ValidationResult(false,
                    "via_ads(co.belbevia.viaadsdigital.data.PrireNia).\n Expected:\n$_infoPrireNia\n Found:\n$_existingPrireNia"
                )
            }
            // Holds the expected via_ads_stat columns under the same rules as via_ads. Here
            // ads_id, cpm_id and mac_id hold key places 1 to 3, matching PRIMARY KEY(ads_id,
            // cpm_id, mac_id), and every other column holds 0.
            val _columnsPrireNiaStat: MutableMap<String, TableInfo.Column> = mutableMapOf(
                "usr_name" to TableInfo.Column(
                    name = "usr_name",
                    type = "TEXT",
                    notNull = true,
                    primaryKeyPosition = 0, 
                    defaultValue = null,
                    createdFrom = TableInfo.CREATED_FROM_ENTITY),
                "ads_id" to TableInfo.Column(
                    name = "ads_id",
                    type = "TEXT",
                    notNull = true,
                    primaryKeyPosition = 1, 
                    defaultValue = null,
                    createdFrom = TableInfo.CREATED_FROM_ENTITY),
                "cpm_id" to TableInfo.Column(
                    name = "cpm_id",
                    type = "TEXT",
                    notNull = true,
                    primaryKeyPosition = 2, 
                    defaultValue = null,
                    createdFrom = TableInfo.CREATED_FROM_ENTITY),
                "mac_id" to TableInfo.Column(
                    name = "mac_id",
                    type = "TEXT",
                    notNull = true,
                    primaryKeyPosition = 3, 
                    defaultValue = null,
                    createdFrom = TableInfo.CREATED_FROM_ENTITY),
                "is_dflt_ads" to TableInfo.Column(
                    name = "is_dflt_ads",
                    type = "INTEGER",
                    notNull = true,
                    primaryKeyPosition = 0, 
                    defaultValue = null,
                    createdFrom = TableInfo.CREATED_FROM_ENTITY),
                "is_app_on_bg" to TableInfo.Column(
                    name = "is_app_on_bg",
                    type = "INTEGER",
                    notNull = true,
                    primaryKeyPosition = 0, 
                    defaultValue = null,
                    createdFrom = TableInfo.CREATED_FROM_ENTITY),
                "is_ads_clk" to TableInfo.Column(
                    name = "is_ads_clk",
                    type = "INTEGER",
                    notNull = true,
                    primaryKeyPosition = 0, 
                    defaultValue = null,
                    createdFrom = TableInfo.CREATED_FROM_ENTITY),
                "is_served" to TableInfo.Column(
                    name = "is_served",
                    type = "INTEGER",
                    notNull = true,
                    primaryKeyPosition = 0, 
                    defaultValue = null,
                    createdFrom = TableInfo.CREATED_FROM_ENTITY),
                "beg_time_ms" to TableInfo.Column(
                    name = "beg_time_ms",
                    type = "INTEGER",
                    notNull = true,
                    primaryKeyPosition = 0, 
                    defaultValue = null,
                    createdFrom = TableInfo.CREATED_FROM_ENTITY),
                "end_time_ms" to TableInfo.Column(
                    name = "end_time_ms",
                    type = "INTEGER",
                    notNull = true,
                    primaryKeyPosition = 0, 
                    defaultValue = null,
                    createdFrom = TableInfo.CREATED_FROM_ENTITY),
                "dur_ms" to TableInfo.Column(
                    name = "dur_ms",
                    type = "INTEGER",
                    notNull = true,
                    primaryKeyPosition = 0, 
                    defaultValue = null,
                    createdFrom = TableInfo.CREATED_FROM_ENTITY),
                "pos_id" to TableInfo.Column(
                    name = "pos_id",
                    type = "INTEGER",
                    notNull = true,
                    primaryKeyPosition = 0, 
                    defaultValue = null,
                    createdFrom = TableInfo.CREATED_FROM_ENTITY),
                "pcnt_mean" to TableInfo.Column(
                    name = "pcnt_mean",
                    type = "REAL",
                    notNull = true,
                    primaryKeyPosition = 0, 
                    defaultValue = null,
                    createdFrom = TableInfo.CREATED_FROM_ENTITY),
                "pcnt_median" to TableInfo.Column(
                    name = "pcnt_median",
                    type = "REAL",
                    notNull = true,
                    primaryKeyPosition = 0, 
                    defaultValue = null,
                    createdFrom = TableInfo.CREATED_FROM_ENTITY),
                "pcnt_mode" to TableInfo.Column(
                    name = "pcnt_mode",
                    type = "REAL",
                    notNull = true,
                    primaryKeyPosition = 0, 
                    defaultValue = null,
                    createdFrom = TableInfo.CREATED_FROM_ENTITY),
                "pcnt_min" to TableInfo.Column(
                    name = "pcnt_min",
                    type = "REAL",
                    notNull = true,
                    primaryKeyPosition = 0, 
                    defaultValue = null,
                    createdFrom = TableInfo.CREATED_FROM_ENTITY),
                "pcnt_max" to TableInfo.Column(
                    name = "pcnt_max",
                    type = "REAL",
                    notNull = true,
                    primaryKeyPosition = 0, 
                    defaultValue = null,
                    createdFrom = TableInfo.CREATED_FROM_ENTITY),
                "clk_time" to TableInfo.Column(
                    name = "clk_time",
                    type = "TEXT",
                    notNull = true,
                    primaryKeyPosition = 0, 
                    defaultValue = null,
                    createdFrom = TableInfo.CREATED_FROM_ENTITY),
                "clk_ofst_ms" to TableInfo.Column(
                    name = "clk_ofst_ms",
                    type = "TEXT",
                    notNull = true,
                    primaryKeyPosition = 0, 
                    defaultValue = null,
                    createdFrom = TableInfo.CREATED_FROM_ENTITY),
                "token" to TableInfo.Column(
                    name = "token",
                    type = "TEXT",
                    notNull = false,
                    primaryKeyPosition = 0, 
                    defaultValue = null,
                    createdFrom = TableInfo.CREATED_FROM_ENTITY),
                "imgs_id" to TableInfo.Column(
                    name = "imgs_id",
                    type = "TEXT",
                    notNull = false,
                    primaryKeyPosition = 0, 
                    defaultValue = null,
                    createdFrom = TableInfo.CREATED_FROM_ENTITY),
                "slnd" to TableInfo.Column(
                    name = "slnd",
                    type = "TEXT",
                    notNull = false,
                    primaryKeyPosition = 0, 
                    defaultValue = null,
                    createdFrom = TableInfo.CREATED_FROM_ENTITY),
                "slnt" to TableInfo.Column(
                    name = "slnt",
                    type = "TEXT",
                    notNull = false,
                    primaryKeyPosition = 0, 
                    defaultValue = null,
                    createdFrom = TableInfo.CREATED_FROM_ENTITY),
                "ads_spc_typ_id" to TableInfo.Column(
                    name = "ads_spc_typ_id",
                    type = "INTEGER",
                    notNull = false,
                    primaryKeyPosition = 0, 
                    defaultValue = null,
                    createdFrom = TableInfo.CREATED_FROM_ENTITY),
                "usr_lat" to TableInfo.Column(
                    name = "usr_lat",
                    type = "REAL",
                    notNull = false,
                    primaryKeyPosition = 0, 
                    defaultValue = null,
                    createdFrom = TableInfo.CREATED_FROM_ENTITY),
                "usr_lon" to TableInfo.Column(
                    name = "usr_lon",
                    type = "REAL",
                    notNull = false,
                    primaryKeyPosition = 0, 
                    defaultValue = null,
                    createdFrom = TableInfo.CREATED_FROM_ENTITY)
            )
            // Empty, because via_ads_stat declares no foreign keys.
            val _foreignKeysPrireNiaStat: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
            // Empty, so any index added to via_ads_stat in the file would fail the check.
            val _indicesPrireNiaStat: MutableSet<TableInfo.Index> = mutableSetOf()
            // Bundles the expected via_ads_stat layout in the same way as via_ads.
            val _infoPrireNiaStat: TableInfo = TableInfo("via_ads_stat", _columnsPrireNiaStat, _foreignKeysPrireNiaStat, _indicesPrireNiaStat)
            // Read only after via_ads has passed. A via_ads mismatch therefore hides any
            // via_ads_stat mismatch until the first one is resolved.
            val _existingPrireNiaStat: TableInfo = TableInfo.read(connection, "via_ads_stat")
            // A file whose usr_lat is declared NOT NULL differs on that one column and fails here,
            // even when every other column matches.
            if (!_infoPrireNiaStat.equals(_existingPrireNiaStat)) {
                return ValidationResult(false,
                    "via_ads_stat(co.belbevia.viaadsdigital.data.PrireNiaStat).\n Expected:\n$_infoPrireNiaStat\n Found:\n$_existingPrireNiaStat"
                )
            }
            // Reached only when both tables match, and Room then carries on with the open.
            return ValidationResult(true, null)
        }
    }
}
