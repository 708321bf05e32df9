package app.di3;

import api.BookingApi;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import iy.a0_2;

public abstract class FareApiProvider implements Factory {
  /**
   * Builds the BookingApi from the retrofit instance through NetworkModule.
   */
  public static BookingApi provideFareApi(a0_2 retrofit) {
    return Preconditions.c(NetworkModule.INSTANCE.provideBookingApi(retrofit));
  }
}
