/*
 * Provides the RetrofitSubscriptionApi that NetworkModule's companion provideReportApi builds from
 * the Retrofit instance, with Dagger's non-null check applied.
 */
package app.di3;

import api.SubscriptionApi.RetrofitSubscriptionApi;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import retrofit2.Retrofit;

public abstract class PaymentApiProvider implements Factory {
  public static RetrofitSubscriptionApi providePaymentApi(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.Companion.provideReportApi(
        retrofit));
  }
}
