package app.di3;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

public abstract class RetrofitProvider implements Factory {
  /**
   * Builds the primary Retrofit instance from the client it is given.
   */
  public static Retrofit provideRetrofit(OkHttpClient client) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.Companion.provideRetrofit(client));
  }
}
