package app.di3;

import api.SubscriptionApi.RetrofitSubscriptionApi;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import iy.a0_2;

public abstract class PaymentApiProvider implements Factory {
  /**
   * Builds the subscription API through NetworkModule from the given retrofit instance.
   */
  public static RetrofitSubscriptionApi providePaymentApi(a0_2 retrofit) {
    return Preconditions.c(NetworkModule.INSTANCE.provideRetrofitSubscriptionApi(
        retrofit));
  }
}
