/*
 * Returns a CachedPurchaseDao obtained from DatabaseModule.provideHistoryDao on the given
 * RoomAppDatabase, and applies a non-null check to the result before handing it out.
 */
package app.di3;

import app.billing.storage.CachedPurchaseDao;
import com.obvitix.transitia.model.database.roomdb.database.RoomAppDatabase;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class NetworkDaoProvider implements Factory {
  public static CachedPurchaseDao provideNetworkDao(RoomAppDatabase database) {
    return Preconditions.checkNotNullFromProvides(
        DatabaseModule.INSTANCE.provideHistoryDao(database));
  }
}
