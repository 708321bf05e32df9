package app.di3;

import api.FavoriteNodeApi.FavoriteNodeRetrofitApi;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import iy.a0_2;

public abstract class MapApiProvider implements Factory {
  /**
   * Builds the FavoriteNodeRetrofitApi through NetworkModule from the given retrofit instance.
   */
  public static FavoriteNodeRetrofitApi provideMapApi(a0_2 retrofit) {
    return Preconditions.c(NetworkModule.INSTANCE.provideFavoriteNodeRetrofitApi(
        retrofit));
  }
}
