/*
 * Returns the HelpCenterApi that NetworkModule's companion provideNoticeApi creates from the
 * Retrofit instance; a null result throws NullPointerException.
 */
package app.di3;

import api.HelpCenterApi;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import retrofit2.Retrofit;

public abstract class NoticeApiProvider implements Factory {
  public static HelpCenterApi provideNoticeApi(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(
        NetworkModule.Companion.provideNoticeApi(retrofit));
  }
}
