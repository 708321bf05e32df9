/*
 * Returns the UserDataStore that DatabaseModule.provideNotificationDao derives from the
 * RoomAppDatabase, throwing NullPointerException if the module returns null.
 */
package app.di3;

import app.billing.storage.UserDataStore;
import com.obvitix.transitia.model.database.roomdb.database.RoomAppDatabase;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class RouteDaoProvider implements Factory {
  public static UserDataStore provideRouteDao(RoomAppDatabase database) {
    return Preconditions.checkNotNullFromProvides(
        DatabaseModule.INSTANCE.provideNotificationDao(database));
  }
}
