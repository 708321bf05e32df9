package app.billing.storage

import androidx.room.InvalidationTracker
import androidx.room.RoomDatabase
import androidx.room.RoomOpenDelegate
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

/**
 * A Room database with the app's feature-update, purchase and third-party link tables (their CREATE TABLE text as
 * RoomAppDatabase_Impl has it), for the DAO implementations under test.
 */
abstract class StorageTestDatabase : RoomDatabase()

@Suppress("ClassName")
class StorageTestDatabase_Impl : StorageTestDatabase() {
    private val tables = arrayOf("feature_app_update", "cached_purchases", "user_3rd_party_link_info")

    override fun createOpenDelegate(): RoomOpenDelegate = object : RoomOpenDelegate(1, "storage-test", "storage-test") {
        override fun createAllTables(connection: SQLiteConnection) {
            connection.execSQL("CREATE TABLE IF NOT EXISTS `feature_app_update` (`feature_id` INTEGER NOT NULL, `feature_name` TEXT NOT NULL, `app_version` INTEGER NOT NULL, `min_sdk_version` INTEGER NOT NULL, `max_sdk_version` INTEGER, `priority` INTEGER NOT NULL, `mod_at` TEXT, `should_show_update_flexible` INTEGER NOT NULL, `update_note_title` TEXT, `update_note_description` TEXT, `update_note_i18n_title` TEXT, `update_note_i18n_description` TEXT, PRIMARY KEY(`feature_id`, `feature_name`))")
            connection.execSQL("CREATE TABLE IF NOT EXISTS `cached_purchases` (`data` TEXT NOT NULL, `purchase_token` TEXT NOT NULL, PRIMARY KEY(`purchase_token`))")
            connection.execSQL("CREATE TABLE IF NOT EXISTS `user_3rd_party_link_info` (`usr_id` INTEGER NOT NULL, `svc_id` INTEGER NOT NULL, `plt_uid` TEXT NOT NULL, `mod_at` TEXT NOT NULL, `is_act` INTEGER NOT NULL, `svc_hnd_cls` TEXT NOT NULL, PRIMARY KEY(`usr_id`, `svc_id`))")
        }

        override fun dropAllTables(connection: SQLiteConnection) {
            tables.forEach { connection.execSQL("DROP TABLE IF EXISTS `$it`") }
        }

        override fun onCreate(connection: SQLiteConnection) {}

        override fun onOpen(connection: SQLiteConnection) {
            internalInitInvalidationTracker(connection)
        }

        override fun onPreMigrate(connection: SQLiteConnection) {}

        override fun onPostMigrate(connection: SQLiteConnection) {}

        override fun onValidateSchema(connection: SQLiteConnection): ValidationResult = ValidationResult(true, null)
    }

    override fun createInvalidationTracker(): InvalidationTracker =
        InvalidationTracker(this, mutableMapOf(), mutableMapOf(), *tables)

    override fun clearAllTables() {
        super.performClear(false, *tables)
    }
}
