package app.di3;

import app.billing.storage.FanDao;
import com.obvitix.transitia.model.database.roomdb.database.RoomAppDatabase;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class NodeDaoProvider implements Factory {
  /**
   * Returns a FanDao taken from provideSearchDao on the shared RoomAppDatabase.
   */
  public static FanDao provideNodeDao(RoomAppDatabase database) {
    return Preconditions.c(DatabaseModule.INSTANCE.provideSearchDao(database));
  }
}
