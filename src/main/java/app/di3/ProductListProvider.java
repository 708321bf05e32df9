/*
 * Returns a raw List produced by NetworkModule.provideDefaultInterceptors from a Context; the
 * element type is unchecked, and a null list throws.
 */
package app.di3;

import android.content.Context;

import java.util.List;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class ProductListProvider implements Factory {
  public static List provideProductList(Context context) {
    return Preconditions.checkNotNullFromProvides(
        NetworkModule.Companion.provideDefaultInterceptors(context));
  }
}
