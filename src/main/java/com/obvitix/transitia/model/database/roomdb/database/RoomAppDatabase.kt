/*
 * Defines the app's Room database: eleven entity classes at schema version 18, the DAO accessors
 * Room implements, and a chain of seventeen migrations that carry an installed database from
 * version 1 up to 18. getDatabase is the entry point. It first initializes DBFlow with the
 * DatabaseMigrations config, then returns one shared instance, building it on first use through
 * buildDatabase, which registers every migration. When Room opens a file stored at an older
 * version, it runs the matching migrations in ascending order, so each one relies on the tables
 * and columns the earlier ones left behind. Migrations 1→2 and 9→10 also copy existing rows rather
 * than only changing the schema.
 */
package com.obvitix.transitia.model.database.roomdb.database

import android.content.ContentValues
import android.content.Context
import android.database.DatabaseUtils
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteException
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import app.announcement.dao.AnnouncementDao as AnnouncementStorageDao
import app.billing.storage.AnnouncementDao
import app.billing.storage.AugmentedSkuDetailsDao
import app.billing.storage.CachedPurchaseDao
import app.billing.storage.IxvoToTypeDao
import app.billing.storage.FavoriteDao
import app.billing.storage.FeatureAppUpdateDao
import app.billing.storage.LanneRixDao
import app.billing.storage.LinkInfoDao
import app.billing.storage.SubscriptionDao
import app.billing.storage.UserDataStore
import app.data.store.AnnouncementRepository
import app.data.store.DatabaseMigrations
import dbhelper.OpenHelperFactory
import com.android.billingclient.api.Purchase
import com.obvitix.transitia.model.billing.AppBillingClient
import com.obvitix.transitia.model.`object`.InstantTypeConverter
import com.obvitix.transitia.model.`object`.announcement.SystemAnnouncement
import com.obvitix.transitia.model.`object`.billing.AugmentedSkuDetails
import com.obvitix.transitia.model.`object`.billing.CachedPurchase
import com.obvitix.transitia.model.`object`.billing.PurchaseInfoTypeConverter
import com.obvitix.transitia.model.`object`.favorite.FavoriteNode
import com.obvitix.transitia.model.`object`.favorite.IxvoToType
import com.obvitix.transitia.model.`object`.feature.FeatureAppUpdate
import com.obvitix.transitia.model.`object`.network.LanneRixEntity
import com.obvitix.transitia.model.`object`.user.UserDTO
import com.obvitix.transitia.model.`object`.user.UserThirdPartyLinkInfoDTO
import com.obvitix.transitia.model.`object`.zalnolix.RemoteZalnoLixEntity
import com.obvitix.transitia.model.`object`.zalnolix.ZalnoLixSubscription
import com.raizlabs.android.dbflow.config.DatabaseConfig
import com.raizlabs.android.dbflow.config.FlowConfig
import com.raizlabs.android.dbflow.config.FlowManager
import logging.Logger

/**
 * After migrating, Room checks each listed entity against its table, so any change to an entity's
 * columns needs a higher version here and a matching Migration registered in buildDatabase. With
 * exportSchema on, Room writes the schema of each version out as JSON at build time.
 */
@Database(
    entities = [
        AugmentedSkuDetails::class,
        CachedPurchase::class,
        ZalnoLixSubscription::class,
        UserDTO::class,
        LanneRixEntity::class,
        RemoteZalnoLixEntity::class,
        FeatureAppUpdate::class,
        SystemAnnouncement::class,
        UserThirdPartyLinkInfoDTO::class,
        IxvoToType::class,
        FavoriteNode::class
    ],
    version = 18,
    exportSchema = true
)
/**
 * These converters apply to every entity and DAO in this database, not only to the classes that
 * use them today.
 */
@TypeConverters(
    PurchaseInfoTypeConverter::class,
    InstantTypeConverter::class
)
/**
 * Abstract because Room generates the concrete subclass and the DAO implementations at build time.
 * Callers reach it only through getDatabase.
 */
abstract class RoomAppDatabase: RoomDatabase() {

