/*
 * Builds the RetrofitThirdPartyLoginApi by passing the Retrofit instance to NetworkModule's
 * companion provideAlertApi, failing fast if it returns null.
 */
package app.di3;

import api.ThirdPartyLoginApi.RetrofitThirdPartyLoginApi;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import retrofit2.Retrofit;

public abstract class AuthApiProvider implements Factory {
  public static RetrofitThirdPartyLoginApi provideAuthApi(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.Companion.provideAlertApi(
        retrofit));
  }
}
