package app.di3;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import iu.e0_2;
import iy.a0_2;

public abstract class RetrofitProvider implements Factory {
  /**
   * Builds the primary a0_2 instance from the client it is given.
   */
  public static a0_2 provideRetrofit(e0_2 client) {
    return Preconditions.c(NetworkModule.INSTANCE.provideRetrofit(client));
  }
}
