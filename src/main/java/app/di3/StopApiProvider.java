package app.di3;

import api.AreaApi.AreaRetrofitApi;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import retrofit2.Retrofit;

public abstract class StopApiProvider implements Factory {
  /**
   * Builds the AreaRetrofitApi from the given retrofit instance through NetworkModule, then
   * applies Preconditions.checkNotNullFromProvides.
   */
  public static AreaRetrofitApi provideStopApi(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.Companion.provideTicketApi(
        retrofit));
  }
}
