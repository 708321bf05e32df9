/*
 * Returns the AugmentedSkuDetailsDao that DatabaseModule.provideBookmarkDao builds from the
 * database; checkNotNullFromProvides makes a null from that method fail at injection.
 */
package app.di3;

import app.billing.storage.AugmentedSkuDetailsDao;
import com.obvitix.transitia.model.database.roomdb.database.RoomAppDatabase;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class AppDaoProvider implements Factory {
  public static AugmentedSkuDetailsDao provideAppDao(RoomAppDatabase database) {
    return Preconditions.checkNotNullFromProvides(
        DatabaseModule.INSTANCE.provideBookmarkDao(database));
  }
}
