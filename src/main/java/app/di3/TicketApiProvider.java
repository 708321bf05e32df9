/*
 * Provides the FeatureUpdateRetrofitApi that NetworkModule's companion provideFareApi builds from
 * the Retrofit instance, throwing NullPointerException if it returns null.
 */
package app.di3;

import api.FeatureUpdateApi.FeatureUpdateRetrofitApi;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import retrofit2.Retrofit;

public abstract class TicketApiProvider implements Factory {
  public static FeatureUpdateRetrofitApi provideTicketApi(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.Companion.provideFareApi(
        retrofit));
  }
}
