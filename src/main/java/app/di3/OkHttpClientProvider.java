package app.di3;

import java.util.List;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import iu.e0_2;

public abstract class OkHttpClientProvider implements Factory {
  /**
   * Builds the e0_2 client from the interceptor list it is given.
   */
  public static e0_2 provideOkHttpClient(List interceptors) {
    return Preconditions.c(NetworkModule.INSTANCE.provideOkHttpClient(interceptors));
  }
}
