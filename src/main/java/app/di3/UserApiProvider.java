/*
 * Returns the SystemBannerApi created by NetworkModule's companion provideCouponApi from Retrofit,
 * rejecting a null result with NullPointerException.
 */
package app.di3;

import api.SystemBannerApi;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import retrofit2.Retrofit;

public abstract class UserApiProvider implements Factory {
  public static SystemBannerApi provideUserApi(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(
        NetworkModule.Companion.provideCouponApi(retrofit));
  }
}
