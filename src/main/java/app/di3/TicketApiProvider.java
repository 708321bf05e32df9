package app.di3;

import api.FeatureUpdateApi.FeatureUpdateRetrofitApi;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import iy.a0_2;

public abstract class TicketApiProvider implements Factory {
  /**
   * Builds the FeatureUpdateRetrofitApi through NetworkModule from the given retrofit instance.
   */
  public static FeatureUpdateRetrofitApi provideTicketApi(a0_2 retrofit) {
    return Preconditions.c(NetworkModule.INSTANCE.provideFeatureUpdateRetrofitApi(
        retrofit));
  }
}
