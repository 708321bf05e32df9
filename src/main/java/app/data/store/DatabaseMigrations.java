/*
 * Groups DBFlow schema migrations as nested classes. Two of them run raw SQL on RecentNode and
 * RecentNetwork inside one transaction. The other three extend AlterTableMigration and add a
 * single column to whatever table class their constructor receives, queued in onPreMigrate.
 */
package app.data.store;

import com.raizlabs.android.dbflow.sql.SQLiteType;
import com.raizlabs.android.dbflow.sql.migration.AlterTableMigration;
import com.raizlabs.android.dbflow.sql.migration.BaseMigration;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

public abstract class DatabaseMigrations {

    // Add areaListJson, default stuffs for RecentNetwork and RecentNode tables
    public static class AddNodeLocationMigration extends BaseMigration {
        @Override
        public void migrate(DatabaseWrapper database) {
            // setTransactionSuccessful is reached only after every statement succeeds, so a
            // failing ALTER or UPDATE is rolled back with all the others in endTransaction.
            database.beginTransaction();
            try {
                database.execSQL("ALTER TABLE `RecentNode` ADD COLUMN `latitude` REAL");
                database.execSQL("ALTER TABLE `RecentNode` ADD COLUMN `longitude` REAL");
                database.execSQL("ALTER TABLE `RecentNode` ADD COLUMN `defaultName` TEXT");
                database.execSQL("ALTER TABLE `RecentNode` ADD COLUMN `defaultInfo` TEXT");
                database.execSQL("ALTER TABLE `RecentNode` ADD COLUMN `defaultRemark` TEXT");
                database.execSQL("ALTER TABLE `RecentNode` ADD COLUMN `areaListJson` TEXT");
                database.execSQL("ALTER TABLE `RecentNetwork` ADD COLUMN `areaListJson` TEXT");
                // Copies old values only where the new column is still NULL and the old one holds
                // a value. For example, a row with lat 25.0 and latitude NULL gets latitude 25.0,
                // while a row that already has a latitude keeps it. These statements assume lat,
                // lng, name, info and remark already exist on RecentNode.
                database.execSQL("UPDATE `RecentNode` SET `latitude` = `lat` WHERE `latitude` IS NULL AND `lat` IS NOT NULL");
                database.execSQL("UPDATE `RecentNode` SET `longitude` = `lng` WHERE `longitude` IS NULL AND `lng` IS NOT NULL");
                database.execSQL("UPDATE `RecentNode` SET `defaultName` = `name` WHERE `defaultName` IS NULL AND `name` IS NOT NULL");
                database.execSQL("UPDATE `RecentNode` SET `defaultInfo` = `info` WHERE `defaultInfo` IS NULL AND `info` IS NOT NULL");
                database.execSQL("UPDATE `RecentNode` SET `defaultRemark` = `remark` WHERE `defaultRemark` IS NULL AND `remark` IS NOT NULL");
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
        }
    }

    /**
     * Adds an INTEGER isPublic column to the table passed in, so one class can serve several
     * tables.
     */
    public static class AddIsPublicMigration extends AlterTableMigration {

        public AddIsPublicMigration(Class table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
            // addColumn only queues the column; AlterTableMigration issues the ALTER when the
            // migration runs.
            addColumn(SQLiteType.INTEGER, "isPublic");
        }
    }

  public static class AddIdTextMigration extends AlterTableMigration {
    public AddIdTextMigration(Class table) {
      super(table);
    }

    @Override
    public void onPreMigrate() {
      super.onPreMigrate();
      // Adds a TEXT column named id; the ALTER fails on a table that already has an id column.
      addColumn(SQLiteType.TEXT, "id");
    }
  }

  public static class AddIsReadMigration extends AlterTableMigration {

        public AddIsReadMigration(Class table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
            // isRead is stored as INTEGER, SQLite's usual storage for booleans; existing rows get
            // NULL.
            addColumn(SQLiteType.INTEGER, "isRead");
        }
  }

    public static class AddNodeIconMigration extends BaseMigration {
        @Override
        public void migrate(DatabaseWrapper database) {
            database.beginTransaction();
            try {
                database.execSQL("ALTER TABLE `RecentNode` ADD COLUMN `iconMainUrl` TEXT");
                database.execSQL("ALTER TABLE `RecentNode` ADD COLUMN `iconSubUrl` TEXT");
                database.execSQL("ALTER TABLE `RecentNode` ADD COLUMN `iconMedUrl` TEXT");
                // SQLite allows a NOT NULL column on ADD COLUMN only with a non-null default,
                // hence DEFAULT -1. Existing rows read -1 for the size ids while the URL columns
                // stay NULL.
                database.execSQL("ALTER TABLE `RecentNode` ADD COLUMN `iconMainSizeId` INTEGER NOT NULL DEFAULT -1");
                database.execSQL("ALTER TABLE `RecentNode` ADD COLUMN `iconSubSizeId` INTEGER NOT NULL DEFAULT -1");
                database.execSQL("ALTER TABLE `RecentNode` ADD COLUMN `iconMedSizeId` INTEGER NOT NULL DEFAULT -1");
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
        }
    }


}
