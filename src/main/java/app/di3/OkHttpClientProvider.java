package app.di3;

import java.util.List;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import okhttp3.OkHttpClient;

public abstract class OkHttpClientProvider implements Factory {
  /**
   * Builds the OkHttpClient from the interceptor list it is given.
   */
  public static OkHttpClient provideOkHttpClient(List interceptors) {
    return Preconditions.checkNotNullFromProvides(
        NetworkModule.Companion.provideOkHttpClient(interceptors));
  }
}
