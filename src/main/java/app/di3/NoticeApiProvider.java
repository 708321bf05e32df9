package app.di3;

import api.HelpCenterApi;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import iy.a0_2;

public abstract class NoticeApiProvider implements Factory {
  /**
   * Builds the HelpCenterApi from the retrofit instance through NetworkModule.
   */
  public static HelpCenterApi provideNoticeApi(a0_2 retrofit) {
    return Preconditions.c(NetworkModule.INSTANCE.provideHelpCenterApi(retrofit));
  }
}
