package app.di3;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

public abstract class RetrofitSecondaryProvider implements Factory {
  /**
   * Secondary Retrofit instance, built from the client by a separate NetworkModule method.
   */
  public static Retrofit provideSecondaryRetrofit(OkHttpClient client) {
    return Preconditions.checkNotNullFromProvides(
        NetworkModule.Companion.provideLenientRetrofit(client));
  }
}
