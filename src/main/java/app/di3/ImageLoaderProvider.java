package app.di3;

import android.content.Context;

import line.config.LineSdkConfigProvider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class ImageLoaderProvider implements Factory {
  /**
   * Returns the LineSdkConfigProvider built by LineModule.provideLineApiClient from the given
   * context.
   */
  public static LineSdkConfigProvider provideImageLoader(Context context) {
    return Preconditions.c(LineModule.INSTANCE.provideLineApiClient(context));
  }
}
