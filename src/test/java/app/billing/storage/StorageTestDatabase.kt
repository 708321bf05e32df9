/*
 * Supplies the Room database that the storage and announcement tests build with
 * Room.inMemoryDatabaseBuilder. The builder is given the abstract class, and Room finds the
 * implementation by the class name with _Impl appended, which is why the subclass carries that
 * name. The implementation creates four tables from raw SQL and accepts any schema. It registers
 * the same four table names with its invalidation tracker, so writes to those tables invalidate
 * observers and paging sources.
 */
package app.billing.storage

import androidx.room.InvalidationTracker
import androidx.room.RoomDatabase
import androidx.room.RoomOpenDelegate
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

/**
 * A Room database with the app's feature-update, purchase, third-party link and announcement tables (their CREATE TABLE text as
 * RoomAppDatabase_Impl has it), for the DAO implementations under test.
 */
abstract class StorageTestDatabase : RoomDatabase()

/**
 * The suppression silences the class-naming warning that the underscore would raise.
 */
@Suppress("ClassName")
class StorageTestDatabase_Impl : StorageTestDatabase() {
    /**
     * A single list of names feeds dropAllTables, the invalidation tracker and clearAllTables, so
     * a table added to createAllTables has to be added here as well.
     */
    private val tables = arrayOf("feature_app_update", "cached_purchases", "user_3rd_party_link_info", "announcement_sys")

    /**
     * Schema version 1, with the same string used as identity hash and legacy hash.
     */
    override fun createOpenDelegate(): RoomOpenDelegate = object : RoomOpenDelegate(1, "storage-test", "storage-test") {
        override fun createAllTables(connection: SQLiteConnection) {
            // The key is the feature id and name together, so the same id under another name is a
            // separate row.
            connection.execSQL("CREATE TABLE IF NOT EXISTS `feature_app_update` (`feature_id` INTEGER NOT NULL, `feature_name` TEXT NOT NULL, `app_version` INTEGER NOT NULL, `min_sdk_version` INTEGER NOT NULL, `max_sdk_version` INTEGER, `priority` INTEGER NOT NULL, `mod_at` TEXT, `should_show_update_flexible` INTEGER NOT NULL, `update_note_title` TEXT, `update_note_description` TEXT, `update_note_i18n_title` TEXT, `update_note_i18n_description` TEXT, PRIMARY KEY(`feature_id`, `feature_name`))")
            connection.execSQL("CREATE TABLE IF NOT EXISTS `cached_purchases` (`data` TEXT NOT NULL, `purchase_token` TEXT NOT NULL, PRIMARY KEY(`purchase_token`))")
            connection.execSQL("CREATE TABLE IF NOT EXISTS `user_3rd_party_link_info` (`usr_id` INTEGER NOT NULL, `svc_id` INTEGER NOT NULL, `plt_uid` TEXT NOT NULL, `mod_at` TEXT NOT NULL, `is_act` INTEGER NOT NULL, `svc_hnd_cls` TEXT NOT NULL, PRIMARY KEY(`usr_id`, `svc_id`))")
            // The announcement key is ancm_id together with sys_id.
            connection.execSQL("CREATE TABLE IF NOT EXISTS `announcement_sys` (`sys_id` INTEGER NOT NULL, `ancm_id` INTEGER NOT NULL, `op_id` INTEGER NOT NULL, `dflt_subject` TEXT NOT NULL, `dflt_info` TEXT NOT NULL, `i18n_subject` TEXT, `i18n_info` TEXT, `typ_id` TEXT NOT NULL, `add_at` TEXT, `mod_at` TEXT, `ancm_at` TEXT NOT NULL, `exp_at` TEXT, `is_del` INTEGER NOT NULL, `is_act` INTEGER NOT NULL, `is_read` INTEGER NOT NULL, `is_new` INTEGER NOT NULL, `is_seen` INTEGER NOT NULL, `should_show_banner` INTEGER NOT NULL, `has_img_dflt_info` INTEGER NOT NULL, `topic_id` TEXT, `dflt_op_name` TEXT, `i18n_op_name` TEXT, `dflt_op_name_alias` TEXT, `i18n_op_name_alias` TEXT, `op_logo_url` TEXT, `img_url` TEXT, `ext_link` TEXT, `area_tags` TEXT, PRIMARY KEY(`ancm_id`, `sys_id`))")
        }

        override fun dropAllTables(connection: SQLiteConnection) {
            // IF EXISTS lets the drop run even when a table was never created.
            tables.forEach { connection.execSQL("DROP TABLE IF EXISTS `$it`") }
        }

        override fun onCreate(connection: SQLiteConnection) {}

        override fun onOpen(connection: SQLiteConnection) {
            // Starts the invalidation tracker on the opened connection; without it, writes would
            // not invalidate observers such as the paging source the mediator test waits on.
            internalInitInvalidationTracker(connection)
        }

        override fun onPreMigrate(connection: SQLiteConnection) {}

        override fun onPostMigrate(connection: SQLiteConnection) {}

        // Every schema is reported as valid, so the tables are never compared with any entity
        // definition.
        override fun onValidateSchema(connection: SQLiteConnection): ValidationResult = ValidationResult(true, null)
    }

    override fun createInvalidationTracker(): InvalidationTracker =
        InvalidationTracker(this, mutableMapOf(), mutableMapOf(), *tables)

    override fun clearAllTables() {
        // false tells Room that these tables have no foreign keys; the same tables list is
        // cleared.
        super.performClear(false, *tables)
    }
}