    /**
     * Each accessor returns the generated DAO bound to this database instance. All of them share
     * its connection and its transactions.
     */
    abstract fun cachedPurchaseDao(): CachedPurchaseDao
    abstract fun subscriptionDao(): SubscriptionDao
    abstract fun favoriteDao(): FavoriteDao
    abstract fun lanneRixDao(): LanneRixDao
    abstract fun augmentedSkuDetailsDao(): AugmentedSkuDetailsDao
    abstract fun fanDao(): IxvoToTypeDao
    abstract fun featureAppUpdateDao(): FeatureAppUpdateDao
    /**
     * Two DAOs from different packages share the simple name AnnouncementDao; the one from
     * app.announcement.dao is imported under the alias AnnouncementStorageDao so both can be
     * declared here.
     */
    abstract fun announcementDao(): AnnouncementDao
    abstract fun announcementStorageDao(): AnnouncementStorageDao
    abstract fun linkInfoDao(): LinkInfoDao
    abstract fun userDataStore(): UserDataStore

    companion object {
        /**
         * Volatile so that a thread taking the unlocked fast path in getDatabase sees an instance
         * fully published by the thread that built it inside the synchronized block.
         */
        @Volatile
        private var INSTANCE: RoomAppDatabase? = null

        /**
         * Rebuilds cached_purchases so that purchase_token is the primary key. It copies each row
         * into a backup table, drops the old table and renames the backup into its place.
         */
        val MIGRATION_1_2 = object: Migration(1, 2) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // The backup table has the final layout: the purchase token as key, plus the raw
                // stored string kept unchanged in data.
                database.execSQL("CREATE TABLE IF NOT EXISTS cached_purchases_backup (\n" +
                        "purchase_token TEXT NOT NULL,\n" +
                        "data TEXT NOT NULL,\n" +
                        "PRIMARY KEY(purchase_token))")

                try{
                    // If the old table is missing or unreadable, the query throws SQLiteException,
                    // which the first catch below logs.
                    database.query("SELECT * FROM cached_purchases")
                        .use { cursor ->
                            if (cursor.moveToFirst()) {
                                do {
                                    // Throws IllegalArgumentException if the data column is
                                    // missing; the general Exception catch below handles it.
                                    val dataColumnIndex = cursor.getColumnIndexOrThrow("data")

                                    val pruchaseStr = cursor.getString(dataColumnIndex)
                                    // The stored value is split on '|'. For example, "A|B" gives
                                    // ["A", "B"]. A value with no '|' yields one element, so index
                                    // 1 throws and the loop stops at that row.
                                    val pruchaseInfo = pruchaseStr.split('|')
                                    // The billing library's Purchase takes the purchase JSON and
                                    // its signature, and reads purchaseToken from that JSON. Text
                                    // that is not valid JSON makes the constructor throw, which
                                    // ends the copy.
                                    val purchase = Purchase(pruchaseInfo[0], pruchaseInfo[1])
                                    val purchaseToken = purchase.purchaseToken

                                    val contentValues = ContentValues()
                                    contentValues.put("purchase_token", purchaseToken)
                                    contentValues.put("data", pruchaseStr)

                                    // CONFLICT_REPLACE means two old rows with the same token
                                    // leave one row in the backup: the one read last.
                                    database.insert("cached_purchases_backup", SQLiteDatabase.CONFLICT_REPLACE, contentValues)

                                } while (cursor.moveToNext())
                            }
                        }

                }catch (sqle: SQLiteException){
                    // Both catches only log. The drop and rename below therefore run whether the
                    // copy finished, stopped partway or never started.
                    Logger.e(sqle, "SQLiteException in migrate from database version 1 to version 2")
                }catch (e: Exception){
                    Logger.e(e, "Failed to migrate database version 1 to version 2")
                }

                // Dropping before renaming is required because the rename target must not already
                // exist.
                database.execSQL("DROP TABLE IF EXISTS cached_purchases")
                database.execSQL("ALTER TABLE cached_purchases_backup RENAME TO cached_purchases")
            }
        }

        /**
         * Creates the user table as the UserDTO entity looked at version 3. Later migrations add
         * columns to it with ALTER TABLE rather than recreating it.
         */
        val MIGRATION_2_3 = object: Migration(2, 3) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("CREATE TABLE IF NOT EXISTS `user` (\n"+
                        "    `id` INTEGER NOT NULL, \n"+
                        "    `usr_id` INTEGER NOT NULL, \n"+
                        "    `usr_name` TEXT, \n"+
                        "    `is_verify` INTEGER NOT NULL, \n"+
                        "    `en_first_name` TEXT NOT NULL, \n"+
                        "    `en_mid_name` TEXT NOT NULL, \n"+
                        "    `en_last_name` TEXT NOT NULL, \n"+
                        "    `loc_first_name` TEXT, \n"+
                        "    `loc_mid_name` TEXT, \n"+
                        "    `loc_last_name` TEXT, \n"+
                        "    `gender` TEXT NOT NULL, \n"+
                        "    `phone` TEXT, \n"+
                        "    `email` TEXT, \n"+
                        "    `usr_pic_url` TEXT, \n"+
                        "    `drv_card_url` TEXT, \n"+
                        "    `birth_date` TEXT, \n"+
                        "    `i18n_id` INTEGER NOT NULL, \n" +
                        "    `ietf_tag` TEXT, \n"+
                        "    `is_anonymous` INTEGER NOT NULL, \n"+
                        "    PRIMARY KEY(`id`)\n"+
                        ")")
            }
        }

        val MIGRATION_3_4 = object: Migration(3, 4) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Creates hidden_network keyed on the three columns sys_id, lyr_id and id
                // together. Rows that share an id but differ in sys_id or lyr_id stay distinct.
                database.execSQL("CREATE TABLE IF NOT EXISTS `hidden_network` (\n"+
                        "    `sys_id` INTEGER NOT NULL, \n"+
                        "    `lyr_id` INTEGER NOT NULL, \n"+
                        "    `id` INTEGER NOT NULL, \n"+
                        "    `is_path_ring` INTEGER NOT NULL, \n"+
                        "    `is_path_inverse` INTEGER NOT NULL, \n"+
                        "    `name` TEXT NOT NULL, \n"+
                        "    `info` TEXT NOT NULL, \n"+
                        "    `has_gps` INTEGER NOT NULL, \n"+
                        "    `pair_net` INTEGER NOT NULL, \n"+
                        "    `can_track_pair` INTEGER NOT NULL, \n"+
                        "    `i18n_name` TEXT, \n" +
                        "    `i18n_info` TEXT, \n" +
                        "    `score` INTEGER NOT NULL,\n" +
                        "    `add_at` INTEGER NOT NULL,\n" +
                        "    PRIMARY KEY(`sys_id`, `lyr_id`, `id`)\n"+
                        ")")

                // Room validates declared indices by name and columns, so both indices must be
                // created with exactly these names even though the unique one repeats the primary
                // key.
                database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_hidden_network_sys_id_lyr_id_id`\n"+
                        "ON `hidden_network` (\n"+
                        "    `sys_id`,\n"+
                        "    `lyr_id`,\n"+
                        "    `id`\n"+
                        ")")

                // A plain, non-unique index on add_at.
                database.execSQL("CREATE INDEX IF NOT EXISTS `index_hidden_network_add_at`\n"+
                        "ON `hidden_network` (`add_at`)")

            }
        }

        val MIGRATION_4_5 = object: Migration(4, 5) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Rewrites every row's type through the CASE. For example, a row holding 'subs'
                // gets SUBSCRIPTION's skuTypeString, a row holding 'inapp' gets CONSUMABLE's, and
                // any other value, NULL included, gets UNKNOWN's. The three strings are put into
                // the SQL text when this migration runs.
                val q = ("\n" +
                    "                    UPDATE `augmented_sku_details` \n" +
                    "                    SET `type` = \n" +
                    "                        CASE\n"+
                    "                            WHEN `type` = 'inapp' \n" +
                    "                                THEN '${AppBillingClient.SkuType.CONSUMABLE.skuTypeString}'\n" +
                    "                            WHEN `type` = 'subs'\n"+
                    "                                THEN '${AppBillingClient.SkuType.SUBSCRIPTION.skuTypeString}'\n"+
                    "                            ELSE\n"+
                    "                                '${AppBillingClient.SkuType.UNKNOWN.skuTypeString}'\n"+
                    "                        END\n" +
                    "                    ").trimIndent()
                // There is no WHERE clause, so the statement touches the whole table in a single
                // UPDATE.
                database.execSQL(q)
            }
        }

        val MIGRATION_5_6 = object: Migration(5, 6) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Creates the fan table with a nullable fan column keyed by id.
                database.execSQL("CREATE TABLE IF NOT EXISTS `fan` (\n" +
                        "    `id` INTEGER NOT NULL, \n" +
                        "    `fan` TEXT, \n" +
                        "    PRIMARY KEY(`id`)\n" +
                        ")")

                // SQLite only lets ALTER TABLE ADD COLUMN add a NOT NULL column when it has a
                // non-null default, so existing users get 0 here.
                database.execSQL("ALTER TABLE user " +
                        "ADD COLUMN has_ever_linked_fan INTEGER DEFAULT 0 NOT NULL")
            }
        }

        val MIGRATION_6_7 = object: Migration(6, 7){
            override fun migrate(database: SupportSQLiteDatabase) {
                // Same rule as above: existing user rows start with is_anon_mov = 0.
                database.execSQL("ALTER TABLE user " +
                        "ADD COLUMN is_anon_mov INTEGER DEFAULT 0 NOT NULL")
            }
        }

        val MIGRATION_7_8 = object: Migration(7, 8){
            override fun migrate(database: SupportSQLiteDatabase) {
                // cfg_flag is nullable and has no default, so every existing user row holds NULL
                // in it after this step.
                database.execSQL("ALTER TABLE user " +
                        "ADD COLUMN cfg_flag INTEGER")
            }
        }

        val MIGRATION_8_9 = object: Migration(8, 9){
            override fun migrate(database: SupportSQLiteDatabase) {
                // Creates feature_app_update keyed on feature_id and feature_name together.
                // max_sdk_version and mod_at may be NULL.
                database.execSQL("CREATE TABLE IF NOT EXISTS `feature_app_update` (\n" +
                        "`feature_id` INTEGER NOT NULL, \n" +
                        "`feature_name` TEXT NOT NULL, \n" +
                        "`app_version` INTEGER NOT NULL, \n" +
                        "`min_sdk_version` INTEGER NOT NULL, \n" +
                        "`max_sdk_version` INTEGER,\n" +
                        "`update_note_title` TEXT, \n" +
                        "`update_note_description` TEXT,\n" +
                        "`update_note_i18n_title` TEXT,\n" +
                        "`update_note_i18n_description` TEXT,\n" +
                        "`priority` INTEGER NOT NULL,\n" +
                        "`mod_at` TEXT,\n" +
                        "`should_show_update_flexible` INTEGER NOT NULL,\n"+
                        "PRIMARY KEY(`feature_id`, `feature_name`)\n" +
                        ")")
            }
        }

        val MIGRATION_9_10 = object: Migration(9, 10){
            override fun migrate(database: SupportSQLiteDatabase) {
                // Runs the table creation and all copied inserts in one transaction. If any
                // statement throws, setTransactionSuccessful is skipped, endTransaction rolls
                // everything back, and the exception leaves migrate.
                database.beginTransaction()
                try {
                    database.execSQL("CREATE TABLE IF NOT EXISTS `announcement_sys` (\n"+
                            "`ancm_id` INTEGER NOT NULL, \n"+
                            "`sys_id` INTEGER NOT NULL,\n"+
                            "`op_id` INTEGER NOT NULL,\n"+
                            "`dflt_subject` TEXT NOT NULL,\n"+
                            "`dflt_info` TEXT NOT NULL,\n"+
                            "`i18n_subject` TEXT,\n"+
                            "`i18n_info` TEXT,\n"+
                            "`typ_id` TEXT NOT NULL,\n"+
                            "`add_at` TEXT, \n"+
                            "`mod_at` TEXT, \n"+
                            "`ancm_at` TEXT NOT NULL, \n"+
                            "`exp_at` TEXT,\n"+
                            "`is_del` INTEGER NOT NULL,\n"+
                            "`is_act` INTEGER NOT NULL, \n"+
                            "`is_read` INTEGER NOT NULL,\n"+
                            "`is_new` INTEGER NOT NULL,\n"+
                            "`is_seen` INTEGER NOT NULL,\n"+
                            "`should_show_banner` INTEGER NOT NULL,\n"+
                            "PRIMARY KEY(`ancm_id`, `sys_id`)\n"+
                            ")")

                    // Copies the existing announcements into the new table
                    val rawRegAnc = AnnouncementRepository().getAnnouncements()
                    // Builds one INSERT per announcement returned by AnnouncementRepository. An
                    // empty list just leaves the new table empty.
                    rawRegAnc.forEach {
                        // Text fields go through DatabaseUtils.sqlEscapeString, which quotes them.
                        // A null nullable field makes the template print the literal null, so the
                        // column gets SQL NULL. typ_id is "IMPORTANT" when typeId is 2 and
                        // "GENERAL" for any other value. The three read flags all come from
                        // isRead: a read item stores is_read 1, is_new 0, is_seen 1, and an unread
                        // one stores 0, 1, 0.
                        val insrqty = """INSERT INTO `announcement_sys` (
                                |`ancm_id`,
                                |`sys_id`,
                                |`op_id`,
                                |`dflt_subject`,
                                |`dflt_info`,
                                |`i18n_subject`,
                                |`i18n_info`,
                                |`typ_id`,
                                |`add_at`,
                                |`mod_at`,
                                |`ancm_at`,
                                |`exp_at`,
                                |`is_del`,
                                |`is_act`,
                                |`is_read`,
                                |`is_new`,
                                |`is_seen`,
                                |`should_show_banner`
                                |) VALUES (
                                |${it.id},
                                |${it.systemId},
                                |${it.opId},
                                |${DatabaseUtils.sqlEscapeString(it.subject)},
                                |${DatabaseUtils.sqlEscapeString(it.info)},
                                |${it.i18nSubject?.let { v -> DatabaseUtils.sqlEscapeString(v) }},
                                |${it.i18nInfo?.let { v -> DatabaseUtils.sqlEscapeString(v) }},
                                |"${if (it.typeId == 2) "IMPORTANT" else "GENERAL"}",
                                |${it.addAt?.let {v -> "\"$v\"" }},
                                |${it.modifiedAt?.let {v -> "\"$v\"" }},
                                |"${it.ancmAt}",
                                |${it.expiredAt?.let {v-> "\"$v\"" }},
                                |${if (it.isDelete) 1 else 0},
                                |${if (it.isActive) 1 else 0},
                                |${if (it.isRead) 1 else 0},
                                |${if (it.isRead) 0 else 1},
                                |${if (it.isRead) 1 else 0},
                                |${if (it.isShouldShowOnBanner) 1 else 0}
                                |)
                            """.trimMargin()
                        database.execSQL(insrqty)
                    }

                    // Marks the work for commit; without this, endTransaction below rolls it back.
                    database.setTransactionSuccessful()
                } finally {
                    // Runs on success and on failure alike, so the transaction is never left open.
                    database.endTransaction()
                }
            }
        }

        val MIGRATION_10_11 = object: Migration(10, 11){
            override fun migrate(database: SupportSQLiteDatabase) {
                // Both column additions commit together or not at all.
                database.beginTransaction()

                try{
                    // Existing subscription rows get link_mode -1. link_by is nullable and has no
                    // default, so it starts as NULL.
                    database.execSQL("ALTER TABLE `belbevia_fan_subscriptions` " +
                            "ADD COLUMN `link_mode` INTEGER NOT NULL DEFAULT -1")

                    database.execSQL("ALTER TABLE `belbevia_fan_subscriptions` " +
                            "ADD COLUMN `link_by` TEXT")

                    database.setTransactionSuccessful()
                }finally {
                    database.endTransaction()
                }
            }
        }

        val MIGRATION_11_12 = object: Migration(11, 12){
            override fun migrate(database: SupportSQLiteDatabase) {
                // The new table and the four user columns are added atomically. On any failure
                // none of them remain.
                database.beginTransaction()

                try {
                    // Creates user_3rd_party_link_info with svc_id stored as TEXT; the 15→16
                    // migration later converts that column to INTEGER.
                    database.execSQL("CREATE TABLE IF NOT EXISTS `user_3rd_party_link_info` (\n"+
                            "`usr_id` INTEGER NOT NULL,\n"+
                            "`svc_id` TEXT NOT NULL,\n"+
                            "`plt_uid` TEXT NOT NULL,\n"+
                            "`mod_at` TEXT NOT NULL,\n"+
                            "`is_act` INTEGER NOT NULL,\n"+
                            "PRIMARY KEY (`usr_id`, `svc_id`)\n"+
                            ")"
                    )

                    // Each new user flag is NOT NULL, so it needs a default; existing users start
                    // with 0 for all three.
                    database.execSQL("ALTER TABLE `user` ADD COLUMN " +
                            "`can_change_email` INTEGER NOT NULL DEFAULT 0"
                    )

                    database.execSQL("ALTER TABLE `user` ADD COLUMN " +
                            "`is_email_verify` INTEGER NOT NULL DEFAULT 0"
                    )

                    database.execSQL("ALTER TABLE `user` ADD COLUMN " +
                            "`is_set_pw` INTEGER NOT NULL DEFAULT 0"
                    )

                    // The pending email column is nullable, so existing rows simply hold NULL.
                    database.execSQL("ALTER TABLE `user` ADD COLUMN " +
                            "`verification_pending_email` TEXT DEFAULT NULL"
                    )

                    database.setTransactionSuccessful()
                }finally {
                    database.endTransaction()
                }

            }
        }

        val MIGRATION_12_13 = object: Migration(12, 13){
            override fun migrate(database: SupportSQLiteDatabase) {
                // This DDL has to match the IxvoToType entity exactly, including column
                // nullability, or Room's validation rejects the migrated schema.
                database.execSQL(("CREATE TABLE IF NOT EXISTS `node_fav_type` (\n" +
                        "`fav_typ_id` TEXT NOT NULL,\n" +
                        "`dflt_name` TEXT NOT NULL,\n" +
                        "`i18n_name` TEXT,\n" +
                        "`icon_search_url` TEXT,\n" +
                        "`icon_url` TEXT,\n" +
                        "`node_icon_main_url` TEXT,\n" +
                        "`node_icon_med_url` TEXT,\n" +
                        "`node_icon_sub_url` TEXT,\n" +
                        "`node_icon_main_size` INTEGER NOT NULL,\n" +
                        "`node_icon_med_size` INTEGER NOT NULL,\n" +
                        "`node_icon_sub_size` INTEGER NOT NULL,\n" +
                        "`group` TEXT NOT NULL,\n" +
                        "PRIMARY KEY (`fav_typ_id`)\n" +
                        ")\n" +
                        "").trimMargin().trim()
                )

                // Creates node_fav keyed by fav_node_uuid. Unlike 9→10 and 10→11, this migration
                // opens no transaction of its own, so it relies on whatever transaction surrounds
                // the call.
                database.execSQL(("CREATE TABLE IF NOT EXISTS `node_fav` (\n" +
                        "`fav_node_uuid` TEXT NOT NULL,\n" +
                        "`fav_id` TEXT NOT NULL,\n" +
                        "`fav_dflt_name` TEXT NOT NULL,\n" +
                        "`fav_i18n_name` TEXT,\n" +
                        "`fav_icon_search_url` TEXT,\n" +
                        "`fav_icon_url` TEXT,\n" +
                        "`fav_marker_icon_main_url` TEXT,\n" +
                        "`fav_marker_icon_med_url` TEXT,\n" +
                        "`fav_marker_icon_sub_url` TEXT,\n" +
                        "`fav_marker_icon_main_size` INTEGER NOT NULL,\n" +
                        "`fav_marker_icon_med_size` INTEGER NOT NULL,\n" +
                        "`fav_marker_icon_sub_size` INTEGER NOT NULL,\n" +
                        "`fav_group` TEXT NOT NULL,\n" +
                        "`node_sys_id` INTEGER NOT NULL,\n" +
                        "`node_lyr_id` INTEGER NOT NULL,\n" +
                        "`node_id` INTEGER NOT NULL,\n" +
                        "`node_lat` REAL NOT NULL,\n" +
                        "`node_lng` REAL NOT NULL,\n" +
                        "`node_dflt_name` TEXT,\n" +
                        "`node_i18n_name` TEXT,\n" +
                        "`node_dflt_info` TEXT,\n" +
                        "`node_i18n_info` TEXT,\n" +
                        "`node_dflt_remark` TEXT,\n" +
                        "`node_i18n_remark` TEXT,\n" +
                        "`node_icon_main_url` TEXT,\n" +
                        "`node_icon_sub_url` TEXT,\n" +
                        "`node_icon_med_url` TEXT,\n" +
                        "`node_icon_main_sz` INTEGER NOT NULL,\n" +
                        "`node_icon_sub_sz` INTEGER NOT NULL,\n" +
                        "`node_icon_med_sz` INTEGER NOT NULL,\n" +
                        "PRIMARY KEY (`fav_node_uuid`)\n" +
                        ")\n" +
                        "").trim()
                )
            }
        }

        val MIGRATION_13_14 = object: Migration(13, 14){
            override fun migrate(database: SupportSQLiteDatabase) {
                // Existing subscription rows get is_in_free_trial = 0.
                database.execSQL("ALTER TABLE `belbevia_fan_subscriptions` " +
                        "ADD COLUMN `is_in_free_trial` INTEGER NOT NULL DEFAULT 0")
            }
        }

        val MIGRATION_14_15 = object: Migration(14, 15){
            override fun migrate(database: SupportSQLiteDatabase) {
                // Existing users get has_pdpa_consent = 0.
                database.execSQL("ALTER TABLE `user` ADD COLUMN " +
                        "`has_pdpa_consent` INTEGER NOT NULL DEFAULT 0"
                )
            }
        }

        val MIGRATION_15_16 = object: Migration(15, 16){
            override fun migrate(database: SupportSQLiteDatabase) {
                // SQLite's ALTER TABLE cannot change a column's type, so svc_id moves from TEXT to
                // INTEGER by building a new table, copying the rows, dropping the old table and
                // renaming the new one.
                database.execSQL("CREATE TABLE IF NOT EXISTS `user_3rd_party_link_info_tmp` (\n" +
                        "    `usr_id` INTEGER NOT NULL, \n" +
                        "    `svc_id` INTEGER NOT NULL, \n" +
                        "    `plt_uid` TEXT NOT NULL, \n" +
                        "    `mod_at` TEXT NOT NULL, \n" +
                        "    `is_act` INTEGER NOT NULL, \n" +
                        "    PRIMARY KEY(`usr_id`, `svc_id`)\n" +
                        ")    "
                )

                // GLOB '[0-9]*' matches text that starts with a digit, and CAST then keeps the
                // leading number. For example, '12' becomes 12 and '3x' becomes 3. Text with no
                // leading digit, such as 'abc' or an empty string, becomes 0.
                database.execSQL("""
                    INSERT INTO `user_3rd_party_link_info_tmp` (
                        `usr_id`, 
                        `svc_id`, 
                        `plt_uid`, 
                        `mod_at`, 
                        `is_act`
                    ) SELECT
                        `usr_id`, 
                        CASE WHEN `svc_id` GLOB '[0-9]*' THEN CAST(`svc_id` AS INTEGER) ELSE 0 END, 
                        `plt_uid`, 
                        `mod_at`, 
                        `is_act`
                    FROM `user_3rd_party_link_info`     
                """.trimIndent())

                // This runs only after the copy succeeded; if the INSERT throws, migrate stops
                // before the original table is dropped.
                database.execSQL("DROP TABLE `user_3rd_party_link_info`")

                // The rename must come after the drop, since both names cannot exist at once.
                database.execSQL("ALTER TABLE `user_3rd_party_link_info_tmp` RENAME TO `user_3rd_party_link_info`")

                // Added after the rename so that it lands on the final table. Existing rows
                // receive the column's default.
                database.execSQL("ALTER TABLE `user_3rd_party_link_info` ADD COLUMN " +
                        "`svc_hnd_cls` TEXT NOT NULL DEFAULT ''")
            }
        }

        val MIGRATION_16_17 = object: Migration(16, 17){
            override fun migrate(database: SupportSQLiteDatabase) {
                // Adds nine columns to announcement_sys. Only has_img_dflt_info is NOT NULL,
                // defaulting to 0; the other eight start as NULL on existing rows. trimIndent
                // leaves these single-line strings unchanged.
                database.execSQL(("ALTER TABLE `announcement_sys` ADD COLUMN " +
                        "`has_img_dflt_info` INTEGER NOT NULL DEFAULT 0").trimIndent())

                database.execSQL(("ALTER TABLE `announcement_sys` ADD COLUMN " +
                        "`topic_id` TEXT DEFAULT NULL").trimIndent())

                database.execSQL(("ALTER TABLE `announcement_sys` ADD COLUMN " +
                        "`dflt_op_name` TEXT DEFAULT NULL").trimIndent())

                database.execSQL(("ALTER TABLE `announcement_sys` ADD COLUMN " +
                        "`i18n_op_name` TEXT DEFAULT NULL").trimIndent())

                database.execSQL(("ALTER TABLE `announcement_sys` ADD COLUMN " +
                        "`dflt_op_name_alias` TEXT DEFAULT NULL").trimIndent())

                database.execSQL(("ALTER TABLE `announcement_sys` ADD COLUMN " +
                        "`i18n_op_name_alias` TEXT DEFAULT NULL").trimIndent())

                database.execSQL(("ALTER TABLE `announcement_sys` ADD COLUMN " +
                        "`op_logo_url` TEXT DEFAULT NULL").trimIndent())

                database.execSQL(("ALTER TABLE `announcement_sys` ADD COLUMN " +
                        "`img_url` TEXT DEFAULT NULL").trimIndent())

                database.execSQL(("ALTER TABLE `announcement_sys` ADD COLUMN " +
                        "`ext_link` TEXT DEFAULT NULL").trimIndent())
            }
        }

        val MIGRATION_17_18 = object: Migration(17, 18){
            override fun migrate(database: SupportSQLiteDatabase) {
                // Extends node_fav with nine columns. node_fav_id, node_sub_sys_ids and node_areas
                // start as NULL on existing rows.
                database.execSQL(("ALTER TABLE `node_fav` ADD COLUMN " +
                        "`node_fav_id` TEXT DEFAULT NULL").trimIndent())
                // The three zoom-level columns are NOT NULL REAL, so existing favorites get -1.0
                // in each.
                database.execSQL(("ALTER TABLE `node_fav` ADD COLUMN " +
                        "`node_min_zm_lv` REAL NOT NULL DEFAULT -1.0").trimIndent())
                database.execSQL(("ALTER TABLE `node_fav` ADD COLUMN " +
                        "`node_max_zm_lv` REAL NOT NULL DEFAULT -1.0").trimIndent())
                database.execSQL(("ALTER TABLE `node_fav` ADD COLUMN " +
                        "`node_snp_zm_lv` REAL NOT NULL DEFAULT -1.0").trimIndent())
                // Existing favorites get node_is_available = 1, while node_is_place and
                // node_is_sub_sys get 0.
                database.execSQL(("ALTER TABLE `node_fav` ADD COLUMN " +
                        "`node_is_available` INTEGER NOT NULL DEFAULT 1").trimIndent())
                database.execSQL(("ALTER TABLE `node_fav` ADD COLUMN " +
                        "`node_is_place` INTEGER NOT NULL DEFAULT 0").trimIndent())
                database.execSQL(("ALTER TABLE `node_fav` ADD COLUMN " +
                        "`node_is_sub_sys` INTEGER NOT NULL DEFAULT 0").trimIndent())
                database.execSQL(("ALTER TABLE `node_fav` ADD COLUMN " +
                        "`node_sub_sys_ids` TEXT DEFAULT NULL").trimIndent())
                database.execSQL(("ALTER TABLE `node_fav` ADD COLUMN " +
                        "`node_areas` TEXT DEFAULT NULL").trimIndent())

                // The same migration also adds a nullable area_tags column to announcement_sys.
                database.execSQL(("ALTER TABLE `announcement_sys` ADD COLUMN " +
                        "`area_tags` TEXT DEFAULT NULL").trimIndent())
            }
        }

        private fun buildDatabase(context: Context): RoomAppDatabase {
            // Opens or creates the file named RoomAppDatabase and registers all seventeen
            // migrations. Room picks the path from the stored version up to 18. A database at
            // version 5, for example, runs 5→6, 6→7 and so on through 17→18, in that order.
            return Room.databaseBuilder(
                context,
                RoomAppDatabase::class.java,
                "RoomAppDatabase"
            )
                .fallbackToDestructiveMigration(false)
                .addMigrations(MIGRATION_1_2)
                .addMigrations(MIGRATION_2_3)
                .addMigrations(MIGRATION_3_4)
                .addMigrations(MIGRATION_4_5)
                .addMigrations(MIGRATION_5_6)
                .addMigrations(MIGRATION_6_7)
                .addMigrations(MIGRATION_7_8)
                .addMigrations(MIGRATION_8_9)
                .addMigrations(MIGRATION_9_10)
                .addMigrations(MIGRATION_10_11)
                .addMigrations(MIGRATION_11_12)
                .addMigrations(MIGRATION_12_13)
                .addMigrations(MIGRATION_13_14)
                .addMigrations(MIGRATION_14_15)
                .addMigrations(MIGRATION_15_16)
                .addMigrations(MIGRATION_16_17)
                .addMigrations(MIGRATION_17_18)
                .build()
        }

        /**
         * Returns the process-wide database. Any context may be passed, because only its
         * application context is kept.
         */
        fun getDatabase(context: Context): RoomAppDatabase {

            //region for dbflow database migration
            FlowManager.init(
                FlowConfig.Builder(context)
                    .addDatabaseConfig(
                        DatabaseConfig.Builder(DatabaseMigrations::class.java)
                            .openHelper(OpenHelperFactory("com.obvitix.transitia"))
                            .build()
                    )
                    .build()
            )
            //endregion for dbflow database migration

            val tempInstance = INSTANCE
            // Fast path without locking once the instance exists.
            if (tempInstance != null) {
                return tempInstance
            }
            // Locks on the companion object so that only one thread builds the database.
            synchronized(this) {
                // INSTANCE is read again inside the lock, because another thread may have built it
                // between the unlocked check and acquiring the lock. The application context is
                // used so the singleton never holds on to a shorter-lived context.
                val instance = INSTANCE ?: buildDatabase(context.applicationContext).also { INSTANCE = it }
                return instance
            }
        }
    }
}
