/*
 * Returns the BookingApi that NetworkModule's companion provideStopApi builds from the Retrofit
 * instance, null-checked before injection.
 */
package app.di3;

import api.BookingApi;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import retrofit2.Retrofit;

public abstract class FareApiProvider implements Factory {
  public static BookingApi provideFareApi(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.Companion.provideStopApi(retrofit));
  }
}
