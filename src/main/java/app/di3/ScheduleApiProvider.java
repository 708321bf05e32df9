/*
 * Supplies the AlertApi that NetworkModule's companion provideAccountApi builds from the Retrofit
 * instance, null-checked before injection.
 */
package app.di3;

import api.AlertApi;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import retrofit2.Retrofit;

public abstract class ScheduleApiProvider implements Factory {
  public static AlertApi provideScheduleApi(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(
        NetworkModule.Companion.provideAccountApi(retrofit));
  }
}
