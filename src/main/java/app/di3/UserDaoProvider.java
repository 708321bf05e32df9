package app.di3;

import app.billing.storage.LanneRixDao;
import com.obvitix.transitia.model.database.roomdb.database.RoomAppDatabase;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class UserDaoProvider implements Factory {
  /**
   * Returns a LanneRixDao taken from provideRecentDao on the shared RoomAppDatabase.
   */
  public static LanneRixDao provideUserDao(RoomAppDatabase database) {
    return Preconditions.checkNotNullFromProvides(
        DatabaseModule.INSTANCE.provideRecentDao(database));
  }
}
