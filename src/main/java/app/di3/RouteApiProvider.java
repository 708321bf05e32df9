package app.di3;

import api.AnnouncementApi.AnnouncementRetrofitApi;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import retrofit2.Retrofit;

public abstract class RouteApiProvider implements Factory {
  /**
   * Static factory that delegates to NetworkModule and passes the result through
   * Preconditions.checkNotNullFromProvides.
   */
  public static AnnouncementRetrofitApi provideRouteApi(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.Companion.provideRouteApi(
        retrofit));
  }
}
