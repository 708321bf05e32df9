/*
 * Dagger factory that reads a DAO off the RoomAppDatabase through the DatabaseModule object's
 * INSTANCE; checkNotNullFromProvides throws NullPointerException rather than let a null DAO be
 * injected.
 */
package app.di3;

import app.announcement.dao.AnnouncementDao;
import com.obvitix.transitia.model.database.roomdb.database.RoomAppDatabase;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class RecentDaoProvider implements Factory {
  /**
   * Returns app.announcement.dao.AnnouncementDao from provideRouteDao; this is a different type
   * from app.billing.storage.AnnouncementDao.
   */
  public static AnnouncementDao provideRecentDao(RoomAppDatabase database) {
    return Preconditions.checkNotNullFromProvides(
        DatabaseModule.INSTANCE.provideRouteDao(database));
  }
}
