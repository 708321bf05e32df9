/*
 * Returns the RfvApi that NetworkModule's companion provideSearchApi creates from Retrofit; a null
 * result throws NullPointerException.
 */
package app.di3;

import api.RfvApi;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import retrofit2.Retrofit;

public abstract class SearchApiProvider implements Factory {
  public static RfvApi provideSearchApi(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(
        NetworkModule.Companion.provideSearchApi(retrofit));
  }
}
