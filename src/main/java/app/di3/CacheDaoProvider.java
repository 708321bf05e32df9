/*
 * Turns the RoomAppDatabase into a SubscriptionDao through DatabaseModule.provideNodeDao;
 * checkNotNullFromProvides throws if that method yields null, so consumers never receive null.
 */
package app.di3;

import app.billing.storage.SubscriptionDao;
import com.obvitix.transitia.model.database.roomdb.database.RoomAppDatabase;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class CacheDaoProvider implements Factory {
  public static SubscriptionDao provideCacheDao(RoomAppDatabase database) {
    return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.provideNodeDao(database));
  }
}
