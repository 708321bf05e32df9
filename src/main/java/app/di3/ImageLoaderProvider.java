package app.di3;

import android.content.Context;

import com.linecorp.linesdk.api.LineApiClient;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class ImageLoaderProvider implements Factory {
  /**
   * Returns the LineApiClient built by LineModule.provideLineApiClient from the given
   * context.
   */
  public static LineApiClient provideImageLoader(Context context) {
    return Preconditions.checkNotNullFromProvides(
        LineModule.INSTANCE.provideLineApiClient(context));
  }
}
