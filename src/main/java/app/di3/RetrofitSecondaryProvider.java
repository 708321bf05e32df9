package app.di3;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import iu.e0_2;
import iy.a0_2;

public abstract class RetrofitSecondaryProvider implements Factory {
  /**
   * Secondary a0_2 instance, built from the client by a separate NetworkModule method.
   */
  public static a0_2 provideSecondaryRetrofit(e0_2 client) {
    return Preconditions.c(NetworkModule.INSTANCE.provideSecondaryRetrofit(client));
  }
}
