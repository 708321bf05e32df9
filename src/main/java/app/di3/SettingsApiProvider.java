/*
 * Provides the NodeApi that NetworkModule's companion provideMapApi builds from the Retrofit
 * instance, with the usual non-null check.
 */
package app.di3;

import api.NodeApi;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import retrofit2.Retrofit;

public abstract class SettingsApiProvider implements Factory {
  public static NodeApi provideSettingsApi(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.Companion.provideMapApi(retrofit));
  }
}
