package app.di3;

import api.RfvApi;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import iy.a0_2;

public abstract class SearchApiProvider implements Factory {
  /**
   * Builds the RfvApi from the retrofit instance through NetworkModule.
   */
  public static RfvApi provideSearchApi(a0_2 retrofit) {
    return Preconditions.c(NetworkModule.INSTANCE.provideRfvApi(retrofit));
  }
}
