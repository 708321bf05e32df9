/*
 * Static Dagger factory with the database as its sole input; it calls DatabaseModule through the
 * INSTANCE singleton and passes the DAO through checkNotNullFromProvides, which throws
 * NullPointerException on null.
 */
package app.di3;

import app.billing.storage.AnnouncementDao;
import com.obvitix.transitia.model.database.roomdb.database.RoomAppDatabase;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class SyncDaoProvider implements Factory {
  /**
   * Returns app.billing.storage.AnnouncementDao from provideSettingsDao; this is not
   * app.announcement.dao.AnnouncementDao.
   */
  public static AnnouncementDao provideSyncDao(RoomAppDatabase database) {
    return Preconditions.checkNotNullFromProvides(
        DatabaseModule.INSTANCE.provideSettingsDao(database));
  }
}
