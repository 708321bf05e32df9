/*
 * Creates the RoomAppDatabase from a Context through DatabaseModule.provideRoomDatabase; the DAO
 * providers in this package take that database type as their input.
 */
package app.di3;

import android.content.Context;

import com.obvitix.transitia.model.database.roomdb.database.RoomAppDatabase;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class DatabaseProvider implements Factory {
  public static RoomAppDatabase provideDatabase(Context context) {
    return Preconditions.checkNotNullFromProvides(
        DatabaseModule.INSTANCE.provideRoomDatabase(context));
  }
}
