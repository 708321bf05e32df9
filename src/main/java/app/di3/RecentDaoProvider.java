package app.di3;

import storage.AnnouncementDao;
import com.obvitix.transitia.model.database.roomdb.database.RoomAppDatabase;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class RecentDaoProvider implements Factory {
  /**
   * Returns storage.AnnouncementDao from provideRouteDao; this is a different type from
   * announcement.AnnouncementDao.
   */
  public static AnnouncementDao provideRecentDao(RoomAppDatabase database) {
    return Preconditions.c(DatabaseModule.INSTANCE.provideRouteDao(database));
  }
}
