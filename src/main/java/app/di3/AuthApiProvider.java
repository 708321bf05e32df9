package app.di3;

import api.ThirdPartyLoginApi.RetrofitThirdPartyLoginApi;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import iy.a0_2;

public abstract class AuthApiProvider implements Factory {
  /**
   * Builds the third-party login API through NetworkModule from the given retrofit instance.
   */
  public static RetrofitThirdPartyLoginApi provideAuthApi(a0_2 retrofit) {
    return Preconditions.c(NetworkModule.INSTANCE.provideRetrofitThirdPartyLoginApi(
        retrofit));
  }
}
