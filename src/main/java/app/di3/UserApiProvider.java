package app.di3;

import api.SystemBannerApi;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import iy.a0_2;

public abstract class UserApiProvider implements Factory {
  public static SystemBannerApi provideUserApi(a0_2 retrofit) {
    // Builds the SystemBannerApi from the retrofit instance through NetworkModule.
    return Preconditions.c(NetworkModule.INSTANCE.provideSystemBannerApi(retrofit));
  }
}
