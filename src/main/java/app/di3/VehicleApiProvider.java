/*
 * Supplies the SurveyRetrofitApi that NetworkModule's companion provideUserApi builds from the
 * Retrofit instance, null-checked before injection.
 */
package app.di3;

import api.SurveyApi.SurveyRetrofitApi;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import retrofit2.Retrofit;

public abstract class VehicleApiProvider implements Factory {
  public static SurveyRetrofitApi provideVehicleApi(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.Companion.provideUserApi(
        retrofit));
  }
}
