package app.di3;

import api.SurveyApi.SurveyRetrofitApi;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import iy.a0_2;

public abstract class VehicleApiProvider implements Factory {
  /**
   * Builds the SurveyRetrofitApi through NetworkModule from the given retrofit instance.
   */
  public static SurveyRetrofitApi provideVehicleApi(a0_2 retrofit) {
    return Preconditions.c(NetworkModule.INSTANCE.provideSurveyRetrofitApi(
        retrofit));
  }
}
