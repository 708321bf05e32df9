/*
 * Returns the LinkInfoDao obtained from DatabaseModule.provideStationDao on the given
 * RoomAppDatabase; checkNotNullFromProvides rejects a null DAO with NullPointerException.
 */
package app.di3;

import app.billing.storage.LinkInfoDao;
import com.obvitix.transitia.model.database.roomdb.database.RoomAppDatabase;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class SystemDaoProvider implements Factory {
  public static LinkInfoDao provideSystemDao(RoomAppDatabase database) {
    return Preconditions.checkNotNullFromProvides(
        DatabaseModule.INSTANCE.provideStationDao(database));
  }
}
