/*
 * Creates one shared Room database for the ad and ad-stat tables, and carries the schema
 * migrations from version 1 up to 5. Callers use getDatabase, which builds the instance on its
 * first call and returns the same one afterwards. The tables are reached through the two DAO
 * accessors. buildDatabase registers every migration, so Room can chain them in order when it
 * opens an older file.
 */
package co.belbevia.viaadsdigital.model.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import co.belbevia.viaadsdigital.data.PrireNia
import co.belbevia.viaadsdigital.data.PrireNiaStat
import prirenia.dao.CacheDao
import prirenia.dao.PrireNiaStatDao

/**
 * The version must match the end of the last migration registered in buildDatabase; raising it to
 * 6 needs a Migration(5, 6) added there, or Room takes the destructive fallback for that jump.
 */
@Database(entities = [PrireNia::class, PrireNiaStat::class], version = 5)
abstract class RoomAppDatabase : RoomDatabase() {

    abstract fun adsDao(): CacheDao
    abstract fun statsDao(): PrireNiaStatDao

    companion object DatabaseProvider {
        /**
         * Volatile makes the write done inside the locked block visible to threads that read
         * instance on the unlocked fast path.
         */
        @Volatile
        private var instance: RoomAppDatabase? = null

        fun getDatabase(context: Context): RoomAppDatabase{
            return instance ?: synchronized(this){
                // re-check under the lock so only one instance is built
                var dbInstance = instance
                if (dbInstance == null) {
                    // The application context is passed so the singleton does not keep a
                    // short-lived context, such as an Activity, alive.
                    dbInstance = buildDatabase(context.applicationContext)
                    instance = dbInstance
                }
                 dbInstance
            }

        }

        /**
         * Adds columns to both tables; is_node_spc is NOT NULL, and SQLite only accepts such an
         * added column with a non-null default, hence DEFAULT 0 for rows already stored.
         */
        val migration1To2 = object : Migration(1, 2) {
            override fun migrate(db: SupportSQLiteDatabase) {
                db.execSQL("ALTER TABLE `via_ads` ADD COLUMN `ads_slnd` TEXT DEFAULT NULL")
                db.execSQL("ALTER TABLE `via_ads` ADD COLUMN `ads_slnt` TEXT DEFAULT NULL")
                db.execSQL("ALTER TABLE `via_ads` ADD COLUMN `is_node_spc` INTEGER NOT NULL DEFAULT 0")
                db.execSQL("ALTER TABLE `via_ads_stat` ADD COLUMN `imgs_id` TEXT DEFAULT NULL")
                db.execSQL("ALTER TABLE `via_ads_stat` ADD COLUMN `slnd` TEXT DEFAULT NULL")
                db.execSQL("ALTER TABLE `via_ads_stat` ADD COLUMN `slnt` TEXT DEFAULT NULL")
            }
        }

        /**
         * SQLite ALTER TABLE cannot change a primary key or column constraints, so the table is
         * rebuilt: create via_ads_tmp with the composite key (ads_id, cpm_id, syn_ord, syn_mac),
         * copy the rows, drop the old table, then rename.
         */
        val migration2To3 = object : Migration(2, 3) {
            override fun migrate(db: SupportSQLiteDatabase) {
                db.execSQL(
                    """
                CREATE TABLE IF NOT EXISTS `via_ads_tmp` (
                    `usr_name` TEXT NOT NULL, 
                    `syn_iat` INTEGER NOT NULL, 
                    `syn_exp` INTEGER NOT NULL, 
                    `syn_ord` INTEGER NOT NULL, 
                    `syn_mac` TEXT NOT NULL, 
                    `syn_ad_elapsed_time` INTEGER NOT NULL, 
                    `is_dflt_ads` INTEGER NOT NULL, 
                    `is_app_on_bg` INTEGER NOT NULL, 
                    `ads_cfg` TEXT, 
                    `ads_slnd` TEXT, 
                    `ads_slnt` TEXT, 
                    `ads_id` TEXT NOT NULL, 
                    `cpm_id` TEXT NOT NULL, 
                    `ads_img_w` INTEGER NOT NULL, 
                    `ads_img_h` INTEGER NOT NULL, 
                    `ads_img_lnk` TEXT, 
                    `ads_lnk` TEXT, 
                    `ads_name` TEXT, 
                    `ads_info` TEXT, 
                    `pos_id` TEXT, 
                    `syn` TEXT, 
                    `is_node_spc` INTEGER NOT NULL, 
                    PRIMARY KEY(`ads_id`, `cpm_id`, `syn_ord`, `syn_mac`)
                )""".trimIndent()
                )
                // Plain INSERT with no conflict clause: if two old rows share all four key values,
                // or a NOT NULL column holds null, the statement fails and the migration throws.
                db.execSQL(
                    """
                INSERT INTO `via_ads_tmp` (
                    `usr_name`, 
                    `syn_iat`, 
                    `syn_exp`, 
                    `syn_ord`, 
                    `syn_mac`, 
                    `syn_ad_elapsed_time`, 
                    `is_dflt_ads`, 
                    `is_app_on_bg`, 
                    `ads_cfg`, 
                    `ads_slnd`, 
                    `ads_slnt`, 
                    `ads_id`, 
                    `cpm_id`, 
                    `ads_img_w`, 
                    `ads_img_h`, 
                    `ads_img_lnk`, 
                    `ads_lnk`, 
                    `ads_name`, 
                    `ads_info`, 
                    `pos_id`, 
                    `syn`, 
                    `is_node_spc`
                ) SELECT
                    `usr_name`, 
                    `syn_iat`, 
                    `syn_exp`, 
                    `syn_ord`, 
                    `syn_mac`, 
                    `syn_ad_elapsed_time`, 
                    `is_dflt_ads`, 
                    `is_app_on_bg`, 
                    `ads_cfg`, 
                    `ads_slnd`, 
                    `ads_slnt`, 
                    `ads_id`, 
                    `cpm_id`, 
                    `ads_img_w`, 
                    `ads_img_h`, 
                    `ads_img_lnk`, 
                    `ads_lnk`, 
                    `ads_name`, 
                    `ads_info`, 
                    `pos_id`, 
                    `syn`, 
                    `is_node_spc`
                FROM `via_ads` 
            """.trimIndent()
                )

                // The drop runs only after the copy and before the rename, since the rename needs
                // the name via_ads to be free.
                db.execSQL("DROP TABLE `via_ads`")

                db.execSQL("ALTER TABLE `via_ads_tmp` RENAME TO `via_ads`")
            }
        }

        /**
         * The added columns are nullable with no default, so rows already stored read NULL for
         * them.
         */
        val migration3To4 = object : Migration(3, 4) {
            override fun migrate(db: SupportSQLiteDatabase) {
                db.execSQL("ALTER TABLE `via_ads` ADD COLUMN `ads_spc_typ_id` INTEGER")
                db.execSQL("ALTER TABLE `via_ads` ADD COLUMN `ads_spc_typ_name` TEXT DEFAULT NULL")
                db.execSQL("ALTER TABLE `via_ads_stat` ADD COLUMN `ads_spc_typ_id` INTEGER")
                db.execSQL("ALTER TABLE `via_ads_stat` ADD COLUMN `usr_lat` REAL")
                db.execSQL("ALTER TABLE `via_ads_stat` ADD COLUMN `usr_lon` REAL")
            }
        }

        /**
         * Same pattern as 3 to 4: each added column is nullable, so existing rows need no default.
         */
        val migration4To5 = object : Migration(4, 5) {
            override fun migrate(db: SupportSQLiteDatabase) {
                db.execSQL("ALTER TABLE `via_ads` ADD COLUMN `ads_tier` INTEGER")
                db.execSQL("ALTER TABLE `via_ads` ADD COLUMN `max_imp_per_usr` INTEGER")
                db.execSQL("ALTER TABLE `via_ads` ADD COLUMN `max_imp_dly_cnt_per_usr` INTEGER")
                db.execSQL("ALTER TABLE `via_ads` ADD COLUMN `i18n_ads_img_lnk` TEXT")
                db.execSQL("ALTER TABLE `via_ads` ADD COLUMN `cfg_btn` TEXT")
            }
        }

        /**
         * Room chains the registered migrations, so a database still on version 2 runs 2 to 3, 3
         * to 4 and 4 to 5 in turn. The destructive fallback lets Room drop and recreate tables
         * when no path covers a jump, instead of throwing. Changing the file name would open a
         * new, empty database.
         */
        private fun buildDatabase(context: Context): RoomAppDatabase {
            return Room.databaseBuilder(
                context,
                RoomAppDatabase::class.java,
                "database-PrireNia"
            )
                .fallbackToDestructiveMigration(false)
                .addMigrations(migration1To2)
                .addMigrations(migration2To3)
                .addMigrations(migration3To4)
                .addMigrations(migration4To5)
                .build()
        }
    }
}
