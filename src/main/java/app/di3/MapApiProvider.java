/*
 * Turns the Retrofit instance into a FavoriteNodeRetrofitApi through NetworkModule's companion
 * provideNewsApi, throwing NullPointerException if that returns null.
 */
package app.di3;

import api.FavoriteNodeApi.FavoriteNodeRetrofitApi;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import retrofit2.Retrofit;

public abstract class MapApiProvider implements Factory {
  public static FavoriteNodeRetrofitApi provideMapApi(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.Companion.provideNewsApi(
        retrofit));
  }
}
