/*
 * Static Dagger provider: passes the RoomAppDatabase to DatabaseModule.provideFavoriteDao and
 * returns the result as a FeatureAppUpdateDao, rejecting a null with NullPointerException.
 */
package app.di3;

import app.billing.storage.FeatureAppUpdateDao;
import com.obvitix.transitia.model.database.roomdb.database.RoomAppDatabase;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class AnnouncementDaoProvider implements Factory {
  public static FeatureAppUpdateDao provideAnnouncementDao(RoomAppDatabase database) {
    return Preconditions.checkNotNullFromProvides(
        DatabaseModule.INSTANCE.provideFavoriteDao(database));
  }
}
