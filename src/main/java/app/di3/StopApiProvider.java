package app.di3;

import api.AreaApi.AreaRetrofitApi;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import iy.a0_2;

public abstract class StopApiProvider implements Factory {
  /**
   * Builds the AreaRetrofitApi from the given retrofit instance through NetworkModule, then
   * applies Preconditions.c.
   */
  public static AreaRetrofitApi provideStopApi(a0_2 retrofit) {
    return Preconditions.c(NetworkModule.INSTANCE.provideAreaRetrofitApi(
        retrofit));
  }
}
