package app.di3;

import api.AlertApi;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import iy.a0_2;

public abstract class ScheduleApiProvider implements Factory {
  /**
   * Builds the AlertApi from the retrofit instance through NetworkModule.
   */
  public static AlertApi provideScheduleApi(a0_2 retrofit) {
    return Preconditions.c(NetworkModule.INSTANCE.provideAlertApi(retrofit));
  }
}
