package app.di3;

import api.NodeApi;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import iy.a0_2;

public abstract class SettingsApiProvider implements Factory {
  /**
   * Builds the NodeApi from the retrofit instance through NetworkModule.
   */
  public static NodeApi provideSettingsApi(a0_2 retrofit) {
    return Preconditions.c(NetworkModule.INSTANCE.provideNodeApi(retrofit));
  }
}
