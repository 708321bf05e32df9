package app.di3;

import api.AnnouncementApi.AnnouncementRetrofitApi;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import iy.a0_2;

public abstract class RouteApiProvider implements Factory {
  /**
   * Static factory that delegates to NetworkModule and passes the result through Preconditions.c.
   */
  public static AnnouncementRetrofitApi provideRouteApi(a0_2 retrofit) {
    return Preconditions.c(NetworkModule.INSTANCE.provideAnnouncementRetrofitApi(
        retrofit));
  }
}
