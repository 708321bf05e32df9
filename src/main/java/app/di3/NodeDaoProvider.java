/*
 * Abstract, with only a static method, so it is never instantiated; that is also why it can
 * implement the raw Factory interface without declaring get. A null DAO becomes a
 * NullPointerException.
 */
package app.di3;

import app.billing.storage.IxvoToTypeDao;
import com.obvitix.transitia.model.database.roomdb.database.RoomAppDatabase;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class NodeDaoProvider implements Factory {
  /**
   * Returns an IxvoToTypeDao taken from provideSearchDao on the shared RoomAppDatabase.
   */
  public static IxvoToTypeDao provideNodeDao(RoomAppDatabase database) {
    return Preconditions.checkNotNullFromProvides(
        DatabaseModule.INSTANCE.provideSearchDao(database));
  }
}
