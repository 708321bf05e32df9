package app.di3;

import announcement.AnnouncementDao;
import com.obvitix.transitia.model.database.roomdb.database.RoomAppDatabase;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class SyncDaoProvider implements Factory {
  /**
   * Returns announcement.AnnouncementDao from provideSettingsDao; this is not
   * storage.AnnouncementDao.
   */
  public static AnnouncementDao provideSyncDao(RoomAppDatabase database) {
    return Preconditions.c(DatabaseModule.INSTANCE.provideSettingsDao(database));
  }
}
